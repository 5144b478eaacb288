/*
 * Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest (the library is not
 * served here): one download, built by DownloadBuilder. It runs on its own background thread
 * through HttpURLConnection and writes the body to the named file; progress and the result are
 * handed to the listeners on the main thread. A failed or cancelled download leaves no file behind.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Each started request stays in the static running list until its thread ends, which is how the
 * static cancel finds it by tag. Unlike the library, which hands requests to OkHttp on its own
 * thread pool, every download here gets a fresh daemon thread.
 */
public class ANRequest {
    private static final List<ANRequest> running = new ArrayList<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Each download has a thread of its own, so the priority orders nothing. */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, dirPath, fileName, tag);
        }
    }

    private ANRequest(String url, String dirPath, String fileName, Object tag) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tag = tag;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        synchronized (running) {
            running.add(this);
        }
        Thread thread = new Thread(() -> download(listener), "download " + fileName);
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops every running download whose tag equals {@code tag}. */
    public static void cancel(Object tag) {
        synchronized (running) {
            for (ANRequest request : running) {
                if (tag != null && tag.equals(request.tag)) {
                    request.cancelled = true;
                    HttpURLConnection c = request.connection;
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        }
    }

    private void download(DownloadListener listener) {
        File file = new File(dirPath, fileName);
        boolean writing = false;
        ANError error = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            if (cancelled) {
                throw new IOException("cancelled");
            }
            int code = c.getResponseCode();
            if (code >= 400) {
                error = new ANError("responseFromServerError", readText(c.getErrorStream()), null);
            } else {
                long total = c.getContentLengthLong();
                file.getParentFile().mkdirs();
                writing = true;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    long done = 0;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        postProgress(done, total);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            error = new ANError("connectionError", null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (running) {
                running.remove(this);
            }
        }
        if (cancelled) {
            error = new ANError("requestCancelledError", null, null);
        }
        if (error != null && writing) {
            file.delete();
        }
        ANError result = error;
        mainHandler.post(() -> {
            if (result == null) {
                listener.onDownloadComplete();
            } else {
                listener.onError(result);
            }
        });
    }

    private void postProgress(long done, long total) {
        DownloadProgressListener listener = progressListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onProgress(done, total));
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
