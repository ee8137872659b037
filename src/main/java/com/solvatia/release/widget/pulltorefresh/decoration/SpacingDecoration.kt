/*
 * Gives every item the same fixed offsets whatever its position, so two items side by side stand 2
 * × horizontalSpace apart and stacked ones verticalSpace apart.
 */
package com.solvatia.release.widget.pulltorefresh.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves horizontalSpace px on both sides of every item and verticalSpace px below it.
 */
class SpacingDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace)
    }
}
