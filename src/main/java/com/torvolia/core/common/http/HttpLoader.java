/*
 * Runs one signed HTTP request on a background task and reports the outcome to a listener, with
 * subclasses supplying the URL, method, body, headers, sign key and response parsing. A call to
 * load clears the cancel flag, stores the listener and schedules a runnable. That runnable
 * optionally sleeps, builds a signed parameter JSON and a RequestConfig, and executes it through
 * Networking. It then checks the HTTP status and the "h.code" field of the JSON envelope before
 * handing the JSON to parseResponse. Each outcome goes to the listener, to the subclass error
 * hooks, and to the shared LoadControl and LoadRecorder through recordStatus.
 */
package com.torvolia.core.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.ErrorCode;
import com.torvolia.core.api.TUSDK;
import com.torvolia.core.common.host.ErrorReporter;
import com.torvolia.core.common.http.record.LoadRecorder;
import com.torvolia.core.common.http.request.LoadControl;
import com.torvolia.core.common.http.request.RequestConfig;
import com.torvolia.core.common.sdk.SdkContext;
import com.torvolia.core.common.util.Md5Util;
import com.torvolia.core.common.util.ParamEncoder;
import com.torvolia.core.common.util.task.TaskScheduler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public abstract class HttpLoader {

    private static final String TAG = "http.loader";
    public static final int STATUS_SUCCESS = 200;
    public static final int ERROR_CODE_NET_FAIL = 699;
    public static final int ERROR_CODE_RESPONSE_FAIL = 700;
    /**
     * Both collaborators come from process-wide singletons at construction, so every loader
     * instance writes status into the same LoadControl and recorder.
     */
    final LoadRecorder recorder;
    final LoadControl controller;

    protected LoadListener listener;
    protected String url;
    /**
     * Reset only by load; the runnable checks it before the request, after the network call and
     * after parsing, so a cancel takes effect only at those points.
     */
    protected boolean canceled;
    /**
     * Stays null until the runnable builds it, so recordStatus must tolerate a failure recorded
     * before any config exists.
     */
    RequestConfig requestConfig;

    public HttpLoader() {
    this.recorder = SdkContext.getInstance().getLoadRecorder();
    this.controller = LoadControl.getInstance();
    }

    protected RequestConfig createConfig() {
        return RequestConfig.create();
    }

    protected abstract Context getContext();

    protected abstract int getMethod();

    protected abstract String getApiName();

    protected abstract String getBaseUrl();

    protected abstract byte[] getBody();

    protected abstract boolean isResponseValid(int statusCode);

    protected abstract Object parseResponse(Object response);

    protected abstract void onParseError(AdError error);

    protected String getApiVersion() {
        return "1.0";
    }

    protected boolean isUrgent() {
        return false;
    }

    protected List<String> getExcludedKeys() {
    return null;
    }

    protected int getFlags() {
    return 0;
    }

    protected boolean shouldCache() {
    return false;
    }

    protected boolean isRetryable() {
    return false;
    }

    protected abstract String getSignKey();

    protected abstract Map<String, Object> getExtraFields();

    protected abstract Map<String, String> getHeaders();

    protected abstract void onRequestError(AdError error);

    /**
     * Each call reuses this instance's mutable fields, so two overlapping loads on one instance
     * would overwrite each other's listener, url and config.
     */
    public void load(int id, LoadListener listener) {
    this.canceled = false;
    this.listener = listener;
    this.scheduleLoad(id);
    }

    /**
     * Hook called with the raw body whenever the status is 200, before the envelope code is
     * checked or parsing happens.
     */
    protected void onResponse(String response) {
    }

    protected void recordFailure(int status) {
        this.recordStatus(status);
    }

    /**
     * The controller receives the parsed result, and the status is then recorded as 200.
     */
    protected void notifySuccess(int id, Object result) {
        if(this.listener != null) {
            this.listener.onLoadFinish(id, result);
        }

        if(this.controller != null) {
            this.controller.setResult(result);
        }

        this.recordStatus(200);
    }

    /**
     * Order matters to subclasses: the listener hears first, then onRequestError runs, then the
     * status is recorded through recordFailure, which subclasses may override.
     */
    protected final void notifyLoadError(int id, int status, String message, AdError adError) {
        if(this.listener != null) {
            this.listener.onLoadError(id, message, adError);
        }

        this.onRequestError(adError);
        this.recordFailure(status);
    }

    protected final void notifyCanceled(int id) {
        if(this.listener != null) {
            this.listener.onLoadCanceled(id);
        }

    }

    /**
     * Records the fixed status -1003 rather than an HTTP code, since no response was received.
     */
    protected final void notifyTimeout(int id, ConnectTimeoutException e) {
        AdError adError = ErrorCode.getErrorCode("9999", "9999", e.getMessage());
        if(this.listener != null) {
            this.listener.onLoadError(id, "Connect timeout.", adError);
        }

        this.onRequestError(adError);
        this.recordFailure(-1003);
    }

    protected JSONObject getCommonParams() {
        return RequestParams.createCommonParams(this.getFlags());
    }

    protected JSONObject getExtraParams() {
        return RequestParams.createExtraParams(this.getFlags(), this.getExcludedKeys());
    }

    /**
     * Only api_ver, p and p2 are signed; fields from getExtraFields are merged after the sign is
     * computed, so they can overwrite any signed key, including sign itself. Returns null when the
     * JSON cannot be built or memory runs out.
     */
    protected String buildRequestParams() {
        HashMap fields = new HashMap();
        String apiVersion = this.getApiVersion();
        String p1 = ParamEncoder.encode(this.getCommonParams().toString());
        String p2 = ParamEncoder.encode(this.getExtraParams().toString());
        fields.put("api_ver", apiVersion);
        fields.put("p", p1);
        fields.put("p2", p2);
        ArrayList key = new ArrayList(fields.size());
        key.addAll(fields.keySet());
        // Sorting yields api_ver, p, p2, so the signed string is for example
        // "api_ver=1.0&p=<p1>&p2=<p2>", hashed as md5 of the sign key followed by that string.
        Collections.sort(key);
        StringBuilder extraFields = new StringBuilder();
        Iterator set = key.iterator();

        // Sign over the fields sorted by key, joined as key=value&...
        while(set.hasNext()) {
            String name = (String)set.next();
            if(extraFields.length() > 0) {
                extraFields.append("&");
            }

            extraFields.append(name);
            extraFields.append("=");
            extraFields.append((String)fields.get(name));
        }

        fields.put("sign", Md5Util.md5(this.getSignKey() + extraFields.toString()));
        if(this.getExtraFields() != null) {
            fields.putAll(this.getExtraFields());
        }

        // Every value, including non-string extras, is stored as its String.valueOf form, so a
        // numeric extra field becomes a JSON string.
        Set keys = fields.keySet();
        JSONObject root = new JSONObject();

        try {
            Iterator iterator = keys.iterator();

            while(iterator.hasNext()) {
                String key1 = (String)iterator.next();
                root.put(key1, String.valueOf(fields.get(key1)));
            }

            return root.toString();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * Returns null for null or empty input; if writing fails, the bytes flushed before the failure
     * are returned rather than null.
     */
    protected static byte[] gzipCompress(String plainText) {
        if(plainText != null && plainText.length() != 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                GZIPOutputStream gzip = new GZIPOutputStream(output);
                gzip.write(plainText.getBytes("utf-8"));
                gzip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * A failing getInputStream is swallowed and leaves input null, so callers must handle a null
     * stream even for a non-null connection.
     */
    public static InputStream getResponseStream(HttpURLConnection conn) {
        if(conn == null) {
            return null;
        } else {
            InputStream input = null;

            try {
                input = conn.getInputStream();
            } catch (Exception ignored) {
            }

            if("gzip".equalsIgnoreCase(conn.getHeaderField("Content-Encoding"))) {
                try {
                    byte[] magic = new byte[2];
                    BufferedInputStream bis = new BufferedInputStream(input);
                    // mark and reset let the first two bytes be inspected without consuming them,
                    // so GZIPInputStream still sees the complete header.
                    bis.mark(2);
                    int numBytes = bis.read(magic);
                    bis.reset();
                    // For example, the bytes 0x1f then 0x8b combine little-endian to 0x8b1f, which
                    // is 35615.
                    int head = (magic[0] & 255 | (magic[1] & 255) << 8) & '\uffff';
                    // Only unzip when the body really starts with the gzip magic number 0x8b1f
                    if(numBytes != -1 && head == 35615) {
                        input = new GZIPInputStream(bis);
                    } else {
                        input = bis;
                    }
                } catch (Exception ignored) {
                }
            }

            return input;
        }
    }

    /**
     * Reports only when the SDK is not the CN build and bit 8 of getFlags is set; the callback
     * discards both outcomes.
     */
    private void reportStatus(int code, String message) {
        int flags = this.getFlags();
        if(!TUSDK.isCnSDK() && (flags & 8) == 8) {
            ErrorReporter.getInstance().report(this.url, code, message, new RequestCallback() {
                public final void onSuccess(JSONObject response) {
                }

                public final void onFailure(AdError error) {
                }
            });
        }

    }

    /**
     * Urgent loads pass 1 to the scheduler and others pass 10; a retry re-enters here with the
     * same id and runs the whole sequence again, including the delay.
     */
    private void scheduleLoad(int id) {
    TaskScheduler.getInstance().schedule(new Runnable() {
        public void run() {
            try {
                if(HttpLoader.this.canceled) {
                    HttpLoader.this.notifyCanceled(id);
                    return;
                }

                int loadDelay = HttpLoader.this.controller.getLoadDelay();
                if(!HttpLoader.this.isUrgent() && loadDelay > 0) {
                // Urgent loads skip the controller's delay; the same delay value is also passed to
                // Networking.execute and appears in the connection error message.
                Thread.sleep(loadDelay);
                }

                {
                    String params = HttpLoader.this.buildRequestParams();
                    HttpLoader.this.url = HttpLoader.this.getBaseUrl();
                    HttpLoader.this.requestConfig = HttpLoader.this.createConfig();
                    HttpLoader.this.requestConfig.setUrl(HttpLoader.this.url).setMethod(HttpLoader.this.getMethod()).setDataType("json").addParam("p", params);
                    // A body is attached only when getMethod returns 1; otherwise the signed
                    // params travel only as the "p" parameter.
                    if(HttpLoader.this.getMethod() == 1) {
                        HttpLoader.this.requestConfig.setBody(HttpLoader.this.getBody());
                    }

                    Map headers = HttpLoader.this.getHeaders();
                    // Header values are cast to String, so a subclass must put only strings in the
                    // map.
                    if(headers != null) {
                        Set entries = headers.entrySet();
                        Iterator responseCode = entries.iterator();

                        while(responseCode.hasNext()) {
                            Entry responseStream = (Entry)responseCode.next();
                            HttpLoader.this.requestConfig.addHeader((String)responseStream.getKey(), (String)responseStream.getValue());
                        }
                    }

                    Object response = Networking.getInstance().execute(HttpLoader.this.requestConfig, HttpLoader.this.getContext(), loadDelay);
                    if(HttpLoader.this.canceled) {
                        HttpLoader.this.notifyCanceled(id);
                        return;
                    }

                    // A null response stands for a failed connection and is reported with
                    // TUError.ERROR_CONNECTION before any status check.
                    int statusCode = response == null?-1:((Response)response).getCode();
                    String responseString = response == null?null:((Response)response).getBody();
                    if(response != null) {
                        LogUtil.ownShow("---------------------------- Request Response ", "Request URL : ", HttpLoader.this.url, "Response Code : ", String.valueOf(statusCode), "Response Body : ", responseString, "\n\n\n");
                    }

                    if(response == null) {
                        HttpLoader.this.notifyLoadError(id, TUError.ERROR_CONNECTION, "Connection fail", ErrorCode.getErrorCode("9999", "9999", "requestConnExc,maybe network error:" + loadDelay + "," + System.currentTimeMillis()));
                        return;
                    }

                    // Any non-200 status ends the load here, so isResponseValid below is always
                    // asked about 200.
                    if(statusCode == 200) {
                        HttpLoader.this.onResponse(responseString);
                    } else {
                        HttpLoader.this.notifyLoadError(id, TUError.ERROR_SERVER, "Error response code:" + statusCode + ",message:" + responseString, ErrorCode.getErrorCode("9999", "9999", "useless response:" + statusCode + "," + responseString + "," + System.currentTimeMillis()));
                        return;
                    }

                    boolean valid = HttpLoader.this.isResponseValid(statusCode);
                    JSONObject httpCode = null;

                    try {
                        if(valid) {
                            httpCode = new JSONObject(responseString);
                            // The body must be a JSON object whose "h" object holds an int "code";
                            // a missing field throws into the catch below and is treated as a
                            // parse error.
                            int code = httpCode.getJSONObject("h").getInt("code");
                            if(code != 200) {
                                AdError error = ErrorCode.getErrorCode(String.valueOf(code), "9999", "Error response code:" + code + ",message:" + responseString + System.currentTimeMillis());
                                // The interval and flow codes go straight to the listener through
                                // notifyLoadError. Other codes also notify
                                // controller.onRequestFailed, and a retryable load reschedules
                                // without telling the listener.
                                if(code != ErrorCode.sdkIntervalError && code != ErrorCode.sdkFlowError) {
                                    HttpLoader.this.onRequestError(error);
                                    // statusCode is 200 here, so the recorded status is 200 even
                                    // though the envelope code signalled an error.
                                    HttpLoader.this.recordFailure(statusCode);
                                    HttpLoader.this.controller.onRequestFailed(statusCode, error);
                                    if(HttpLoader.this.isRetryable()) {
                                        HttpLoader.this.scheduleLoad(id);
                                        return;
                                    }
                                    if(HttpLoader.this.listener != null) {
                                        HttpLoader.this.listener.onLoadError(id, error.getFullErrorInfoWithOriginalMsg(), error);
                                    }
                                } else {
                                    HttpLoader.this.notifyLoadError(id, statusCode, error.getFullErrorInfoWithOriginalMsg(), error);
                                }

                                return;
                            }

                            Object result = HttpLoader.this.parseResponse(httpCode);
                            if(HttpLoader.this.canceled) {
                                HttpLoader.this.notifyCanceled(id);
                                return;
                            }

                            // Diagnosis gets a message only when the parser returned null; a null
                            // message marks a usable result.
                            if(result == null) {
                                DiagnosisUtil.recordResult(HttpLoader.this.url, "Parser return null");
                            } else {
                                DiagnosisUtil.recordResult(HttpLoader.this.url, (String)null);
                            }

                            // A null result reaches onParseError but not the listener, so a
                            // non-retryable load whose parser returns null never calls back the
                            // listener.
                            if(result == null) {
                                ErrorCode.AdErrorBuilder errorBuilder = ErrorBuilder.buildError(ErrorCode.inner_response_parseerror);
                                AdError error = errorBuilder.build();
                                HttpLoader.this.onParseError(error);
                                HttpLoader.this.recordFailure(statusCode);
                                if(HttpLoader.this.isRetryable()) {
                                    HttpLoader.this.scheduleLoad(id);
                                }

                                return;
                            }

                            HttpLoader.this.notifySuccess(id, result);
                        } else {
                            // When isResponseValid rejects the status, only the subclass hook and
                            // recorder hear about it; the listener receives no callback.
                            AdError error = ErrorCode.getErrorCode("9999", "9999", "Error response code:" + statusCode + ",message:" + responseString + System.currentTimeMillis());
                            error.setHttpCode(statusCode);
                            HttpLoader.this.onRequestError(error);
                            HttpLoader.this.recordFailure(statusCode);
                        }

                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        HttpLoader.this.onParseError(ErrorBuilder.buildError(ErrorCode.inner_response_parseerror, statusCode, exception));
                        HttpLoader.this.recordFailure(statusCode);
                        if(HttpLoader.this.isRetryable()) {
                            HttpLoader.this.scheduleLoad(id);
                        }
                        return;
                    }
                }
            } catch (Throwable throwable) {
                // NullPointerException, SSLPeerUnverifiedException, ConnectException and any
                // throwable from a retryable load record status 699 through recordFailure. All
                // other throwables go to controller.onRequestFailed instead. These throwables are
                // never retried here.
                if(!(throwable instanceof NullPointerException) && !(throwable instanceof SSLPeerUnverifiedException) && !(throwable instanceof ConnectException) && !HttpLoader.this.isRetryable()) {
                    HttpLoader.this.controller.onRequestFailed(HttpLoader.ERROR_CODE_NET_FAIL, ErrorCode.getErrorCode("9999", "9999", throwable.getMessage()));
                } else {
                    HttpLoader.this.recordFailure(HttpLoader.ERROR_CODE_NET_FAIL);
                }

                // A NullPointerException gets a fixed label in front of its message so it can be
                // told apart in the reported error.
                String err_msg = (throwable instanceof NullPointerException?"空指针异常 ":"");
                err_msg = err_msg + throwable.getMessage();
                // Every throwable reaching this catch ends with the listener receiving a
                // connection error.
                HttpLoader.this.notifyLoadError(id, TUError.ERROR_CONNECTION, "Connection fail", ErrorCode.getErrorCode("9999", "9999", err_msg + ":" + System.currentTimeMillis()));
            }

        }
    }, this.isUrgent()?1:10);
    }

    /**
     * Does nothing unless both singletons were available; the URL falls back to an empty string
     * when no config was built yet.
     */
    private void recordStatus(int responseCode) {
        if(this.recorder != null && this.controller != null) {
            String baseUrl = "";
            if(this.requestConfig != null) {
                baseUrl = this.requestConfig.getUrl();
            }

            this.controller.setStatusCode(responseCode);
            this.controller.setUrl(baseUrl);
            this.recorder.record(this.controller, this.requestConfig);
        }
    }

    /**
     * Applies only when a config with a non-empty URL and a controller exist.
     */
    private void updateNextRequestTime(HttpURLConnection connection) {
        if(connection == null) {
            return;
        }

        RequestConfig config = this.requestConfig;
        if(config != null && !TextUtils.isEmpty(config.getUrl()) && this.controller != null) {
            try {
                String nextTime = connection.getHeaderField("Req-Next-Time");
                if(!TextUtils.isEmpty(nextTime)) {
                    // The header is given in seconds
                    long nextTimeMillis = Long.parseLong(nextTime) * 1000L;
                    // For example, a header of "30" becomes 30000; a value that is not a number
                    // throws and is ignored.
                    this.controller.setNextRequestTime(nextTimeMillis);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Only sets the flag; a request already in flight still completes, and the cancel is noticed
     * at the next check in the runnable.
     */
    private void cancel() {
        this.canceled = true;
    }
}
