/*
 * Checks the today tab and the screens it opens, against the test server. It covers the figures
 * bound into the tab's list, dialogs whose text the server supplies, the leaderboard's order and
 * paging, and recovery after a refused request. todayList waits until the list holds the server's
 * data, row scrolls a position into view, and figures reads four values from rows 1 and 2. Screens
 * opened from the tab are pushed onto the childFragmentManager of the tab's host, so tests wait on
 * that stack both to see a screen appear and to see it gone after pressing back.
 */
package com.solvatia.release.today

import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.loginAs
import com.solvatia.release.myInvitesFromServer
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.profile.di.TotalStationFragment
import com.solvatia.release.modules.settings.di.TodayProfitFragment
import com.solvatia.release.modules.today.totalstationtop.viewbinder.TotalStationInfoBinder
import com.solvatia.release.network.NetService
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.toldRows
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 8: the today tab (selected at start) and the overall leaderboard opened from it.
 */
@RunWith(RobolectricTestRunner::class)
class TodayTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Hosts are the BaseLazyMainFragments in the activity's manager, in tab order; index 2 is the
     * today tab's host.
     */
    private fun host(main: MainActivity, tab: Int) =
            main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[tab]

    /** The today list, once the server's figures are bound (the nickname row is filled). */
    private fun todayList(main: MainActivity, nickname: String = "用户"): RecyclerView {
        // single requires exactly one TodayProfitFragment inside that host.
        val today = host(main, 2).childFragmentManager.fragments.filterIsInstance<TodayProfitFragment>().single()
        val list = today.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        // Row 1 carries the nickname. Until the server answers, that row is either unbound or
        // lacks the nickname, so the wait ends only once real data is bound. The default prefix
        // matches the test users' default nicknames.
        waitUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.let { texts(it).any { t -> t.startsWith(nickname) } } == true }
        return list
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Nickname, invite count, rank and invite value as the today tab shows them. */
    private fun figures(list: RecyclerView) = listOf(R.id.tv_today_nickname, R.id.tv_today_invite_count, R.id.tv_today_rank, R.id.tv_today_invite)
            .map { id -> (1..2).mapNotNull { row(list, it).findViewById<TextView>(id) }.single().text.toString() }

    private fun serverText(type: String) =
            Html.fromHtml(NetService.getInstance().api.getInviteDialogInfo(type).toBlocking().first().data).toString()

    @Test
    fun todayTabShowsEachUsersOwnFigures() {
        // The second user has invited a friend by SMS first: invite value and count 1.
        loginAs("13300000002")
        // The invite is sent as the second user before either screen starts, so both lists already
        // reflect it.
        NetService.getInstance().api.inviteUser("13311112222").toBlocking().first()
        val first = figures(todayList(startMain("13300000001")))
        val second = figures(todayList(startMain("13300000002")))
        // Index 2, the rank, is left out because it depends on every user on the server. It is
        // only compared between the two users below.
        assertEquals(listOf("用户0001", "0", "0"), first.filterIndexed { i, _ -> i != 2 })
        assertEquals(listOf("用户0002", "1", "1"), second.filterIndexed { i, _ -> i != 2 })
        // The manager holds whichever user logged in last.
        assertEquals("用户0002", PersonalInfoManager.getInstance().personalInfoModel.nickname)
        // More invites rank higher.
        assertTrue("$first $second", second[2].toInt() < first[2].toInt())
    }

    @Test
    fun rankInviteRateAndInviteCountOpenTheServersDialogs() {
        val list = todayList(startMain("13300000003"))
        // Each figure's view is paired with the type string used to ask the server for the
        // matching dialog text.
        val clicks = listOf(
                row(list, 2).findViewById<View>(R.id.ll_today_rank) to "1",
                row(list, 2).findViewById<View>(R.id.ll_today_invite_rate) to "2",
                row(list, 1).findViewById<View>(R.id.ll_today_invite_count) to "3")
        for ((figure, type) in clicks) {
            // The latest dialog is recorded before the click and compared by identity, because the
            // previous iteration's dialog stays the latest until a new one shows.
            val before = ShadowDialog.getLatestDialog()
            figure.performClick()
            waitUntil { ShadowDialog.getLatestDialog() !== before }
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals(serverText(type), dialog.contentView!!.text.toString())
            // Dismissing the dialog clears the screen for the next figure.
            dialog.dismiss()
        }
    }

    @Test
    fun inviteFiguresMeanTheSameOnTheCardTheLeaderboardAndMyInvites() {
        val main = startMain("13800000000")
        val stack = host(main, 2).childFragmentManager
        // This user has invites on the server, so its own nickname is waited for instead of the
        // default prefix.
        val card = row(todayList(main, "省钱小能手"), 2)
        val rate = card.findViewById<TextView>(R.id.tv_today_invite_rate).text.toString()
        // 活跃人数 counts the invitees who are active, and the rate is their share of all invitees.
        val active = card.findViewById<TextView>(R.id.tv_today_active).text.toString().toInt()
        val invitees = myInvitesFromServer()
        assertTrue(active in 1 until invitees.size)
        // The rate uses integer division. With 1 active out of 3 invitees, 1 × 100 / 3 gives 33,
        // so the card must show 33%.
        assertEquals("${active * 100 / invitees.size}%", rate)

        card.performClick()
        waitUntil { stack.fragments.any { it is TotalStationFragment && it.view != null } }
        val board = stack.fragments.filterIsInstance<TotalStationFragment>().single()
        // The leaderboard shows the same rate below its label, with both in one text separated by
        // a newline.
        waitUntil { texts(board.view!!).contains("我的邀请活跃率\n$rate") }
        main.onBackPressed()
        waitUntil { stack.fragments.none { it is TotalStationFragment } }

        card.findViewById<View>(R.id.ll_today_invite).performClick()
        waitUntil { stack.fragments.any { it is MyInviteFragment && it.view != null } }
        val mine = stack.fragments.filterIsInstance<MyInviteFragment>().single()
        waitUntil { mine.view!!.findViewById<TextView>(R.id.tv_my_rate).text.toString() == "邀请活跃率：$rate" }
        // The average is a whole number or a decimal, followed by the unit character.
        assertTrue(mine.view!!.findViewById<TextView>(R.id.tv_total_red_packet).text.matches(Regex("当期全站人均获取红包数：\\d+(\\.\\d+)?个")))
        // Each friend's row counts the red packets that the friend's own today card counts.
        val shown = mine.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.associate { row ->
                row.findViewById<TextView>(R.id.tv_invite_nickname).text.toString() to row.findViewById<TextView>(R.id.tv_invite_packet).text.toString() }
        }
        for ((phone, nickname) in listOf("13800000001" to "淘宝达人", "13800000002" to "阿福")) {
            loginAs(phone)
            // Logging in as each friend and fetching their today profit gives the red packet count
            // on their own card. The friend's row in My Invites must show that count with the
            // suffix.
            assertEquals("${NetService.getInstance().api.getTodayProfit().toBlocking().first().data.profileInfo!!.red_packet}个红包", shown[nickname])
        }
    }

    @Test
    fun profitAvatarAndInviteValueOpenTheirScreens() {
        val main = startMain("13300000006")
        val list = todayList(main)
        val stack = host(main, 2).childFragmentManager
        // Row 0 as a whole opens the red packet screen; the avatar in row 1 and the invite block
        // in row 2 open their own screens.
        val taps = listOf(row(list, 0) to MyRedPacketFragment::class.java,
                row(list, 1).findViewById<View>(R.id.iv_today_avatar) to ProfileDetailFragment::class.java,
                row(list, 2).findViewById<View>(R.id.ll_today_invite) to MyInviteFragment::class.java)
        for ((view, screen) in taps) {
            view.performClick()
            waitUntil { stack.fragments.any { screen.isInstance(it) && it.view != null } }
            main.onBackPressed()
            // Each screen must be gone after back before the next tap, so the screens never stack
            // on one another.
            waitUntil { stack.fragments.none { screen.isInstance(it) } }
        }
    }

    @Test
    fun refusedAnswerShowsTheErrorRowAndRetryBringsTheFiguresBack() {
        val list = todayList(startMain("13300000005"))
        NetService.getInstance().api.logOut().toBlocking().first()
        // Once the server session has ended, the posted event makes the tab reload and be refused.
        // The list then collapses to a single error row.
        EventBus.getDefault().post(UpdatePersonalInfoEvent(1))
        waitUntil { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        loginAs("13300000005")
        // told is started after the error row shows, then compared with the adapter's count once
        // the retry has brought back five rows.
        val told = toldRows(list.adapter!!)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_error_retry).performClick()
        waitUntil { list.adapter!!.itemCount == 5 && figures(list)[0] == "用户0005" }
        assertEquals(5, told())
    }

    @Test
    fun leaderboardFromTheTodayCardListsEveryoneInRankOrderWithBadgesToTheEnd() {
        val main = startMain("13300000004")
        // Row 2, the card, opens the leaderboard.
        row(todayList(main), 2).performClick()
        val boards = host(main, 2).childFragmentManager
        waitUntil { boards.fragments.any { it is TotalStationFragment && it.view != null } }
        val board = boards.fragments.filterIsInstance<TotalStationFragment>().single()
        val list = board.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        // At least ten rows means that the first page has loaded.
        waitUntil { list.adapter!!.itemCount >= 10 }
        // The rows the list was told of, which must stay the rows it holds while it pages.
        val told = toldRows(list.adapter!!)
        val ranks = ArrayList<String>()
        val invites = ArrayList<Int>()
        var position = 0
        while (true) {
            // When every row held so far has been read, the loop settles once more. If no new rows
            // arrived during that time, the list has ended.
            if (position == list.adapter!!.itemCount) {
                settle()
                if (position == list.adapter!!.itemCount) break
            }
            // Rows only: a loading footer at the end gives way to the next page.
            list.scrollToPosition(position)
            // The wait passes only for a row holder, so a loading footer at this position is
            // waited out until a real row replaces it.
            waitUntil { list.findViewHolderForAdapterPosition(position) is TotalStationInfoBinder.ViewHolder }
            val shown = list.findViewHolderForAdapterPosition(position++)!!.itemView
            // Top ranks show an image instead of a number; these are recorded as badge.
            if (shown.findViewById<View>(R.id.iv_total_station_rank).visibility == View.VISIBLE) ranks.add("badge")
            else ranks.add(shown.findViewById<TextView>(R.id.tv_total_station_rank).text.toString())
            invites.add(shown.findViewById<TextView>(R.id.tv_total_station_invite).text.toString().toInt())
        }
        assertTrue(ranks.size > 10)
        assertEquals(list.adapter!!.itemCount, told())
        assertEquals(invites.sortedDescending(), invites)
        // Exactly three badges come first, then ranks from 4 upward with no gaps. For 12 rows,
        // that is three badges followed by 4 to 12.
        assertEquals(listOf("badge", "badge", "badge") + (4..ranks.size).map { it.toString() }, ranks)
        // This user has no invites, so its own invite value shows 0.
        assertTrue(texts(board.view!!).toString(), texts(board.view!!).contains("我的邀请值\n0"))

        // Its menu leaves for the invite tab.
        board.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.my_invite_friends, 0)
        waitUntil { boards.fragments.none { it is TotalStationFragment } }
        // The looper is advanced by 300 ms before the bottom bar is read. Index 3 is the invite
        // tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(3, main.findViewById<BottomBar>(R.id.bottom_bar).currentPosition)
    }

    /**
     * A 500 ms settle for the paging loop; it calls the shared top-level settle by its full name,
     * because this member has the same name.
     */
    private fun settle() = com.solvatia.release.settle(500)
}
