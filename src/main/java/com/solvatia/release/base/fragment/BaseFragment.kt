/*
 * Ties each screen's hooks to the fragment life cycle. The context is kept from onAttach, the
 * status bar colour is applied again each time the screen becomes visible, and onDestroyView
 * dismisses the loading dialog and unregisters. The loading dialog is made on the first
 * showLoading and reused afterwards.
 */
package com.solvatia.release.base.fragment

import android.content.Context
import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.App
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of every screen: inflates getLayoutId(), injects through the app component, attaches the
 * presenter, then initView and initData. Fragments with @Subscribe methods get EventBus events while
 * their view exists.
 */
abstract class BaseFragment : SupportFragment() {

    protected lateinit var mContext: Context
    protected val mActivity get() = _mActivity

    private var loadingDialog: MaterialDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(rootView: View)

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun attachView()

    abstract fun setupActivityComponent(appComponent: AppComponent)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Assumes a non-null context; mContext can be used from here on.
        mContext = context!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when it registers a class that has no @Subscribe methods, hence the
        // check. The isRegistered test stops a second register when the view is created again.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Injection and attachView come before initView and initData, so those hooks can already
        // use injected members.
        setupActivityComponent(App.getAppComponent())
        attachView()
        initToolBar()
        initView(view)
        initData(savedInstanceState)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        setStatusBarColor()
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun hasSubscriber(): Boolean {
        var type: Class<*>? = javaClass
        // declaredMethods lists only a class's own methods, so the loop climbs from the concrete
        // class up to BaseFragment. A subscriber declared in an intermediate screen class still
        // counts.
        while (type != null && type != BaseFragment::class.java) {
            if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
            type = type.superclass
        }
        return false
    }

    open fun initToolBar() {}

    open fun setStatusBarColor() {}

    protected fun setStatusBarColor(@ColorRes color: Int, darkText: Boolean) {
        (_mActivity as? BaseActivity)?.changeStatusBarColor(color, darkText)
    }

    open fun clearCache() {}

    protected fun showLoading() {
        // The first call builds the dialog with the loading text; later calls only show that same
        // dialog again.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(mContext, "加载中")
        } else {
            loadingDialog?.show()
        }
    }

    protected fun shakeView(view: View) {
        // Shifts the view by up to 8 dp; CycleInterpolator(3f) makes three back-and-forth swings
        // within the 400 ms.
        val shake = TranslateAnimation(0f, AppUtil.getInstance().dp2px(8f), 0f, 0f)
        shake.duration = 400
        shake.interpolator = CycleInterpolator(3f)
        view.startAnimation(shake)
    }
}
