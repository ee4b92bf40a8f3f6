// Stand-in for flexbox 1.0 (com.google.android.flexbox): the wrapping layout manager.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the items from left to right and wraps them onto a new row when a row is full; each row is as tall as its
 * tallest item.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = FlexWrap.WRAP;
    private int flexDirection = FlexDirection.ROW;
    private int alignItems = AlignItems.STRETCH;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    /** Only FlexDirection.ROW is laid out. */
    public int getFlexDirection() {
        return flexDirection;
    }

    /**
     * The value is stored, but onLayoutChildren always lays items out in a left-to-right row. The
     * flexbox library's manager also lays out columns and reversed directions.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    /** AlignItems.STRETCH makes each item as tall as its row; any other value keeps items at the row's top. */
    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    /** Only JustifyContent.FLEX_START (rows start at the left) is laid out. */
    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is created, measured and laid out on each pass. The flexbox library's manager
        // recycles views and fills only the visible area.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        boolean wrap = flexWrap == FlexWrap.WRAP && getWidthMode() != View.MeasureSpec.UNSPECIFIED;
        List<View> line = new ArrayList<>();
        int top = getPaddingTop();
        int x = getPaddingLeft();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (wrap && !line.isEmpty() && x + width > right) {
                placeLine(line, top, lineHeight);
                top += lineHeight;
                x = getPaddingLeft();
                lineHeight = 0;
                line.clear();
            }
            line.add(child);
            x += width;
            lineHeight = Math.max(lineHeight, outerHeight(child));
        }
        placeLine(line, top, lineHeight);
        contentHeight = top + lineHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private void placeLine(List<View> line, int top, int lineHeight) {
        int x = getPaddingLeft();
        for (View child : line) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = outerWidth(child);
            int height = outerHeight(child);
            if (alignItems == AlignItems.STRETCH && height < lineHeight) {
                int insets = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin - insets,
                                View.MeasureSpec.EXACTLY));
                height = lineHeight;
            }
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
