/*
 * Pluggable measurement back end that OmsdkManager delegates to: it reports whether it is enabled
 * and its version, injects script into ad HTML, and opens sessions on a WebView or natively with a
 * video flag.
 */
package com.torvolia.basead.omsdk;

import android.content.Context;
import android.webkit.WebView;

import com.torvolia.core.common.entity.AdInfo;
import com.torvolia.core.common.entity.RequestInfo;

public interface OmsdkProvider {

    public boolean isEnabled();

    public String getVersion();

    public OmsdkSession createSession(Context context, WebView omsdkWebView, AdInfo adInfo, RequestInfo requestInfo);

    public OmsdkSession createSession(Context context, boolean isVideo, AdInfo adInfo, RequestInfo requestInfo);

    public String injectScript(String html, AdInfo adInfo, RequestInfo requestInfo);

}
