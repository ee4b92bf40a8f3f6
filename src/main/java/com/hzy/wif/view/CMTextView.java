/*
 * A TextView that keeps its own checked flag and reports it as state_checked in its drawable
 * state. Selector backgrounds and text colours therefore switch whenever setChecked or toggle
 * changes the flag.
 */
package com.hzy.wif.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Checkable;

/** A TextView with a checked state (drawn through state_checked selectors), used as a tab label. */
public class CMTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CMTextView(Context context) {
        super(context);
    }

    public CMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // refreshDrawableState runs only on a real change, so repeated calls with the same value
        // do no drawable work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes into spare room at the
        // end of the array. Without that slot, state_checked would not fit.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
