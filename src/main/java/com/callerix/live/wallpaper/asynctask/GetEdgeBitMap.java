/*
 * Builds a source bitmap on a background thread and delivers it, halved in size, to a callback on
 * the main thread. mode picks the source: 1 reads the current system wallpaper; 2 decodes the file
 * at imagePath, or fills width×height with a color when that file is missing; any other value
 * fills with a color. Any exception inside createEdgeBitmap is swallowed, so failures reach the
 * callback as null.
 */
package com.callerix.live.wallpaper.asynctask;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.listener.ChangeWallpaperEdgeListner;

import java.io.File;

public class GetEdgeBitMap extends AsyncTask<Void,Void,Bitmap> {

    private CallBack callBack;
    private int mode=0;
    private Context context;
    private String imagePath;
    private int height;
    private int width;
    private String colorName;
    /**
     * Holds the unscaled source. Because it is a field, a repeated direct call with mode 2 and a
     * null imagePath keeps whatever the previous call left here.
     */
    private Bitmap bitmap = null;

    public Bitmap createEdgeBitmap() {
        Bitmap result = null;
        try {

            if(mode==1)
            {
                Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                bitmap = ChangeWallpaperEdgeListner.drawableToBitmap(drawable);

            }else if(mode==2)
            {
                // With mode 2 and a null imagePath no branch assigns bitmap, so on a first run the
                // result stays null.
                if(imagePath!=null)
                {
                    File file = new File(imagePath);
                    if(file.exists())
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig =  Bitmap.Config.ARGB_8888;
                        bitmap= BitmapFactory.decodeFile(imagePath,options);
                        // background Image
                    }else
                    {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Color.parseColor throws on an unknown color name, and createBitmap
                        // throws for a width or height of zero or less; the catch below turns
                        // either into a null result.
                        if(colorName!=null)
                        {
                            canvas.drawColor(Color.parseColor(colorName));
                        }else
                            canvas.drawColor(ContextCompat.getColor(context, R.color.d));
                    }
                }
            }else
            {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if(colorName!=null)
                {
                    canvas.drawColor(Color.parseColor(colorName));
                }else
                    canvas.drawColor(ContextCompat.getColor(context, R.color.d));
            }


            if(bitmap!=null && bitmap.getWidth() != 0 &&  bitmap.getHeight() != 0)
            {
                // Halves each side with truncation: 1081×2401 becomes 540×1200, but a 1-pixel side
                // becomes 0, which makes createScaledBitmap throw and the result null. Passing
                // filter as false selects nearest-neighbour sampling.
                result = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), false);
            }

        }catch (Exception e)
        {
        }

        return result;

    }


    public interface CallBack {
        void onBitmapReady(Bitmap bitmap);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        callBack.onBitmapReady(bitmap);
    }

    public GetEdgeBitMap(Context context, int width,int height,int mode,String colorName,String imagePath,CallBack callBack) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.colorName=colorName;
        this.imagePath = imagePath;
        this.callBack = callBack;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        return createEdgeBitmap();
    }
}
