/*
 * Decides, for the divider drawing of DividerDecoration, which positions get one by comparing the
 * view type of each item with that of the next.
 */
package com.solvatia.release.widget.pulltorefresh.decoration

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView

/**
 * A divider only between two neighbouring items of the same row type: where the row type changes
 * (a header, a gap row, a footer) the divider is skipped.
 */
class SkipItemDecoration(context: Context?, @DrawableRes dividerRes: Int) : DividerDecoration(context, dividerRes) {

    override fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        val adapter = parent.adapter ?: return false
        // The last item has no next neighbour, so with 5 items position 4 gets no divider; a null
        // adapter gets none either.
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount - 1) return false
        return adapter.getItemViewType(position) == adapter.getItemViewType(position + 1)
    }
}
