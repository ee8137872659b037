/*
 * Checks what the app does with clipboard text when it returns to the foreground. A copied
 * password string opens a dialog listing the matching commodity, a short text offers a search, and
 * long text or a logged-out user gets nothing. Each test starts the main activity as its own user,
 * puts text on the clipboard and replays the background round trip through copyAndReturn. It then
 * looks for either the tagged password dialog or a MaterialDialog whose title asks to search. The
 * @Before step must run before startMain, because the manager follows activity lifecycles through
 * the Application it is registered with.
 */
package com.solvatia.release.taopassword

import android.app.Activity
import android.app.Instrumentation
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.commons.manager.TaoPasswordManager
import com.solvatia.release.buyandearn.row
import com.solvatia.release.buyandearn.titles
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.follow
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.taopassword.TaoPasswordDialogFragment
import com.solvatia.release.settle
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Issue 7: a copied Taobao password or a short text, seen when the app comes back to the
 * foreground.
 */
@RunWith(RobolectricTestRunner::class)
class TaoPasswordTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Each test sets main before calling copyAndReturn or passwordDialog, because both of those
     * use it as their default screen.
     */
    private lateinit var main: MainActivity

    /**
     * The manager is a singleton of the JVM while Robolectric gives each test a new Application:
     * it is bound to this test's one, as App.onCreate does in a fresh process.
     */
    @Before
    fun bindManagerToThisApplication() {
        val app = RuntimeEnvironment.getApplication()
        // Reflection reaches the static instance field. The previous manager, if any, has its
        // lifecycle callbacks removed from this Application, and the field is set to null so that
        // init builds a fresh manager.
        val field = TaoPasswordManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as TaoPasswordManager?)?.let { app.unregisterActivityLifecycleCallbacks(it) }
        field.set(null, null)
        TaoPasswordManager.init(app)
    }

    /** Copies the text, sends the app (showing the screen) to the background and brings it back. */
    private fun copyAndReturn(text: String, screen: Activity = main) {
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is set before the lifecycle calls, so it is already there when the resume
        // triggers the check.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text))
        // The calls run in the order pause, stop, restart, start, resume. The screen passed in is
        // the one that resumes, so any dialog appears on that screen.
        Instrumentation().run {
            callActivityOnPause(screen)
            callActivityOnStop(screen)
            callActivityOnRestart(screen)
            callActivityOnStart(screen)
            callActivityOnResume(screen)
        }
    }

    /**
     * Returns null until a fragment has been added under this tag to that screen's own fragment
     * manager.
     */
    private fun passwordDialog(screen: FragmentActivity = main) =
            screen.supportFragmentManager.findFragmentByTag("tao_password_dialog") as TaoPasswordDialogFragment?

    /** The shown "search this?" dialogs (the start may show others, such as the version check). */
    private fun searchOffers() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
            .filter { it.isShowing && it.titleView.text.toString() == "是否要搜索以下商品？" }

    /** The first word of each commodity title the password dialog lists. */
    private fun listed(dialog: TaoPasswordDialogFragment) =
            (dialog.view!!.findViewById<RecyclerView>(R.id.rv_tao_password).adapter as MultiTypeAdapter).items
                    .map { (it as CommodityModel).title.split(" ")[0] }

    @Test
    fun passwordListsItsCommodityAndTheSameTextAgainDoesNothing() {
        main = startMain("13700000201")
        // The title stands in the first 【】; the text ends with a second one.
        val password = "【吊带连衣裙 女 法式小众】https://m.tb.cn/h.Ab12 点击链接，再选择浏览器咑閞；或復·制这段描述€AbCdEfGhIj1€后到【掏✔寳】"
        copyAndReturn(password)
        waitUntil { passwordDialog()?.view != null }
        val dialog = passwordDialog()!!
        assertEquals(listOf("识别到淘口令，为你找到以下商品", "吊带连衣裙 女 法式小众"), texts(dialog.view!!).take(2))
        // Listing is asynchronous, so the test waits for the server's commodity to arrive in the
        // adapter.
        waitUntil { listed(dialog) == listOf("吊带连衣裙") }
        // The listed commodity opens its detail.
        shadowOf(main).clearNextStartedActivities()
        row(dialog.view!!.findViewById(R.id.rv_tao_password), 0).performClick()
        assertEquals(CommodityDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        dialog.view!!.findViewById<View>(R.id.ib_close).performClick()
        waitUntil { passwordDialog() == null }
        copyAndReturn(password)
        // Copying the same text again is ignored. After 500 ms of settling, no dialog has been
        // added.
        settle(500)
        assertNull(passwordDialog())
    }

    @Test
    fun aNewPasswordOnTheDetailScreenShowsThereWhileTheOldDialogStaysOnTheStoppedMainScreen() {
        main = startMain("13700000204")
        copyAndReturn("【吊带连衣裙】€AbCdEfGhIj1€")
        waitUntil { passwordDialog()?.view != null }
        val old = passwordDialog()!!
        waitUntil { listed(old).isNotEmpty() }
        // The listed commodity opens its detail over the main screen, which saves its state and stops.
        row(old.view!!.findViewById(R.id.rv_tao_password), 0).performClick()
        Instrumentation().callActivityOnPause(main)
        // Main is paused, the detail activity is built from the intent main started, and only then
        // is main's state saved and main stopped.
        val detail = Robolectric.buildActivity(CommodityDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Instrumentation().run { callActivityOnSaveInstanceState(main, Bundle()); callActivityOnStop(main) }
        // The new password is copied while the detail screen is the one resumed, so its dialog
        // must appear in the detail's fragment manager.
        copyAndReturn("【纸尿裤】€KlMnOpQrSt2€", detail)
        waitUntil { passwordDialog(detail)?.view != null }
        // The second code lists a different commodity from the first, which shows that a new
        // lookup took place.
        waitUntil { listed(passwordDialog(detail)!!) == listOf("婴儿纸尿裤") }
    }

    @Test
    fun shortTextOffersTheSearchAndItsButtonShowsTheResults() {
        main = startMain("13700000202")
        copyAndReturn("四件套")
        waitUntil { searchOffers().isNotEmpty() }
        val offer = searchOffers().single()
        // The offer shows the copied text as its content.
        assertEquals("四件套", offer.contentView!!.text.toString())
        offer.getActionButton(DialogAction.POSITIVE).performClick()
        // The positive button opens the search activity, and its result fragment must list the
        // matching title.
        val search = follow(main, SearchActivity::class.java)
        waitUntil { search.supportFragmentManager.fragments.any { it is SearchResultFragment } }
        val result = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        waitUntil { titles(result) == listOf("四件套") }
    }

    @Test
    fun textOverSixtyWeightedCharactersOrALoggedOutUserGetsNothing() {
        main = startMain("13700000203")
        shadowOf(main).clearNextStartedActivities()
        // 31 Chinese characters weigh 62.
        copyAndReturn("这是一段很长的中文文字内容复制之后不应该弹出搜索商品的对话框啊")
        // After half a second of settling there must be no offer, no dialog and no started
        // activity, because 62 is over the limit of sixty.
        settle(500)
        assertTrue(searchOffers().isEmpty())
        assertNull(passwordDialog())
        assertNull(shadowOf(main).nextStartedActivity)
        // Logged out, even a short text is left alone.
        PersonalInfoManager.getInstance().logout()
        // Text this short would be offered to a logged-in user, so the empty result shows that the
        // logout is what stops it.
        copyAndReturn("连衣裙")
        settle(500)
        assertTrue(searchOffers().isEmpty())
    }
}
