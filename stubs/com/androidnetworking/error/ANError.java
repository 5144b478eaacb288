/*
 * Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (the library is not
 * served here): why a download failed.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;
    private final String errorBody;

    public ANError(String errorDetail, String errorBody, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    /** "connectionError", "responseFromServerError" or "requestCancelledError". */
    public String getErrorDetail() {
        return errorDetail;
    }

    /** What the server answered with an error status, or null. */
    public String getErrorBody() {
        return errorBody;
    }
}
