/*
 * Stand-in for Fast Android Networking's com.androidnetworking.AndroidNetworking (the library is
 * not served here): file downloads, each tagged so that it can be cancelled. Downloads run through
 * HttpURLConnection (see ANRequest).
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** Starts building a download of {@code url} into {@code dirPath}/{@code fileName}. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels every running download that was built with this tag. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
