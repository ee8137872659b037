/*
 * Screen host for search: initView loads SearchFragment as the root fragment once, handing it the
 * keywords from the intent.
 */
package com.solvatia.release.modules.buyandearn.search.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent

/**
 * Hosts the search screen; keywords given at the start are searched at once.
 */
class SearchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun setUpActivityComponent(appComponent: AppComponent) {
    }

    override fun initView() {
        // Skipped when a fragment is already found, so a recreated activity keeps the restored
        // one.
        if (findFragment(SearchFragment::class.java) == null) {
            // start sends no keywords, so the missing extra becomes an empty string and nothing is
            // searched at once.
            loadRootFragment(R.id.container, SearchFragment.newInstance(intent.getStringExtra(KEY_WORDS) ?: ""))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * Written by launch and read by initView.
         */
        private const val KEY_WORDS = "key_wordsSearchActivity"

        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }

        fun launch(activity: Activity, keywords: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra(KEY_WORDS, keywords)
            activity.startActivity(intent)
        }
    }
}
