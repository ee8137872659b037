/*
 * Intro screen for users who are not logged in. The presenter is injected and attached during
 * setUpActivityComponent and detached in onDestroy. The only action, the start button, opens
 * LoginAndRegisterActivity and closes this screen.
 */
package com.solvatia.release.modules.intro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.loginandregister.LoginAndRegisterActivity
import kotterknife.bindView
import javax.inject.Inject

/**
 * What the app offers, for a user who is not logged in; its button leads to login and register.
 */
class IntroActivity : BaseActivity(), BaseContract.BaseView {

    @Inject
    lateinit var presenter: IntroPresenter

    private val startButton: Button by bindView(R.id.btn_intro_start)

    companion object {
        // Starts the screen from any Activity with a plain explicit intent and no extras.
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, IntroActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_intro

    override fun setUpActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectIntroActivity(this)
        presenter.attachView(this)
    }

    override fun initView() {
        startButton.setOnClickListener {
            startActivity(Intent(this, LoginAndRegisterActivity::class.java))
            // Finished so that going back from login does not return to the intro.
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // Guards against a destroy that happens before injection, where reading the lateinit would
        // throw UninitializedPropertyAccessException.
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    override fun complete() {
    }

    override fun showError() {
    }
}
