/*
 * Shows one onboarding page chosen by the "position" argument. Page 0 inflates
 * FragmentOnBoardingOneBinding and loads drawable g0 with Glide. Every other page uses
 * FragmentOnBoardingBinding: page 1 shows the live-wallpaper image, animation and texts, and any
 * other value shows the parallax ones. newInstance stores the page in the arguments, onCreate
 * reads it back and onCreateView picks the layout from it, so the page only takes effect through
 * newInstance.
 */
package com.callerix.live.wallpaper.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.databinding.FragmentOnBoardingBinding;
import com.callerix.live.wallpaper.databinding.FragmentOnBoardingOneBinding;
import com.bumptech.glide.Glide;
import com.jaltanix.customadstimer.AppDataUtils;

public class OnBoardingFragment extends Fragment {

    /**
     * Defaults to 0, the first page, when no arguments are set.
     */
    private int position = 0;

    Activity activity;


    public static OnBoardingFragment newInstance(int page) {
        OnBoardingFragment fragment = new OnBoardingFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because onCreate runs after the fragment is attached; the
        // same activity is passed on and kept in the activity field.
        AppDataUtils.setActivity(getActivity());
        activity = getActivity();

        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

    }

    private ViewBinding currentBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToParent false, as a fragment view must be; the root view is
        // returned for the fragment manager to attach.
        currentBinding = (position == 0)
                ? FragmentOnBoardingOneBinding.inflate(inflater, container, false)
                : FragmentOnBoardingBinding.inflate(inflater, container, false);

        if (currentBinding instanceof FragmentOnBoardingBinding) {
            FragmentOnBoardingBinding binding = (FragmentOnBoardingBinding) currentBinding;

            if (position == 1) {
                binding.titleText.setVisibility(View.GONE);
                binding.imageOne.setVisibility(View.VISIBLE);

                binding.imageTwo.setImageResource(R.drawable.h0);
                // Loads the animation from the assets folder by file name and loops it forever
                // through the INFINITE repeat count.
                binding.animationView.setAnimation("liveanim.json");
                binding.animationView.playAnimation();
                binding.animationView.setRepeatCount(ValueAnimator.INFINITE);

                binding.gradientText.setText(getString(R.string.d0));
                binding.subtitleText.setText(getString(R.string.x));
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.imageOne.setVisibility(View.GONE);

                binding.imageTwo.setImageResource(R.drawable.i0);
                binding.animationView.setAnimation("parallaxanim.json");
                binding.animationView.playAnimation();
                binding.animationView.setRepeatCount(ValueAnimator.INFINITE);

                binding.gradientText.setText(getString(R.string.o0));
                binding.subtitleText.setText(getString(R.string.y));
            }
        }

        if (currentBinding instanceof FragmentOnBoardingOneBinding) {
            FragmentOnBoardingOneBinding binding = (FragmentOnBoardingOneBinding) currentBinding;
            // Guards Glide against a detached fragment, where getActivity would return null.
            if (getActivity() != null) {
                Glide.with(getActivity()).load(R.drawable.g0).into(binding.imageView);
            }
        }

        return currentBinding.getRoot();
    }



}
