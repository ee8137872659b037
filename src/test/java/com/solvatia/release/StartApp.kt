/*
 * Drives the app under Robolectric as a launch would: the server starts before the run, and each
 * screen is built from the intent the previous one sent. The screen texts and the PNG come from
 * the shared test helpers.
 */
package com.solvatia.release

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.loginandregister.LoginAndRegisterActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.splash.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the launcher activity against the replacement server, follows
 * it (with -Dphone and -Dpassword through the intro and the login), prints what the screen shows
 * and writes target/start-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    @Test
    fun start() {
        // Shows the server and chat addresses that TestServer.start put into the system
        // properties.
        println("Server: " + System.getProperty("solvatia.server") + " chat: " + System.getProperty("solvatia.ws"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Builds whatever class the splash asked for, unlike follow, which insists on a given
        // type.
        var screen: Activity = Robolectric.buildActivity(Class.forName(shadowOf(splash).nextStartedActivity.component!!.className)
                .asSubclass(Activity::class.java), shadowOf(splash).nextStartedActivity).setup().get()
        val phone = System.getProperty("phone")
        // Only the intro path is scripted; without -Dphone, or when the splash went elsewhere, the
        // first screen is shown as it is.
        if (screen is IntroActivity && phone != null) {
            show(screen)
            screen.findViewById<Button>(R.id.btn_intro_start).performClick()
            val login = follow(screen, LoginAndRegisterActivity::class.java)
            show(login)
            login.findViewById<EditText>(R.id.et_login_phone).setText(phone)
            login.findViewById<EditText>(R.id.et_login_password).setText(System.getProperty("password", "123456"))
            login.findViewById<Button>(R.id.btn_login).performClick()
            // The login answer arrives on the main looper; waitUntil runs it until the login
            // screen starts another activity, or fails after 10 s.
            waitUntil { shadowOf(login).peekNextStartedActivity() != null }
            screen = follow(login, MainActivity::class.java)
        }
        // Lets requests made by the last screen answer before its texts are read.
        settle(2000)
        show(screen)
        // The path is relative to the working directory of the run.
        val file = File("target/start-screen.png")
        screenshot(screen.window.decorView, file)
        println("Screenshot: " + file.absolutePath)
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("  " + it) }
    }
}
