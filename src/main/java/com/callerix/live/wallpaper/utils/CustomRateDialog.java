/*
 * Shows a full-screen star-rating dialog and, for ratings below five, a follow-up text feedback
 * dialog. Once the rating dialog is shown, a Handler chain plays each star's Lottie animation in
 * turn (messages 0 to 4) and then shakes star 5 (message 5). A star tap cancels that chain, sets
 * the rating field, repaints the star images and refreshes the texts and emoji through
 * updateRatingUi. Submitting five stars marks the app rated and either reports to OnRateDone or
 * opens the store; lower ratings open the feedback dialog, which sends text through
 * AppDataUtils.sendUserFeedback and then reports back. The activity, views and rating are instance
 * state shared by all these steps, so showRateDialog must run before any other instance method
 * touches the views.
 */
package com.callerix.live.wallpaper.utils;

import android.view.WindowManager;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.callerix.live.wallpaper.R;
import com.airbnb.lottie.LottieAnimationView;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

public final class CustomRateDialog {

    /**
     * Number of selected stars, 0 to 5, where 0 means none; showRateDialog resets it to 0,
     * onStarClick changes it, and onRateSubmit and updateRatingUi read it.
     */
    public int rating = 0;
    /**
     * Drives the intro sequence: each message's what value is the index of the next step, and
     * removing its messages stops the chain. It is built with the no-argument Handler constructor,
     * so it uses the looper of the thread that creates this object.
     */
    public Handler animHandler = new animationHandler(this);

    /**
     * Set by showRateDialog; openStore and showFeedbackDialog do nothing while it is null.
     */
    Activity activity;
    /**
     * Lets startRotation run its reset and shake only once; the shown code only ever sets it to
     * true, so later dialogs from the same instance skip the shake.
     */
    boolean animationStarted;
    AppCompatTextView footerText;
    private AppCompatButton rateButton;
    private TextView titleText, descriptionText, resultText, hintText;
    private ImageView ratingIcon, emojiImage;
    private ScaleAnimation scaleAnimation;
    private AlphaAnimation fadeAnimation;
    /**
     * Created lazily on the first startRotation and reused after that.
     */
    private ObjectAnimator rotateAnimator;
    LottieAnimationView star1, star2, star3, star4, star5;

    /**
     * Accepts a null view and cancels the animation only while it is playing.
     */
    public static void stopIfPlaying(LottieAnimationView view) {
        if (view != null && view.isAnimating()) {
            view.cancelAnimation();
        }
    }

    /**
     * Close button handler: dismissing triggers onDialogDismiss, which stops the intro chain.
     */
    private static void dismissOnCloseClick(Dialog rateDialog, View view) {
        rateDialog.dismiss();
    }

    /**
     * Taps on the outer full-screen layout close the dialog.
     */
    private static void dismissOnOutsideClick(Dialog rateDialog, View view) {
        rateDialog.dismiss();
    }

    /**
     * Registered on the inner container so taps inside the card are consumed there and do not
     * reach the outer layout's dismiss listener.
     */
    private static void ignoreClick(View view) {
    }

    /**
     * Only rating 5 counts as rated: the dialog closes and either the callback gets (true, 5) or,
     * with no callback, the store opens. Ratings 1 to 4 go to the feedback dialog instead. Rating
     * 0 never gets here, because updateRatingUi disables the button at 0. Example: rating 4 fails
     * the check (4 > 4 is false), so the dialog closes and showFeedbackDialog(4, onRateDone) runs.
     */
    private void onRateSubmit(Dialog rateDialog, OnRateDone onRateDone, Activity mActivity, View view) {
        if (CustomRateDialog.this.rating > 4) {
            AppDataUtils.isAppRated = true;
            rateDialog.dismiss();
            if (onRateDone != null) {
                onRateDone.onRated(true, 5);
            } else {
                openStore();
            }
            // Written after the callback or store launch, so it is recorded in both five-star
            // branches.
            SharePrefUtils.putBoolean("rate_app", true);
            return;
        }
        // If the activity is finishing, the rating dialog stays open and nothing else happens.
        if (!mActivity.isFinishing()) {
            rateDialog.dismiss();
            showFeedbackDialog(CustomRateDialog.this.rating, onRateDone);
        }
    }

