/*
 * Binds the toolbar, app bar, title text and divider line from the layout, then sets up the
 * toolbar in initToolBar. Navigation goes through the empty initToolbarNav hook, which
 * BaseBackFragment fills in. A menu is added only when getMenuId returns something other than -1.
 * Menu clicks pass the item id to menuItemClick and are always reported as handled. Titles pass
 * through Html.fromHtml, so markup in the string is rendered.
 */
package com.solvatia.release.base.fragment

import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.widget.TextView
import com.solvatia.release.R
import kotterknife.bindView

// ============================================================
//  带有Toolbar的基类
// ============================================================

abstract class BaseToolBarFragment : BaseFragment() {

    protected val mToolbar: Toolbar by bindView(R.id.toolbar)

    protected val mAppbar: AppBarLayout by bindView(R.id.app_bar_layout)

    protected val mTitle: TextView by bindView(R.id.textView_title)

    protected val mTitleDividerLine: View by bindView(R.id.title_devider_line)

    protected fun hideToolBarBottomLine() {
        mTitleDividerLine.visibility = View.GONE
    }

    override fun initToolBar() {
        mToolbar.fitsSystemWindows = false
        initToolbarNav(mToolbar)
        initToolbarMenu(mToolbar)
    }

    open fun initToolbarNav(toolbar: Toolbar) {

    }

    protected fun initToolbarMenu(toolbar: Toolbar) {
        // -1 means no menu. The default returns it, so no menu is inflated and no listener is set.
        if (getMenuId() != -1) {
            toolbar.inflateMenu(getMenuId())
            toolbar.setOnMenuItemClickListener { menuItem ->
                menuItemClick(menuItem.itemId)
                return@setOnMenuItemClickListener true
            }
        }

    }

    open fun menuItemClick(itemId: Int) {

    }

    open fun getMenuId(): Int {
        return -1
    }

    protected fun setTitle(title: String) {
        mTitle.text = Html.fromHtml(title)
    }

    protected fun setTitle(@StringRes resId: Int) {
        // The resource text is turned into a plain String first, so any styling it carried is
        // dropped before HTML parsing.
        val title = resources.getText(resId).toString()
        mTitle.text = Html.fromHtml(title)
    }
}
