package com.solvatia.release.base.fragment

import com.solvatia.release.event.HideBottomBarEvent
import android.support.v7.widget.Toolbar
import com.solvatia.release.R
import org.greenrobot.eventbus.EventBus

// ============================================================
//  带有返回按钮的基类
// ============================================================

abstract class BaseBackFragment : BaseToolBarFragment() {

    /**
     * Subclasses that return false from isBack get no navigation icon and never post the
     * HideBottomBarEvent in onSupportVisible.
     */
    override fun initToolbarNav(toolbar: Toolbar) {
        if (isBack()) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            toolbar.setNavigationOnClickListener {
                // The same back press as the system's: it pops this fragment, or closes an
                // activity whose only screen this is.
                _mActivity.onBackPressed()
            }
        }
    }

    open fun isBack(): Boolean {
        return true
    }

    /**
     * 显示时是否隐藏底部bar
     */
    open fun needHideBottomBar(): Boolean {
        return true
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isBack() && needHideBottomBar()) {
            // Posted on every visibility change, not only the first.
            EventBus.getDefault().post(HideBottomBarEvent(true))
        }
    }
}
