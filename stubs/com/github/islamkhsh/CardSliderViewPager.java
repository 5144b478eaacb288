/*
 * Stand-in for the card slider library's com.github.islamkhsh.CardSliderViewPager (the library is
 * not served here): a pager of cards. When it gets its adapter it hands itself to the
 * CardSliderIndicator on the same screen, if there is one.
 */
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.viewpager2.ViewPager2;

public class CardSliderViewPager extends ViewPager2 {

    public CardSliderViewPager(Context context) {
        super(context);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        CardSliderIndicator indicator = findIndicator(getRootView());
        if (indicator != null) {
            indicator.setViewPager(this);
        }
    }

    private static CardSliderIndicator findIndicator(View view) {
        if (view instanceof CardSliderIndicator) {
            return (CardSliderIndicator) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CardSliderIndicator found = findIndicator(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
