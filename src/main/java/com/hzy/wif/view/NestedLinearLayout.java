package com.hzy.wif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The LinearLayout of the load overlay (BaseFragment, BaseActivity); it takes part in nested scrolling. */
public class NestedLinearLayout extends LinearLayout {
    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turned on in the constructor, so every instance, whether inflated or built in code,
        // takes part in nested scrolling.
        setNestedScrollingEnabled(true);
    }
}
