/*
 * Lets the user type an order number by hand, submits it for recording and shows the server's
 * reply in a dialog. Dagger injects the presenter, attachView binds this view to it and
 * onDestroyView unbinds it. A click passes the trimmed text to the presenter, which calls
 * showLoadingView with the reply or refusal text. Cancelling that dialog clears the input for the
 * next entry.
 */
package com.solvatia.release.modules.mine.order.track.binding

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.component.AppComponent
import com.solvatia.release.base.fragment.BaseFragment
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.ManualRecordOrderModel
import com.solvatia.release.utils.DialogUtils
import javax.inject.Inject
import kotterknife.bindView

class ManualFindFragment : BaseFragment(), ManualFindContract.View {

    @Inject
    lateinit var mManualFindPresenter: ManualFindPresenter

    private val etOrderSn: EditText by bindView(R.id.et_order_sn)
    private val btOk: Button by bindView(R.id.bt_ok)

    override fun setupActivityComponent(appComponent: AppComponent) {
        // attachView reads mManualFindPresenter, so this injection has to run first, or the
        // lateinit access throws.
        DaggerAppComponent.builder().appComponent(appComponent).build().injectManualFindFragment(this)
    }

    override fun attachView() {
        mManualFindPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mManualFindPresenter.detachView()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_manual_find
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View) {
        etOrderSn.addTextChangedListener(object: TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The confirm button is enabled only once the order number has at least 18 characters
            override fun afterTextChanged(editable: Editable?) {
                // Each branch writes isEnabled only when it would change. The length counts
                // untrimmed text, so 17 digits plus a trailing space enable the button while the
                // click sends just the 17 trimmed characters.
                if (editable!!.toString().length >= 18 && !btOk.isEnabled) {
                    btOk.isEnabled = true
                } else if (editable.toString().length < 18 && btOk.isEnabled) {
                    btOk.isEnabled = false
                }
            }
        })
        btOk.setOnClickListener {
            mManualFindPresenter.recordSingleOrder(ManualRecordOrderModel(etOrderSn.text.toString().trim()))
        }
    }

    override fun complete() {}

    override fun showError() {}

    override fun showLoadingView(tip: String) {
        // The cancel listener empties the order field whenever the dialog is cancelled, and
        // CancelClickListener cancels it from its button. The cleared text then reaches
        // afterTextChanged with length 0, which disables the button again.
        DialogUtils.showDialog(_mActivity, null, tip, "好", CancelClickListener,null,null,true,object: DialogInterface.OnCancelListener{
            override fun onCancel(dialog: DialogInterface?) {
                etOrderSn.text.clear()
            }
        })
    }

    companion object {

        private val TAG = "ManualFindFragment"

        fun newInstance(): ManualFindFragment {

            val args = Bundle()
            val fragment = ManualFindFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * A stateless singleton shared by every dialog this fragment shows; it only cancels the dialog
     * it is given.
     */
    private object CancelClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.cancel()
        }
    }

}
