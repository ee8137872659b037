/*
 * Chooses the first real screen at launch. onCreate records the normal app status before anything
 * else. It then starts MainActivity when PersonalInfoManager reports a login and IntroActivity
 * otherwise. Finally it finishes itself, so the back button never returns here.
 */
package com.solvatia.release.modules.splash

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.solvatia.release.R
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.utils.AppStatusTracker

/**
 * The launcher: marks the app as started normally, then opens the main screen for a logged-in
 * user and the intro otherwise. It is no BaseActivity, since those send a not yet started app here.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Set before either screen starts, so the screen that opens already sees the normal
        // status.
        AppStatusTracker.getInstance().setAppStatus(AppStatusTracker.STATUS_NORMAL)
        if (PersonalInfoManager.getInstance().isLogin()) {
            MainActivity.startMe(this)
        } else {
            IntroActivity.start(this)
        }
        finish()
    }
}
