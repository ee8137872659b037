/*
 * Reads device and app facts: screen width, a tagged device identifier, build and version data,
 * whether a package is debuggable, and the installed non-system apps. It also launches the SMS
 * composer and this app's system settings page. Most members are stateless reads of Build,
 * PackageManager or a system service. The exception is the deviceId getter, which takes the
 * application context from AppUtil and falls back through IMEI, SIM serial, Wi-Fi MAC and getUUID.
 * getUUID keeps its value in SharedPreferencesUtil, so the two share that stored key. No call
 * order is required.
 */
package com.solvatia.release.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.solvatia.release.model.AppInfoModel
import java.util.ArrayList
import java.util.UUID

object DeviceInfoUtil {
    private val CONTACT_PROJECTION = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID)

    /**
     * 获得分辨率的宽
     */
    fun getScreenWidth(context: Context): Int {
        // Returns the default display's width in pixels, as reported through the WindowManager of
        // the given context.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width// 屏幕宽（像素，如：px）
    }

    /**
     * 获取设备唯一标识
     */
    @get:SuppressLint("WifiManagerLeak")
    val deviceId: String
        get() {
            // The result is "a", then a source tag, then the value. For example, IMEI 8612 gives
            // "aimei8612" and a SIM serial gives "asn…", so the prefix shows which source
            // answered.
            val buder = StringBuilder()
            buder.append("a")
            try {
                var deviceId: String?
                val tm = AppUtil.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceId = tm.deviceId// 设备标识（IMEI，ESN和MEID哪个可能和实际机型相关）
                if (!TextUtils.isEmpty(deviceId)) {
                    buder.append("imei")
                    buder.append(deviceId)
                    return buder.toString()
                }
                deviceId = tm.simSerialNumber// sim卡唯一号
                if (!TextUtils.isEmpty(deviceId)) {
                    buder.append("sn")
                    buder.append(deviceId)
                    return buder.toString()
                }
                val manager = AppUtil.getInstance().getAppContext().getSystemService(Context.WIFI_SERVICE) as WifiManager  //wifi唯一号
                val info = manager.connectionInfo
                deviceId = info.macAddress
                // From Android 6 on every device answers this one placeholder, so it is no identifier.
                if (!TextUtils.isEmpty(deviceId) && deviceId != "02:00:00:00:00:00") {
                    buder.append("wifi")
                    buder.append(deviceId)
                    return buder.toString()
                }
                // Reached only when telephony and Wi-Fi gave nothing usable. The stored UUID makes
                // the identifier stable across calls on this install.
                deviceId = getUUID()
                if (!TextUtils.isEmpty(deviceId)) {
                    buder.append("id")
                    buder.append(deviceId)
                    return buder.toString()
                }
            } catch (e: Exception) {
                // Reading the IMEI or SIM serial can throw SecurityException without phone-state
                // permission. Appends happen only just before a return, so here the builder still
                // holds only "a", and the result becomes "aid" plus the UUID.
                e.printStackTrace()
                buder.append("id")
                buder.append(getUUID())
            }

            return buder.toString()
        }

    /**
     * 获取本地保存的唯一标识，没有时生成UUID并保存
     */
    fun getUUID(): String {
        var serial: String? = null

        // Checks the stored value first, so a UUID is generated once, then reused on later calls
        // and by the deviceId fallback.
        serial = SharedPreferencesUtil.getInstance().getString("user_udid")
        if (TextUtils.isEmpty(serial)) {
            serial = UUID.randomUUID().toString()
            SharedPreferencesUtil.getInstance().putString("user_udid", serial)
        }

        return serial!!
    }

    /**
     * 获取设备型号（去掉空白字符）
     */
    fun getBuildModel(): String {
        val model = Build.MODEL ?: return ""
        // Trims control and space characters, then strips all inner whitespace, so " Pixel 7 "
        // becomes "Pixel7".
        return model.trim({ it <= ' ' }).replace(Regex("\\s*"), "")
    }

    /**
     * 获取设备厂商
     */
    fun getBuildManufacturer(): String {
        return Build.MANUFACTURER
    }

    /**
     * 获取Android 系统版本号
     */
    fun getSDKVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 获取APP 版本名字
     */
    fun getAppVersionName(context: Context): String {
        // Queries this app's own package with flags 0. The catch only logs, leaving packageInfo
        // null.
        val packageName = context.packageName
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageInfo!!.versionName
    }

    /**
     * 获取APP 版本 Code
     */
    fun getAppVersionCode(context: Context): Int {
        val packageName = context.packageName
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageInfo!!.versionCode
    }

    private val DEFAULT_FLAG = 1

    /**
     * 判断app是否在调试状态。
     */
    fun isAppDebug(context: Context): Boolean {
        // 判断 当前应用是否处于调试模式
        val appPkgName = context.packageName
        return isPackageDebuggable(context, appPkgName)
    }

    fun isPackageDebuggable(context: Context, apkPackageName: String): Boolean {
        // An empty name returns false at once, without a PackageManager query.
        if (TextUtils.isEmpty(apkPackageName)) {
            return false
        }
        var debuggable = false
        try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(apkPackageName, 0)
            // Infix and binds tighter than !=, so this tests just the FLAG_DEBUGGABLE bit, which
            // is set when the manifest marks the app debuggable.
            if (appInfo != null) {
                // An unknown package leaves the result false.
                debuggable = appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            }
        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }

        return debuggable
    }

    /**
     * 系统方式发送短信
     */
    fun sendSMS(context: Context, smsPhone: String, smsBody: String) {
        // The smsto: URI carries the number, e.g. "smsto:5551234".
        val smsToUri = Uri.parse("smsto:" + smsPhone)
        // 初始化intent
        val intent = Intent(Intent.ACTION_VIEW, smsToUri)
        // 传入短信内容
        intent.putExtra("address", smsPhone)
        intent.putExtra("sms_body", smsBody)
        // Setting the type clears the URI given to the constructor, so this intent passes the
        // recipient only through the "address" extra.
        intent.type = "vnd.android-dir/mms-sms"
        // 判断是否有activity能处理intent
        val canHandle = canResolveIntent(context, intent)
        // Starts the typed intent only if some activity accepts it. Otherwise it falls back to
        // ACTION_SENDTO.
        if (canHandle) {
            context.startActivity(intent)
        } else {
            // 没有就调用默认的（忽略收件人）
            try {
                // This fallback keeps the smsto: URI as data, with no type. startActivity throws
                // when nothing handles it, and the catch turns that into a toast.
                val sendToIntent = Intent(Intent.ACTION_SENDTO, smsToUri)
                sendToIntent.putExtra("sms_body", smsBody)
                context.startActivity(sendToIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "邀请失败", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * 判断某个intent是否能被处理
     */
    private fun canResolveIntent(context: Context, intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which matches
        // what startActivity can launch for an implicit intent.
        val activities = context.packageManager
                .queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY)
        return activities.size > 0
    }

    fun goToAppDetail(activity: Context) {
        val localIntent = Intent()
        localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A "package" URI naming this app makes the settings screen open this app's details page.
        localIntent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(localIntent)
    }

    /**
     * Builds one AppInfoModel per installed package that is not a system app. Version code and
     * install/update times (epoch milliseconds) are stored as strings, and a null versionName
     * becomes "".
     */
    fun scanLocalInstallAppList(packageManager: PackageManager): List<AppInfoModel> {
        var myList = ArrayList<AppInfoModel>()
        try {
            val packageInfoList = packageManager.getInstalledPackages(0)
            for (i in packageInfoList.indices) {
                val pak = packageInfoList[i]
                //判断是否为系统预装的软件
                if (pak.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    continue
                }
                val tmpInfo = AppInfoModel()
                tmpInfo.appName = pak.applicationInfo!!.loadLabel(packageManager).toString()
                tmpInfo.packageName = pak.packageName
                tmpInfo.versionName = if (pak.versionName == null) "" else pak.versionName
                tmpInfo.versionCode = pak.versionCode.toString()
                tmpInfo.firstInstallTime = pak.firstInstallTime.toString()
                tmpInfo.lastUpdateTime = pak.lastUpdateTime.toString()
                myList.add(tmpInfo)
                // Logs every collected entry through the Logger library, one field per line.
                com.orhanobut.logger.Logger.d("appName:" + pak.applicationInfo!!.loadLabel(packageManager) + "\n" +
                        "packageName:" + pak.packageName + "\n" +
                        "versionName:" + pak.versionName + "\n" +
                        "versionCode:" + pak.versionCode + "\n" +
                        "firstInstallTime:" + pak.firstInstallTime + "\n" +
                        "lastUpdateTime:" + pak.lastUpdateTime + "\n")

            }
        } catch (e: Exception) {
            // Any exception ends the loop, but the entries added before it are still returned.
            Log.e("11", "===============获取应用包信息失败")
        }

        return myList
    }
}
