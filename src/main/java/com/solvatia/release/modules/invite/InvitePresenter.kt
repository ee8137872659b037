/*
 * Builds the invite screen's list rows and fetches the SMS invite details and the QR share data on
 * behalf of an InviteContract.View. Each fetch runs the request on the IO scheduler and shows a
 * loading dialog that outside taps cannot cancel. It then hands the unwrapped data to the view on
 * the main thread. The dialog is dismissed on either completion or error. Each subscription is
 * registered through addSubscribe from RxPresenter.
 */
package com.solvatia.release.modules.invite

import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.model.InviteDetaiModel
import com.solvatia.release.model.InviteIntroBinderModel
import com.solvatia.release.model.InviteMethodBinderModel
import com.solvatia.release.model.InviteTitleBinderModel
import com.solvatia.release.model.QrShareModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.AppUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class InvitePresenter @Inject
constructor(private val mApi: Api) : RxPresenter<InviteContract.View>(), InviteContract.Presenter {

    // Appends six rows in a fixed order: spacer, title, method, spacer, and two intro rows. Each
    // spacer is 15sp converted to pixels for the current context. The list is not cleared first,
    // so calling this twice on the same list duplicates every row.
    override fun createLocalData(list: MutableList<Any?>) {
        list.add(DividerBinderModel(R.color.transparent, AppUtil.getInstance().sp2px(context, 15f)))
        // The title row is created with empty text here.
        list.add(InviteTitleBinderModel(""))
        list.add(InviteMethodBinderModel())
        list.add(DividerBinderModel(R.color.transparent, AppUtil.getInstance().sp2px(context, 15f)))

        list.add(InviteIntroBinderModel(AppUtil.getInstance().getString(R.string.invite_intro_title_1), AppUtil.getInstance().getString(R.string.invite_intro_desc_1)))
        list.add(InviteIntroBinderModel(AppUtil.getInstance().getString(R.string.invite_intro_title_2), AppUtil.getInstance().getString(R.string.invite_intro_desc_2)))
    }

    override fun getSMSInvite() {
        // Two subscribeOn calls are chained. The IO one sits closer to the source, so the request
        // itself runs on IO. The main-thread one only decides where doOnSubscribe, and so
        // showLoading, runs.
        addSubscribe(mApi.getSmsInvite()
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading()
                    // progressDialog!! throws if showLoading() left it null. Blocking outside taps keeps
                    // the dialog up until onCompleted.
                    progressDialog!!.setCanceledOnTouchOutside(false)
                }
                // the loading dialog has to be shown on the main thread
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<InviteDetaiModel>() {
                    // view!! throws if the view has been detached before the response arrives.
                    override fun onNext(inviteDetaiModel: InviteDetaiModel) {
                        view!!.onGetSMSInviteSuccess(inviteDetaiModel)
                    }

                    override fun onCompleted() {
                        // The dialog is closed on both terminal events. onCompleted follows
                        // onNext, so the view already has the data when the dialog goes away.
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        dismissDialog()
                        // After the dialog is closed, the error is passed on to ApiSubscriber's
                        // own handling.
                        super.onError(e)
                    }
                }))
    }

    override fun getQrShare(inviteMethod: String) {
        addSubscribe(mApi.getQrShare()
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading()
                    // This needs the same non-null dialog as the SMS request.
                    progressDialog!!.setCanceledOnTouchOutside(false)
                }
                // the loading dialog has to be shown on the main thread
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<QrShareModel>() {
                    override fun onNext(qrShareModel: QrShareModel) {
                        // The fetched model is mutated with the caller's inviteMethod before it is
                        // handed over. This lets the view know which invite method triggered the
                        // request.
                        qrShareModel.inviteMethod = inviteMethod
                        view!!.onGetQrShareSuccess(qrShareModel)
                    }

                    override fun onCompleted() {
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        dismissDialog()
                        super.onError(e)
                    }
                }))
    }
}
