package com.solvatia.release.modules.mine.redpacket

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.Api

/**
 * The three pages load their own lists; this presenter only holds the host screen's view.
 */
class MyRedPacketPresenter(private val mApi: Api) : RxPresenter<MyRedPacketContract.View>()
