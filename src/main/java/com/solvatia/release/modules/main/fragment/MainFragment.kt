package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import com.solvatia.release.modules.settings.di.TodayProfitFragment as RootScreen

/**
 * The host of a bottom tab whose stack starts with TodayProfitFragment.
 */
class MainFragment : TabHostFragment<RootScreen>(RootScreen::class.java) {

    companion object {

        fun newInstance(): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun newRoot() = RootScreen.newInstance()
}
