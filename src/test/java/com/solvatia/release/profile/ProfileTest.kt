package com.solvatia.release.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.certifyname.BankCardBindFragment
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Issue 11 from the start: the profile hub, profile detail and nickname, my account, my invites.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    private fun <T : Fragment> shown(host: Fragment, type: Class<T>): T {
        var found: T? = null
        waitUntil { found = type.cast(host.childFragmentManager.findFragmentByTag(type.name)); found?.view != null && found!!.isVisible }
        return found!!
    }

    private fun rows(f: Fragment): RecyclerView = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    private fun row(f: Fragment, i: Int): View = rows(f).findViewHolderForAdapterPosition(i)!!.itemView

    /** The profile tab of the user, its profile loaded. */
    private fun profileTab(main: MainActivity): ProfileFragment {
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val tab = shown(main.supportFragmentManager.fragments[4], ProfileFragment::class.java)
        // The avatar takes clicks once the profile has come.
        waitUntil { tab.view!!.findViewById<View>(R.id.iv_avatar).hasOnClickListeners() && rows(tab).findViewHolderForAdapterPosition(0) != null }
        return tab
    }

    /** Scrolls the row into view and taps it; the screen it starts comes up in the tab. */
    private fun <T : Fragment> open(tab: ProfileFragment, position: Int, type: Class<T>): T {
        rows(tab).scrollToPosition(position)
        waitUntil { rows(tab).findViewHolderForAdapterPosition(position) != null }
        row(tab, position).performClick()
        return shown(tab.parentFragment!!, type)
    }

    private fun rowTexts(tab: ProfileFragment, position: Int): List<String> {
        rows(tab).scrollToPosition(position)
        waitUntil { rows(tab).findViewHolderForAdapterPosition(position) != null }
        return texts(row(tab, position))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profileTabShowsTheServersAvatarBalanceAndBankStateAndTheAvatarOpensTheNickname() {
        val tab = profileTab(startMain("13400000101"))
        assertTrue(texts(row(tab, 0)).contains("账户余额\n\n20.00元\n提现"))
        assertEquals(listOf("我的银行卡", "未绑定"), rowTexts(tab, 4))
        val avatar = tab.view!!.findViewById<ImageView>(R.id.iv_avatar)
        val served = OkHttpClient().newCall(Request.Builder().url(TestServer.server.baseUrl() + "img/avatar_new.png").build()).execute()
                .body()!!.bytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        waitUntil { (avatar.drawable as? BitmapDrawable)?.bitmap?.let { centre(it) == centre(served) } == true }
        avatar.performClick()
        val detail = shown(tab.parentFragment!!, ProfileDetailFragment::class.java)
        waitUntil { texts(detail.view!!).contains("用户0101") }
    }

    @Test
    fun eachMenuRowAndCardOpensItsScreen() {
        val tab = profileTab(startMain("13400000102"))
        val screens = listOf(2 to AccountFragment::class.java, 3 to MyOrderFragment::class.java, 4 to BankCardBindFragment::class.java,
                5 to MyInviteFragment::class.java, 6 to SetFragment::class.java)
        for ((position, type) in screens) {
            open(tab, position, type).pop()
            waitUntil { tab.isVisible }
        }
        val pages = row(tab, 0).findViewById<ViewGroup>(R.id.view_pager)
        val balance = (0 until pages.childCount).map { pages.getChildAt(it) }.first { texts(it)[0].startsWith("账户余额") }
        balance.findViewById<View>(R.id.tv_title).performClick()
        shown(tab.parentFragment!!, WithdrawalFragment::class.java).pop()
        waitUntil { tab.isVisible }
        balance.performClick()
        shown(tab.parentFragment!!, MyRedPacketFragment::class.java)
    }

    private fun centre(b: Bitmap) = b.getPixel(b.width / 2, b.height / 2)
}
