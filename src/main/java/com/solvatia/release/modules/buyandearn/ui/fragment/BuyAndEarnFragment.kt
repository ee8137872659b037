/*
 * Bottom-tab container that gives TabHostFragment the root screen class. RootScreen is an alias
 * for the same-named fragment in the main package, and newRoot builds it.
 */
package com.solvatia.release.modules.buyandearn.ui.fragment

import android.os.Bundle
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment as RootScreen
import com.solvatia.release.modules.main.fragment.TabHostFragment

/**
 * The host of a bottom tab whose stack starts with BuyAndEarnFragment.
 */
class BuyAndEarnFragment : TabHostFragment<RootScreen>(RootScreen::class.java) {

    companion object {

        fun newInstance(): BuyAndEarnFragment {
            val fragment = BuyAndEarnFragment()
            // An empty Bundle, so arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun newRoot() = RootScreen.newInstance()
}
