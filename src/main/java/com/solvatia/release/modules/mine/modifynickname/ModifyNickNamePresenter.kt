/*
 * Checks a nickname locally and saves it through the API, keeping the shared personal info in step
 * with the saved value. The check only tests the text and shows a toast on failure; saveNickName
 * does not call it. The save shows a loading dialog at subscription, runs the request on IO, and
 * on success stores the nickname before calling the view.
 */
package com.solvatia.release.modules.mine.modifynickname

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.ModifyNickNameRequestModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.model.network.ErrorModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.ext.DrawableUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ModifyNickNamePresenter(api: Api) :
    RxPresenter<ModifyNickNameContract.View>() {

    private val mApi: Api = api

    /**
     * 验证昵称格式
     *
     * @param nickName 昵称
     */
    fun checkNickName(nickName: String): Boolean = when {
        // The whole string must be 2 to 30 characters, and `.` does not match line terminators. So
        // "a" fails, "ab" passes, and any name containing a newline fails.
        Regex("^.{2,30}$").matches(nickName)
        -> true
        else -> {
            DrawableUtils.showToast(this, "格式错误：最多30个字符")
            false
        }
    }

    /**
     * @param nickName 昵称
     */
    fun saveNickName(nickName: String) {
        addSubscribe(mApi.modifyNickName(ModifyNickNameRequestModel(nickName))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Data<String>>() {
                override fun onSuccess(model: Data<String>) {
                    // The stored value is the nickName argument, because the response body is not
                    // read.
                    PersonalInfoManager.getInstance()
                        .personalInfoModel!!
                        .nickname = nickName
                    dismissDialog()
                    view!!.onSaveNickNameSuccess()
                }

                override fun onError(code: Int, errorModel: ErrorModel) {
                    // Here the base handler runs before the dialog is dismissed, the reverse of
                    // the certification presenter's order.
                    super.onError(code, errorModel)
                    dismissDialog()
                }
            }))
    }
}
