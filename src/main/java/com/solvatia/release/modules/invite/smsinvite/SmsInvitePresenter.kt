package com.solvatia.release.modules.invite.smsinvite

import android.provider.ContactsContract
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.ContactsModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class SmsInvitePresenter @Inject constructor(private val mApi: Api) : RxPresenter<SmsInviteContract.View>(), SmsInviteContract.Presenter {

    /**
     * Reads the phone's contacts, asks the server for the invite status of their numbers and
     * hands the contacts back with that status.
     */
    override fun loadContacts() {
        val subscription = Observable.fromCallable { readContacts() }
                .flatMap { contacts ->
                    if (contacts.isEmpty()) {
                        Observable.just(contacts)
                    } else {
                        mApi.getContactsStatus(contacts.map { it.mobile })
                                .map { response ->
                                    val statuses = response.data.associateBy({ it.mobile }, { it.type })
                                    contacts.forEach { contact -> statuses[contact.mobile]?.let { contact.type = it } }
                                    contacts
                                }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<MutableList<ContactsModel>>() {
                    override fun onNext(model: MutableList<ContactsModel>) {
                        view?.onGetContactsStatusSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        view?.complete()
                        view?.showError()
                        super.onError(e)
                    }

                    override fun onCompleted() {
                        view?.complete()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * Records the invite on the server, then lets the view send the SMS and reloads the statuses.
     */
    override fun inviteUser(phone: String) {
        val subscription = mApi.inviteUser(phone)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading()
                    progressDialog!!.setCanceledOnTouchOutside(false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onNext(model: Any) {
                        view?.onGetUserInviteSuccess()
                        loadContacts()
                    }

                    override fun onError(e: Throwable) {
                        dismissDialog()
                        super.onError(e)
                    }

                    override fun onCompleted() {
                        dismissDialog()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * One entry per distinct number, spaces and dashes taken out; the first name seen for a number
     * wins.
     */
    private fun readContacts(): MutableList<ContactsModel> {
        val contacts = LinkedHashMap<String, ContactsModel>()
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                val mobile = (cursor.getString(1) ?: "").replace(Regex("[\\s-]"), "")
                if (mobile.isNotEmpty() && !contacts.containsKey(mobile)) {
                    contacts[mobile] = ContactsModel(name, mobile, "")
                }
            }
        }
        return contacts.values.toMutableList()
    }
}
