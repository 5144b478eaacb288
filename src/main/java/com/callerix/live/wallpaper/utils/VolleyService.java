/*
 * Sends HTTP requests through one shared Volley queue and reports results to a VolleyResponse
 * callback. sendRequest builds a string request to domainName + path and adds the stored API key
 * header, plus the given form parameters for POST. For the known list and search paths, the reply
 * is parsed as JSON and its "data" field goes to onSuccess when "code" is 1. On a timeout or
 * server error, a retry dialog calls sendRequest again with the same arguments.
 */
package com.callerix.live.wallpaper.utils;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.app.Dialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.callerix.live.wallpaper.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyService {
    private static VolleyService instance;
    private static RequestQueue requestQueue;


    /**
     * Not synchronized. The queue is built once from the application context, so it does not keep
     * the first caller's activity.
     */
    public static VolleyService getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyService();
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(final Activity activity, final int method, final String domainName, final String path, final Map params, final VolleyResponse response) {
        requestQueue.cancelAll(domainName + path);
        StringRequest request = new StringRequest(method, domainName + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                if (responses != null) {
                    // Replies for any other path produce no callback at all, so only these paths
                    // ever report success or failure from a reply.
                    if (path.equals("api/search-4k-wallpapers") || path.equals("api/4k-category/list") || path.equals("api/4k-gallery/list") || path.equals("api/live-wallpaper/list") || path.equals("api/parallax-wallpaper/list") || path.equals("api/parallax-gallery/list") || path.equals("api/double-wallpaper/list")) {
                        try {
                            JSONObject resultJson = new JSONObject(responses);
                            // Example: {"code":1,"data":[...]} passes the array's JSON text to
                            // onSuccess. Any other code, a missing field or unparsable text gives
                            // onFailure with an empty string.
                            if (resultJson.getInt("code") == 1) {
                                String data = resultJson.getString("data");
                                if (response != null)
                                    response.onSuccess(data, path);
                            } else {
                                if (response != null)
                                    response.onFailure("", path);
                            }
                        } catch (Exception ex) {
                            if (response != null)
                                response.onFailure("", path);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("betaNo", "onErrorResponse: "+error );

                // onFailure is sent before the retry dialog, so a caller can receive onFailure and
                // later, if the user retries, onSuccess for the same path.
                if (response != null)
                    response.onFailure("", path);
                if ((error instanceof TimeoutError) || (error instanceof ServerError)) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        showErrorDialog(activity, activity.getString(R.string.R0), activity.getString(R.string.R0), activity.getString(R.string.I1), method, domainName, path, params, response);
                    }

                } else if (error instanceof NetworkError) {

                }


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                String apiKey = SharePrefUtils.getString("app_api_key", "");
                params.put("Api-key", apiKey);
                // Without a stored key, Volley's default headers are returned and no Api-key
                // header is sent; reading the key requires SharePrefUtils.init to have run.
                if (apiKey == null || apiKey.equals("")) return super.getHeaders();


                return params;
            }

            @Override
            protected Map getParams() {
                // Form parameters are attached only for POST; null for other methods means no form
                // body is built.
                if (method == Request.Method.POST && params != null) {
                    return params;
                } else return null;
            }
        };
        request.setTag(domainName + path);
        request.setShouldCache(false);
        // After each failed attempt Volley adds timeout × multiplier to the timeout, so the three
        // attempts allow 5, 10 and 20 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000, // Time in milliseconds before timing out
                2, // Number of retries before the request gives up
                1.0f // Backoff multiplier
        ));
        requestQueue.add(request);
    }

    private void showErrorDialog(Activity activity, String ok, String title, String message, int method, String domainName, String path, Map params, VolleyResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> onRetryConfirmed(activity, method, domainName, path, params, response, dialog, which));
        // The dialog cannot be cancelled, so its button, which always resends the request, is the
        // only way to close it.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    private void onRetryConfirmed(Activity activity, int method, String domainName, String path, Map params, VolleyResponse response, DialogInterface dialog, int which) {
        sendRequest(activity, method, domainName, path, params, response);
    }

    public static class VolleyResponse {
        public void onSuccess(String response, String path) {
        }

        public void onFailure(String response, String path) {
        }
    }

    /**
     * Runnable that dismisses its dialog when ConnectivityReceiver.isConnected() returns true, and
     * otherwise shows the layout and hides the progress bar. Exceptions from dismiss are only printed,
     * and all three fields must be set before run.
     */
    static class ConnectionRecheck implements Runnable {
        Dialog dialog;
        ConstraintLayout layout;
        CustomProgressBar progressBar;

        @Override
        public void run() {
            if (ConnectivityReceiver.isConnected()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
