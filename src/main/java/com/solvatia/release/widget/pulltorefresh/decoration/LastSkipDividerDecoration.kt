/*
 * Narrows hasDivider to the positions before the last adapter index.
 */
package com.solvatia.release.widget.pulltorefresh.decoration

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView

/**
 * A divider below every item except the last one.
 */
class LastSkipDividerDecoration(context: Context?, @DrawableRes dividerRes: Int) : DividerDecoration(context, dividerRes) {

    override fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a divider; with no adapter the count is 0 and no item
        // does.
        return position != RecyclerView.NO_POSITION && position < count - 1
    }
}
