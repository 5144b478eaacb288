/*
 * Shows the images of one album as a square grid and marks which of them are in a selected list
 * shared with the caller. getView inflates or reuses a cell holder, loads the image from its path
 * with Glide, and shows the check icon, overlay and border only when some selected entry has the
 * same title. A tap passes the model to the OnListAlbum listener and marks the cell at once. The
 * next bind recomputes the marks from selectedItems, so they stay only if the listener adds the
 * model there.
 */
package com.callerix.live.wallpaper.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.photopicker.ImageModel;
import com.callerix.live.wallpaper.photopicker.myinterface.OnListAlbum;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Iterator;

public class ListAlbumAdapter extends ArrayAdapter<ImageModel> {
    private ArrayList items = new ArrayList();
    private int columnSize = 0;
    private int layoutResId;
    private Context context;
    private OnListAlbum listener;
    /**
     * After construction this holds the caller's list by reference, so changes the caller makes to
     * it show up on each cell's next getView.
     */
    ArrayList<ImageModel> selectedItems = new ArrayList();

    private static class RecordHolder {
        ImageView preview;
        ImageView checkIcon;
        CardView container;
        ImageView photo;
        View selectedOverlay;
        View selectedBorder;

        private RecordHolder() {
        }
    }

    /**
     * Static accessors let the anonymous Glide and click listeners reach the adapter's context and
     * its current listener.
     */
    static Context getContext(ListAlbumAdapter listAlbumAdapter) {
        return listAlbumAdapter.context;
    }

    static OnListAlbum getListener(ListAlbumAdapter listAlbumAdapter) {
        return listAlbumAdapter.listener;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(OnListAlbum onListAlbum) {
        this.listener = onListAlbum;
    }

    /**
     * context must be an Activity: it is cast here for the display metrics and in getView for the
     * inflater, and any other Context throws ClassCastException.
     */
    public ListAlbumAdapter(Context context, int resource, ArrayList<ImageModel> imageWallpapers, ArrayList<ImageModel> arrayList1) {
        super(context, resource, imageWallpapers);
        this.layoutResId = resource;
        this.context = context;
        this.items = imageWallpapers;
        DisplayMetrics displayMetrics = getDisplayMetrics((Activity) context);
        // Cell side is a third of the screen width less 26 px: a 1080 px wide screen gives 360 -
        // 26 = 334 px, which is applied on first inflation to the card, photo, preview, overlay
        // and border alike.
        this.columnSize = (displayMetrics.widthPixels / 3) - 26;
        this.selectedItems = arrayList1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RecordHolder recordHolder;
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, viewGroup, false);
            recordHolder = new RecordHolder();
            recordHolder.photo = (ImageView) view.findViewById(R.id.w1);
            recordHolder.checkIcon = (ImageView) view.findViewById(R.id.h6);
            recordHolder.selectedOverlay = view.findViewById(R.id.j6);
            recordHolder.selectedBorder = view.findViewById(R.id.i6);
            recordHolder.preview = (ImageView) view.findViewById(R.id.m0);
            recordHolder.container = (CardView) view.findViewById(R.id.z3);
            recordHolder.container.getLayoutParams().height = this.columnSize;
            recordHolder.container.getLayoutParams().width = this.columnSize;
            recordHolder.photo.getLayoutParams().width = this.columnSize;
            recordHolder.photo.getLayoutParams().height = this.columnSize;
            recordHolder.preview.getLayoutParams().width = this.columnSize;
            recordHolder.preview.getLayoutParams().height = this.columnSize;
            recordHolder.selectedOverlay.getLayoutParams().width = this.columnSize;
            recordHolder.selectedOverlay.getLayoutParams().height = this.columnSize;
            recordHolder.selectedBorder.getLayoutParams().width = this.columnSize;
            recordHolder.selectedBorder.getLayoutParams().height = this.columnSize;
            view.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) view.getTag();
        }
        final ImageModel wallpaperModel = (ImageModel) this.items.get(i);
        RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.p0);
        // The placeholder is a ColorDrawable, the drawable type the click handler tests for.
        // thumbnail(0.05f) first shows a copy at 5% of full size, and DiskCacheStrategy.ALL caches
        // both the source and the decoded result. Utils.getPlaceholderColor() must return a string
        // that Color.parseColor accepts, or it throws IllegalArgumentException.
        Glide.with(this.context)
                .load(wallpaperModel.getPath())
                .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                        Toast.makeText(ListAlbumAdapter.getContext(ListAlbumAdapter.this), ListAlbumAdapter.getContext(ListAlbumAdapter.this).getString(R.string.e0), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                        // Returning false lets Glide set the drawable on the ImageView itself,
                        // with the cross-fade.
                        return false;
                    }
                })
                .into(recordHolder.photo);
        // recordHolder is assigned in two branches, so it is not effectively final; the anonymous
        // click listener captures this final copy instead.
        final RecordHolder viewHolder = recordHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only selectable once the real image replaced the placeholder
                if (!(viewHolder.photo.getDrawable() instanceof ColorDrawable)) {
                    if (ListAlbumAdapter.getListener(ListAlbumAdapter.this) != null) {
                        ListAlbumAdapter.getListener(ListAlbumAdapter.this).OnItemListAlbumClick(wallpaperModel);
                        // Marks appear without waiting for a rebind, and only when a listener is
                        // set; tapping a cell that is already marked reports it again.
                        viewHolder.checkIcon.setVisibility(View.VISIBLE);
                        viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                        viewHolder.selectedBorder.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(ListAlbumAdapter.getContext(ListAlbumAdapter.this), ListAlbumAdapter.getContext(ListAlbumAdapter.this).getString(R.string.e0), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Linear scan that compares titles, not ids or paths, so any image sharing a selected
        // image's title also shows as selected; a selected entry with a null title would throw
        // NullPointerException here.
        boolean containsItem = false;
        Iterator it = this.selectedItems.iterator();
        while (it.hasNext()) {
            if (((ImageModel) it.next()).getTitle().equals(wallpaperModel.getTitle())) {
                containsItem = true;
                break;
            }
        }
        // Both outcomes are set explicitly because a recycled cell may still carry the marks of
        // the image it showed before.
        recordHolder.checkIcon.setVisibility(containsItem?View.VISIBLE:View.GONE);
        recordHolder.selectedOverlay.setVisibility(containsItem?View.VISIBLE:View.GONE);
        recordHolder.selectedBorder.setVisibility(containsItem?View.VISIBLE:View.GONE);
        return view;
    }
}
