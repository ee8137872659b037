/*
 * Screen with one switch that runs a load, edit and save cycle with the presenter. initData
 * requests the server value, showNotificationSetting applies it and enables the switch, and each
 * user toggle is sent through setNotificationSetting. Answers come back as onNotificationSuccess
 * or showError, and both of them update or read confirmed.
 */
package com.solvatia.release.modules.mine.notification

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.utils.ext.DrawableUtils
import kotterknife.bindView
import javax.inject.Inject

/**
 * 消息通知设置：one switch, loaded from and saved to the server.
 */
class NotificationFragment : BaseBackFragment(), NotificationContract.View {

    @Inject
    lateinit var presenter: NotificationPresenter

    private val switchNotification: SwitchCompat by bindView(R.id.switch_notification)

    // The last value the server confirmed; a refused save puts the switch back to it.
    private var confirmed: Boolean? = null

    override fun getLayoutId(): Int = R.layout.fragment_notification

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectNotificationFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        setTitle(R.string.set_notification)
        // Off until the server's value arrives.
        switchNotification.isEnabled = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.getNotificationSetting()
    }

    override fun showNotificationSetting(open: Boolean) {
        confirmed = open
        // The listener is removed before isChecked is set, because setting it would otherwise fire
        // the listener and send a save request for a value the server already holds. It is
        // attached again only after the switch shows the value.
        switchNotification.setOnCheckedChangeListener(null)
        switchNotification.isChecked = open
        switchNotification.isEnabled = true
        switchNotification.setOnCheckedChangeListener { _, isChecked -> presenter.setNotificationSetting(isChecked) }
    }

    /**
     * The saved value is taken from the switch itself, because the presenter does not pass on the
     * server's reply.
     */
    override fun onNotificationSuccess() {
        confirmed = switchNotification.isChecked
        DrawableUtils.showToast(_mActivity, R.string.set_notification_saved)
    }

    override fun complete() {
    }

    /**
     * Handles failed loads and failed saves alike. While confirmed is still null the switch stays
     * disabled. Otherwise showNotificationSetting reapplies it: with confirmed true, a refused
     * save of false turns the switch back on without sending a new request.
     */
    override fun showError() {
        confirmed?.let { showNotificationSetting(it) }
    }

    companion object {

        fun newInstance(): NotificationFragment {
            val fragment = NotificationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
