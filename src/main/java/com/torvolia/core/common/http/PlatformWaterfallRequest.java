/*
 * Posts a gzip-accepting JSON request for one placement's waterfall and reports its outcome to
 * EventReporter. load() records wall-clock and elapsed-realtime start marks before delegating, and
 * parseResponse uses them to report the request's duration. onRequestError reports the platform
 * error code and message together with the resolved URL, and both reports tag the event "pl_wf".
 * The body is buildRequestParams() encoded as UTF-8, and getCommonParams adds the placement's app
 * id, placement id, session id and debug key. The placement's app id and app key also serve as the
 * api name and sign key.
 */
package com.torvolia.core.common.http;

import android.content.Context;
import android.os.SystemClock;

import com.torvolia.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public final class PlatformWaterfallRequest extends com.torvolia.core.common.http.HttpLoader {
    private final Context context;
    private final com.torvolia.core.common.model.PlacementConfig placement;
    private String sessionId;
    private long startTime;
    private long startElapsed;

    public PlatformWaterfallRequest(Context context, com.torvolia.core.common.model.PlacementConfig placement) {
        this.context = context;
        this.placement = placement;

        // The session id is looked up once for this placement's id here and reused by every
        // getCommonParams call.
        this.sessionId = com.torvolia.core.common.init.SdkContext.getInstance().getSessionId(placement.getPlacementId());
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getBaseUrl() {
        String url;
        com.torvolia.core.common.init.SdkConfig.ConfigEntry entry = null;
        com.torvolia.core.common.AppSettings.getInstance();
        if (com.torvolia.core.common.AppSettings.isAlternateHost()) {
            url = entry.alternatePlacementUrl;
        } else {
            url = entry.placementUrl;
        }
        return com.torvolia.core.common.host.ErrorReporter.getInstance().resolveUrl(url, "");
    }

    @Override
    protected Object parseResponse(Object response) {
        // With a null placement the success is still reported, with an empty unit id and a null ad
        // request.
        String unitId = placement != null ? placement.getPlacementId() : "";
        com.torvolia.core.api.TUAdRequest adRequest = placement != null ? placement.getAdRequest() : null;
        com.torvolia.core.common.report.EventReporter.trackRequestSuccess(
                "pl_wf",
                unitId,
                startTime,
                System.currentTimeMillis(),
                SystemClock.elapsedRealtime() - startElapsed,
                adRequest);
        return response;
    }

    @Override
    protected void onParseError(AdError error) {
        // No-op
    }

    @Override
    protected void onRequestError(AdError error) {
        String unitId = placement != null ? placement.getPlacementId() : "";
        com.torvolia.core.api.TUAdRequest adRequest = placement != null ? placement.getAdRequest() : null;
        com.torvolia.core.common.report.EventReporter.trackRequestFailure(
                "pl_wf",
                error.getPlatformCode(),
                error.getPlatformMSG(),
                getBaseUrl(),
                unitId,
                "",
                "",
                adRequest);
    }

    @Override
    public void load(int retryCount, LoadListener listener) {
        // Both start marks must be set before super.load, since parseResponse measures from them.
        // The elapsed-realtime difference gives the duration because it is unaffected by
        // wall-clock changes.
        this.startTime = System.currentTimeMillis();
        this.startElapsed = SystemClock.elapsedRealtime();
        super.load(retryCount, listener);
    }

    @Override
    protected boolean isResponseValid(int httpResponseCode) {
        return false;
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    protected byte[] getBody() {
        try {
            return buildRequestParams().getBytes("utf-8");
        } catch (Exception e) {
            // Falls back to the platform default charset if UTF-8 encoding throws, which runs
            // buildRequestParams a second time.
            return buildRequestParams().getBytes();
        }
    }

    @Override
    protected org.json.JSONObject getCommonParams() {
        // Without a placement the base parameters go out unchanged. Otherwise the four placement
        // fields are added, and a failing put is ignored, keeping whatever was already added.
        if (placement == null) {
            return super.getCommonParams();
        }

        org.json.JSONObject obj = super.getCommonParams();
        try {
            obj.put("app_id", placement.getAppId());
            obj.put("pl_id", placement.getPlacementId());
            obj.put("session_id", sessionId);
            obj.put("debug_key", placement.getDebugKey());
        } catch (Throwable e) {
        }
        return obj;
    }

    @Override
    protected String getApiName() {
        return placement != null ? placement.getAppId() : "";
    }

    @Override
    protected String getSignKey() {
        return placement != null ? placement.getAppKey() : "";
    }

    @Override
    protected Map<String, Object> getExtraFields() {
        return null;
    }

    @Override
    protected Context getContext() {
        return context;
    }
}
