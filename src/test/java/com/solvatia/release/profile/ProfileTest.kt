/*
 * Drives the profile tab of a running app on Robolectric against a local test server, checking
 * what it shows and where each tap leads. The server is started once for the class, and each test
 * starts the main screen logged in as its own phone number, so the server-side state of one test
 * doesn't leak into another. Helpers first select the profile tab and wait for the server's
 * profile. They then scroll rows into view before tapping, because the RecyclerView only holds
 * holders for attached rows. Screens opened from the tab are found in the tab's parent fragment
 * manager by their class name.
 */
package com.solvatia.release.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.modules.mine.modifynickname.ModifyNickNameFragment
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.loginAs
import com.solvatia.release.myInvitesFromServer
import com.solvatia.release.model.MyInviteInfoBinderModel
import com.solvatia.release.model.RealNameRequestModel
import com.solvatia.release.network.NetService
import com.solvatia.release.settle
import me.drakeet.multitype.MultiTypeAdapter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import org.robolectric.Shadows.shadowOf
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.toldRows
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 11 from the start: the profile hub, profile detail and nickname, my account, my invites.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Starts the server once, before any test runs, since every test reads or changes its data
     * through the app's network client.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Logged-in user for the account and invite tests, which read that user's dated records and
     * paged invites from the server.
     */
    private val DEMO = "13800000000"

    /**
     * Finds the fragment added to the host's child manager under the class's full name as tag;
     * type.cast(null) yields null, so the wait simply retries until the fragment exists, has a
     * view and is visible.
     */
    private fun <T : Fragment> shown(host: Fragment, type: Class<T>): T {
        var found: T? = null
        waitUntil { found = type.cast(host.childFragmentManager.findFragmentByTag(type.name)); found?.view != null && found!!.isVisible }
        return found!!
    }

    /**
     * The list inside the fragment's PullRecycler; view!! requires the fragment to have been
     * shown.
     */
    private fun rows(f: Fragment): RecyclerView = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    /**
     * Only rows with a bound holder have one, so callers scroll to the row and wait for it first;
     * a detached row would fail the !! here.
     */
    private fun row(f: Fragment, i: Int): View = rows(f).findViewHolderForAdapterPosition(i)!!.itemView

    /** The profile tab of the user, its profile loaded. */
    private fun profileTab(main: MainActivity): ProfileFragment {
        // Tab index 4 of the bottom bar and index 4 of the activity's fragments are taken to be
        // the same page.
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val tab = shown(main.supportFragmentManager.fragments[4], ProfileFragment::class.java)
        // The avatar takes clicks once the profile has come.
        waitUntil { tab.view!!.findViewById<View>(R.id.iv_avatar).hasOnClickListeners() && rows(tab).findViewHolderForAdapterPosition(0) != null }
        return tab
    }

    /** Scrolls the row into view and taps it; the screen it starts comes up in the tab. */
    private fun <T : Fragment> open(tab: ProfileFragment, position: Int, type: Class<T>): T {
        // The row is scrolled into view before the tap because a row outside the screen has no
        // view to click.
        rows(tab).scrollToPosition(position)
        waitUntil { rows(tab).findViewHolderForAdapterPosition(position) != null }
        row(tab, position).performClick()
        // Opened screens are added beside the tab in its parent's manager, not inside the tab
        // itself.
        return shown(tab.parentFragment!!, type)
    }

    /**
     * Same scroll-and-wait as open, but it returns the row's texts instead of tapping it.
     */
    private fun rowTexts(tab: ProfileFragment, position: Int): List<String> {
        rows(tab).scrollToPosition(position)
        waitUntil { rows(tab).findViewHolderForAdapterPosition(position) != null }
        return texts(row(tab, position))
    }

    @Test
    fun profileTabShowsTheServersAvatarBalanceAndBankStateAndTheAvatarOpensTheNickname() {
        val tab = profileTab(startMain("13400000101"))
        // The first row is the pager of cards; its balance card's texts joined by the helper read
        // 20.00 for this user.
        assertTrue(texts(row(tab, 0)).contains("账户余额\n\n20.00元\n提现"))
        // Row 4 is the bank card row; an uncertified user with no card sees 未绑定.
        assertEquals(listOf("我的银行卡", "未绑定"), rowTexts(tab, 4))
        val avatar = tab.view!!.findViewById<ImageView>(R.id.iv_avatar)
        // The picture downloaded from the server replaces the placeholder resource.
        waitUntil { (avatar.drawable as? BitmapDrawable)?.bitmap?.let { !shadowOf(it).description.startsWith("Bitmap for resource") } == true }
        // The avatar opens the profile detail, where the server's nickname for 13400000101 appears
        // as 用户0101.
        avatar.performClick()
        val detail = shown(tab.parentFragment!!, ProfileDetailFragment::class.java)
        waitUntil { texts(detail.view!!).contains("用户0101") }
    }

    @Test
    fun eachMenuRowAndCardOpensItsScreen() {
        val tab = profileTab(startMain("13400000102"))
        // Position-to-screen pairs; position 4 is the bank row, which for an uncertified user
        // leads to name certification.
        val screens = listOf(2 to AccountFragment::class.java, 3 to MyOrderFragment::class.java, 4 to CertifyNameFragment::class.java,
                5 to MyInviteFragment::class.java, 6 to SetFragment::class.java)
        // 我的账户 and 我的邀请: the white back arrow and title stand on a toolbar of their status bar's colour.
        val barColours = mapOf(AccountFragment::class.java to R.color.color_72_171_254, MyInviteFragment::class.java to R.color.color_254_167_100)
        for ((position, type) in screens) {
            val screen = open(tab, position, type)
            // Only the two screens in barColours have their toolbar colour and white title
            // checked; the rest are only opened and closed.
            barColours[type]?.let {
                assertEquals(screen.resources.getColor(it), (screen.view!!.findViewById<View>(R.id.app_bar_layout).background as ColorDrawable).color)
                assertEquals(Color.WHITE, screen.view!!.findViewById<TextView>(R.id.textView_title).currentTextColor)
            }
            // The screen is closed and the tab is waited on before the next row is tapped, so each
            // tap hits the visible list.
            screen.pop()
            waitUntil { tab.isVisible }
        }
        // The balance card: a tap opens my red packets, its 提现 the withdrawal.
        rows(tab).scrollToPosition(0)
        waitUntil { rows(tab).findViewHolderForAdapterPosition(0) != null }
        val pages = row(tab, 0).findViewById<ViewGroup>(R.id.view_pager)
        // The pager holds several card pages; the balance card is the one whose first text starts
        // with 账户余额.
        val balance = (0 until pages.childCount).map { pages.getChildAt(it) }.first { texts(it)[0].startsWith("账户余额") }
        balance.performClick()
        shown(tab.parentFragment!!, MyRedPacketFragment::class.java).pop()
        waitUntil { tab.isVisible }
        balance.findViewById<View>(R.id.tv_title).performClick()
        // Only checks that the withdrawal screen was added, not that its view is shown.
        waitUntil { tab.parentFragment!!.childFragmentManager.findFragmentByTag(WithdrawalFragment::class.java.name) != null }
    }

    @Test
    fun aCertifiedUsersBankRowOpensTheCardScreen() {
        loginAs("13400000105")
        // The user is certified through the API before the app starts, so this time the bank row
        // opens the card screen instead of certification, though no card is bound yet.
        NetService.getInstance().api.certifyRealName(RealNameRequestModel("张三", "11010119900101123X")).toBlocking().first()
        val tab = profileTab(startMain("13400000105"))
        assertEquals(listOf("我的银行卡", "未绑定"), rowTexts(tab, 4))
        open(tab, 4, BindOrChangeCardFragment::class.java)
    }

    @Test
    fun aRefusedProfileShowsTheErrorRowAndRetryRebuildsTheMenu() {
        val main = startMain("13400000106")
        // Logging out on the server makes the profile request fail, so the tab falls back to one
        // error row.
        NetService.getInstance().api.logOut().toBlocking().first()
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val tab = shown(main.supportFragmentManager.fragments[4], ProfileFragment::class.java)
        // Item count 1 means only the error row is left in the adapter.
        waitUntil { rows(tab).adapter!!.itemCount == 1 && rows(tab).findViewHolderForAdapterPosition(0) != null }
        // Logged in again before the retry, so the retried request succeeds.
        loginAs("13400000106")
        // Taken before the retry, so that what toldRows reports covers what the adapter was told
        // while the menu was rebuilt.
        val told = toldRows(rows(tab).adapter!!)
        row(tab, 0).findViewById<View>(R.id.tv_error_retry).performClick()
        waitUntil { tab.view!!.findViewById<View>(R.id.iv_avatar).hasOnClickListeners() }
        // After the retry, the count toldRows reports must equal the rows the adapter now holds.
        assertEquals(rows(tab).adapter!!.itemCount, told())
        assertEquals(listOf("我的银行卡", "未绑定"), rowTexts(tab, 4))
    }

    @Test
    fun aNewNicknameIsSavedAndShownAndOneOf31CharactersIsRefused() {
        val tab = profileTab(startMain("13400000103"))
        tab.view!!.findViewById<View>(R.id.iv_avatar).performClick()
        val detail = shown(tab.parentFragment!!, ProfileDetailFragment::class.java)
        detail.view!!.findViewById<View>(R.id.ll_nickname).performClick()
        val modify = shown(tab.parentFragment!!, ModifyNickNameFragment::class.java)
        val edit = modify.view!!.findViewById<EditText>(R.id.et_nickname)
        // The seeded nickname ends with the phone's last four digits, here 0103.
        assertEquals("用户0103", edit.text.toString())
        // Thirty-one characters, one past the 30 the toast allows, so saving must be refused.
        edit.setText("一".repeat(31))
        modify.view!!.findViewById<View>(R.id.bt_save_nickname).performClick()
        assertEquals("格式错误：最多30个字符", ShadowToast.getTextOfLatestToast())
        edit.setText("省钱的小明")
        modify.view!!.findViewById<View>(R.id.bt_save_nickname).performClick()
        // After a valid save the nickname screen closes, and the detail screen shows the new name
        // again.
        waitUntil { detail.isVisible && texts(detail.view!!).contains("省钱的小明") }
        // Read back from the server, which proves the save reached the API and not only the
        // screen.
        assertEquals("省钱的小明", NetService.getInstance().api.getProfile().toBlocking().first().data.nickname)
    }

    @Test
    fun theAccountScreenListsTheWithdrawalsOfTheChosenDateOnly() {
        val tab = profileTab(startMain(DEMO))
        val account = open(tab, 2, AccountFragment::class.java)
        // The balance is taken from the server, so the header check does not depend on a fixed
        // amount.
        val balance = NetService.getInstance().api.getAccountInfo().toBlocking().first().data.balance
        waitUntil { texts(account.view!!.findViewById(R.id.tv_total_assets)) == listOf("$balance 元") }
        // Each chosen day has one record. Five days ago there was a 50.00 withdrawal leaving
        // 86.50; six days ago a 12.30 packet income left 136.50, and 136.50 − 50.00 = 86.50.
        for ((daysAgo, shown) in listOf(5 to listOf("提现", "余额：86.50", "人民币 -50.00 元"), 6 to listOf("红包收入", "余额：136.50", "人民币 +12.30 元"))) {
            account.view!!.findViewById<View>(R.id.iv_chose_date).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // Calendar.MONTH counts from 0, as DatePickerDialog.updateDate does, so the fields are
            // passed through unchanged.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waits for the single row of the new date, so the rows of the date before are not
            // asserted by mistake.
            waitUntil { rows(account).adapter!!.itemCount == 1 && texts(rows(account)).firstOrNull() == shown[0] }
            // Only the first line of each text is compared.
            assertEquals(shown, texts(rows(account)).map { it.substringBefore("\n") })
        }
        account.view!!.findViewById<View>(R.id.bt_withdraw).performClick()
        // The withdrawal is added to the account's own manager with the account as its target
        // fragment.
        waitUntil { account.fragmentManager!!.findFragmentByTag(WithdrawalFragment::class.java.name)?.targetFragment == account }
    }

    @Test
    fun theInvitesListPagesToItsEndWithTheTopThreeBadged() {
        val tab = profileTab(startMain(DEMO))
        val invites = open(tab, 5, MyInviteFragment::class.java)
        // The first page brings 10 invites.
        waitUntil { rows(invites).adapter!!.itemCount == 10 }
        for (i in 0..3) {
            val r = rows(invites).findViewHolderForAdapterPosition(i)!!.itemView
            // Ranks 1 to 3 show the image badge; from rank 4 on the number is shown as text
            // instead.
            assertEquals(if (i < 3) View.VISIBLE else View.GONE, r.findViewById<View>(R.id.iv_invite_rank).visibility)
            assertEquals(if (i < 3) View.GONE else View.VISIBLE, r.findViewById<View>(R.id.tv_invite_rank).visibility)
        }
        assertEquals("4", texts(rows(invites).findViewHolderForAdapterPosition(3)!!.itemView)[0])
        // The server's pages, to their end.
        val all = myInvitesFromServer().map { it!!.nickname }
        // More than 10 invites, so the list must fetch at least one more page.
        assertTrue(all.size > 10)
        // Scrolling to the last row of the first page is what asks for the next page.
        rows(invites).scrollToPosition(9)
        waitUntil { (rows(invites).adapter as MultiTypeAdapter).items.size == all.size }
        // Scrolling to the very end and settling gives any further load a chance to add extra
        // rows.
        rows(invites).scrollToPosition(all.size - 1)
        settle(300)
        // The rows must equal the server's nicknames in order, with none repeated and none
        // missing.
        assertEquals(all, (rows(invites).adapter as MultiTypeAdapter).items.map { (it as MyInviteInfoBinderModel).nickname })
    }

    @Test
    fun withNobodyInvitedTheEmptyRowLeadsToTheInviteTab() {
        val main = startMain("13400000104")
        val invites = open(profileTab(main), 5, MyInviteFragment::class.java)
        // A user with no invites gets one empty row.
        waitUntil { rows(invites).adapter!!.itemCount == 1 }
        rows(invites).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_contacts_empty_action).performClick()
        // Gives the tab switch 300 ms of main-looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The empty row's action selects bottom tab 3.
        assertEquals(3, main.findViewById<BottomBar>(R.id.bottom_bar).currentPosition)
        // The invites screen is leaving or already detached from its manager.
        assertTrue(invites.isRemoving || invites.fragmentManager == null)
    }
}
