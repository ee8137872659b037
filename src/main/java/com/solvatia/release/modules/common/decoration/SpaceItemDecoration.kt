/*
 * Item decoration that gives uniform vertical gaps between RecyclerView rows.
 */
package com.solvatia.release.modules.common.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves space px below every item; with includeFirst also above the first one.
 */
class SpaceItemDecoration(private val space: Int, private val includeFirst: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
        // With space 16 and includeFirst, the first row gets 16 above and below, so every gap,
        // edges included, is 16. A view with no adapter position (-1) gets no top.
        if (includeFirst && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    }
}
