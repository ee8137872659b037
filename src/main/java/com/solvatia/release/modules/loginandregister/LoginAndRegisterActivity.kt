package com.solvatia.release.modules.loginandregister

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.utils.ext.DrawableUtils
import kotterknife.bindView
import javax.inject.Inject

/**
 * Login and register in one form: an unknown phone number is registered by the server.
 */
class LoginAndRegisterActivity : BaseActivity(), LoginContract.View {

    @Inject
    lateinit var presenter: LoginPresenter

    private val phoneEdit: EditText by bindView(R.id.et_login_phone)
    private val passwordEdit: EditText by bindView(R.id.et_login_password)
    private val loginButton: Button by bindView(R.id.btn_login)

    override fun getLayoutId(): Int = R.layout.activity_login_and_register

    override fun setUpActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectLoginAndRegisterActivity(this)
        presenter.attachView(this)
    }

    override fun initView() {
        loginButton.setOnClickListener {
            val phone = phoneEdit.text.toString().trim()
            val password = passwordEdit.text.toString()
            when {
                phone.isEmpty() -> DrawableUtils.showToast(this, "请输入手机号")
                !phone.matches(Regex("1\\d{10}")) -> DrawableUtils.showToast(this, "手机号格式错误")
                password.length < 6 -> DrawableUtils.showToast(this, "密码至少6位")
                else -> presenter.login(phone, password)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLoginSuccess() {
        MainActivity.startMeInNewTask(this)
        finish()
    }

    override fun onLoginFailed(message: String) {
        DrawableUtils.showToast(this, message)
    }

    override fun onDestroy() {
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
