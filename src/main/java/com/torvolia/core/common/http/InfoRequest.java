/*
 * Sends an HTTP request described entirely by a RequestInfo. The method and URL come straight from
 * its fields, and its headers string is parsed as a JSON object into a header map. The body is
 * always empty and the parsed response is always null, so only sending the request matters. Status
 * codes from 200 to 299 count as valid.
 */
package com.torvolia.core.common.http;

import android.content.Context;

import com.torvolia.core.api.AdError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class InfoRequest extends HttpLoader {
    com.torvolia.core.common.model.RequestInfo info;

    @Override
    protected int getMethod() {
        return info.method;
    }

    @Override
    protected String getBaseUrl() {
        return info.url;
    }

    public InfoRequest(com.torvolia.core.common.model.RequestInfo info) {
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
        // Half-open range: 200 through 299 pass, so 204 is valid while 300 and higher are not.
        return httpResponseCode >= 200 && httpResponseCode < 300;
    }

    @Override
    protected boolean isUrgent() {
        return true;
    }

    @Override
    protected Map<String, String> getHeaders() {
        String headerString = info.headers;
        Map<String, String> headerMap = new HashMap<>();
        // A null or malformed headers string makes the JSONObject constructor throw, and the catch
        // returns the map still empty. Each value goes through optString, so a number becomes its
        // string form: {"X-A":1} gives X-A -> "1".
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
        return new byte[0];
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
}