    /**
     * Removes all pending sequence messages so no step fires on views of a closed dialog, then
     * stops any star still playing.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        animHandler.removeCallbacksAndMessages(null);
        stopIfPlaying(star1);
        stopIfPlaying(star2);
        stopIfPlaying(star3);
        stopIfPlaying(star4);
        stopIfPlaying(star5);
    }

    /**
     * Consumes taps on the feedback card so the outer layout's dismiss listener does not get them.
     */
    private static void ignoreFeedbackClick(View view) {
    }

    /**
     * The u8 text view works as a cancel control for the feedback dialog.
     */
    private static void dismissFeedbackDialog(Dialog feedbackDialog, View view) {
        feedbackDialog.dismiss();
    }

    /**
     * With empty text, only toast F0 is shown and nothing is sent. Otherwise the spinner replaces
     * the submit label, and 1500 ms later the rating, a device string, the lower-cased text and an
     * empty string are sent. Both outcomes close the dialog, restore the label, persist "rate_app"
     * and call onRated(true, rating).
     */
    private void submitFeedback(EditText editText, ProgressBar progressBar, TextView textView, int rating, Dialog feedbackDialog, OnRateDone onRateDone, View view) {
        if (!editText.getText().toString().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            // Binds to the looper of the calling thread, which is the click thread here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Device identifier in the form brand, underscore, model.
                    String str = Build.BRAND + "_" + Build.MODEL;
                    AppDataUtils.sendUserFeedback(activity, rating, str, editText.getText().toString().toLowerCase(), "", new AppDataUtils.UserFeedBackCallback() {
                        @Override
                        public void onFailure() {
                            // Checked because the user may already have closed the dialog during
                            // the 1500 ms wait.
                            if (feedbackDialog.isShowing()) {
                                feedbackDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            // A failed send is still recorded and reported as rated, like a
                            // success but with no toast and no delay.
                            SharePrefUtils.putBoolean("rate_app", true);
                            if (onRateDone != null) {
                                onRateDone.onRated(true, rating);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // Closes the keyboard and the dialog at once; the view reset,
                            // preference, callback and toast follow 500 ms later on the main
                            // looper.
                            CommonUtils.hideKeyboard(activity, editText);
                            if (feedbackDialog.isShowing()) {
                                feedbackDialog.dismiss();
                            }
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                progressBar.setVisibility(View.GONE);
                                textView.setVisibility(View.VISIBLE);
                                SharePrefUtils.putBoolean("rate_app", true);
                                if (onRateDone != null) {
                                    onRateDone.onRated(true, rating);
                                }
                                Toast.makeText(activity, R.string.L, Toast.LENGTH_SHORT).show();
                            }, 500);
                        }
                    });
                }
            }, 1500);
        } else {
            // Empty input is rejected here; whitespace-only text is not empty and passes this
            // check.
            Toast.makeText(activity, R.string.F0, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stars 1 to 4 share this one-shot animation from the assets folder; showRateDialog gives star
     * 5 its own file.
     */
    private static void setupStarAnimation(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setImageAssetsFolder("anim_res/");
        lottieAnimationView.setAnimation("anim_star_1to4.json");
        lottieAnimationView.setRepeatCount(0);
    }

    /**
     * Runs once per instance: it stops every star animation, sets stars 1 to 4 to B0 and star 5 to
     * C0, then rocks star 5 through 0, -50, 50 and 0 degrees over 800 ms with a bounce. Whichever
     * comes first calls it, the end of the intro (message 5) or the first star tap. A tap calls it
     * before painting its own images, so the tap's images win.
     */
    static void startRotation(CustomRateDialog customRateDialog) {
        if (!customRateDialog.animationStarted) {
            customRateDialog.animationStarted = true;
            stopIfPlaying(customRateDialog.star1);
            stopIfPlaying(customRateDialog.star2);
            stopIfPlaying(customRateDialog.star3);
            stopIfPlaying(customRateDialog.star4);
            stopIfPlaying(customRateDialog.star5);
            customRateDialog.star1.setImageResource(R.drawable.B0);
            customRateDialog.star2.setImageResource(R.drawable.B0);
            customRateDialog.star3.setImageResource(R.drawable.B0);
            customRateDialog.star4.setImageResource(R.drawable.B0);
            customRateDialog.star5.setImageResource(R.drawable.C0);

            customRateDialog.star5.setImageResource(R.drawable.C0);

            // Reused on later calls, but interpolator and duration are set again each time before
            // start.
            if (customRateDialog.rotateAnimator == null) {
                customRateDialog.rotateAnimator = ObjectAnimator.ofFloat(customRateDialog.star5, "rotation", 0.0f, -50.0f, 50.0f, 0.0f);
            }
            customRateDialog.rotateAnimator.setInterpolator(new BounceInterpolator());
            customRateDialog.rotateAnimator.setDuration(800L);
            customRateDialog.rotateAnimator.start();
        }
    }

    /**
     * Turns the rating into title, description, button text and emoji. Ratings 1 to 3 share D0, B0
     * and z0 and differ only in emoji (v0, w0, x0). Rating 4 uses C0, A0 and z0 with emoji y0, and
     * rating 5 uses C0, A0 and E0 with emoji z0. Example: rating 2 gives title D0, description B0,
     * button z0 and emoji w0.
     */
    static void updateRatingUi(CustomRateDialog customRateDialog, Context context) {
        int intValue = customRateDialog.rating;
        if (intValue != 0) {
            String title;
            String description;
            String buttonText;
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        if (intValue != 4) {
                            if (intValue != 5) {
                                // Values outside 1 to 5 blank all three texts; onStarClick only
                                // produces 0 to 5.
                                title = "";
                                description = "";
                                buttonText = "";
                            } else {
                                title = context.getString(R.string.C0);
                                description = context.getString(R.string.A0);
                                buttonText = context.getString(R.string.E0);
                                context.getString(R.string.G0);
                                customRateDialog.ratingIcon.setVisibility(View.VISIBLE);
                                customRateDialog.emojiImage.setImageResource(R.drawable.z0);
                            }
                        } else {
                            title = context.getString(R.string.C0);
                            description = context.getString(R.string.A0);
                            buttonText = context.getString(R.string.z0);
                            context.getString(R.string.H0);
                            customRateDialog.ratingIcon.setVisibility(View.VISIBLE);
                            customRateDialog.emojiImage.setImageResource(R.drawable.y0);
                        }
                    } else {
                        title = context.getString(R.string.D0);
                        description = context.getString(R.string.B0);
                        buttonText = context.getString(R.string.z0);
                        context.getString(R.string.H0);
                        customRateDialog.ratingIcon.setVisibility(View.VISIBLE);
                        customRateDialog.emojiImage.setImageResource(R.drawable.x0);
                    }
                } else {
                    title = context.getString(R.string.D0);
                    description = context.getString(R.string.B0);
                    buttonText = context.getString(R.string.z0);
                    context.getString(R.string.H0);
                    customRateDialog.ratingIcon.setVisibility(View.VISIBLE);
                    customRateDialog.emojiImage.setImageResource(R.drawable.w0);
                }
            } else {
                title = context.getString(R.string.D0);
                description = context.getString(R.string.B0);
                buttonText = context.getString(R.string.z0);
                context.getString(R.string.H0);
                customRateDialog.ratingIcon.setVisibility(View.VISIBLE);
                customRateDialog.emojiImage.setImageResource(R.drawable.v0);
            }
            customRateDialog.titleText.setText(title);
            customRateDialog.descriptionText.setText(description);
            customRateDialog.rateButton.setText(buttonText);
            // Both animations are built once and reused for every later rating change.
            if (customRateDialog.scaleAnimation == null) {
                // Grows the emoji from half size to full size around its own middle.
                customRateDialog.scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 1, 0.5f, 1, 0.5f);
            }
            if (customRateDialog.fadeAnimation == null) {
                customRateDialog.fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
            }
            // false lets each child keep its own interpolator; the 200 ms duration set on the set
            // applies to both children.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(customRateDialog.scaleAnimation);
            animationSet.addAnimation(customRateDialog.fadeAnimation);
            animationSet.setDuration(200L);
            customRateDialog.emojiImage.startAnimation(animationSet);
            // resultText is visible only when showRateDialog got a callback; in that mode hint,
            // title and description stay hidden whatever the rating.
            if (customRateDialog.resultText.getVisibility() == View.VISIBLE) {
                customRateDialog.hintText.setVisibility(View.GONE);
                customRateDialog.titleText.setVisibility(View.GONE);
                customRateDialog.descriptionText.setVisibility(View.GONE);
            } else {
                customRateDialog.hintText.setVisibility(View.INVISIBLE);
                customRateDialog.titleText.setVisibility(View.VISIBLE);
                customRateDialog.descriptionText.setVisibility(View.VISIBLE);
            }
            // A non-zero rating is the only thing that enables submitting.
            customRateDialog.rateButton.setEnabled(true);
        } else {
            // Rating 0, reached by un-tapping star 1: reset emoji, hint text built from J0, I0 and
            // K0 with line breaks, and the button disabled again.
            customRateDialog.emojiImage.setImageResource(R.drawable.A0);
            if (customRateDialog.resultText.getVisibility() == View.VISIBLE) {
                customRateDialog.hintText.setVisibility(View.GONE);
                customRateDialog.titleText.setVisibility(View.GONE);
                customRateDialog.descriptionText.setVisibility(View.GONE);
            } else {
                customRateDialog.hintText.setVisibility(View.VISIBLE);
            }
            customRateDialog.hintText.setText(((context.getResources().getString(R.string.J0) + "\n") + context.getResources().getString(R.string.I0) + ". \n \n") + context.getResources().getString(R.string.K0) + ".");
            customRateDialog.titleText.setVisibility(View.INVISIBLE);
            customRateDialog.descriptionText.setVisibility(View.INVISIBLE);
            customRateDialog.rateButton.setEnabled(false);
        }
        // The text colour is applied again on every call, whichever branch ran.
        customRateDialog.rateButton.setTextColor(ContextCompat.getColor(context, R.color.z));
    }

    /**
     * Plays the given star's animation, then queues message i, which plays the next
     * star. The wait is 400 ms after stars 1 to 4 and 1000 ms after star 5, whose message 5 starts
     * the rotation. Example: message 2 plays star 3 with i = 3 and queues message 3 after 400 ms.
     */
    static void playStarSequence(CustomRateDialog customRateDialog, LottieAnimationView lottieAnimationView, int i) {
        if (i <= 5) {
            lottieAnimationView.playAnimation();
            int intValue = i;
            if (intValue < 5) {
                customRateDialog.animHandler.sendEmptyMessageDelayed(intValue, 400L);
            } else {
                customRateDialog.animHandler.sendEmptyMessageDelayed(intValue, 1000L);
            }
        }
    }

    /**
     * Does nothing if the activity is finishing. Every failure during setup or show is caught and
     * logged, so the caller never sees an exception and may simply get no dialog.
     */
    public void showRateDialog(Activity mActivity, final OnRateDone onRateDone) {
        if (!mActivity.isFinishing()) {
            try {
                // Stored for openStore, showFeedbackDialog and the feedback callbacks, which all
                // use this field.
                this.activity = mActivity;
                this.rating = 0;
                Dialog rateDialog = new Dialog(this.activity);
                rateDialog.setContentView(R.layout.T0);
                rateDialog.getWindow().getAttributes().windowAnimations = R.style.c;
                rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                rateDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
                rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.hintText = (TextView) rateDialog.findViewById(R.id.i5);
                this.titleText = (TextView) rateDialog.findViewById(R.id.f5);
                this.descriptionText = (TextView) rateDialog.findViewById(R.id.g5);
                this.resultText = (TextView) rateDialog.findViewById(R.id.h5);
                this.footerText= (AppCompatTextView) rateDialog.findViewById(R.id.t8);
                // The outer layout dismisses on tap and the inner one consumes taps; see the
                // handlers above.
                View mainLayout = (RelativeLayout) rateDialog.findViewById(R.id.y5);
                View containerLayout = (RelativeLayout) rateDialog.findViewById(R.id.z5);
                ImageView closeButton = (ImageView) rateDialog.findViewById(R.id.J1);

                closeButton.setOnClickListener(view -> dismissOnCloseClick(rateDialog, view));
                mainLayout.setOnClickListener(view -> dismissOnOutsideClick(rateDialog, view));
                containerLayout.setOnClickListener(view -> ignoreClick(view));

                this.rateButton = (AppCompatButton) rateDialog.findViewById(R.id.R);
                // Disabled until a star is picked; updateRatingUi enables it.
                rateButton.setEnabled(false);
                // With no callback the hint is shown. With a callback, resultText is shown and the
                // others hidden, and updateRatingUi keeps them hidden.
                if (onRateDone == null) {
                    this.hintText.setVisibility(View.VISIBLE);
                } else {
                    this.resultText.setVisibility(View.VISIBLE);
                    this.titleText.setVisibility(View.GONE);
                    this.descriptionText.setVisibility(View.GONE);
                    this.hintText.setVisibility(View.GONE);
                }

                CommonUtils.applyButtonStyle(this.activity, rateButton);
                // Initial label only; the first star tap replaces it with a string that is not
                // upper-cased.
                rateButton.setText(this.activity.getString(R.string.z0).toUpperCase());
                rateButton.setOnClickListener(view -> CustomRateDialog.this.onRateSubmit(rateDialog, onRateDone, mActivity, view));

                // Ensures the intro sequence and star animations stop however the dialog is
                // closed.
                rateDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));

                this.emojiImage = (ImageView) rateDialog.findViewById(R.id.l3);
                this.ratingIcon = (ImageView) rateDialog.findViewById(R.id.e5);
                this.star1 = (LottieAnimationView) rateDialog.findViewById(R.id.s3);
                this.star2 = (LottieAnimationView) rateDialog.findViewById(R.id.t3);
                this.star3 = (LottieAnimationView) rateDialog.findViewById(R.id.u3);
                this.star4 = (LottieAnimationView) rateDialog.findViewById(R.id.v3);
                this.star5 = (LottieAnimationView) rateDialog.findViewById(R.id.w3);

                // If loading the animations fails, the exception is swallowed and no intro message
                // is queued, so the dialog still opens with static stars.
                try {
                    setupStarAnimation(this.star1);
                    setupStarAnimation(this.star2);
                    setupStarAnimation(this.star3);
                    setupStarAnimation(this.star4);

                    this.star5.setImageAssetsFolder("anim_res/");
                    this.star5.setAnimation("anim_rate_star.json");
                    this.star5.setRepeatCount(0);
                    // Starts the intro chain: message 0 after 400 ms plays star 1.
                    this.animHandler.sendEmptyMessageDelayed(0, 400L);
                } catch (Exception e) {
                }

                // One listener serves all five stars and tells them apart by view id.
                onStarClick onStarClick = new onStarClick();

                this.star1.setOnClickListener(onStarClick);
                this.star2.setOnClickListener(onStarClick);
                this.star3.setOnClickListener(onStarClick);
                this.star4.setOnClickListener(onStarClick);
                this.star5.setOnClickListener(onStarClick);
                try {
                    Log.e("TAG", "showRateDialogffff: "+!this.activity.isFinishing());
                    // Checked again right before show, because the activity may start finishing
                    // during setup.
                    if (!this.activity.isFinishing()) {
                        rateDialog.show();
                    }
                } catch (Exception e2) {
                    LogUtils.log("", "");
                }
            } catch (Exception e3) {
                LogUtils.log("", "");
            }
        }
    }

    /**
     * Builds a store details link for this app's package and starts it only if at least one
     * activity resolves it; otherwise it does nothing.
     */
    public void openStore() {
        if (this.activity != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
            if (this.activity.getPackageManager().queryIntentActivities(intent, 65536).size() >= 1) {
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Tapping the star equal to the current rating lowers the rating by one and repaints only that
     * star to B0. Tapping any other star n sets the rating to n, paints stars 1 to n with D0 and
     * the rest with B0, and star 5 gets C0 unless n is 5. Example: at rating 3, tapping star 3
     * gives rating 2 with star 3 set to B0; from rating 2, tapping star 4 gives rating 4 with
     * stars 1 to 4 D0 and star 5 C0.
     */
    class onStarClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Cancels the intro chain so a queued step cannot later overwrite the images set
            // below.
            CustomRateDialog.this.animHandler.removeCallbacksAndMessages(null);
            CustomRateDialog.startRotation(CustomRateDialog.this);

            int id = view.getId();
            LottieAnimationView lottieAnimationView = null;
            int drawable = 0;
            if (id != R.id.s3) {
                if (id == R.id.t3) {
                    if (CustomRateDialog.this.rating == 2) {
                        CustomRateDialog.this.rating = 1;

                        lottieAnimationView = CustomRateDialog.this.star2;
                        drawable = R.drawable.B0;
                    } else {
                        CustomRateDialog.this.rating = 2;

                        CustomRateDialog.this.star1.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star2.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star3.setImageResource(R.drawable.B0);
                        CustomRateDialog.this.star4.setImageResource(R.drawable.B0);
                        lottieAnimationView = CustomRateDialog.this.star5;
                        drawable = R.drawable.C0;
                    }
                } else if (id == R.id.u3) {
                    if (CustomRateDialog.this.rating == 3) {
                        CustomRateDialog.this.rating = 2;

                        lottieAnimationView = CustomRateDialog.this.star3;
                        drawable = R.drawable.B0;
                    } else {
                        CustomRateDialog.this.rating = 3;

                        CustomRateDialog.this.star1.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star2.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star3.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star4.setImageResource(R.drawable.B0);
                        lottieAnimationView = CustomRateDialog.this.star5;
                        drawable = R.drawable.C0;
                    }
                } else if (id == R.id.v3) {
                    if (CustomRateDialog.this.rating == 4) {
                        CustomRateDialog.this.rating = 3;

                        lottieAnimationView = CustomRateDialog.this.star4;
                        drawable = R.drawable.B0;
                    } else {
                        CustomRateDialog.this.rating = 4;

                        CustomRateDialog.this.star1.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star2.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star3.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star4.setImageResource(R.drawable.D0);
                        lottieAnimationView = CustomRateDialog.this.star5;
                        drawable = R.drawable.C0;
                    }
                } else if (id == R.id.w3) {
                    if (CustomRateDialog.this.rating == 5) {
                        CustomRateDialog.this.rating = 4;

                        lottieAnimationView = CustomRateDialog.this.star5;
                        drawable = R.drawable.B0;
                    } else {
                        CustomRateDialog.this.rating = 5;

                        CustomRateDialog.this.star1.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star2.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star3.setImageResource(R.drawable.D0);
                        CustomRateDialog.this.star4.setImageResource(R.drawable.D0);
                        lottieAnimationView = CustomRateDialog.this.star5;
                        drawable = R.drawable.D0;
                    }
                } else {
                    // Unknown ids return before any repaint or UI update, leaving the rating
                    // unchanged.
                    return;
                }
            } else if (CustomRateDialog.this.rating == 1) {
                CustomRateDialog.this.rating = 0;

                lottieAnimationView = CustomRateDialog.this.star1;
                drawable = R.drawable.B0;
            } else {
                CustomRateDialog.this.rating = 1;

                CustomRateDialog.this.star1.setImageResource(R.drawable.D0);
                CustomRateDialog.this.star2.setImageResource(R.drawable.B0);
                CustomRateDialog.this.star3.setImageResource(R.drawable.B0);
                CustomRateDialog.this.star4.setImageResource(R.drawable.B0);
                lottieAnimationView = CustomRateDialog.this.star5;
                drawable = R.drawable.C0;
            }

            // Applies the one image chosen by the branch above: the un-tapped star, or star 5 in
            // the set case.
            lottieAnimationView.setImageResource(drawable);

            // Refreshes texts, emoji and button state for the new rating.
            CustomRateDialog.updateRatingUi(CustomRateDialog.this, view.getContext());
        }
    }

    // Plays the star animations one after another, then shakes the last star.
    static final class animationHandler extends Handler {
        /**
         * Holds the dialog so each step can reach its star views.
         */
        final CustomRateDialog dialog;

        animationHandler(CustomRateDialog customRateDialog) {
            this.dialog = customRateDialog;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    CustomRateDialog.playStarSequence(this.dialog, this.dialog.star1, 1);
                    return;
                case 1:
                    CustomRateDialog.playStarSequence(this.dialog, this.dialog.star2, 2);
                    return;
                case 2:
                    CustomRateDialog.playStarSequence(this.dialog, this.dialog.star3, 3);
                    return;
                case 3:
                    CustomRateDialog.playStarSequence(this.dialog, this.dialog.star4, 4);
                    return;
                case 4:
                    CustomRateDialog.playStarSequence(this.dialog, this.dialog.star5, 5);
                    return;
                case 5:
                    CustomRateDialog.startRotation(this.dialog);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * In the shown calls isRated is always true; stars is 5 from the rating dialog or 1 to 4 after
     * feedback.
     */
    public interface OnRateDone {
        void onRated(boolean isRated, int stars);
    }

    /**
     * Does nothing without a live activity; setup and show failures are caught and logged.
     */
    void showFeedbackDialog(final int rating, final OnRateDone onRateDone) {
        final Dialog feedbackDialog;
        if (this.activity != null && !this.activity.isFinishing()) {
            try {
                Log.e("TAG", "userFeedback_Dialog: ");
                feedbackDialog = new Dialog(this.activity);
                if(feedbackDialog.getWindow()!=null) {
                    // Utils.makeWindowTransparent runs only when a window exists, and before the
                    // content view is set.
                    Utils.makeWindowTransparent(feedbackDialog.getWindow());
                }
                View inflate = this.activity.getLayoutInflater().inflate(R.layout.J0, null);
                feedbackDialog.setContentView(inflate);
                Log.e("TAG", "userFeedback_Dialog:1 ");
                feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                feedbackDialog.setCancelable(true);
                feedbackDialog.setCanceledOnTouchOutside(true);
                // Relies on setContentView having given the inflated root layout params; the width
                // is then set to the screen width minus Utils.dpToPx of 0.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
                marginLayoutParams.width = this.activity.getResources().getDisplayMetrics().widthPixels - Utils.dpToPx(this.activity, 0.0f);
                inflate.setLayoutParams(marginLayoutParams);
                if (feedbackDialog.getWindow() != null) {
                    feedbackDialog.getWindow().setGravity(80);
                    // Window animation style for the feedback dialog, applied only when a window
                    // exists.
                    feedbackDialog.getWindow().setWindowAnimations(R.style.a);
                }
                Log.e("TAG", "userFeedback_Dialog:2 ");
                // u8 closes the dialog; T8 submits and is hidden while a send is in progress.
                final TextView textView = (TextView) inflate.findViewById(R.id.u8);
                final TextView textView2 = (TextView) inflate.findViewById(R.id.T8);
                final EditText editText = (EditText) inflate.findViewById(R.id.O0);
                final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.x4);
                RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.y5);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.H3);
                ((ImageView) inflate.findViewById(R.id.J1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.hideKeyboard(CustomRateDialog.this.activity, view);
                        feedbackDialog.dismiss();
                    }
                });
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.hideKeyboard(CustomRateDialog.this.activity, view);
                        feedbackDialog.dismiss();
                    }
                });
                // Consumes taps on the card so they do not reach the outer layout, which dismisses
                // the dialog.
                linearLayout.setOnClickListener(view -> ignoreFeedbackClick(view));
                textView.setOnClickListener(view -> dismissFeedbackDialog(feedbackDialog, view));
                // The rating from the rate dialog is captured here and sent with the text.
                textView2.setOnClickListener(view -> submitFeedback(editText, progressBar, textView2, rating, feedbackDialog, onRateDone, view));
                try {
                    if(!this.activity.isFinishing()) {
                        Log.e("TAG", "userFeedback_Dialog:3 ");
                        feedbackDialog.show();
                    }
                } catch (Exception e) {
                    LogUtils.log("", "");
                }
            } catch (Exception e2) {
                LogUtils.log("", "");
            }
        }
    }
}
