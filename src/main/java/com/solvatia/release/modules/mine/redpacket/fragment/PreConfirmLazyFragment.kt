/*
 * Tab container for the red packets waiting for confirmation. It inflates an empty container
 * layout, and on its first lazy start places a PreConfirmFragment in it as its root child. After a
 * state restore it reuses a surviving PreConfirmFragment instead.
 */
package com.solvatia.release.modules.mine.redpacket.fragment

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmFragment

class PreConfirmLazyFragment : BaseLazyMainFragment() {

    companion object {

        /**
         * The arguments are an empty Bundle; the tab needs no input.
         */
        fun newInstance(): PreConfirmLazyFragment {
            val args = Bundle()
            val fragment = PreConfirmLazyFragment()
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
        // PreConfirmFragment, so loading it again would stack a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, PreConfirmFragment.newInstance())
        } else {
            // Looks the child up by class among this fragment's children.
            val subFragment: PreConfirmFragment? = findChildFragment(PreConfirmFragment::class.java)
            if (subFragment == null) {
                // A restored state with no surviving child still needs a fresh PreConfirmFragment
                // placed in the container.
                loadRootFragment(R.id.container, PreConfirmFragment.newInstance())
            } else {
                // 恢复状态时沿用已有的子Fragment
            }
        }
    }
}
