package com.solvatia.release.modules.invite.smsinvite.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * The empty row of the contact, invite and red-packet lists: a picture, a text and, when a click
 * action is set, the invite button.
 */
class ContactsEmptyBinder : ItemViewBinder<ContactsEmptyBinderModel, ContactsEmptyBinder.ViewHolder>() {

    private var clickAction: (() -> Unit)? = null

    fun setClickAction(action: () -> Unit) {
        clickAction = action
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_contacts_empty, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ContactsEmptyBinderModel) {
        holder.icon.setImageResource(item.iconRes)
        holder.text.text = item.text
        val action = clickAction
        holder.button.visibility = if (action == null) View.GONE else View.VISIBLE
        holder.button.setOnClickListener { action?.invoke() }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_contacts_empty)
        val text: TextView = view.findViewById(R.id.tv_contacts_empty)
        val button: TextView = view.findViewById(R.id.tv_contacts_empty_action)
    }
}
