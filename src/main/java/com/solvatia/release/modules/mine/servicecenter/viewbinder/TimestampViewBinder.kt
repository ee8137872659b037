/*
 * Shows a TimestampModel row in the chat list as its date, formatted down to the minute.
 * onCreateViewHolder inflates the timestamp layout, and onBindViewHolder writes the formatted text
 * into the holder's single TextView.
 */
package com.solvatia.release.modules.mine.servicecenter.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.message.TimestampModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The time row that the chat puts above a message after a gap of more than ten minutes.
 */
class TimestampViewBinder : ItemViewBinder<TimestampModel, TimestampViewBinder.ViewHolder>() {

    /**
     * One formatter per binder, reused by every row. The pattern gives year-month-day and then a
     * 24-hour hour:minute, with no seconds, in the device's default locale.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_message_timestamp, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TimestampModel) {
        holder.tvTime.text = format.format(item.date)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvTime: TextView by bindView(R.id.tv_message_time)
    }
}
