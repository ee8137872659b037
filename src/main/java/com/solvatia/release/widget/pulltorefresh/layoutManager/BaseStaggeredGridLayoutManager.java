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
        // Only the first span's last visible item is reported; other spans may show later
        // positions.
        return findLastVisibleItemPositions(null)[0];
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    /**
     * Both first and last visible positions are fixed at 0, whatever is on screen.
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
