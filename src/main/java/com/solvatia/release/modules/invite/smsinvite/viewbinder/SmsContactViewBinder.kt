package com.solvatia.release.modules.invite.smsinvite.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.ContactsModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One contact with its invite status: "1" already registered (no button), "2" not invited yet
 * (邀请), any other status already invited (再次邀请).
 */
class SmsContactViewBinder : ItemViewBinder<ContactsModel, SmsContactViewBinder.ViewHolder>() {

    private var onInviteClickListener: OnInviteClickListener? = null

    fun setOnInviteClickListener(listener: OnInviteClickListener) {
        onInviteClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_sms_contact, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ContactsModel) {
        holder.tvContactName.text = item.name
        holder.tvContactMobile.text = item.mobile
        when (item.type) {
            TYPE_REGISTERED -> {
                holder.tvInvite.setText(R.string.sms_contact_registered)
                holder.tvInvite.isEnabled = false
                holder.tvInvite.setOnClickListener(null)
            }
            else -> {
                holder.tvInvite.setText(if (item.type == TYPE_NOT_INVITED) R.string.sms_contact_invite else R.string.sms_contact_reinvite)
                holder.tvInvite.isEnabled = true
                holder.tvInvite.setOnClickListener { onInviteClickListener?.onInvite(item.mobile, item.type) }
            }
        }
    }

    interface OnInviteClickListener {
        fun onInvite(mobile: String, type: String)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvContactName: TextView by bindView(R.id.tv_contact_name)
        val tvContactMobile: TextView by bindView(R.id.tv_contact_mobile)
        val tvInvite: TextView by bindView(R.id.tv_contact_invite)
    }

    companion object {
        const val TYPE_REGISTERED = "1"
        const val TYPE_NOT_INVITED = "2"
    }
}
