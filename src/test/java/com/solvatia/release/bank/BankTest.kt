/*
 * Walks the profile tab's money flows against the stub server: certification, then binding a card,
 * then the withdrawal form, along with changing a card and refused amounts. Helpers find fragments
 * by type in the host's child fragment manager and poll with waitUntil, since server answers land
 * on the main looper. certifiedWithCard prepares the user through the Api before the app starts,
 * so a test can begin at any step; each test uses its own phone number and thus its own account.
 */
package com.solvatia.release.bank

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.loginAs
import com.solvatia.release.model.BankNumModel
import com.solvatia.release.model.RealNameRequestModel
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.network.NetService
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 12: real-name certification, binding a bank card and withdrawing, from the profile tab.
 */
@RunWith(RobolectricTestRunner::class)
class BankTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }


    /** The profile tab, once the server's profile is shown. */
    private fun profile(main: MainActivity): ProfileFragment {
        // Tab 4 is the profile tab; its host is the fifth BaseLazyMainFragment.
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[4]
        waitUntil { host.childFragmentManager.fragments.any { it is ProfileFragment } }
        val profile = host.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        // Waits for both the balance row text and the avatar's click listener, so later taps act
        // on a filled page.
        waitUntil { balanceLine(profile).startsWith("账户余额") && profile.view!!.findViewById<View>(R.id.iv_avatar).hasOnClickListeners() }
        return profile
    }

    private fun list(f: Fragment) = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling first lets the RecyclerView bind a row that was off screen; the wait covers
        // the layout that binding needs.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The account page of the profile's top pager: "账户余额\n\n<balance>元\n提现". */
    private fun balanceTitle(profile: ProfileFragment): TextView =
            allViews(row(list(profile), 0)).filterIsInstance<TextView>().first { it.id == R.id.tv_title && it.text.startsWith("账户余额") }

    /**
     * Gives an empty string until the title exists, so waitUntil can poll it without throwing.
     */
    private fun balanceLine(profile: ProfileFragment) =
            try { balanceTitle(profile).text.toString() } catch (e: NoSuchElementException) { "" }

    /**
     * Every view of the subtree, depth first, with each group before its children.
     */
    private fun allViews(v: View): List<View> =
            if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    /**
     * Reified T lets the wait test the type; the last match is taken as the newest fragment of
     * that type, and its view must exist.
     */
    private inline fun <reified T : Fragment> shown(from: Fragment): T {
        val manager = from.fragmentManager!!
        waitUntil { manager.fragments.lastOrNull { it is T }?.view != null }
        return manager.fragments.last { it is T } as T
    }

    private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    private fun type(f: Fragment, id: Int, text: String) = f.find<EditText>(id).setText(text)

    /**
     * Resetting first means an older toast cannot satisfy the wait; the text returned is the
     * latest toast after the click.
     */
    private fun toastAfter(click: () -> Unit): String {
        ShadowToast.reset()
        click()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** A user certified and holding a card of the given number, through the real Api. */
    private fun certifiedWithCard(phone: String, card: String?): MainActivity {
        loginAs(phone)
        val api = NetService.getInstance().api
        api.certifyRealName(RealNameRequestModel("李四", "11010119900101123X")).toBlocking().first()
        // null leaves the user certified without a card.
        if (card != null) api.bindBankCard(BankNumModel(card)).toBlocking().first()
        return startMain(phone)
    }

    /** Whether a loading dialog (DialogUtils.showLoading: a progress dialog) is still shown. */
    private fun loadingShown() = ShadowDialog.getShownDialogs().any { it.isShowing && (it as? MaterialDialog)?.progressBar != null }

    private fun withdrawalForm(profile: ProfileFragment): WithdrawalFragment {
        balanceTitle(profile).performClick()
        val form = shown<WithdrawalFragment>(profile)
        // The limit text stays empty until the form's data has loaded.
        waitUntil { form.find<TextView>(R.id.tv_util_money).text.isNotEmpty() }
        return form
    }

    @Test
    fun withdrawalLeadsToCertificationThenBindingThenTheForm() {
        val profile = profile(startMain("13500000001"))
        // An uncertified user is led to certification first.
        balanceTitle(profile).performClick()

        val certify = shown<CertifyNameFragment>(profile)
        type(certify, R.id.et_real_name, "王小明")
        type(certify, R.id.et_id_card, "11010119900307")
        // A 14-digit ID is refused with a toast, and no loading dialog is left open.
        assertEquals("身份证号格式不正确", toastAfter { certify.find<Button>(R.id.bt_certify).performClick() })
        assertFalse(loadingShown())
        type(certify, R.id.et_id_card, "110101199003071234")
        certify.find<Button>(R.id.bt_certify).performClick()

        val bind = shown<BindOrChangeCardFragment>(profile)
        waitUntil { bind.find<TextView>(R.id.tv_binded_info).text == "未绑定银行卡" }
        type(bind, R.id.et_card_number, "6228480012345678901")
        // The bank name is looked up from the typed number alone, without a button press.
        waitUntil { bind.find<TextView>(R.id.tv_verify_bank_name).text == "中国农业银行" }
        assertTrue(bind.find<Button>(R.id.bt_bind_card).isEnabled)
        bind.find<Button>(R.id.bt_bind_card).performClick()

        val form = shown<WithdrawalFragment>(profile)
        waitUntil { form.find<TextView>(R.id.tv_bank_name).text == "中国农业银行" }
        assertTrue(form.find<TextView>(R.id.tv_bank_number).text.endsWith(" 8901"))
        // The seeded balance of 20.00 is above the 10.00 minimum.
        assertEquals("余额20.00元满10.00元可提现", form.find<TextView>(R.id.tv_util_money).text.toString())
    }

    @Test
    fun changingTheCardRefusesAnUnknownBankAndBindsAKnownOne() {
        val profile = profile(certifiedWithCard("13500000002", "6225880012345678"))
        // Row 4 of the profile list shows the bound card's bank and its last four digits.
        assertTrue(texts(row(list(profile), 4)).contains("招商银行(尾号5678)"))
        row(list(profile), 4).performClick()
        val bind = shown<BindOrChangeCardFragment>(profile)
        waitUntil { bind.find<TextView>(R.id.tv_binded_info).text == "已绑定：招商银行 尾号5678" }
        // Typing alone triggers the lookup; an unknown number gives a toast, clears the bank name
        // and keeps the button disabled.
        val toast = toastAfter { type(bind, R.id.et_card_number, "6200000000000000001") }
        assertEquals("暂不支持该银行的卡，请换一张卡", toast)
        assertEquals("", bind.find<TextView>(R.id.tv_verify_bank_name).text.toString())
        assertFalse(bind.find<Button>(R.id.bt_bind_card).isEnabled)

        type(bind, R.id.et_card_number, "6216610012349876")
        waitUntil { bind.find<Button>(R.id.bt_bind_card).isEnabled }
        bind.find<Button>(R.id.bt_bind_card).performClick()
        // Binding closes the bind screen, and the profile row then shows the new card.
        waitUntil { !bind.isAdded && texts(row(list(profile), 4)).contains("中国银行(尾号9876)") }
    }

    @Test
    fun withdrawingPartOfTheBalanceShowsSuccessAndTheNewBalanceOnProfileAndInHistory() {
        val main = certifiedWithCard("13500000003", "6222020200187654321")
        val profile = profile(main)
        val form = withdrawalForm(profile)
        type(form, R.id.et_withdraw_money, "12.5")
        val before = ShadowDialog.getLatestDialog()
        form.find<Button>(R.id.bt_withdrawal).performClick()
        // Comparing with the dialog seen before the click keeps an earlier dialog from passing the
        // wait.
        waitUntil { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog() is MaterialDialog && (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text == "提现成功" }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // 12.5 is shown with two decimals, and the card is named by its last four digits.
        assertEquals("提现12.50元已申请，预计3个工作日内转到尾号4321的银行卡", dialog.contentView!!.text.toString())
        assertFalse(loadingShown())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // 20.00 minus 12.50 leaves 7.50; confirming the dialog also closes the form.
        waitUntil { balanceLine(profile) == "账户余额\n\n7.50元\n提现" && !form.isAdded }

        // Row 2 opens the account history.
        row(list(profile), 2).performClick()
        val account = shown<AccountFragment>(profile)
        waitUntil { list(account).adapter!!.itemCount > 0 && texts(row(list(account), 0)).any { it.contains("12.50") } }
        val shown = texts(row(list(account), 0))
        // Row 0 is the withdrawal just made: its type, the balance after it, and then the amount
        // as a negative.
        assertEquals(listOf("提现", "余额：7.50"), shown.take(2))
        assertTrue(shown[2], shown[2].startsWith("人民币 -12.50 元\n"))
    }

    @Test
    fun anAmountOverTheBalanceIsRefusedWithTheServersMessage() {
        val form = withdrawalForm(profile(certifiedWithCard("13500000004", "6217000012345678")))
        type(form, R.id.et_withdraw_money, "25")
        // 25 exceeds the 20.00 balance and 5 is below the 10.00 minimum; neither closes the form.
        assertEquals("余额不足，当前余额20.00元", toastAfter { form.find<Button>(R.id.bt_withdrawal).performClick() })
        type(form, R.id.et_withdraw_money, "5")
        assertEquals("满10.00元才可以提现", toastAfter { form.find<Button>(R.id.bt_withdrawal).performClick() })
        assertTrue(form.isAdded)
        assertFalse(loadingShown())
    }

    @Test
    fun anEmptyAmountShowsTheToastAndTheAmountKeepsTwoDecimals() {
        val form = withdrawalForm(profile(certifiedWithCard("13500000005", "6225880012345678")))
        assertEquals("请输入提现金额", toastAfter { form.find<Button>(R.id.bt_withdrawal).performClick() })

        val amount = form.find<EditText>(R.id.et_withdraw_money)
        // Inserts one character at a time at the cursor, as typing would, so whatever watches the
        // field reacts to each step.
        fun keys(typed: String): String {
            typed.forEach { amount.text.insert(amount.selectionEnd, it.toString()) }
            return amount.text.toString()
        }
        // After 0, the 5 is refused, so "05" stays "0".
        assertEquals("0", keys("05"))
        amount.setText("")
        // A leading point is refused.
        assertEquals("", keys("."))
        // A third decimal is refused.
        assertEquals("12.34", keys("12.345"))
        // Deleting the first character leaves the cursor at 0: ".5" breaks the rule and is cut, without a crash.
        amount.setText("1.5")
        amount.setSelection(1)
        amount.text.delete(0, 1)
        assertEquals("5", amount.text.toString())
    }
}
