package com.solvatia.release.modules.mine.about

import com.solvatia.release.modules.main.MainContract
import me.yokeyword.fragmentation.SupportFragment

interface AboutContract : MainContract {

    /**
     * The default empty body means implementers need not override loadMainFragment.
     */
    interface View : MainContract.View {

        // The about page has no main fragments to load
        override fun loadMainFragment(fragments: Array<SupportFragment?>) {
        }
    }

}
