/*
 * Drives the account screen. init sets the working date to now, and showDatePicker lets the user
 * change it. The two fetch methods call Api on an io thread and deliver results on the main
 * thread, each subscription going to addSubscribe. Every view call uses view?., so a result that
 * arrives with no view attached does nothing. init must run before showDatePicker, because
 * mCalendar is lateinit and reading it earlier throws.
 */
package com.solvatia.release.modules.mine.account

import android.app.DatePickerDialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.AccountModel
import com.solvatia.release.model.AccountWithdrawDetailModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.AppUtil
import java.util.Calendar
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AccountPresenter(private val mApi: Api) : RxPresenter<AccountContract.View>(), AccountContract.Presenter {

    /**
     * The date whose withdrawals are listed; today until another one is picked.
     */
    private lateinit var mCalendar: Calendar

    override fun init() {
        mCalendar = Calendar.getInstance()
    }

    override fun showDatePicker() {
        // The dialog opens on the date held in mCalendar, so after one pick the next opening
        // starts from that date, not from today.
        DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            mCalendar.set(year, month, dayOfMonth)
            // set changes only year, month and day. The time of day taken when init ran is
            // therefore kept, and the view receives that moment in milliseconds.
            view?.onSelectedDateSuccess(mCalendar.timeInMillis)
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun getAccountInfo() {
        addSubscribe(mApi.getAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<AccountModel>>() {
                    override fun onSuccess(model: Data<AccountModel>) {
                        view?.onGetAccountInfoSuccess(model.data)
                    }

                    // Here only a failure tells the view showError and then complete; the success
                    // branch delivers the model without calling complete.
                    override fun onFailure() {
                        view?.showError()
                        view?.complete()
                    }
                }))
    }

    override fun getWithdrawData(time: Long, page: Int) {
        addSubscribe(mApi.getWithdrawDetail(time, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<AccountWithdrawDetailModel>>() {
                    override fun onSuccess(model: Data<AccountWithdrawDetailModel>) {
                        view?.onGetWithdrawDataSuccess(model.data)
                    }

                    // This subscriber overrides onFinish rather than onFailure, so it adds no
                    // showError call and signals complete only from onFinish.
                    override fun onFinish() {
                        view?.complete()
                    }
                }))
    }

    /**
     * The total assets: the amount large, then "元".
     */
    fun formatMoney(money: String): CharSequence {
        val builder = SpannableStringBuilder(money)
        // The span covers only the money text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends
        // outside it. For example, "12.50" gets 36sp over indices 0 to 5, while " 元" stays at the
        // view's own size.
        builder.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(context, 36f)), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" 元")
        return builder
    }

    /**
     * A red-packet counter: the title above, the amount large, then the unit.
     */
    fun formatAmount(title: String, amount: String, unit: String = "个"): CharSequence {
        val builder = SpannableStringBuilder(title)
        builder.append("\n")
        // start marks where the amount begins, after the title and newline. Title "Sent" gives
        // "Sent\n" of length 5, so amount "12" spans 5 to 7 at 18sp, and the default unit makes
        // "Sent\n12个".
        val start = builder.length
        builder.append(amount)
        builder.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(context, 18f)), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(unit)
        return builder
    }
}
