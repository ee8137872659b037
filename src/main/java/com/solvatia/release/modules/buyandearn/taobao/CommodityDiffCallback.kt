/*
 * DiffUtil callback over two snapshots of a mixed feed list. Rows are matched first, by numIid
 * when both are CommodityModel and otherwise by runtime class, and matched rows then compare their
 * contents with equals.
 */
package com.solvatia.release.modules.buyandearn.taobao

import android.support.v7.util.DiffUtil
import com.solvatia.release.model.CommodityModel

/**
 * Compares the feed before and after a change: commodities by numIid, the header and state rows by
 * their kind.
 */
class CommodityDiffCallback(private val oldList: List<Any?>, private val newList: List<Any?>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem is CommodityModel && newItem is CommodityModel) {
            return oldItem.numIid == newItem.numIid
        }
        // Non-commodity rows match on class alone, so an old and a new LoadingBinderModel count as
        // one row; a null never matches, not even another null.
        return oldItem != null && newItem != null && oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
