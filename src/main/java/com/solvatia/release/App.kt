/*
 * Starts the app-wide helpers when the process starts, then builds the AppComponent that screens
 * read through getAppComponent. onCreate runs the inits in the order shown and assigns
 * appComponent last. Any call to getAppComponent before onCreate finishes therefore throws.
 */
package com.solvatia.release

import android.app.Application
import com.landatix.glide.facedetection.transformation.detector.FaceDetectorHolder
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.commons.manager.TaoPasswordManager
import com.solvatia.release.component.AppComponent
import com.solvatia.release.dagger2.module.FirImModule
import com.solvatia.release.dagger2.module.NonNullProvidesFactory
import com.solvatia.release.fir.FirApi
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMMessageHandler
import com.solvatia.release.network.Api
import com.solvatia.release.network.NetService
import com.solvatia.release.utils.AppStatusTracker
import com.solvatia.release.utils.AppUtil

/**
 * Starts what the screens rely on and holds the one AppComponent.
 */
class App : Application() {

    companion object {
        /**
         * lateinit means reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException instead of returning null.
         */
        private lateinit var appComponent: AppComponent

        @JvmStatic
        fun getAppComponent(): AppComponent = appComponent
    }

    override fun onCreate() {
        super.onCreate()
        AppUtil.init(this)
        PersonalInfoManager.init()
        TaoPasswordManager.init(this)
        FaceDetectorHolder.initialize(this)
        RTMClientManager.getInstance()
                .setWsUrl(NetService.getWsUrl())
                .setDefaultMessageHandler(RTMMessageHandler())
        // The factory is made once here. Each firApi() call asks it for the API again through
        // get().
        val firApi = NonNullProvidesFactory.create(FirImModule())
        appComponent = object : AppComponent {
            override fun api(): Api = NetService.getInstance().api

            override fun firApi(): FirApi = firApi.get()
        }
    }
}
