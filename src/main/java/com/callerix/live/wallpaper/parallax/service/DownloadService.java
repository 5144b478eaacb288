package com.callerix.live.wallpaper.parallax.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one parallax layer per start: "url" into cacheDir/<folderName>/layer_<pos><ext>, the
 * file name Test3dParallax reads. Progress goes to the "receiver" as UPDATE_PROGRESS with an int
 * "progress" that rises to 100, sent once per layer when its file is complete.
 */
public class DownloadService extends IntentService {

    public static final int UPDATE_PROGRESS = 8344;
    private static final String TAG = DownloadService.class.getSimpleName();

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        int pos = intent.getIntExtra("pos", 0);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        File dir = new File(getCacheDir(), String.valueOf(intent.getIntExtra("folderName", 0)));
        File file = new File(dir, "layer_" + pos + url.substring(url.lastIndexOf(".")));

        int sent = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream()) {
                // The screens take an existing folder for a cached layer set, so it is made only once a layer arrives.
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        total += count;
                        int progress = length > 0 ? (int) Math.min(100, total * 100 / length) : 0;
                        if (progress > sent && progress < 100) {
                            sent = progress;
                            sendProgress(receiver, progress);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            sendProgress(receiver, 100);
        } catch (IOException e) {
            Log.e(TAG, "onHandleIntent: " + url + " " + e.getMessage());
            file.delete();
        }
    }

    private void sendProgress(ResultReceiver receiver, int progress) {
        if (receiver != null) {
            Bundle resultData = new Bundle();
            resultData.putInt("progress", progress);
            receiver.send(UPDATE_PROGRESS, resultData);
        }
    }
}
