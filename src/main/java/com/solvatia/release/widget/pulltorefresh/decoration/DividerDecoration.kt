/*
 * An ItemDecoration that works in two passes. getItemOffsets reserves room under each item that
 * hasDivider allows, and onDraw paints the drawable into that room through drawDivider. Both
 * passes use the same hasDivider answer, and subclasses override hasDivider to skip items or
 * drawDivider to change the look.
 */
package com.solvatia.release.widget.pulltorefresh.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws the divider drawable below the items of a vertical list, as high as the drawable's
 * intrinsic height. Subclasses choose which items get one through hasDivider.
 */
open class DividerDecoration(context: Context?, @DrawableRes dividerRes: Int) : RecyclerView.ItemDecoration() {

    /**
     * !! turns a missing drawable or a null context into a NullPointerException at construction.
     */
    protected val divider: Drawable = ContextCompat.getDrawable(context!!, dividerRes)!!

    /**
     * Whether the item at position has a divider below it; every item has one here.
     */
    protected open fun hasDivider(parent: RecyclerView, position: Int): Boolean = position != RecyclerView.NO_POSITION

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getChildAdapterPosition gives NO_POSITION for a view with no current adapter position,
        // such as one being removed, and such views get no room.
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        // Dividers span the list's width inside its horizontal padding.
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY keeps the divider with its item while the item animates.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            drawDivider(c, left, top, right)
        }
    }

    protected open fun drawDivider(c: Canvas, left: Int, top: Int, right: Int) {
        divider.setBounds(left, top, right, top + divider.intrinsicHeight)
        divider.draw(c)
    }
}
