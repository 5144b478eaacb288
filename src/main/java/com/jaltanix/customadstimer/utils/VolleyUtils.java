/*
 * Sends Volley string requests and turns each server reply into a callback on VolleyResponse. The
 * request goes to the base URL with the service name appended, carries an "Api-key" header from
 * AppDataUtils and sends form params only on POST. A JSON body whose "code" is 1 calls onSuccess
 * with its "data" string. Every other outcome, whether another code, malformed JSON or a network
 * error, calls onFailure, and the service name comes back as the tag on every callback.
 */
package com.jaltanix.customadstimer.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtils {
    private static VolleyUtils instance;
    private RequestQueue requestQueue;

    /**
     * The instance is created lazily and holds only the shared request queue.
     */
    public static VolleyUtils getInstance() {
        if (instance == null)
            instance = new VolleyUtils();
        return instance;
    }

    private static void parseResponse(VolleyResponse response, String serviceName, String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            int code = jsonObject.getInt("code");
            // A missing "data" key throws here even when the code is 1, so the reply ends in
            // onFailure.
            String message = jsonObject.getString("data");
            if (code == 1) {
                response.onSuccess(message, serviceName);
            } else
                response.onFailure("", serviceName);
        } catch (JSONException e) {
            response.onFailure("", serviceName);
        }
    }

    private static void handleError(VolleyResponse response, String serviceName, VolleyError msg) {
        // The failure text is the error's string form, and it is empty for parse failures.
        response.onFailure("" + msg, serviceName);
    }

    public void sendRequest(Context context, final int method, String url, final String serviceName, Map<String, String> params, VolleyResponse response) {
        // The two strings are joined with no separator, so the base URL must already end with any
        // slash it needs.
        StringRequest request = new StringRequest(method, url + serviceName, data -> {
            parseResponse(response, serviceName, data);
        }, error -> {
            handleError(response, serviceName, error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();

                String apiKey = AppDataUtils.getApiKey();
                header.put("Api-key", apiKey);
                // The header map is sent only if the key is non-empty, otherwise Volley's default
                // headers are used.
                if (!apiKey.isEmpty()) {
                    return header;
                }
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                if (method == Request.Method.POST) {
                    if (params != null) {
                        return params;
                    }
                }
                // Returning null here means no form body is sent.
                return null;
            }
        };
        // Allows a first timeout of 5000 ms and up to two retries, so a request makes at most
        // three attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1));
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Both callbacks do nothing by default, so a caller overrides only the ones it needs.
     */
    public static class VolleyResponse {
        public void onSuccess(String data, String tag) {
        }

        public void onFailure(String data, String tag) {
        }
    }
}
