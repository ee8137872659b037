/*
 * Collects a real name and an ID card number, checks that neither is blank, and sends them to the
 * presenter as a RealNameRequestModel. setupActivityComponent injects the presenter, attachView
 * connects it, and onDestroyView detaches it before the view goes away. On success the screen
 * posts an update event, returns RESULT_OK and pops itself.
 */
package com.solvatia.release.modules.mine.certifyname

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.RealNameRequestModel
import com.solvatia.release.utils.ext.DrawableUtils
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * 实名认证
 */
class CertifyNameFragment : BaseBackFragment(), CertifyNameContract.View {

    @Inject
    lateinit var presenter: CertifyNamePresenter

    private val etRealName: EditText by bindView(R.id.et_real_name)

    private val etIdCard: EditText by bindView(R.id.et_id_card)

    private val btCertify: Button by bindView(R.id.bt_certify)

    override fun getLayoutId(): Int = R.layout.fragment_certify_name

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectCertifyNameFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        setTitle(R.string.certify_name_title)
        btCertify.setOnClickListener {
            // trim makes a value of only spaces count as empty, and the trimmed text is what gets
            // uploaded.
            val realName = etRealName.text.toString().trim()
            val idCard = etIdCard.text.toString().trim()
            // The name is checked first, so when both fields are blank only the name field gets
            // the toast and the shake.
            when {
                realName.isEmpty() -> {
                    DrawableUtils.showToast(_mActivity, R.string.certify_name_empty_name)
                    shakeView(etRealName)
                }
                idCard.isEmpty() -> {
                    DrawableUtils.showToast(_mActivity, R.string.certify_name_empty_id_card)
                    shakeView(etIdCard)
                }
                else -> presenter.uploadCertifyInfo(RealNameRequestModel(realName, idCard))
            }
        }
    }

    /**
     * Nothing is loaded before the user fills in the form.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * 认证成功：返回来处
     */
    override fun onRealNameSuccess() {
        DrawableUtils.showToast(_mActivity, R.string.certify_name_success)
        // The event is posted before RESULT_OK is set and the screen is popped.
        EventBus.getDefault().post(UpdatePersonalInfoEvent(3))
        setFragmentResult(RESULT_OK, null)
        pop()
    }

    /**
     * These are left empty, so a failed upload keeps the form and its input as they are.
     */
    override fun complete() {
    }

    override fun showError() {
    }

    companion object {

        fun newInstance(): CertifyNameFragment {
            val fragment = CertifyNameFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
