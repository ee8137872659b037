/*
 * Hands the items to MultiTypeAdapter, whose registered binders draw each row;
 * PullRecycler.setAdapter accepts only this type.
 */
package com.solvatia.release.widget.pulltorefresh;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The MultiType adapter of every PullRecycler list; the list it is given is the one the screen
 * fills.
 */
public class BaseMultiTypeAdapter extends MultiTypeAdapter {

    public BaseMultiTypeAdapter(List<?> items) {
        super(items);
    }
}
