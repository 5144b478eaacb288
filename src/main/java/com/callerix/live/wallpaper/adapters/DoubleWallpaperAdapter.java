/*
 * Binds a card slider over one mixed list, where wallpaper-pair entries become preview cards and
 * every other entry becomes a native ad slot. For a preview card, the adapter shows the current
 * date and time and fetches the lock-screen and home-screen images with Glide. The card at the
 * selected position also gets a visible overlay and a looping slide-up fade of its content. That
 * loop checks the shared selectedPosition field each time it runs, so a call to
 * setSelectedPosition changes which cards fade back in and which one keeps replaying. Clicks on
 * the overlay go to the supplied listener.
 */
package com.callerix.live.wallpaper.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.DoubleWallpaperModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DoubleWallpaperAdapter extends CardSliderAdapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Raw list that holds both DoubleWallpaperModel entries and ad entries. The whole list and its
     * positions are also handed to the ad manager, so both sides index the same list.
     */
    List items;
    DoubleItemClickListener clickListener;
    /**
     * Read once in the constructor and used as a prefix for every image path, so a later change to
     * the stored value is not seen by an existing adapter.
     */
    String baseUrl;
    /**
     * An int field starts at 0, so the first card acts as selected until setSelectedPosition is
     * called.
     */
    int selectedPosition;
    Handler handler = new Handler();

    public DoubleWallpaperAdapter(Activity context, List items, DoubleItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof DoubleWallpaperModel) {
            return 0;
        } else {
            return 2;       // Ad
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.u0, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.r0, parent, false);
            return new AdViewHolder(view);
        }
    }


    @Override
    public void bindVH(RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == 0) {
            ViewHolder holder = (ViewHolder) viewHolder;
            DoubleWallpaperModel model = (DoubleWallpaperModel) items.get(position);


            // The badge appears only when ads are disabled and the model's premium value is
            // non-zero; in every other case it is hidden.
            if (!AdsManager.isAdsEnabled() && model.getPremium() != 0) {
                holder.premiumBadge.setVisibility(View.VISIBLE);
            } else {
                holder.premiumBadge.setVisibility(View.GONE);
            }

            // Both animators run together for 1000 ms, moving the content up by the dimension's
            // size while fading it from fully visible to transparent.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(holder.contentLayout, View.TRANSLATION_Y, 0, -context.getResources().getDimension(R.dimen.a)).setDuration(1000);
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(holder.contentLayout, View.ALPHA, 1, 0).setDuration(1000);
            AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
            fadeOutAnimatorSet.playTogether(translationAnimator, fadeOutAnimator);

            // Date and time are read once at bind time, so this text stays fixed until the card is
            // bound again.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM ", Locale.getDefault());
            String currentDate = dateFormat.format(new Date());
            holder.dateText.setText(currentDate);

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String currentTime = timeFormat.format(new Date());
            holder.timeText.setText(currentTime);
            holder.secondaryTimeText.setText(currentTime);

            // Only the selected card shows the overlay and starts the fade; the other cards hide
            // the overlay and end the set.
            if(selectedPosition==position) {
                holder.clickOverlay.setVisibility(View.VISIBLE);
                fadeOutAnimatorSet.start();
            } else {
                holder.clickOverlay.setVisibility(View.GONE);
                fadeOutAnimatorSet.end();
            }
            // load images

            ExecutorService myExecutor = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());


            myExecutor.execute(()->{
                postLoadImages(model,mainHandler,holder);
            });
            myExecutor.shutdown();


            // The position captured at this bind is the one passed to the click handler.
            holder.clickOverlay.setOnClickListener(v->{
                dispatchImageClick(model, position, v);
            });

            // Builds the replay loop. Each time the fade ends, the adapter waits 2000 ms and then
            // reads the current selectedPosition. With selectedPosition 3, cards 2 and 4 reset
            // their translation and fade back in over 400 ms. Card 3 starts the set again, so it
            // keeps looping while it stays selected.
            fadeOutAnimatorSet.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mainHandler.postDelayed(()->{

                        ObjectAnimator fadeInAnimation;
                        if(selectedPosition-1==position) {
                            holder.contentLayout.setTranslationY(0);
                            fadeInAnimation = ObjectAnimator.ofFloat(holder.contentLayout, View.ALPHA, 0, 1);
                            fadeInAnimation.setDuration(400).start();
                        } else if(selectedPosition+1==position) {
                            holder.contentLayout.setTranslationY(0);
                            fadeInAnimation = ObjectAnimator.ofFloat(holder.contentLayout, View.ALPHA, 0, 1);
                            fadeInAnimation.setDuration(400).start();
                        }else if(selectedPosition==position) {
                            fadeOutAnimatorSet.start();
                        }

                    },2000);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animation.setStartDelay(1000);
                }
            });



        } else {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // Ad rendering is handed to the ad manager with the container, the shimmer
            // placeholder, the full list and this position.
            AdsManager.showNativeAdWithList((Activity) context, holder.adContainer, holder.shimmerLayout, SetAdData.SHOW_NATIVE_DOUBLE_WALLPAPER_LIST, R.layout.D, items, position, null);
        }
    }

    /**
     * Runs on the executor thread and only joins strings. The Glide calls are posted to the
     * main-thread handler because Glide's into(view) must run on the main thread.
     */
    private void postLoadImages(DoubleWallpaperModel model, Handler handler, ViewHolder holder) {
        String lockscreenUrl = baseUrl + model.getLockscreenImage();
        String homescreenUrl = baseUrl + model.getHomescreenImage();
        handler.post(()->{
            this.loadImages(lockscreenUrl,holder,homescreenUrl);
        });
    }

    private void loadImages(String lockscreenUrl, ViewHolder holder, String homescreenUrl) {


        // Images are cached on disk but not in memory, so a rebound card is served from the disk
        // cache or the network. Each listener returns false, which leaves Glide to set the result
        // or its failure handling on the target view as usual.
        Glide.with(context.getApplicationContext())
                .load(lockscreenUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        Log.e("Glide", "Lockscreen image load failed");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Log.d("Glide", "Lockscreen image loaded successfully");
                        return false;
                    }
                })
                .into(holder.lockscreenImage);

        Glide.with(context.getApplicationContext())
                .load(homescreenUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        Log.e("Glide", "Homescreen image load failed");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Log.d("Glide", "Homescreen image loaded successfully");
                        return false;
                    }
                })
                .into(holder.homescreenImage);
    }

    /**
     * Holder for ad rows. It keeps the container that receives the ad view and the shimmer layout
     * shown while the ad loads.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        ShimmerFrameLayout shimmerLayout;
        LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.Q2);
            shimmerLayout = itemView.findViewById(R.id.z6);
        }
    }

    /**
     * Holder for wallpaper-pair cards. It is an inner class rather than a static one, and caches
     * every view that bindVH touches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView lockscreenImage, homescreenImage;
        TextView dateText, timeText, secondaryTimeText;
        RelativeLayout contentLayout;
        View rootView;
        ImageView clickOverlay,premiumBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            homescreenImage = itemView.findViewById(R.id.I2);
            lockscreenImage = itemView.findViewById(R.id.H2);
            dateText = itemView.findViewById(R.id.d9);
            timeText = itemView.findViewById(R.id.f7);
            secondaryTimeText = itemView.findViewById(R.id.e9);
            contentLayout = itemView.findViewById(R.id.a4);
            clickOverlay = itemView.findViewById(R.id.M2);
            premiumBadge = itemView.findViewById(R.id.r3);

        }
    }

    /**
     * The id comes from the bound model, while the item passed along is looked up again from the
     * list at the captured position.
     */
    private void dispatchImageClick(DoubleWallpaperModel model, int position, View view) {
        clickListener.onImageClick(model.getId(), (DoubleWallpaperModel) items.get(position));
    }


    /**
     * Stores the new selection first, so any running fade loop sees it on its next pass. The
     * rebind of that position is posted to the main looper, so it runs on the main thread
     * whichever thread called this method.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->refreshItem(position));
    }


    private void refreshItem(int position) {notifyItemChanged(position);}

    /**
     * Callback for overlay taps. It receives the wallpaper id and its model.
     */
    public interface DoubleItemClickListener {
        void onImageClick(int imageId, DoubleWallpaperModel item);
    }
}
