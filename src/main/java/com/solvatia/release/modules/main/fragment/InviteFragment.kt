package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment

/**
 * A bottom tab's host: its stack of screens starts with InviteFragment.
 */
class InviteFragment : BaseLazyMainFragment() {

    companion object {

        fun newInstance(): InviteFragment {
            val fragment = InviteFragment()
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
        if (findChildFragment(com.solvatia.release.modules.invite.InviteFragment::class.java) == null) {
            loadRootFragment(R.id.container, com.solvatia.release.modules.invite.InviteFragment.newInstance())
        }
    }
}
