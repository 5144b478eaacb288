/*
 * Runs DownloadService's handler directly on a request for a layer the server does not have, using
 * folder 7 and a ResultReceiver that records every progress value sent to it. After the call, no
 * progress may have been reported and no folder 7 may exist in the cache directory.
 */
package com.callerix.live.wallpaper.parallax.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void aLayerTheServerLacksLeavesNoCachedFolderAndNoCompletion() throws Exception {
        List<Integer> progress = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("url", AppHost.server().getBaseUrl() + "storage/layer_missing.png").putExtra("pos", 0)
                .putExtra("folderName", 7).putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        progress.add(resultData.getInt("progress"));
                    }
                });
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Calling onHandleIntent directly instead of going through startService runs the work
        // synchronously on the test thread.
        service.onHandleIntent(intent);
        assertEquals(List.of(), progress);
        assertFalse(new File(service.getCacheDir(), "7").exists());
    }
}
