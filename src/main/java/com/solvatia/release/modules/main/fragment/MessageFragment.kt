package com.solvatia.release.modules.main.fragment

import android.os.Bundle
import com.solvatia.release.modules.message.MessageFragment as RootScreen

/**
 * The host of a bottom tab whose stack starts with MessageFragment.
 */
class MessageFragment : TabHostFragment<RootScreen>(RootScreen::class.java) {

    companion object {

        fun newInstance(): MessageFragment {
            val fragment = MessageFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun newRoot() = RootScreen.newInstance()
}
