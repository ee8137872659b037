/*
 * Exercises the app's start under Robolectric against the TestServer: splash, intro, login form,
 * then the main screen's version dialog and permission chain. openLogin clears the stored user so
 * the splash takes the first-run route. follow picks up the activity another one started. submit
 * fills the two fields and clicks the button. The top-level restartApp rebuilds the
 * PersonalInfoManager singleton from stored preferences and replays the launcher. Each test uses
 * its own phone number.
 */
package com.solvatia.release.network

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.EditText
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.follow
import com.solvatia.release.loginAs
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.loginandregister.LoginAndRegisterActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.splash.SplashActivity
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 3: the start through intro and login against the replacement server, and the startup
 * checks of the main screen (version check, permission chain).
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Starts the server once, before any test of the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /** A fresh install: the splash leads to the intro, whose button opens the login form. */
    private fun openLogin(): LoginAndRegisterActivity {
        // Without a stored user, the splash goes to the intro instead of the main screen.
        PersonalInfoManager.getInstance().logout()
        // setup runs the activity through create, start and resume, which is when the splash
        // launches its next screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intro = follow(splash, IntroActivity::class.java)
        intro.findViewById<Button>(R.id.btn_intro_start).performClick()
        // The intro's start button launches the login form.
        return follow(intro, LoginAndRegisterActivity::class.java)
    }

    private fun submit(login: Activity, phone: String, password: String) {
        login.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun loginWithANewPhoneNumberReachesTheMainScreen() {
        val login = openLogin()
        submit(login, "13100000001", "123456")
        // The login request is asynchronous; it has succeeded once some activity has been queued
        // to start.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, MainActivity::class.java)
        // The login form finishes itself after handing over to the main screen.
        assertTrue(login.isFinishing)
        assertTrue(PersonalInfoManager.getInstance().isLogin())
        // The stored token carries the "Jsz " prefix.
        assertTrue(PersonalInfoManager.getInstance().auth_token.startsWith("Jsz "))
    }

    @Test
    fun aRestartGoesStraightToTheMainScreen() {
        val login = openLogin()
        submit(login, "13100000002", "123456")
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        // With the user stored, the launcher skips the intro and the login.
        assertTrue(restartApp() is MainActivity)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        // Signs in once with 123456, so the account exists before the wrong password is tried.
        loginAs("13100000003", "123456")
        val login = openLogin()
        submit(login, "13100000003", "654321")
        // The refusal arrives as a toast after the server replies.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // A refused login starts no activity and stores no user.
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
        assertTrue(!PersonalInfoManager.getInstance().isLogin())
    }

    @Test
    fun emptyOrMalformedFieldsAreRefusedWithTheirMessage() {
        val login = openLogin()
        // The field checks run before any request: each toast is readable at once, without a wait.
        submit(login, "", "123456")
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Seven digits fail the phone format check.
        submit(login, "1310000", "123456")
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast())
        // A three-character password is below the six-character minimum.
        submit(login, "13100000004", "123")
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast())
        // None of the refused submissions started an activity.
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun theVersionCheckOffersTheServersNewerVersion() {
        startMain("13100000005")
        // The version check shows its dialog once the server answers.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The message argument prints every shown text if an assertion fails.
        assertTrue(shown.toString(), shown.contains("发现新版本 2.0.0"))
        assertTrue(shown.toString(), shown.any { it.contains("新增红包雨") })
        assertTrue(shown.contains("立即更新"))
    }

    @Test
    fun storageDeniedShowsItsDialogThenAsksForLocation() {
        val main = startMain("13100000006")
        // The first request of the chain asks for storage.
        val storage = shadowOf(main).lastRequestedPermission
        assertTrue(storage.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // A plain denial (the system would still ask again), answered as the system answers.
        for (permission in storage.requestedPermissions) {
            // A rationale of true marks a plain denial, not "don't ask again".
            shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        }
        // The extras carry the names and results under the keys that Android's permission result
        // intent uses; both requested permissions are denied.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // Delivers the answer to the activity as a permission result for the storage request's
        // code.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", storage.requestCode, Activity.RESULT_OK, answer)
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(shown.toString(), shown.any { it.contains("存储空间的权限") })
        // After the denial dialog, the chain continues with a request for location.
        val location = shadowOf(main).lastRequestedPermission
        assertTrue(location.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}

/** The app as after a restart: the user is read back from the stored preferences, then the launcher runs. */
fun restartApp(): Activity {
    // The private static field holds the singleton; clearing it makes init build a new one.
    val field = PersonalInfoManager::class.java.getDeclaredField("mPersonalInfoManager")
    field.isAccessible = true
    field.set(null, null)
    // init reads the user back from the stored preferences, as a fresh process would.
    PersonalInfoManager.init()
    // The splash starts the next screen during setup.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val next = shadowOf(splash).nextStartedActivity
    // Builds the activity class named in the splash's intent, with that intent, and runs it to
    // resume.
    return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
}
