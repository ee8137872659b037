/*
 * Presenter for the screen that binds or changes a bank card. Each method calls an Api endpoint
 * and unwraps the response's data. The request runs on the io scheduler and the result is
 * delivered on the main thread to the attached view. Each subscription is passed to addSubscribe
 * so that RxPresenter holds it. The `view!!` calls assume a view is attached when results arrive.
 */
package com.solvatia.release.modules.mine.bankcard.bindchangecard

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.BankNumModel
import com.solvatia.release.model.BindedInfoModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 绑定，换绑银行卡
 */
class BindChangeCardPresenter(val mApi: Api) : RxPresenter<BindChangeCardContract.View>(), BindChangeCardContract.Presenter {

    /**
     * 已绑定的银行卡信息
     */
    override fun getBindedInfo() {
        // The dialog is dismissed only in onCompleted. onNext has already handed the model to the
        // view by then.
        val subscribe = mApi.bindedCardInfo
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<BindedInfoModel>() {
                    override fun onNext(model: BindedInfoModel) {
                        view!!.showBindedInfo(model)
                    }

                    // super.onError runs first so ApiSubscriber's own error handling happens
                    // before the view shows its error state.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.showBindedInfoError()
                    }

                    override fun onCompleted() {
                        dismissDialog()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * 验证姓名
     */
    override fun verifyBankCard(textWithoutSpace: String) {
        // On success the returned string goes to the view as the verified name. Errors fall back
        // to ApiSubscriber's default handling.
        val subscription = mApi.verifyBankName(BankNumModel(textWithoutSpace))
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>() {
                    override fun onNext(model: String) {
                        view!!.showVerifyName(model)
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 绑定银行卡
     */
    override fun bindBankCard(textWithoutSpace: String) {
        val subscription = mApi.bindBankCard(BankNumModel(textWithoutSpace))
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>() {
                    override fun onNext(model: String) {
                        dismissDialog()
                        // This marks the card as bound in the shared PersonalInfoManager model
                        // before the view is told of success.
                        PersonalInfoManager.getInstance().personalInfoModel.isBindBank = true
                        view!!.onBindBankSuccess()
                    }

                    // The loading dialog is dismissed on failure as well, before ApiSubscriber's
                    // default error handling runs.
                    override fun onError(e: Throwable) {
                        dismissDialog()
                        super.onError(e)
                    }
                })
        addSubscribe(subscription)
    }
}
