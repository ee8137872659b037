/*
 * Combines a SwipeRefreshLayout holding a RecyclerView with an error hint laid over both, all
 * built in code. A pull, refresh() or a tap on the hint sets the state to pull-to-refresh and
 * calls the listener. Scrolling to the last item, when load-more is on and the state is idle, sets
 * the load-more state instead. While either action runs, mCurrentState blocks further load-more
 * until onRefreshCompleted or showError returns it to idle. setLayoutManager and setAdapter must
 * both be called before load-more can fire.
 */
package com.solvatia.release.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvatia.release.R;
import com.solvatia.release.widget.pulltorefresh.layoutManager.RefreshLayoutManager;

/**
 * A RecyclerView with pull-to-refresh (SwipeRefreshLayout) and load-more when the last item shows.
 * Both report to {@link OnRecyclerRefreshListener#onRefresh(int)}: {@link #ACTION_PULL_TO_REFRESH}
 * for a pull down or {@link #refresh()}, {@link #ACTION_LOAD_MORE_REFRESH} for load-more. The
 * caller ends either with {@link #onRefreshCompleted()}.
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;
    /**
     * The idle state; load-more can start only in this state.
     */
    private static final int ACTION_IDLE = 0;

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mErrorView;
    /**
     * The wrapper gives the RecyclerView its manager and supplies the visible positions that
     * load-more and getFirstVisibleItemPosition read.
     */
    private RefreshLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private OnRecyclerRefreshListener listener;
    /**
     * Holds one of the three action values; it is set at the start of each action and reset by
     * onRefreshCompleted.
     */
    private int mCurrentState = ACTION_IDLE;
    private boolean isLoadMoreEnabled = false;
    /**
     * Kept so onRefreshCompleted can restore the swipe's enabled state after load-more disabled
     * it.
     */
    private boolean isPullToRefreshEnabled = true;

    public PullRecycler(Context context) {
        this(context, null);
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorView = new TextView(context);
        mErrorView.setText(R.string.pull_recycler_error);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setVisibility(View.GONE);
        // A tap on the error hint tries again.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Added after the swipe layout, so when visible the hint draws over the list.
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (checkIfNeedLoadMore()) {
                    // Posted, because the list may still be in a layout pass here.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the post, since the state or the list may have
                            // changed before it runs; two scrolls posting at once still start only
                            // one load-more.
                            if (checkIfNeedLoadMore()) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean checkIfNeedLoadMore() {
        // A running pull or load-more, a missing manager or adapter, or load-more being off each
        // stop it.
        if (!isLoadMoreEnabled || mCurrentState != ACTION_IDLE || mLayoutManager == null || mAdapter == null) {
            return false;
        }
        int count = mAdapter.getItemCount();
        // An empty list never loads more; with 20 items it fires once position 19 is visible.
        return count > 0 && mLayoutManager.getLastVisiblePosition() >= count - 1;
    }

    private void loadMore() {
        mCurrentState = ACTION_LOAD_MORE_REFRESH;
        // Pulling is off while the next page loads, so a pull cannot start over it.
        mSwipeRefreshLayout.setEnabled(false);
        int before = mAdapter.getItemCount();
        if (listener != null) {
            listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
        }
        // The listener appends its footer row to the list; it is shown here.
        int after = mAdapter.getItemCount();
        // With 20 rows before and 21 after, one row is announced as inserted at position 20; rows
        // the listener adds later are not announced here.
        if (after > before) {
            mAdapter.notifyItemRangeInserted(before, after - before);
        }
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(RefreshLayoutManager manager) {
        // Without this, checkIfNeedLoadMore and getFirstVisibleItemPosition have no positions to
        // read.
        mLayoutManager = manager;
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public void setAdapter(BaseMultiTypeAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Shows the refresh indicator and asks the listener for a pull-to-refresh.
     */
    public void refresh() {
        mErrorView.setVisibility(View.GONE);
        // setRefreshing(true) shows the spinner without firing the swipe's callback, so onRefresh
        // is called by hand.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this on a pull. The state is set before the listener runs, so
        // any load-more a scroll starts meanwhile is blocked.
        mCurrentState = ACTION_PULL_TO_REFRESH;
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Ends a pull-to-refresh or a load-more.
     */
    public void onRefreshCompleted() {
        mCurrentState = ACTION_IDLE;
        // Stops the spinner for both actions, and re-enables pulling only if enablePullToRefresh
        // allowed it.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(isPullToRefreshEnabled);
    }

    public void enablePullToRefresh(boolean enable) {
        isPullToRefreshEnabled = enable;
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Scrolls so that the item at position sits at the top of the list.
     */
    public void moveToPosition(int position) {
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // scrollToPositionWithOffset with offset 0 puts the item at the top; other managers only
        // scroll it into view.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public int getFirstVisibleItemPosition() {
        // Returns NO_POSITION (-1) when no layout manager is set.
        return mLayoutManager == null ? RecyclerView.NO_POSITION : mLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Ends the refresh and shows the error hint over the list; a tap on it refreshes again.
     */
    public void showError() {
        // Reset first, so the state is idle and the spinner gone under the hint.
        onRefreshCompleted();
        mErrorView.setVisibility(View.VISIBLE);
    }

    public interface OnRecyclerRefreshListener {
        /**
         * @param action {@link #ACTION_PULL_TO_REFRESH} or {@link #ACTION_LOAD_MORE_REFRESH}
         */
        void onRefresh(int action);
    }
}
