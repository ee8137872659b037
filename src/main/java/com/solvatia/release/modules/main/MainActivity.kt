/*
 * Hosts the app's five-tab home screen: a bottom bar switches among five root fragments held in
 * one array, whose indexes match the tab positions, with index 2 as the default tab. On a fresh
 * start, the presenter runs its startup checks and builds the fragments, and the permission flow
 * begins. After recreation, the same fragments are found again by class instead. EventBus messages
 * can hide or show the bar, switch tabs or show a floating message. Activity results are passed by
 * hand to nested fragments of the current tab.
 */
package com.solvatia.release.modules.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.HideBottomBarEvent
import com.solvatia.release.event.TabEvent
import com.solvatia.release.event.TabReselectedEvent
import com.solvatia.release.event.chat.FloatMessageEvent
import com.solvatia.release.modules.buyandearn.ui.fragment.BuyAndEarnFragment
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment
import com.solvatia.release.modules.wallet.QrCodeFragment
import com.solvatia.release.modules.main.fragment.InviteFragment
import com.solvatia.release.modules.main.fragment.MainFragment
import com.solvatia.release.modules.main.fragment.MessageFragment
import com.solvatia.release.modules.main.fragment.ProfileFragment
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment
import com.solvatia.release.modules.splash.SplashActivity
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.navigation.jumpTo
import com.solvatia.release.widget.JszFloatMessageView
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.bottombar.BottomBarTab
import com.orhanobut.logger.Logger
import kotlin.properties.Delegates
import kotterknife.bindView
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionRequest
import javax.inject.Inject

class MainActivity : BaseActivity(), MainContract.View, BaseLazyMainFragment.OnBackToFirstListener {

    /**
     * Resolved lazily on first access, so it must not be read before the content view with
     * R.id.bottom_bar is set.
     */
    private val bottomBar: BottomBar by bindView(R.id.bottom_bar)

    /**
     * Reading this before initView assigns it throws an IllegalStateException.
     */
    private var jszFloatMessageView: JszFloatMessageView by Delegates.notNull()

    @Inject
    lateinit var mainPresenter: MainPresenter

    /**
     * Slot i holds the root fragment for bottom tab i, so the tab order in initBottomBar and the
     * order here must stay the same.
     */
    private var fragments = arrayOfNulls<SupportFragment>(5)


    companion object {
        fun startMe(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        // NEW_TASK with CLEAR_TASK removes any existing activities in the task, so this screen
        // becomes its root. The extra flag also lets a non-activity context start it.
        fun startMeInNewTask(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A missing extra reads as 0, so only an explicit value of 1 sends the user back to
            // the splash screen.
            if (intent.getIntExtra("key_home_action", 0) == 1) {
                protectApp()
            }
        }
    }

    override fun protectApp() {
        jumpTo(this, this, SplashActivity::class.java)
        finish()
    }

    override fun initView() {
        jszFloatMessageView = findViewById(R.id.jsz_float_message_view)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null bundle means a fresh launch. The one-time checks and the storage permission
        // request are skipped when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            mainPresenter.prepare()
            requestStoragePermissionsWithPermissionCheck()
            mainPresenter.checkVersion()
            mainPresenter.checkPackage(packageManager)
            mainPresenter.checkLocation()
        }
        // Fills the fragments array before the tab listener and presenter start can use it.
        normalOnCreate(savedInstanceState)
        initBottomBar()
        mainPresenter.start()
    }

