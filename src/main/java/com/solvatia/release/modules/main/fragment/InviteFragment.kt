package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import com.solvatia.release.modules.invite.InviteFragment as RootScreen

/**
 * The host of a bottom tab whose stack starts with InviteFragment.
 */
class InviteFragment : TabHostFragment<RootScreen>(RootScreen::class.java) {

    companion object {

        fun newInstance(): InviteFragment {
            val fragment = InviteFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun newRoot() = RootScreen.newInstance()
}
