/*
 * Keeps a row of CMTextView tabs and a ViewPager in step: tab clicks move the pager, page changes
 * check the matching tab, and with finally syncs the tabs to the page already shown.
 */
package com.hzy.wif.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hzy.wif.view.CMTextView;

/** Ties tab labels to the pages of a ViewPager: tapping label i shows page i; the page's label is checked. */
public class CMTextVUtil {
    public void with(final ViewPager viewPager, final CMTextView... tabs) {
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(tabs, position);
            }
        });
        // Needed because no page change fires for the page already shown; with 3 tabs on page 1,
        // tab 1 is checked and tabs 0 and 2 are unchecked.
        check(tabs, viewPager.getCurrentItem());
    }

    private static void check(CMTextView[] tabs, int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is checked when the position is within the tabs; none is checked for
            // a page beyond the last tab.
            tabs[i].setChecked(i == position);
        }
    }
}
