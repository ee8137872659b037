/*
 * Item binder for the invite method row: each of its four text views forwards a tap to one method
 * of OnMethodClickListener. The listener is read when the tap happens, not when the row is bound,
 * so setting it after binding still works. With no listener set, taps do nothing.
 */
package com.solvatia.release.modules.invite.main.viewbinder

import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.InviteMethodBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The row of the four invite methods: SMS, QR code, face to face and invite code.
 */
class InviteMethodBinder(fragment: Fragment) : ItemViewBinder<InviteMethodBinderModel, InviteMethodBinder.ViewHolder>() {

    /**
     * A single listener; a later setOnMethodClickListener replaces the earlier one.
     */
    private var onMethodClickListener: OnMethodClickListener? = null

    fun setOnMethodClickListener(listener: OnMethodClickListener) {
        onMethodClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_invite_method, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: InviteMethodBinderModel) {
        // Set on every bind, replacing the previous handlers; the model's contents are not used.
        holder.tvSmsInvite.setOnClickListener { onMethodClickListener?.onSmsInviteClick() }
        holder.tvQrCodeInvite.setOnClickListener { onMethodClickListener?.onQrCodeClick() }
        holder.tvFaceInvite.setOnClickListener { onMethodClickListener?.onFaceClick() }
        holder.tvInviteCode.setOnClickListener { onMethodClickListener?.onInviteCodeClick() }
    }

    /**
     * Implemented by the host; each method matches one of the four views below.
     */
    interface OnMethodClickListener {
        fun onSmsInviteClick()

        fun onQrCodeClick()

        fun onFaceClick()

        fun onInviteCodeClick()
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvSmsInvite: TextView by bindView(R.id.tv_invite_sms)
        val tvQrCodeInvite: TextView by bindView(R.id.tv_invite_qr_code)
        val tvFaceInvite: TextView by bindView(R.id.tv_invite_face)
        val tvInviteCode: TextView by bindView(R.id.tv_invite_code)
    }
}
