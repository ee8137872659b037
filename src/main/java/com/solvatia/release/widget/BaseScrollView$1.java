package com.solvatia.release.widget;

import android.widget.ScrollView;

class BaseScrollView$1 implements Runnable {

    /**
     * Must be set before run, which scrolls this view to its top.
     */
    BaseScrollView scrollView;
    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

}
