/*
 * Sends real-name certification data to the API, showing a loading dialog while the request runs.
 * On success it marks the shared personal info as certified, then notifies the view.
 */
package com.solvatia.release.modules.mine.certifyname

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.RealNameRequestModel
import com.solvatia.release.model.network.ErrorModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CertifyNamePresenter(api: Api) : RxPresenter<CertifyNameContract.View>() {

  private val mApi: Api = api

  /**
   * 提交认证信息
   */
  fun uploadCertifyInfo(realNameRequestModel: RealNameRequestModel) {
    // In RxJava 1 the subscribeOn nearest the source wins, so the request runs on IO. The later
    // mainThread subscribeOn makes showLoading run on the main thread.
    addSubscribe(mApi.certifyRealName(realNameRequestModel)
        .map { it.data }
        .subscribeOn(Schedulers.io())
        .doOnSubscribe({ showLoading() })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ApiSubscriber<String>() {
          override fun onSuccess(model: String) {
            // The flag is set before the view callback, so the view already sees the certified
            // state.
            PersonalInfoManager.getInstance()
                .personalInfoModel
                .isRealName = true
            dismissDialog()
            view!!.onRealNameSuccess()
          }

          override fun onError(code: Int, errorModel: ErrorModel) {
            dismissDialog()
            // The dialog is closed before the base error handling runs.
            super.onError(code, errorModel)
          }
        }))
  }
}
