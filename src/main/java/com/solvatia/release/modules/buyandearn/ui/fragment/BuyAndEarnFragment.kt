package com.solvatia.release.modules.buyandearn.ui.fragment

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment

/**
 * A bottom tab's host: its stack of screens starts with BuyAndEarnFragment.
 */
class BuyAndEarnFragment : BaseLazyMainFragment() {

    companion object {

        fun newInstance(): BuyAndEarnFragment {
            val fragment = BuyAndEarnFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initView(rootView: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_lazy

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // A restored host keeps the screens that came back with it.
        if (findChildFragment(com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment::class.java) == null) {
            loadRootFragment(R.id.container, com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment.newInstance())
        }
    }
}
