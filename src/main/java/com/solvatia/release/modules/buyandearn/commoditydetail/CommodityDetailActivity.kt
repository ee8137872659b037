/*
 * Opens the commodity detail screen: start puts the parcelable request into the intent, and
 * initView reads it back and loads CommodityDetailFragment as the root fragment. The fragment is
 * created only when none is found, so a recreated activity keeps the restored one. Activity
 * results reach that fragment after the base handling.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.model.CommodityDetailRequestModel

/**
 * Hosts CommodityDetailFragment for the commodity of the request.
 */
class CommodityDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_commodity_detail

    /**
     * Nothing is injected into this activity.
     */
    override fun setUpActivityComponent(appComponent: AppComponent) {
    }

    override fun initView() {
        if (findFragment(CommodityDetailFragment::class.java) == null) {
            val requestModel: CommodityDetailRequestModel = intent.getParcelableExtra(KEY_REQUEST)
            loadRootFragment(R.id.container, CommodityDetailFragment.newInstance(requestModel))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The QQ share answers reach the activity; the fragment hands them to the QQ listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findFragment(CommodityDetailFragment::class.java)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Written by start and read by initView; both must use this key.
         */
        private const val KEY_REQUEST = "key_requestCommodityDetailActivity"

        fun start(context: Context, requestModel: CommodityDetailRequestModel) {
            val intent = Intent(context, CommodityDetailActivity::class.java)
            intent.putExtra(KEY_REQUEST, requestModel)
            context.startActivity(intent)
        }
    }
}
