/*
 * Turns an edge-style name into a decoded drawable bitmap on a background thread and hands it to a
 * caller-supplied callback on the main thread. The constructor stores the context, the name and
 * the callback. execute() then runs doInBackground, which maps the name through decodeEdgeBitmap.
 * AsyncTask passes that return value to onPostExecute, which forwards it to
 * CallBack.onBitmapReady. The callback gets null both for the "line" style and for any name
 * without a matching drawable, so callers must handle null.
 */
package com.callerix.live.wallpaper.asynctask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.callerix.live.wallpaper.R;

public class DecodeEdgeResource extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Matches the name exactly and case-sensitively, top to bottom, and decodes the bundled
     * drawable tied to it. "moon1" does not hit the "moon" branch, because equals compares the
     * whole string, so it falls through to its own branch. A null name throws NullPointerException
     * at the first equals call, and decodeResource itself yields null when the drawable cannot be
     * decoded.
     */
    private Bitmap decodeEdgeBitmap(String str) {
        Bitmap decodeResource;
        // "line" returns null before any resource is read, the same result an unknown name gets.
        if (str.equals("line")) {
            return null;
        }
        if (str.equals("heart")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.l0);
        } else if (str.equals("dot")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.k0);
        } else if (str.equals("sun")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.M0);
        } else if (str.equals("moon")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.j0);
        } else if (str.equals("snow")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.L0);
        } else if (str.equals("pine")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.q0);
        } else if (str.equals("flowerart")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.S);
        } else if (str.equals("bird")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.M);
        } else if (str.equals("moon1")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.O);
        } else if (str.equals("flowerart1")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.Q);
        } else if (str.equals("flowerart2")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.T);
        } else if (str.equals("dolphin")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.P);
        } else if (str.equals("tree")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.z);
        } else if (str.equals("emoji")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.y);
        } else if (str.equals("clouds")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.B);
        } else if (str.equals("chrismistree")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.C);
        } else if (str.equals("skull")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.N);
        } else if (str.equals("butterfly")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.A);
        } else if (str.equals("dragon")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.U);
        } else if (str.equals("hand")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.I);
        } else if (str.equals("foot")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.R);
        } else if (str.equals("spaceship")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.D);
        } else if (str.equals("star")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.G);
        } else if (str.equals("blade")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.L);
        } else if (str.equals("art1")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.K);
        } else if (str.equals("art2")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.F);
        } else if (str.equals("art3")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.J);
        } else if (str.equals("art4")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.H);
        } else if (str.equals("skull2")) {
            decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.E);
        } else {
            decodeResource = null;
        }
        return decodeResource;
    }

    /**
     * Used only for getResources() inside decodeEdgeBitmap, which runs on the background thread.
     */
    private Context context;
    private String edgeName;
    private CallBack callback;


    /**
     * Receives the decoded bitmap or null, once, on the main thread, from onPostExecute.
     */
    public interface CallBack {
        void onBitmapReady(Bitmap bitmap);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // There is no null check here, so the callback given to the constructor must be non-null
        // or this throws on the main thread.
        callback.onBitmapReady(bitmap);
    }

    public DecodeEdgeResource(Context context, String edgeName, CallBack callBack) {
        this.context = context;
        this.edgeName = edgeName;
        this.callback = callBack;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // Decoding happens here so it stays off the main thread; the bitmap is returned to
        // AsyncTask rather than kept in a field.
        Bitmap bitmap = decodeEdgeBitmap(edgeName);
        return bitmap;
    }
}
