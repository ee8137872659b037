/*
 * Screen that explains automatic order finding and offers one button that opens
 * OrderWebViewActivity. After Dagger injects the presenter and attachView links it, initView fills
 * the tip text from presenter.createTipDescBuilder and wires the button. The data, completion and
 * error hooks are empty, as the screen loads nothing of its own.
 */
package com.solvatia.release.modules.mine.order.track.autofind

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.mine.order.track.autofind.orderwebview.OrderWebViewActivity
import kotterknife.bindView
import javax.inject.Inject

/**
 * 自动查找订单：打开淘宝订单列表页面，自动记录页面上的订单
 */
class AutoFindFragment : BaseFragment(), AutoFindContract.View {

    @Inject
    lateinit var presenter: AutoFindPresenter

    private val tvTipDesc: TextView by bindView(R.id.tv_tip_desc)
    private val btRecordOrder: Button by bindView(R.id.bt_record_order)

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectAutoFindFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_find
    }

    override fun initView(rootView: View) {
        // presenter is lateinit, so this line needs setupActivityComponent to have run first.
        // Otherwise Kotlin throws UninitializedPropertyAccessException.
        tvTipDesc.text = presenter.createTipDescBuilder()
        btRecordOrder.setOnClickListener { OrderWebViewActivity.startMe(_mActivity) }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun complete() {}

    override fun showError() {}

    companion object {

        /**
         * The arguments are an empty Bundle, and the fragment reads none of them.
         */
        fun newInstance(): AutoFindFragment {
            val args = Bundle()
            val fragment = AutoFindFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
