/*
 * Runs the withdrawal screen. It first sends the user through real-name certification and bank
 * card binding, then asks the presenter for the bound card and shows it, and finally sends the
 * typed amount to the presenter. Results come back through the WithdrawalContract.View callbacks.
 * These fill the card views or, after a successful withdrawal, post an update event and show a
 * dialog that closes the screen. A TextWatcher rewrites the amount field as it is typed. The
 * presenter is injected in setupActivityComponent, attached in attachView and detached in
 * onDestroyView, and every presenter call depends on that injection having happened.
 */
package com.solvatia.release.modules.mine.withdrawal

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.bank.BankIcons
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.MyBankCardInfoModel
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.ext.DrawableUtils
import com.orhanobut.logger.Logger
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern
import javax.inject.Inject

class WithdrawalFragment : BaseBackFragment(), WithdrawalContract.View {

    @Inject
    lateinit var mWithdrawalPresenter: WithdrawalPresenter


    /**
     * These views are bound lazily by id, using the ids from fragment_withdrawal.
     */
    private val imgBankLogo: ImageView by bindView(R.id.img_bank_logo)

    private val imgBankCardBg: ImageView by bindView(R.id.img_bank_card_bg)

    private val tvBankName: TextView by bindView(R.id.tv_bank_name)

    private val tvBankNumber: TextView by bindView(R.id.tv_bank_number)

    private val tvUtilMoney: TextView by bindView(R.id.tv_util_money)

    private val tvWithdrawalDes: TextView by bindView(R.id.tv_withdrawal_des)

    private val btWithdrawal: Button by bindView(R.id.bt_withdrawal)