    private fun normalOnCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // The presenter supplies the five-slot array for a fresh launch.
            fragments = mainPresenter.loadFragments()
        } else {
            // After recreation the fragment manager already holds the restored fragments, so they
            // are looked up by class. Creating new ones would stack duplicates on top of them.
            fragments[0] = findFragment(BuyAndEarnFragment::class.java)
            fragments[1] = findFragment(MessageFragment::class.java)
            fragments[2] = findFragment(MainFragment::class.java)
            fragments[3] = findFragment(InviteFragment::class.java)
            fragments[4] = findFragment(ProfileFragment::class.java)
        }
    }

    override fun loadMainFragment(fragments: Array<SupportFragment?>) {
        // The argument 2 makes the middle fragment the one shown at first, and the other four are
        // added hidden.
        loadMultipleRootFragment(R.id.main_container, 2,
                fragments[0],
                fragments[1],
                fragments[2],
                fragments[3],
                fragments[4])

        // Keeps the highlighted tab in step with the fragment shown first.
        bottomBar.setCurrentItem(2)
    }

    private fun initBottomBar() {
        bottomBar.addTab(BottomBarTab(this, R.drawable.ic_tab_buy_earn_normal, R.drawable.ic_tab_buy_earn_checked, R.string.tab_name_buy_and_earn))
        bottomBar.addTab(BottomBarTab(this, R.drawable.ic_tab_message_normal, R.drawable.ic_tab_message_checked, R.string.tab_name_message))
        bottomBar.addTab(BottomBarTab(this, R.drawable.ic_tab_today_normal, R.drawable.ic_tab_today_checked, R.string.tab_name_today))
        bottomBar.addTab(BottomBarTab(this, R.drawable.ic_tab_invite_normal, R.drawable.ic_tab_invite_checked, R.string.tab_name_invite))
        bottomBar.addTab(BottomBarTab(this, R.drawable.ic_tab_profile_normal, R.drawable.ic_tab_profile_checked, R.string.tab_name_profile))
        // The middle tab is raised above the bar and has a larger icon
        val tab = bottomBar.getTab(2)
        var params = tab.layoutParams as LinearLayout.LayoutParams
        // A negative top margin of 8 sp, converted to pixels, lifts the middle tab above the bar's
        // top edge.
        params.topMargin = AppUtil.getInstance().sp2px(this, -8f)
        tab.layoutParams = params
        val icon = tab.icon
        params = icon.layoutParams as LinearLayout.LayoutParams
        params.width = AppUtil.getInstance().sp2px(this, 40f)
        params.height = AppUtil.getInstance().sp2px(this, 40f)
        icon.layoutParams = params
        val title = tab.title
        params = title.layoutParams as LinearLayout.LayoutParams
        params.topMargin = AppUtil.getInstance().sp2px(this, -2f)
        title.layoutParams = params
        bottomBar.setOnTabSelectedListener(object : BottomBar.OnTabSelectedListener {

            override fun onTabSelected(position: Int, prePosition: Int) {
                // Both positions index the fragments array, so it must already be filled when a
                // tab is tapped.
                showHideFragment(fragments[position], fragments[prePosition])
            }

            override fun onTabUnselected(position: Int) {}

            override fun onTabReselected(position: Int) {
                val fragment = fragments[position]
                // The !! means a reselect on a slot that is still null throws.
                val childFragmentManager = fragment!!.childFragmentManager
                // A count of exactly 1 means the tab is showing its first page. Only then do
                // subscribers hear about the reselect, for example to scroll to the top; deeper
                // pages get no event.
                if (childFragmentManager.backStackEntryCount == 1) {
                    EventBus.getDefault().post(TabReselectedEvent(position))
                }
            }
        })
    }

    /**
     * Going back to the first fragment means returning to the middle tab, index 2.
     */
    override fun onBackToFirstFragment() {
        bottomBar.setCurrentItem(2)
    }

    override fun setUpActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectMainActivity(this)
        // The presenter can only call view methods after injection has set mainPresenter, so
        // attachView must come after inject.
        mainPresenter.attachView(this)
    }

    override fun onDestroy() {
        // If injection never ran, the lateinit field is unset and reading it would throw
        // UninitializedPropertyAccessException, so release is skipped.
        if (::mainPresenter.isInitialized) {
            mainPresenter.release()
        }
        super.onDestroy()
    }

    private fun hideBottomBar() {
        // The visibility checks make repeated hide or show events no-ops, and the divider line
        // always follows the bar's state.
        if (bottomBar.visibility == View.VISIBLE) {
            bottomBar.visibility = View.GONE
            val line = findViewById<View>(R.id.main_bottom_line)
            line.visibility = View.GONE
        }
    }

    private fun showBottomBar() {
        if (bottomBar.visibility == View.GONE) {
            bottomBar.visibility = View.VISIBLE
            val line = findViewById<View>(R.id.main_bottom_line)
            line.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideBottomBarEvent) {
        if (event.isHide) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TabEvent) {
        // Switches tabs after a 300 ms delay instead of at once.
        AppUtil.getInstance().runOnUIDelayed(Runnable { bottomBar.setCurrentItem(event.position) }, 300)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FloatMessageEvent) {
        // Shows the content of the message model carried by the event in the floating banner.
        jszFloatMessageView.setContent(event.messageRealmModel.content)
        jszFloatMessageView.show()
    }

    fun requestStoragePermissions() {
        // Once storage access is granted, the flow moves on to the location permission request, so
        // the two requests run one after the other.
        requestLocationPermissionsWithPermissionCheck()
    }

    fun onStoragePermissionDenied() {
        // Shows the settings prompt and still goes on to the location request, so a storage denial
        // does not stop the chain.
        onStorageNeverAskAgain()
        requestLocationPermissionsWithPermissionCheck()
    }

    fun onShowStorageRationale(request: PermissionRequest) {
        // The request goes ahead at once, with no rationale shown to the user first.
        request.proceed()
    }

    fun onStorageNeverAskAgain() {
        val builder = SpannableStringBuilder("您需要打开")
        val length = builder.length
        builder.append("存储空间")
        // The span covers only the text appended after the first segment. For example, if that
        // segment is 5 characters and the appended name is 4, the span runs from 5 to 9.
        builder.setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("的权限才能正常使用此应用，需要打开吗？")
        DialogUtils.show(this, builder)
    }

    fun requestLocationPermissions() {
        // Once location access is granted, the presenter runs its storage check.
        mainPresenter.checkStorage()
    }

    fun onLocationPermissionDenied() {
        onLocationNeverAskAgain()
    }

    fun onShowLocationRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun onLocationNeverAskAgain() {
        val builder = SpannableStringBuilder("您需要打开")
        val length = builder.length
        builder.append("位置信息")
        builder.setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("的权限才能正常使用此应用，需要打开吗？")
        // When the dialog's button is pressed, a location of (0.0, 0.0) is sent to the presenter.
        DialogUtils.show(this, builder) { dialog, which -> mainPresenter.updateLocation(0.0, 0.0) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher in MainPermissions.kt routes the result to the granted, denied and never-ask
        // callbacks above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun complete() {

    }

    override fun showError() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Child fragments inside a tab do not get this result automatically, so it is forwarded
        // based on the tab currently shown.
        val position = bottomBar.currentPosition
        // On tab 3, both the QR code page and the invite code page get the result if they are
        // present. A null lookup just skips that child.
        if (position == 3) {
            val qrCodeFragment = fragments[3]?.findChildFragment(QrCodeFragment::class.java)
            Logger.d("MainActivity-->onActivityResult-->" + qrCodeFragment)
            qrCodeFragment?.onActivityResult(requestCode, resultCode, data)

            val inviteCodeFragment = fragments[3]?.findChildFragment(InviteCodeFragment::class.java)
            Logger.d("MainActivity-->onActivityResult-->" + inviteCodeFragment)
            inviteCodeFragment?.onActivityResult(requestCode, resultCode, data)
        }
        if (bottomBar.currentPosition == 4) {
            val redPacketFragment = fragments[4]?.findChildFragment(RedPacketResultFragment::class.java)
            Logger.d("MainActivity-->onActivityResult-->" + redPacketFragment)
            redPacketFragment?.onActivityResult(requestCode, resultCode, data)
        }

        // Tabs 2 and 4 can both hold a red packet result page, so each is checked separately.
        if (bottomBar.currentPosition == 2) {
            val redPacketFragment = fragments[2]?.findChildFragment(RedPacketResultFragment::class.java)
            Logger.d("MainActivity-->onActivityResult-->" + redPacketFragment)
            redPacketFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
