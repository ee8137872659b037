/*
 * Lets the user bind a bank card or replace the one already bound. setupActivityComponent injects
 * the presenter, attachView connects it, and initData asks for the currently bound card. The text
 * watcher sends each long enough number for verification, and only a verified bank name unlocks
 * the bind button. presenter is lateinit, so nothing may touch it before setupActivityComponent
 * runs. onDestroyView detaches it before the view is torn down.
 */
package com.solvatia.release.modules.mine.bankcard.bindchangecard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.BindedInfoModel
import com.solvatia.release.utils.ext.DrawableUtils
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * 绑定，换绑银行卡
 */
class BindOrChangeCardFragment : BaseBackFragment(), BindChangeCardContract.View {

    @Inject
    lateinit var presenter: BindChangeCardPresenter

    private val tvBindedInfo: TextView by bindView(R.id.tv_binded_info)

    private val etCardNumber: EditText by bindView(R.id.et_card_number)

    private val tvVerifyBankName: TextView by bindView(R.id.tv_verify_bank_name)

    private val btBindCard: Button by bindView(R.id.bt_bind_card)

    override fun getLayoutId(): Int = R.layout.fragment_bind_change_card

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectBindOrChangeCardFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        setTitle(R.string.bind_card_title)
        // The button starts disabled, and only showVerifyName enables it.
        btBindCard.isEnabled = false
        etCardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A new number must have its bank verified again before it can be bound.
            override fun afterTextChanged(s: Editable?) {
                // Every edit clears the old bank name and disables the button before the length
                // check, so neither outlives the number it was verified for.
                tvVerifyBankName.text = ""
                btBindCard.isEnabled = false
                val textWithoutSpace = cardNumber()
                // Length counts after spaces are removed. "1234 5678 9012 3456" gives 16
                // characters and is sent for verification, while 15 characters send nothing and
                // leave the button disabled. Every edit at 16 or more characters sends another
                // request.
                if (textWithoutSpace.length >= MIN_CARD_LENGTH) {
                    presenter.verifyBankCard(textWithoutSpace)
                }
            }
        })
        // The tap reads the field again and strips spaces, so the number bound is in the same form
        // that was sent for verification.
        btBindCard.setOnClickListener { presenter.bindBankCard(cardNumber()) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.getBindedInfo()
    }

    /**
     * Only the plain space character is removed; dashes or other separators stay in the number.
     */
    private fun cardNumber(): String = etCardNumber.text.toString().replace(" ", "")

    override fun showBindedInfo(model: BindedInfoModel) {
        // A null or empty bank_name counts as no card bound; otherwise the string resource is
        // filled with the bank name and tail_num.
        tvBindedInfo.text = if (model.bank_name.isNullOrEmpty()) {
            getString(R.string.bind_card_none)
        } else {
            getString(R.string.bind_card_binded, model.bank_name, model.tail_num)
        }
    }

    /**
     * A failed load shows the same text as having no card.
     */
    override fun showBindedInfoError() {
        tvBindedInfo.text = getString(R.string.bind_card_none)
    }

    override fun showVerifyName(bankName: String) {
        tvVerifyBankName.text = bankName
        btBindCard.isEnabled = true
    }

    override fun onBindBankSuccess() {
        DrawableUtils.showToast(_mActivity, R.string.bind_card_success)
        EventBus.getDefault().post(UpdatePersonalInfoEvent(4))
        // RESULT_OK goes back with no data. This happens after the event is posted and before pop
        // closes the screen.
        setFragmentResult(RESULT_OK, null)
        pop()
    }

    /**
     * Both are empty, so complete and showError from the presenter leave this screen as it is.
     */
    override fun complete() {
    }

    override fun showError() {
    }

    companion object {
        private const val MIN_CARD_LENGTH = 16

        fun newInstance(): BindOrChangeCardFragment {
            val fragment = BindOrChangeCardFragment()
            // An empty Bundle keeps arguments non-null for any code that reads it.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