    private val etWithdrawMoney: EditText by bindView(R.id.et_withdraw_money)

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdrawal
    }

    override fun initView(rootView: View) {
        setTitle(R.string.account_withdraw_title)
        // The keyboard allows digits and a decimal point; the watcher below enforces the rest of
        // the format.
        etWithdrawMoney.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        etWithdrawMoney.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The selection is read before any edit so the deletion further down can target
                // the character at the cursor.
                val start = etWithdrawMoney.getSelectionStart()
                val end = etWithdrawMoney.getSelectionEnd()


                // A leading zero may only be followed by a point: "05" is cut back to "0" with the
                // cursor after it, while "0" and "0.5" go on to the pattern check. The return
                // skips that check for this pass, because setText runs the watcher again on the
                // shortened text.
                if (s.toString().startsWith("0")) {
                    if (s.toString().trim().length > 1) {
                        val secondChar = s.toString().substring(1, 2)
                        if (secondChar != ".") {
                            etWithdrawMoney.setText(s.subSequence(0, 1))
                            etWithdrawMoney.setSelection(1)
                            return
                        }
                    }
                }

                // Empty text also fails the pattern, so the length check leaves a cleared field
                // alone.
                if (!isOnlyPointNumber(s.toString())) {
                    if (s.length > 0) {
                        // This removes the character just before the cursor, on the assumption
                        // that the latest keystroke broke the pattern. For example, typing a third
                        // decimal turns "1.234" back into "1.23". With the cursor at 0 (the
                        // first character removed from "1.5"), the leading character goes instead.
                        s.delete(Math.max(start - 1, 0), Math.max(end, 1))
                        // Writing the Editable back runs this watcher again, and the cursor is put
                        // at the end rather than where the deletion happened.
                        etWithdrawMoney.setText(s)
                        etWithdrawMoney.setSelection(s.length)
                    }
                }
            }
        })

        // The trimmed text goes to the presenter as typed, so a value such as "12." is sent
        // unchanged. Only an empty field is rejected here, with a toast and a shake of the field.
        btWithdrawal.setOnClickListener { v ->
            //请求网络 进行提现
            val inputDetailsString = etWithdrawMoney.text.toString().trim()
            if (TextUtils.isEmpty(inputDetailsString)) {
                DrawableUtils.showToast(_mActivity, R.string.account_withdraw_empty)
                shakeView(etWithdrawMoney)
            } else {
                // The presenter shows the loading indicator while the request runs.
                mWithdrawalPresenter.getWithdrawal(inputDetailsString)
            }
        }

    }

    /**
     * @param number 数字
     * 小数点后面最多两位数字
     */
    fun isOnlyPointNumber(number: String): Boolean {
        // One or more digits, an optional point, then at most two digits: "12", "12." and "12.34"
        // match, while ".5", "1.234" and "1.2.3" do not.
        val regex = "^\\d+\\.?\\d{0,2}$"
        val pattern = Pattern.compile(regex);
        val matcher = pattern.matcher(number);
        return matcher.matches();
    }


    /**
     * The checks run in order, certification before bank binding, and only a user with both
     * reaches the card request. Each missing step opens its own fragment under REQUEST_NEXT_STEP.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //检查当前用户 是否已经实名认证
        if (!PersonalInfoManager.getInstance().personalInfoModel.isRealName) {
            post(Runnable { startForResult(CertifyNameFragment.newInstance(), REQUEST_NEXT_STEP) })
        } else if (!PersonalInfoManager.getInstance().personalInfoModel.isBindBank) {
            post(Runnable { startForResult(BindOrChangeCardFragment.newInstance(), REQUEST_NEXT_STEP) })
        } else {
            //请求网络 获取提现详情
            mWithdrawalPresenter.getBankCardInfo()
        }
    }

    /**
     * Certification or binding finished: check again which step comes next.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the screen without a card request.
        if (requestCode == REQUEST_NEXT_STEP && resultCode == RESULT_OK) {
            initData(null)
        }
    }

    override fun complete() {

    }

    override fun showError() {

    }

    /**
     * This fills the lateinit mWithdrawalPresenter; touching it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectWithdrawalFragment(this)
    }

    override fun attachView() {
        mWithdrawalPresenter.attachView(this)
    }

    /**
     * The presenter is detached before super.onDestroyView, as the counterpart of attachView.
     */
    override fun onDestroyView() {
        Logger.d("destory withdraw")
        mWithdrawalPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * 获取银行卡信息成功  【银行名字，银行卡尾号】
     */
    override fun onGetBankCardInfoSuccess(myBankCardInfoModel: MyBankCardInfoModel) {
        ImageLoader.getInstance().loadImage(_mActivity, myBankCardInfoModel.logo, imgBankLogo)
        tvBankName.text = myBankCardInfoModel.bank_name

        // The card line reads the resource prefix, a space, then the tail number.
        val numberSpl = SpannableStringBuilder(AppUtil.getInstance().getString(R.string.account_bank_card_info));
        numberSpl.append(" " + myBankCardInfoModel.tail_num)//尾号5679 加一个空格
        tvBankNumber.text = numberSpl

        //设置银行卡背景
        val id = myBankCardInfoModel.id
        // A card id with no entry in BankIcons gives null, and the current background is left as
        // it is.
        val backgroundImageId = BankIcons.getMap()[id]
        backgroundImageId?.let { imgBankCardBg.setBackgroundResource(it) }

        // With money "100" and until_money "50" the text becomes 余额100元满50元可提现. Only "100元" is
        // red, because the span starts at len 2 and ends where that append ends.
        var lessSpl = SpannableStringBuilder("余额")
        var len = lessSpl.length
        lessSpl.append(myBankCardInfoModel.money + "元")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended afterwards outside the red span.
        lessSpl.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), len, lessSpl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lessSpl.append("满")
        lessSpl.append(myBankCardInfoModel.until_money + "元")
        lessSpl.append("可提现")
        tvUtilMoney.text = lessSpl

        var messageSpl = SpannableStringBuilder("1.公司用户请开发票，个人用户依法扣除个人所得税\n")
        messageSpl.append("2.提现金额将在3个工作日内转到您所绑定的银行卡\n")
        messageSpl.append("3.转账失败，所提现金额将回到您本站账户。")
        tvWithdrawalDes.text = messageSpl
    }

    /**
     * 提现成功
     */
    override fun onGetWithdrawalSuccess(text: String) {
        //发送整个用户的个人信息更新
        EventBus.getDefault().post(UpdatePersonalInfoEvent(5))
        //需要弹出窗口提示 成功
        DialogUtils.showDialog(_mActivity,
                "提现成功",
                text,
                "确认",
                MaterialDialog.SingleButtonCallback { dialog: MaterialDialog, _: DialogAction ->
                    dialog.cancel()
                }, null, null, true, DialogInterface.OnCancelListener {
            // The confirm button cancels the dialog, so the button and any other cancel both reach
            // this listener, and the screen is popped once the dialog goes away.
            pop()
        })
    }

    companion object {
        private val TAG = "WithdrawalFragment"
        private const val REQUEST_NEXT_STEP = 1

        /**
         * The arguments bundle is attached empty; nothing is stored in it.
         */
        fun newInstance(): WithdrawalFragment {
            val bundle = Bundle()

            val fragment = WithdrawalFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
