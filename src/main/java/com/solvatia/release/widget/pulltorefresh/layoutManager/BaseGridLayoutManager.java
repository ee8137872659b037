/*
 * A grid layout manager that also meets the refresh layout manager contract: it reports its last
 * visible item and returns itself as the LayoutManager. An IndexOutOfBoundsException during layout
 * is printed and dropped. Smooth scrolls run at a speed taken from speedScale, which
 * updateSpeedScale can replace with a density-based value.
 */
package com.solvatia.release.widget.pulltorefresh.layoutManager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.solvatia.release.utils.AppUtil;

public class BaseGridLayoutManager extends GridLayoutManager implements RefreshLayoutManager {
    /**
     * Milliseconds per pixel before calculateSpeedPerPixel divides by density; the default of 0.03
     * at density 2 gives 0.015 ms per pixel.
     */
    private float speedScale = 30f / 1000f;

    public BaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public BaseGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public BaseGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is printed and not rethrown, so that layout pass simply ends early.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Uses the grid's own direction vector so the scroller knows which way the
                        // target lies.
                        return BaseGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return speedScale / displayMetrics.density;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void updateSpeedScale(){
        DisplayMetrics displayMetrics = AppUtil.getInstance().getResources().getDisplayMetrics();
        float density=displayMetrics.density;
        // calculateSpeedPerPixel divides by density again, so when both densities match the result
        // is 0.1 ms per pixel on every screen: density 3 gives 0.3 / 3.
        this.speedScale=0.1f*density;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
