/*
 * Tab container for the red packets still to open. It inflates an empty container layout, and on
 * its first lazy start places a PreOpenRedFragment in it as its root child. After a state restore
 * it reuses a surviving PreOpenRedFragment instead.
 */
package com.solvatia.release.modules.mine.redpacket.fragment

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedFragment

class PreOpenRedLazyFragment : BaseLazyMainFragment() {

    companion object {

        /**
         * The arguments are an empty Bundle; the tab needs no input.
         */
        fun newInstance(): PreOpenRedLazyFragment {
            val args = Bundle()
            val fragment = PreOpenRedLazyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Left empty, as is initData: all setup waits for onLazyInitView.
     */
    override fun initView(rootView: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_lazy

    /**
     * Returns false, leaving the back press unhandled by this container.
     */
    override fun onBackPressedSupport(): Boolean = false

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // A null state means a first start. A restored host may already hold its
        // PreOpenRedFragment, so loading it again would stack a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, PreOpenRedFragment.newInstance())
        } else {
            // Looks the child up by class among this fragment's children.
            val subFragment: PreOpenRedFragment? = findChildFragment(PreOpenRedFragment::class.java)
            if (subFragment == null) {
                // A restored state with no surviving child still needs a fresh PreOpenRedFragment
                // placed in the container.
                loadRootFragment(R.id.container, PreOpenRedFragment.newInstance())
            } else {
                // 恢复状态时沿用已有的子Fragment
            }
        }
    }
}
