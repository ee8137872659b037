/*
 * Lets refresh code read visible positions from either grid manager and reach the underlying
 * LayoutManager.
 */
package com.solvatia.release.widget.pulltorefresh.layoutManager;

import android.support.v7.widget.RecyclerView;

public interface RefreshLayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    int getLastVisiblePosition();

    int findFirstVisibleItemPosition();

    int findLastVisibleItemPosition();
}
