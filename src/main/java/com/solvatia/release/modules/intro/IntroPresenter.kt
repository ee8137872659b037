package com.solvatia.release.modules.intro

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.Api
import javax.inject.Inject

/**
 * The intro shows only local pages; the presenter holds the Api that its factory hands in.
 */
class IntroPresenter @Inject constructor(val api: Api) : RxPresenter<BaseContract.BaseView>()
