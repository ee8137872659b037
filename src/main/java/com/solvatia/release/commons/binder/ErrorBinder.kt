/*
 * Binds the error row of a multi-type list. Each bind points the retry button at the one listener
 * this binder holds, so every error row shares it.
 */
package com.solvatia.release.commons.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * The error row that a list shows in place of its items; its button runs the retry hook.
 */
class ErrorBinder : ItemViewBinder<ErrorBinderModel, ErrorBinder.ViewHolder>() {

    /**
     * Null until setOnRetryListener is called; a tap before then does nothing.
     */
    private var onRetryListener: (() -> Unit)? = null

    fun setOnRetryListener(listener: () -> Unit) {
        onRetryListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_error_binder, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ErrorBinderModel) {
        // The listener is read at click time, so one set after binding still runs.
        holder.retry.setOnClickListener { onRetryListener?.invoke() }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val retry: View = view.findViewById(R.id.tv_error_retry)
    }
}
