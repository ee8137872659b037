/*
 * Base activity that sets up a toolbar as the support action bar. initView looks up the app bar,
 * the toolbar and the divider line. initData then makes the toolbar the action bar with a
 * back-arrow icon, and enables home-as-up when canBack() allows it. initView must run first,
 * because initData reads the lateinit toolbar. Subclasses choose a menu through getMenuId().
 */
package com.solvatia.release.base.activity

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.solvatia.release.R

abstract class ToolbarActivity:BaseActivity(),View.OnClickListener {

    /**
     * Subclasses return false to leave home-as-up off; the back-arrow navigation icon is set
     * either way.
     */
    open fun canBack():Boolean{
        return true
    }

    protected lateinit var appBar: AppBarLayout
    private lateinit var titleDividerLine: View
    protected lateinit var toolbar: Toolbar

    @CallSuper
    override fun initView() {
        appBar = findViewById(R.id.app_bar_layout)
        toolbar = findViewById(R.id.toolbar)
        titleDividerLine = findViewById(R.id.title_devider_line)
    }

    @CallSuper
    override fun initData(savedInstanceState: Bundle?) {
        // The activity listens only on the toolbar view, which is why onClick checks for that id.
        toolbar.setOnClickListener(this)

        setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

        setSupportActionBar(toolbar)
        if (canBack()){
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }


    }

    protected fun setNavigationIcon(resId: Int) {
        toolbar.setNavigationIcon(resId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Any id above zero is inflated. The default of 0 means no menu, so the superclass decides
        // the result.
        return if (getMenuId()> 0) {
            menuInflater.inflate(getMenuId(), menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    protected open fun getMenuId(): Int {
        return 0
    }

    override fun onClick(v: View) {
        if (v.id == R.id.toolbar) {
            onToolbarClick()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Toolbar点击事件
     */
    private fun onToolbarClick() {

    }

    protected fun hideToolBarBottomLine(){
        titleDividerLine.visibility=View.GONE
    }
}
