/*
 * MVP contract for the message screen: the presenter starts a load, and the view receives the
 * finished list.
 */
package com.solvatia.release.modules.message

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.MessageBinderModel

interface MessageContract : BaseContract {
    interface Presenter {
        fun getMessage()
    }

    interface View: BaseContract.BaseView{
        fun onGetMessageSuccess(model:MutableList<MessageBinderModel>)
    }
}
