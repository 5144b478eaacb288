/*
 * CropImage starts this screen with the source URI as an extra. onCreate decodes a downsampled
 * copy into CropImageView, and the Done button runs saveCrop, which asks the view for the cut
 * bitmap and returns the written file. The source URI is kept in a field from onCreate so that
 * saveCrop can return it beside the result.
 */
package com.callerix.live.wallpaper.photocrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callerix.live.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the image with a crop window. Crop writes the part inside the window to
 * a JPEG in the cache folder and returns RESULT_OK with its URI and the original's; Cancel, or an
 * image that can't be read, returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {
    /**
     * Longest side, in pixels, that decode lets through; larger images are halved until they fit.
     */
    private static final int MAX_SIDE = 2048;
    private Uri source;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.crop_image_view);
        source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        // A missing source extra and an unreadable image both end here with RESULT_CANCELED.
        Bitmap bitmap = source == null ? null : decode(source);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.crop_image_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_image_done).setOnClickListener(v -> saveCrop());
    }

    private void saveCrop() {
        // The time-based name gives each crop its own file in the cache folder.
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out))
                .putExtra(CropImage.EXTRA_ORIGINAL_URI, source));
        finish();
    }

    /** Reads the image, sampled down so that its longer side stays within MAX_SIDE. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions; the stream is opened again for the real
            // decode because this one is consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Example: for 5000 x 3000, 5000/1 and 5000/2 = 2500 are both above 2048, then 5000/4
            // = 1250 fits, so sample is 4 and the bitmap comes out 1250 x 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off and the pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
