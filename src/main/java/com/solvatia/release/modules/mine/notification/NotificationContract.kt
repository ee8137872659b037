/*
 * Contract between the notification-settings screen and its presenter. The presenter loads the
 * switch with getNotificationSetting and saves it with setNotificationSetting, and it reports back
 * through showNotificationSetting or onNotificationSuccess on the View.
 */
package com.solvatia.release.modules.mine.notification

import com.solvatia.release.base.mvp.BaseContract

/**
 * 消息通知设置
 */
interface NotificationContract : BaseContract {

    interface View : NotificationView {
        /**
         * The switch as the server holds it.
         */
        fun showNotificationSetting(open: Boolean)

        /**
         * The server saved the switch.
         */
        fun onNotificationSuccess()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getNotificationSetting()

        fun setNotificationSetting(open: Boolean)
    }
}
