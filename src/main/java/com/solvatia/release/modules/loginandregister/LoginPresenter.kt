package com.solvatia.release.modules.loginandregister

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.LoginModel
import com.solvatia.release.model.LoginRequestModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.model.network.ErrorModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils
import javax.inject.Inject

interface LoginContract {
    interface View : BaseContract.BaseView {
        fun onLoginSuccess()

        fun onLoginFailed(message: String)
    }
}

/**
 * Logs in with a phone number and password; the server registers a number it does not know.
 */
class LoginPresenter @Inject constructor(val api: Api) : RxPresenter<LoginContract.View>() {

    fun login(phone: String, password: String) {
        showLoading()
        addSubscribe(api.login(LoginRequestModel(phone, password))
                .compose(RxUtils.ioToMainTransformer<Data<LoginModel>>())
                .subscribe(object : ApiSubscriber<Data<LoginModel>>() {
                    override fun onNext(t: Data<LoginModel>) {
                        dismissDialog()
                        PersonalInfoManager.getInstance().login(t.data.uuid, t.data.token)
                        view?.onLoginSuccess()
                    }

                    override fun onError(code: Int, errorModel: ErrorModel) {
                        dismissDialog()
                        view?.onLoginFailed(errorModel.message ?: "登录失败")
                    }
                }))
    }
}
