/*
 * A staggered grid layout manager that meets the refresh layout manager contract. Its last visible
 * position is the largest of the per-span values. The contract's first and last visible lookups
 * both return 0.
 */
package com.solvatia.release.widget.pulltorefresh.layoutManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class BaseStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements RefreshLayoutManager {
    public BaseStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BaseStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int getLastVisiblePosition() {
        // The latest of the spans' last visible items: the list's last row may sit in any span.
        int last = RecyclerView.NO_POSITION;
        // With null, the base class allocates one entry per span; if every span reports
        // NO_POSITION, NO_POSITION is returned.
        for (int position : findLastVisibleItemPositions(null)) last = Math.max(last, position);
        return last;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    /**
     * Returns 0 whatever the scroll state.
     */
    @Override
    public int findFirstVisibleItemPosition() {
        return 0;
    }

    @Override
    public int findLastVisibleItemPosition() {
        return 0;
    }
}
