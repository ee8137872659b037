package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import com.solvatia.release.modules.mine.profile.ProfileFragment as RootScreen

/**
 * The host of a bottom tab whose stack starts with ProfileFragment.
 */
class ProfileFragment : TabHostFragment<RootScreen>(RootScreen::class.java) {

    companion object {

        fun newInstance(): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun newRoot() = RootScreen.newInstance()
}
