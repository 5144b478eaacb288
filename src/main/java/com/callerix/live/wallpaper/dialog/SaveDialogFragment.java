/*
 * Shows a bottom sheet with confirm and cancel rows, and tapping either one dismisses it.
 * onCreateView inflates the layout and finds the two rows, and onActivityCreated, which runs once
 * the view exists, attaches their click listeners. onCreate copies the two string arguments
 * written by newInstance into fields. The host activity is captured in onAttach when the context
 * is an AppCompatActivity, with getActivity as a fallback.
 */
package com.callerix.live.wallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.callerix.live.wallpaper.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import javax.annotation.Nullable;

public class SaveDialogFragment extends BottomSheetDialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private AppCompatActivity activity;
    LinearLayout confirmLayout, cancelLayout;
    private String firstParam;
    private String secondParam;

    /**
     * Stores both strings in the arguments Bundle so that onCreate can read them back, even after
     * the fragment is recreated.
     */
    public static SaveDialogFragment newInstance(String param1, String param2) {
        SaveDialogFragment fragment = new SaveDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Fills in the activity only if onAttach did not set it, which happens when the context
        // was not an AppCompatActivity; the cast then throws if getActivity returns another type.
        if (this.activity == null) {
            this.activity = (AppCompatActivity) getActivity();
        }
        ((View) getView().getParent()).setBackgroundColor(0);
        this.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveDialogFragment.this.dismiss();
            }
        });
        this.confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SaveDialogFragment.this.dismiss();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Other contexts are ignored here, leaving activity null until onActivityCreated.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, for example when the fragment is built directly rather than through
        // newInstance, both fields stay null.
        if (getArguments() != null) {
            this.firstParam = getArguments().getString(ARG_PARAM1);
            this.secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.H0, viewGroup, false);
        // Both rows must exist in the layout as LinearLayouts, or onActivityCreated fails when it
        // sets their listeners.
        this.confirmLayout = (LinearLayout) view.findViewById(R.id.a0);
        this.cancelLayout = (LinearLayout) view.findViewById(R.id.Y);
        return view;
    }
}
