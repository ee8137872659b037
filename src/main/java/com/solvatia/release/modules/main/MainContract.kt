/*
 * Declares the main screen's MVP contract, whose view is handed an array of possibly null
 * fragments to load.
 */
package com.solvatia.release.modules.main

import com.solvatia.release.base.mvp.BaseContract
import me.yokeyword.fragmentation.SupportFragment

interface MainContract : BaseContract {
	
	interface View : BaseContract.BaseView {
		fun loadMainFragment(fragments: Array<SupportFragment?>)
	}
	
}
