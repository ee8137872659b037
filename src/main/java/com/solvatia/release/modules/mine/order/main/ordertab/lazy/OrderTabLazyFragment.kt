/*
 * Hosts an OrderTabFragment as the root child of R.id.container, passing along a status string.
 * newInstance stores that status in the arguments, and onLazyInitView reads it back under the same
 * key to build the child.
 */
package com.solvatia.release.modules.mine.order.main.ordertab.lazy

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.modules.mine.order.detail.binding.OrderTabFragment

class OrderTabLazyFragment : BaseLazyMainFragment() {

    companion object {

        /**
         * The status may be null, and it is stored under the key that onLazyInitView reads.
         */
        fun newInstance(status: String?): OrderTabLazyFragment {
            val bundle = Bundle()
            bundle.putString("statusOrderTabLazyFragment", status)
            val fragment = OrderTabLazyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var cache: HashMap<Any, Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_lazy
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        var status = arguments!!.getString("statusOrderTabLazyFragment")
        // On a fresh start the child is always loaded. After a state restore, the fragment manager
        // may already hold a restored OrderTabFragment, so a new one is loaded only when none is
        // found; this avoids stacking a second child in the container.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, OrderTabFragment.newInstance(status))
        } else {
            val firstFragment = findChildFragment(OrderTabFragment::class.java)
            if (firstFragment == null) {
                loadRootFragment(R.id.container, OrderTabFragment.newInstance(status))
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View) {}

    override fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onBackPressedSupport(): Boolean {
        return false
    }
}
