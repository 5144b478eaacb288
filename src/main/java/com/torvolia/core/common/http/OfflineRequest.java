/*
 * Replays a stored PostRequestInfo as an HTTP request, reusing its method, URL and JSON-encoded
 * headers. The body is the stored JSON body with an "ofl" field set to 1 while offlineEnabled is
 * still true. cancel() clears that flag, so it only affects the payload if it runs before
 * getBody() builds it. The payload is gzip-compressed whenever the raw headers string mentions
 * gzip, and getInfo() exposes the stored request.
 */
package com.torvolia.core.common.http;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.common.model.PostRequestInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class OfflineRequest extends HttpLoader {
    PostRequestInfo info;

    /**
     * Starts true, and only cancel() turns it off; getBody() reads it each time it builds the
     * payload.
     */
    boolean offlineEnabled = true;

    @Override
    protected int getMethod() {
        return info.method;
    }

    @Override
    protected String getBaseUrl() {
        return info.url;
    }

    public OfflineRequest(com.torvolia.core.common.model.PostRequestInfo info) {
        this.info = info;
    }

    @Override
    protected Object parseResponse(Object response) {
        return null;
    }

    @Override
    protected void onParseError(AdError error) {
        // No-op
    }

    @Override
    protected void onRequestError(AdError error) {
        // No-op
    }

    @Override
    protected boolean isResponseValid(int httpResponseCode) {
        return false;
    }

    @Override
    protected boolean isUrgent() {
        return true;
    }

    @Override
    protected Map<String, String> getHeaders() {
        String headerString = info.headers;
        Map<String, String> headerMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(headerString);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                headerMap.put(key, object.optString(key));
            }
        } catch (Exception e) {
        }
        return headerMap;
    }

    @Override
    protected byte[] getBody() {
        boolean compress = false;
        String headers = info.headers;
        // This is a plain substring test on the raw JSON text, so gzip anywhere in a header name
        // or value, such as Content-Encoding: gzip, turns on compression.
        if (headers != null && headers.contains("gzip")) {
            compress = true;
        }

        org.json.JSONObject bodyObj = null;
        try {
            // If the stored body is null or not a JSON object, bodyObj stays null and an empty
            // byte array is sent instead.
            bodyObj = new org.json.JSONObject(info.body);
            if (offlineEnabled) {
                bodyObj.put("ofl", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (compress) {
            return bodyObj != null ? HttpLoader.gzipCompress(bodyObj.toString()) : new byte[0];
        } else {
            return bodyObj != null ? bodyObj.toString().getBytes() : new byte[0];
        }
    }

    @Override
    protected String getApiName() {
        return null;
    }

    @Override
    protected String getSignKey() {
        return null;
    }

    @Override
    protected Map<String, Object> getExtraFields() {
        return null;
    }

    @Override
    protected Context getContext() {
        return null;
    }

    public void cancel() {
        this.offlineEnabled = false;
    }

    public com.torvolia.core.common.model.PostRequestInfo getInfo() {
        return info;
    }
}
