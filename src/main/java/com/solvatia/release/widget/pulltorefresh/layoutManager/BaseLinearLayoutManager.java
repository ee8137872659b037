/*
 * A plain LinearLayoutManager that also answers the RefreshLayoutManager questions, so code
 * holding that interface can read the last visible row and reach the manager itself.
 */
package com.solvatia.release.widget.pulltorefresh.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class BaseLinearLayoutManager extends LinearLayoutManager implements RefreshLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getLastVisiblePosition() {
        // A partly visible item counts; an empty list gives NO_POSITION.
        return findLastVisibleItemPosition();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
