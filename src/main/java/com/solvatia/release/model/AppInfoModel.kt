/*
 * Plain holder of one app's name, package and version details. Every field is stored as text and
 * stays empty until set.
 */
package com.solvatia.release.model

/**
 * An installed (non-system) app, as DeviceInfoUtil.scanLocalInstallAppList reports it.
 */
class AppInfoModel {
    var appName: String = ""
    var packageName: String = ""
    var versionName: String = ""
    var versionCode: String = ""
    var firstInstallTime: String = ""
    var lastUpdateTime: String = ""
}
