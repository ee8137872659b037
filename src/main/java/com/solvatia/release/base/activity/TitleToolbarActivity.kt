/*
 * Shows the activity title in the layout's textView_title view instead of the toolbar's own title.
 * It also makes the toolbar home button act as back when canBack() returns true.
 */
package com.solvatia.release.base.activity

import android.text.TextUtils
import android.view.MenuItem
import android.widget.TextView
import com.solvatia.release.R

/**
 * @Description:带有title的基类
 */
abstract class TitleToolbarActivity  : ToolbarActivity(){

    protected lateinit var mTitle: TextView

    override fun initView() {
        super.initView()
        mTitle = findViewById(R.id.textView_title)
    }

    /**
     * An empty title leaves whatever mTitle already shows. Both overloads need initView to have
     * run, since mTitle is lateinit.
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle("")
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title)
        }
    }

    override fun setTitle(titleId: Int) {
        super.setTitle("")
        mTitle.setText(titleId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (canBack()) {

                onBackPressed()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
