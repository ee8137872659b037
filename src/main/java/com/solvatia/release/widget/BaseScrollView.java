/*
 * A ScrollView that tracks whether it sits at its top or bottom and reports scroll positions.
 * Every scroll change recomputes atTop and atBottom and may call the border listener. Touch events
 * report the current Y. When the finger lifts, ScrollHandler polls getScrollY every few
 * milliseconds until two reads match, so positions during a fling still reach the scroll listener.
 */
package com.solvatia.release.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class BaseScrollView extends ScrollView{
    /**
     * Public flags read directly by callers, holding the result of the last updateBorderState.
     * Before any scroll they say top.
     */
    public boolean atTop =  true;
    public boolean atBottom =  false;

    private OnScrollListener scrollListener;
    private ScrollHandler scrollHandler;
    private int lastScrollY;

    private OnBorderListener borderListener;

    /**
     * The first child, captured only in setOnBorderListener. While it is null the bottom test
     * never passes, so only top or middle is reported.
     */
    private View childView;

    public BaseScrollView(Context context) {
        super(context);
        scrollHandler = new ScrollHandler(this);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHandler = new ScrollHandler(this);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollHandler = new ScrollHandler(this);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateBorderState();
    }

    /**
     * 更新是否到达顶部或底部的状态
     */
    private void updateBorderState() {
        // Bottom is checked before top, so a child no taller than the view counts as bottom even
        // at scroll 0. For example, child 300, view 400 and scrollY 0 give 300 <= 400.
        if(childView!=null && childView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            atBottom = true;
            atTop = false;
            // The border callbacks fire on every scroll change made while at a border, not only on
            // arrival.
            if(borderListener!=null)
                borderListener.onReachBottom();
        } else if(getScrollY()==0) {
            atTop = true;
            atBottom = false;
            if(borderListener!=null)
                borderListener.onReachTop();
        } else {
            atBottom = false;
            atTop = false;
        }
    }

    public void setOnBorderListener(OnBorderListener listener) {
        this.borderListener = listener;
        if(listener==null) return;

        // The child is read when the first non-null listener is set, so it must already be added.
        // A child swapped in later is not picked up.
        if(childView==null) {
            childView = getChildAt(0);
        }
    }

    public interface OnBorderListener{
        public void onReachTop();
        public void onReachBottom();
    }

    public interface OnScrollListener{
        void onScroll(int scrollY);
    }

    private void onScrollTick(Message m) {
        int scrollY = getScrollY();
        // Polling stops once a read equals the previous one, and the listener still gets that
        // final value.
        if(lastScrollY != scrollY) {
            lastScrollY = scrollY;
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
        }
        if(scrollListener != null) {
            scrollListener.onScroll(scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollListener != null) {
            // Resetting lastScrollY here makes the first tick after lift compare against the
            // position at the last touch event.
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts 20 ms after the finger lifts, and each further tick follows 5 ms
            // after a change.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Holds the view weakly so that queued messages do not keep it reachable. Messages that arrive
     * after the view is collected are dropped.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<BaseScrollView> viewRef;
        private ScrollHandler(BaseScrollView view) {
            this.viewRef = new WeakReference<BaseScrollView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(viewRef.get()!=null) viewRef.get().onScrollTick(msg);
        }
    }

    static class ScrollToTop implements Runnable {

        BaseScrollView scrollView;
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }

    }
}
