/*
 * MVP contract for SMS invites. The presenter loads the contacts with their invite status and
 * records an invite on the server before the SMS goes out.
 */
package com.solvatia.release.modules.invite.smsinvite

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.ContactsModel

interface SmsInviteContract {

    interface View : BaseContract.BaseView {
        /**
         * The phone's contacts, each with its invite status from the server.
         */
        fun onGetContactsStatusSuccess(list: MutableList<ContactsModel>)

        /**
         * The server has recorded the invite; the SMS can be sent.
         */
        fun onGetUserInviteSuccess()
    }

    interface Presenter {
        fun loadContacts()

        /**
         * phone identifies the contact being invited.
         */
        fun inviteUser(phone: String)
    }
}
