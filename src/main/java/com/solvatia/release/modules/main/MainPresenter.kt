package com.solvatia.release.modules.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.support.v4.content.ContextCompat
import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.fir.FirApi
import com.solvatia.release.model.FirVersionInfo
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.main.fragment.InviteFragment
import com.solvatia.release.modules.main.fragment.MainFragment
import com.solvatia.release.modules.main.fragment.MessageFragment
import com.solvatia.release.modules.main.fragment.ProfileFragment
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMWebSocketCallBack
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.ImageUtils
import com.solvatia.release.utils.RxUtils
import me.yokeyword.fragmentation.SupportFragment
import java.io.File
import javax.inject.Inject

/**
 * The main shell's presenter: the five tab hosts and the checks made on a fresh start.
 */
open class MainPresenter @Inject constructor(val api: Api, val firApi: FirApi) :
        RxPresenter<MainContract.View>(), BaseContract.BasePresenter<MainContract.View> {

    private var fragments: Array<SupportFragment?>? = null

    fun loadFragments(): Array<SupportFragment?> {
        val hosts = arrayOf<SupportFragment?>(
                com.solvatia.release.modules.buyandearn.ui.fragment.BuyAndEarnFragment.newInstance(),
                MessageFragment.newInstance(),
                MainFragment.newInstance(),
                InviteFragment.newInstance(),
                ProfileFragment.newInstance())
        fragments = hosts
        return hosts
    }

    /**
     * Shows the tab hosts that loadFragments created; after a restore the activity reuses its own.
     */
    fun start() {
        fragments?.let { view?.loadMainFragment(it) }
    }

    /**
     * Logs the chat socket in, so that messages and broadcasts reach the app while it runs.
     */
    fun prepare() {
        val manager = PersonalInfoManager.getInstance()
        if (manager.isLogin()) {
            RTMClientManager.getInstance().login(manager.uuid, manager.auth_token.removePrefix("Jsz "),
                    object : RTMWebSocketCallBack {
                        override fun done(e: Exception?) {}
                    })
        }
    }

    /**
     * Offers the newer version that the version service knows of.
     */
    fun checkVersion() {
        addSubscribe(firApi.versionCheck(FIR_API_TOKEN)
                .compose(RxUtils.ioToMainTransformer<FirVersionInfo>())
                .subscribe(object : ApiSubscriber<FirVersionInfo>() {
                    override fun onNext(t: FirVersionInfo) {
                        val current = DeviceInfoUtil.getAppVersionCode(context)
                        if ((t.build?.toIntOrNull() ?: 0) > current) {
                            DialogUtils.showDialog(context, "发现新版本 " + t.versionShort, t.changelog ?: "", "立即更新",
                                    { _, _ -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(t.installUrl))) },
                                    "以后再说", null, true, null)
                        }
                    }
                }))
    }

    /**
     * Reports the apps installed on the phone.
     */
    fun checkPackage(packageManager: PackageManager) {
        addSubscribe(api.reportInstalledApps(DeviceInfoUtil.scanLocalInstallAppList(packageManager))
                .compose(RxUtils.ioToMainTransformer<Data<Any>>())
                .subscribe(object : ApiSubscriber<Data<Any>>() {}))
    }

    /**
     * Sends the last known position when location access is granted.
     */
    fun checkLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val locationManager = context.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
        val location = locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: return
        updateLocation(location.latitude, location.longitude)
    }

    fun updateLocation(lat: Double, lng: Double) {
        addSubscribe(api.updateLocation(lat, lng)
                .compose(RxUtils.ioToMainTransformer<Data<Any>>())
                .subscribe(object : ApiSubscriber<Data<Any>>() {}))
    }

    /**
     * With storage granted, makes the folder where images are saved.
     */
    fun checkStorage() {
        File(ImageUtils.getCacheDirPath(context)).mkdirs()
    }

    fun release() {
        detachView()
    }

    companion object {
        /** The version service's token; a placeholder kept out of the code's logic. */
        const val FIR_API_TOKEN = "fir_api_token"
    }
}
