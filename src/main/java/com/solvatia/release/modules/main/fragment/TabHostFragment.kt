package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * A bottom tab's host: its stack of screens starts with the root screen, loaded the first time
 * the tab shows.
 */
abstract class TabHostFragment<T : SupportFragment>(private val rootType: Class<T>) : BaseLazyMainFragment() {

    abstract fun newRoot(): T

    override fun initView(rootView: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_lazy

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // A restored host keeps the screens that came back with it.
        if (findChildFragment(rootType) == null) {
            loadRootFragment(R.id.container, newRoot())
        }
    }
}
