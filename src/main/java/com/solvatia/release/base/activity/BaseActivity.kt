/*
 * Serves as the base for the app's activities. onCreate reads the app status from AppStatusTracker
 * and either builds the screen or sends the user to MainActivity with a key_home_action extra.
 * Normal setup runs in a fixed order: window flags, content view, EventBus registration, status
 * bar colour, component injection, initView, then initData. Subclasses fill in each of these steps
 * through the abstract hooks. Analytics calls follow onResume and onPause, and onDestroy undoes
 * the EventBus registration.
 */
package com.solvatia.release.base.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.solvatia.release.App
import com.solvatia.release.R
import com.solvatia.release.component.AppComponent
import com.solvatia.release.event.EmptyEvent
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.utils.AppStatusTracker
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.statusbar.StatusBarUtils
import com.umeng.analytics.MobclickAgent
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:基类  fragmentation 友盟统计
 */
abstract class BaseActivity : SupportActivity() {

    //是否全屏显示
    protected var isFullScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The branches are tested top to bottom, and status values 0, 1 or 2 get the normal setup.
        // A value matching no branch runs no setup at all, so neither the layout nor EventBus is
        // set up.
        when (AppStatusTracker.getInstance().getAppStatus()){
            AppStatusTracker.STATUS_FORCE_KILLED -> protectApp()
            0, 1, 2 -> normalOnCreate(savedInstanceState)
            AppStatusTracker.STATUS_KICK_OUT -> kickOut()

        }
    }

    private fun normalOnCreate(savedInstanceState: Bundle?) {
        // A layout id of 0 skips the window flags and setContentView, but the rest of the setup
        // still runs.
        if (getLayoutId()!= 0){
            // isFullScreen is read during onCreate, so a subclass must set it before this point,
            // for example in a field initializer. requestWindowFeature has to come before
            // setContentView, or Android throws.
            if (this.isFullScreen){
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            setContentView(getLayoutId())
        }
        //初始化eventbus
        EventBus.getDefault().register(this)
        // 5.0及以上修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Dark status bar text is cleared first; setStatusBarColor then picks the colour and
            // may switch the text back.
            StatusBarUtils.clearStatusBarDarkMode(this)
            setStatusBarColor()
        }
        // Injection runs before initView and initData so both can use injected members. EventBus
        // is already registered here, so events posted during these calls can reach this activity.
        setUpActivityComponent(App.getAppComponent())
        initView()

        initData(savedInstanceState)
    }

    private fun kickOut() {
        val intent = Intent(this , MainActivity::class.java)
        intent.putExtra("key_home_action" ,3)
        startActivity(intent)
    }

    abstract fun getLayoutId(): Int

    abstract fun setUpActivityComponent(appComponent: AppComponent)

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    /**
     * The base version opens MainActivity with key_home_action 1 and, like kickOut, never
     * registers EventBus.
     */
    open fun protectApp() {
        val intent = Intent(this@BaseActivity, MainActivity::class.java)
        intent.putExtra("key_home_action", 1)
        startActivity(intent)

    }


    //设置内容ui至状态栏  内容需要自己设置，需要依据具体的activity来说
    protected fun extendToStatusBar() {
        // statusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the translucent
        // flags are cleared before making the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = window
            w.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            val decorView: View = w.decorView
            // 让应用的主体内容占用系统状态栏的空间，状态栏使用深色文字
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            w.statusBarColor = Color.TRANSPARENT
        }
    }

    open fun setStatusBarColor(){
        changeStatusBarColor(R.color.colorPrimary,false)
    }

    fun changeStatusBarColor(@ColorRes color : Int , blackTextColor: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour is applied only when the StatusBarUtils call returns nonzero. For
            // example, changeStatusBarColor(R.color.colorPrimary, true) calls
            // setStatusBarDarkMode, and a zero result leaves the bar colour as it was.
            if (!blackTextColor) {
                if (StatusBarUtils.clearStatusBarDarkMode(this)  != 0){ //成功
                    window.statusBarColor = AppUtil.getInstance().getColor(color)
                }
            } else if (blackTextColor && StatusBarUtils.setStatusBarDarkMode(this) != 0 ){
                window.statusBarColor = AppUtil.getInstance().getColor(color)
            }
        }
    }




    //设置默认动画为竖直方向
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun onResume() {
        super.onResume()
        // The analytics resume and pause calls are paired over each activity's lifecycle.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers the protectApp and kickOut paths, which never register.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(emptyEvent: EmptyEvent){}

}
