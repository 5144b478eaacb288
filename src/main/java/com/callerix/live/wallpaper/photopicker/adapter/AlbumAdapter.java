/*
 * Binds a list of ImageModel entries to album rows, each showing a title and a centre-cropped
 * image that Glide loads from the entry's file path. The constructor sizes cells from the screen
 * width once. getView inflates a row or reuses one through a tagged holder. Taps are forwarded by
 * position to an OnAlbum listener set with setListener. The context must be an Activity, because
 * both the constructor and getView cast it.
 */
package com.callerix.live.wallpaper.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.photopicker.ImageModel;
import com.callerix.live.wallpaper.photopicker.myinterface.OnAlbum;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<ImageModel> {
    /**
     * Same list reference handed to the ArrayAdapter superclass, so getView and the base count
     * read the same entries.
     */
    private ArrayList items = new ArrayList();
    private int padding = 0;
    private int layoutResId;
    private Context context;
    private int columnSize = 0;
    private OnAlbum listener;

    private static class RecordHolder {
        ImageView smallImage;
        RelativeLayout container;
        ImageView image;
        TextView title;

        private RecordHolder() {
        }
    }

    /**
     * Static accessor used by the click listener in getView, so the listener is read at tap time,
     * not at bind time.
     */
    static OnAlbum getListener(AlbumAdapter adapter) {
        return adapter.listener;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(OnAlbum onAlbum) {
        this.listener = onAlbum;
    }

    public AlbumAdapter(Context context, int resource, ArrayList<ImageModel> imageWallpapers) {
        super(context, resource, imageWallpapers);
        this.layoutResId = resource;
        this.context = context;
        this.items = imageWallpapers;
        DisplayMetrics displayMetrics = getDisplayMetrics((Activity) context);
        // Row height and thumbnail side are a sixth of the screen width, and the small icon is a
        // quarter of that. A 1080 px wide screen gives 180 px and 45 px, with integer division
        // dropping any remainder.
        this.columnSize = displayMetrics.widthPixels / 6;
        this.padding = this.columnSize / 4;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RecordHolder recordHolder;
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, viewGroup, false);
            recordHolder = new RecordHolder();
            recordHolder.title = (TextView) view.findViewById(R.id.C4);
            recordHolder.image = (ImageView) view.findViewById(R.id.m1);
            recordHolder.smallImage = (ImageView) view.findViewById(R.id.l1);
            recordHolder.container = (RelativeLayout) view.findViewById(R.id.z3);
            // Sizes are applied only when a row is first inflated; recycled rows keep them, which
            // works because columnSize does not change after construction.
            recordHolder.container.getLayoutParams().height = this.columnSize;
            recordHolder.image.getLayoutParams().width = this.columnSize;
            recordHolder.image.getLayoutParams().height = this.columnSize;
            recordHolder.smallImage.getLayoutParams().width = this.padding;
            recordHolder.smallImage.getLayoutParams().height = this.padding;
            view.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) view.getTag();
        }
        ImageModel newColor = (ImageModel) this.items.get(i);
        recordHolder.title.setText(newColor.getTitle());
        RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.p0);
        Log.e("LogAA", "getView: " + new File(newColor.getPath()));
        Glide.with(this.context).load(new File(newColor.getPath())).apply(RequestOptions.centerCropTransform()).apply(placeholder).into(recordHolder.image);
        // A new listener is set on every bind, so a recycled row reports its current position i,
        // not the one it was created for; with no listener set, a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlbumAdapter.getListener(AlbumAdapter.this) != null) {
                    AlbumAdapter.getListener(AlbumAdapter.this).OnItemAlbumClick(i);
                }
            }
        });
        return view;
    }
}
