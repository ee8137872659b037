/*
 * Tests tab 3's invite screen and the four screens that the method buttons in its row 2 open.
 * inviteTab starts the app, clicks tab 3 and waits for row 2; method() clicks one button there.
 * waitFor then returns the new child fragment of tab 3's host. For the SMS screen, smsScreen puts
 * the contacts into Contacts.rows, registers that provider under ContactsContract's authority and
 * grants READ_CONTACTS before opening the screen. The QR tests fetch the expected link or code
 * from the server themselves. They decode the shown bitmap with ZXing and compare the two.
 */
package com.solvatia.release.invite

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.modules.facetoface.FaceInviteFragment
import com.solvatia.release.modules.invite.InviteFragment
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment
import com.solvatia.release.modules.invite.smsinvite.SmsInviteFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.wallet.QrCodeFragment
import com.solvatia.release.network.NetService
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.utils.ImageUtils
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.math.roundToInt

/**
 * Issue 9: tab 3 and its four ways to invite: SMS from the contacts, QR code, face to face and the
 * invite code.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest {

    /** The phone's contacts: name and number rows of ContactsContract's phone table. */
    class Contacts : ContentProvider() {
        /**
         * Returning true marks the provider as ready, so Robolectric can hand it queries.
         */
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort. It always returns every row in two
         * columns: name first, then number.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
            // Each row must hold exactly two strings in column order. addRow throws if the count
            // differs.
            rows.forEach { cursor.addRow(it) }
            return cursor
        }
        /**
         * Writes and type lookups are answered with null or zero rows changed. The app only reads
         * from this provider.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Lives in the companion, so it is shared by every provider instance. smsScreen sets
             * it before registering, and an empty vararg makes it an empty list.
             */
            var rows: List<Array<String>> = emptyList()
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    private fun inviteTab(phone: String): Pair<MainActivity, InviteFragment> {
        val main = startMain(phone)
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(3).performClick()
        val screen = waitFor<InviteFragment>(main)
        // Row 2 holds the invite method buttons that method() clicks.
        waitUntil { list(screen).findViewHolderForAdapterPosition(2) != null }
        return main to screen
    }

    private inline fun <reified T : Fragment> waitFor(main: MainActivity): T {
        // Index 3 is tab 3's host, after tab 3 has been clicked.
        val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[3]
        // The fragment must have a view before it is returned. single() then fails if two
        // fragments of the type exist.
        waitUntil { host.childFragmentManager.fragments.filterIsInstance<T>().any { it.view != null } }
        return host.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun list(screen: Fragment): RecyclerView = screen.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    private fun method(screen: InviteFragment, id: Int) =
            list(screen).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(id).performClick()

    /** The contacts' rows of the SMS screen, as their shown texts, once the server's status is in. */
    private fun contactRows(screen: SmsInviteFragment, count: Int): List<List<String>> {
        val list = list(screen)
        // The SMS list has one extra row at position 0, with the contacts at 1 through count. For
        // two contacts, three items are expected, and rows 1 and 2 must be bound.
        waitUntil { list.adapter!!.itemCount == count + 1 && (1..count).all { list.findViewHolderForAdapterPosition(it) != null } }
        return (1..count).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    private fun smsScreen(phone: String, vararg contacts: Array<String>): Pair<MainActivity, SmsInviteFragment> {
        Contacts.rows = contacts.toList()
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // The denied-permission test skips this helper, so there the app has to ask for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (main, tab) = inviteTab(phone)
        method(tab, R.id.tv_invite_sms)
        return main to waitFor(main)
    }

    private fun sentSms(main: MainActivity): Intent {
        var intent: Intent? = null
        waitUntil {
            // Each poll takes the next started intent. Intents that are neither SENDTO nor VIEW
            // are consumed and dropped.
            intent = shadowOf(main).nextStartedActivity
            intent?.action == Intent.ACTION_SENDTO || intent?.action == Intent.ACTION_VIEW
        }
        return intent!!
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The ARGB pixels become a luminance source. HybridBinarizer then turns it into the black
        // and white grid that the reader needs.
        val source = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        // The code alone, cut out of a poster where it stands in one, is read as a pure barcode:
        // for some links a search misses a code with the logo in its centre.
        return QRCodeReader().decode(source, mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.PURE_BARCODE to true)).text
    }

    private fun shownBitmap(view: ImageView): Bitmap {
        waitUntil { view.drawable is BitmapDrawable }
        return (view.drawable as BitmapDrawable).bitmap
    }

    @Test
    fun smsScreenListsTheContactsWithTheirStatusAndInvitingOneOpensTheSmsApp() {
        val (main, screen) = smsScreen("13300000101", arrayOf("李四", "13800000000"), arrayOf("张三", "133 0000 0901"))
        // The second number's spaces are removed in the shown row. The status texts differ between
        // the two contacts.
        assertEquals(listOf(listOf("李四", "13800000000", "已注册"), listOf("张三", "13300000901", "邀请")), contactRows(screen, 2))

        list(screen).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_contact_invite).performClick()
        val sms = sentSms(main)
        // The SMS goes to the second contact, with the spaces stripped from the number.
        assertEquals("smsto:13300000901", sms.data.toString())
        val body = sms.getStringExtra("sms_body")!!
        // The body carries the invite link and ends by marking its source as SMS.
        assertTrue(body, body.startsWith("我在用省钱赚") && body.contains("/invite?code=") && body.endsWith("&from=sms"))
        // Once the invite has been sent, the second contact's status row changes its text.
        waitUntil { contactRows(screen, 2)[1].contains("再次邀请") }

        // A second invite of the same friend sends the re-invite text.
        list(screen).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_contact_invite).performClick()
        // The second send to the same contact starts with the re-invite text.
        assertTrue(sentSms(main).getStringExtra("sms_body")!!.startsWith("还没来吗？"))
    }

    @Test
    fun noContactsShowsTheEmptyRow() {
        val (_, screen) = smsScreen("13300000102")
        // With no contacts, the list shows the single empty text instead of contact rows.
        waitUntil { texts(list(screen)).contains("您暂时还未有通讯录好友") }
    }

    @Test
    fun deniedContactsPermissionShowsTheDialogAndNoSmsScreen() {
        val (main, tab) = inviteTab("13300000103")
        method(tab, R.id.tv_invite_sms)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // Feeds the denial back through the activity's permission callback with the same request
        // code and permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("您需要打开读取联系人的权限才能使用此功能，需要打开吗？", dialog.contentView!!.text.toString())
        // The denial adds no SMS screen to tab 3's host.
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[3]
                .childFragmentManager.fragments.none { it is SmsInviteFragment })
    }

    @Test
    fun refusedQrShareAnswerShowsTheMessageAndClosesTheLoadingDialog() {
        val (main, tab) = inviteTab("13300000107")
        // Ends the session through the API directly, so the next request from the app is refused
        // while its stored login stays unchanged.
        NetService.getInstance().api.logOut().toBlocking().first()
        method(tab, R.id.tv_invite_qr_code)
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        // The loading dialog shown for the request must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[3]
                .childFragmentManager.fragments.none { it is QrCodeFragment })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeScreenShowsADecodableCodeOfTheUsersLink() {
        val (main, tab) = inviteTab("13300000104")
        // Reads the expected link from the server before the app does, so the decoded code can be
        // compared with it.
        val link = NetService.getInstance().api.getQrShare().toBlocking().first().data.code
        method(tab, R.id.tv_invite_qr_code)
        val screen = waitFor<QrCodeFragment>(main)
        assertEquals(link, decode(shownBitmap(screen.view!!.findViewById(R.id.iv_qr_code))))
        assertTrue(link.contains("/invite?code=JSZ"))

        // Shared through the grid: WeChat is not installed here; QQ gets the saved picture and
        // answers (the stand-in) that QQ is missing.
        screen.view!!.findViewById<View>(R.id.bt_qr_code_share).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_share)
        // Waits for the fourth target so that all four are bound before their texts are read.
        waitUntil { grid.findViewHolderForAdapterPosition(3) != null }
        assertEquals(listOf("微信好友", "朋友圈", "QQ好友", "QQ空间"), texts(grid))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The missing-app toast appears right after the tap, without any wait.
        assertEquals("您没有安装微信。", ShadowToast.getTextOfLatestToast())
        // Opens the grid again and taps position 2, the QQ target.
        screen.view!!.findViewById<View>(R.id.bt_qr_code_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_share).let {
            waitUntil { it.findViewHolderForAdapterPosition(2) != null }
            it.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        }
        waitUntil { ShadowToast.getTextOfLatestToast() == "分享失败" }
        // The picture handed to QQ is saved in the cache as share_invite.jpg, and it must not be
        // empty.
        assertTrue(java.io.File(ImageUtils.getCacheDirPath(main), "share_invite.jpg").length() > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun faceToFaceScreenShowsThePosterWithTheLinksCode() {
        val (main, tab) = inviteTab("13300000105")
        val link = NetService.getInstance().api.getQrShare().toBlocking().first().data.ftf
        method(tab, R.id.tv_invite_face)
        val poster = shownBitmap(waitFor<FaceInviteFragment>(main).view!!.findViewById(R.id.iv_ftf_invite))
        assertEquals(375, poster.width)
        // The code is read where the presenter draws it: at (108, 288) dp, 160 dp wide.
        val at = { dp: Float -> AppUtil.getInstance().dp2px(dp).roundToInt() }
        // Cuts out only the 160 dp square where the code is drawn and decodes it.
        assertEquals(link, decode(Bitmap.createBitmap(poster, at(108f), at(288f), at(160f), at(160f))))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun inviteCodeScreenShowsTheUsersCode() {
        val (main, tab) = inviteTab("13300000106")
        val mine = NetService.getInstance().api.fetchInviteCode().toBlocking().first().data
        method(tab, R.id.tv_invite_code)
        val poster = shownBitmap(waitFor<InviteCodeFragment>(main).view!!.findViewById(R.id.iv_invite_code_img))
        // The fragment's static inviteCode matches the code that the server returns.
        assertEquals(mine.invite_code, InviteCodeFragment.inviteCode)
        // The presenter draws the code 0.45 of the width wide, centred, at 0.38 of the height.
        val size = (poster.width * 0.45f).toInt()
        // For a poster 750 px wide, size is 337, the 337.5 truncated. x is (750 - 337) / 2 =
        // 206.5, rounded to 207. y is 0.38 of the height, rounded.
        assertEquals(mine.url, decode(Bitmap.createBitmap(poster, ((poster.width - size) / 2f).roundToInt(), (poster.height * 0.38f).roundToInt(), size, size)))
        // The decoded link embeds the user's invite code.
        assertTrue(mine.url.contains("code=" + mine.invite_code))
    }
}
