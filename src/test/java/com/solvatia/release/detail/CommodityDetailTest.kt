/*
 * Drives the commodity detail screen opened from tab 0's feed: the pictures and gallery, the info
 * and earn rows, similar items, buying through AlibcTrade, the share poster, a refused commodity,
 * and ImageActivity. feed() starts the app, stores it in main and returns the visible feed list.
 * card() picks the n-th commodity and binds its row, and detail() clicks a view and follows from
 * main to the detail activity. So feed() or startMain must set main before detail() runs. Buy
 * tests queue an AlibcTradeResult before the click. They then compare the server's order list,
 * read through orders(), with what the app reported. The @After hook clears the queued result and
 * the last page after each test.
 */
package com.solvatia.release.detail

import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.trade.biz.context.AlibcPayResult
import com.alibaba.baichuan.trade.biz.context.AlibcResultType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.drawn
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.image.GalleryActivity
import com.solvatia.release.commons.image.ImageActivity
import com.solvatia.release.follow
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.model.CommodityPicModel
import com.solvatia.release.model.CommodityShareModel
import com.solvatia.release.model.EarnMethodModel
import com.solvatia.release.model.SimilarCommodityTitleBinderModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.network.NetService
import com.solvatia.release.settle
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.utils.ImageUtils
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 6: a commodity of tab 0's feed opens its detail: pictures and the gallery, buying through
 * the trade stand-in, the share poster handed to the WeChat SDK; the image viewer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommodityDetailTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Set by feed() or by a direct startMain. detail() follows from it, so using detail() first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @After
    fun noTradeLeft() {
        // Clearing both after every test keeps one test's queued result or opened page out of the
        // next test's assertions.
        AlibcTrade.setNextResult(null)
        AlibcTrade.lastPage = null
    }

    /** Starts the app and returns the list of tab 0's first feed page, once loaded. */
    private fun feed(phone: String): RecyclerView {
        main = startMain(phone)
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(0).performClick()
        // Index 0 is taken as tab 0's host after tab 0 has been clicked.
        val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[0]
        waitUntil { host.childFragmentManager.fragments.any { it is BuyAndEarnFragment } }
        val buy = host.childFragmentManager.fragments.filterIsInstance<BuyAndEarnFragment>().single()
        // Among the feed's pages, the one whose userVisibleHint is true is the page on screen.
        val page = buy.childFragmentManager.fragments.filterIsInstance<TBCommodityListFragment>().first { it.userVisibleHint }
        val list = page.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        // The feed mixes item types, so the wait needs at least one CommodityModel, not just any
        // row.
        waitUntil { items(list).any { it is CommodityModel } }
        return list
    }

    private fun items(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items

    /** The shown row at the position. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has no bound holder.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The card of the feed's n-th commodity, with its commodity. */
    private fun card(list: RecyclerView, n: Int): Pair<View, CommodityModel> {
        // n counts commodities only, and indexOf maps the model back to its adapter position. For
        // items [banner, c0, c1, header, c2], n = 2 gives position 4.
        val model = items(list).filterIsInstance<CommodityModel>()[n]
        return row(list, items(list).indexOf(model)) to model
    }

    /** Clicks the view (of the card), follows to the detail screen and waits for its rows. */
    private fun detail(click: View): CommodityDetailFragment {
        click.performClick()
        val activity = follow(main, CommodityDetailActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CommodityDetailFragment>().single()
        // The tests read rows past the first two only after this threshold of more than three
        // items is reached.
        waitUntil { items(list(fragment)).size > 3 }
        return fragment
    }

    private fun list(fragment: CommodityDetailFragment) = fragment.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    private fun button(fragment: CommodityDetailFragment, id: Int) = fragment.view!!.findViewById<Button>(id)

    /**
     * Reads the first page of the current user's orders straight from the server, blocking, as
     * order numbers in server order.
     */
    private fun orders(): List<String> =
            NetService.getInstance().api.getMyOrderList(null, 1).toBlocking().first().data.lists.map { it.orderSn }

    /**
     * A pay result that lists the given order numbers. Callers may change resultType afterwards,
     * as the cart case does.
     */
    private fun paid(vararg orders: String) = AlibcTradeResult().apply {
        resultType = AlibcResultType.TYPEPAY
        payResult = AlibcPayResult().apply { paySuccessOrders = orders.toList() }
    }

    @Test
    fun twoCommoditiesShowTheirOwnPicturesPriceCouponAndSimilarItems() {
        val feed = feed("13700000500")
        // Checks commodities 0 and 2. The coupon branch below handles either kind of commodity.
        for (n in listOf(0, 2)) {
            val (card, model) = card(feed, n)
            val fragment = detail(card)
            val rows = list(fragment)
            val pictures = row(rows, 0).findViewById<ViewPager>(R.id.vp_commodity_pic)
            assertEquals(3, pictures.adapter!!.count)
            assertEquals(model.pictUrl, (items(rows)[0] as CommodityPicModel).urls[0])
            val info = texts(row(rows, 1))
            assertEquals("- " + model.title, info[0])
            if (model.coupons == "1") {
                // With a coupon, only a ".00" ending is dropped: "59.00" shows as "¥59", while
                // "59.90" would stay unchanged.
                assertTrue(info.containsAll(listOf("券后价 ¥" + model.zkFinalPrice.removeSuffix(".00"), model.couponInfo + "元优惠券  立即领取")))
                assertEquals("领券购买", button(fragment, R.id.bt_buy).text)
            } else {
                // Without a coupon, one trailing zero is dropped: "59.90" shows as "59.9" and
                // "59.00" as "59.0".
                assertTrue(info.contains("现价 ¥" + model.zkFinalPrice.removeSuffix("0")))
                assertEquals("直接购买", button(fragment, R.id.bt_buy).text)
            }
            // Each earn method's wrapped lines are indented once, by its own title's width.
            val earn = row(rows, items(rows).indexOfFirst { it is EarnMethodModel }).findViewById<TextView>(R.id.tv_earn_method).text as Spanned
            // Each match is a digit followed by 赚, and its start offset marks where one earn entry
            // begins.
            val entries = Regex("\\d赚").findAll(earn).map { it.range.first }.toList()
            // A commodity with a coupon lists three earn methods, and one without lists two.
            assertEquals(if (model.coupons == "1") 3 else 2, entries.size)
            // Exactly one LeadingMarginSpan must cover each entry's first character. Zero spans or
            // overlapping spans both fail.
            entries.forEach { assertEquals(1, earn.getSpans(it, it + 1, LeadingMarginSpan::class.java).size) }
            val titleAt = items(rows).indexOfFirst { it is SimilarCommodityTitleBinderModel }
            assertEquals(listOf("相似商品"), texts(row(rows, titleAt)))
            // Every item after the similar title is cast to CommodityModel. Any other row type
            // there throws ClassCastException.
            val similar = items(rows).drop(titleAt + 1).map { (it as CommodityModel).title }
            assertTrue(similar.isNotEmpty() && !similar.contains(model.title))
            assertEquals("- " + similar[0], texts(row(rows, titleAt + 1))[0])
        }
    }

    @Test
    fun aPictureOpensTheGalleryAtThatPicture() {
        val fragment = detail(card(feed("13700000501"), 1).first)
        val pictures = row(list(fragment), 0).findViewById<ViewPager>(R.id.vp_commodity_pic)
        // Jumps to the third picture without animation. The index text is 1-based, so it reads
        // "3/3".
        pictures.setCurrentItem(2, false)
        settle(200)
        assertEquals("3/3", row(list(fragment), 0).findViewById<TextView>(R.id.tv_pic_index).text.toString())
        (0 until pictures.childCount).map { pictures.getChildAt(it) }.single { it.left == pictures.scrollX }.performClick()
        // Follows from the detail activity, since that activity is the one that started the
        // gallery.
        val gallery = follow(fragment.activity!!, GalleryActivity::class.java)
        assertEquals(2, gallery.findViewById<ViewPager>(R.id.gallery_viewpager).currentItem)
        assertEquals("3 / 3", gallery.findViewById<TextView>(R.id.gallery_page).text.toString())
        // The page shows the third picture: the server's picture is one solid colour.
        val pager = gallery.findViewById<ViewPager>(R.id.gallery_viewpager)
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
        // The URL of the third picture comes from the gallery's own intent, so it is the picture
        // that was actually passed.
        val url = gallery.intent.getStringArrayListExtra("GalleryActivity_urls")!![2]
        val expected = ImageUtils.downloadBitmap(url).getPixel(0, 0)
        val centre = drawnCentre(page.findViewById(R.id.fimage_imageview))
        // The viewer decodes in RGB 565: each channel within one step of it.
        assertTrue(listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (centre shr it and 255)) < 8 })
    }

    /** The colour at the centre of the zoomable view, drawn as the screen draws it until its picture has loaded. */
    private fun drawnCentre(image: SubsamplingScaleImageView): Int {
        // drawn() runs on every poll, so the view keeps drawing until its picture has loaded. The
        // final draw then supplies the pixel that is read.
        waitUntil { drawn(image); image.isImageLoaded }
        return drawn(image).getPixel(image.width / 2, image.height / 2)
    }

    @Test
    fun buyReachesTheTradeAndUnpaidReportsNoOrder() {
        val (card, model) = card(feed("13700000502"), 0)
        val fragment = detail(card)
        val before = orders()
        // No result is queued, because @After cleared it before this test. The click must still
        // open the trade page.
        button(fragment, R.id.bt_buy).performClick()
        waitUntil { AlibcTrade.lastPage != null }
        // For this commodity, the trade page is the coupon click URL.
        assertEquals(model.couponClickUrl, AlibcTrade.lastPage.url)
        // a cart result is no payment either
        AlibcTrade.setNextResult(paid("201905020000001").apply { resultType = AlibcResultType.TYPECART })
        button(fragment, R.id.bt_buy).performClick()
        // There is no order to wait for, so a fixed settle gives any report time to arrive before
        // the list is compared.
        settle(1000)
        assertEquals(before, orders())
    }

    @Test
    fun aPaidResultReportsItsOrdersToTheServer() {
        val (card, model) = card(feed("13700000503"), 2)
        val fragment = detail(card)
        AlibcTrade.setNextResult(paid("201905030000001", "201905030000002"))
        button(fragment, R.id.bt_buy).performClick()
        // Polls the server until both paid orders appear, since reporting runs asynchronously.
        waitUntil { orders().containsAll(listOf("201905030000001", "201905030000002")) }
        // For this commodity, the trade page is the item page keyed by its numIid.
        assertTrue(AlibcTrade.lastPage.url.endsWith("/taobao/item?id=" + model.numIid))
        val titles = NetService.getInstance().api.getMyOrderList(null, 1).toBlocking().first().data.lists.map { it.title }
        // Each of the two orders carries the commodity's title.
        assertEquals(listOf(model.title, model.title), titles)
    }

    @Test
    fun theCardsBuyButtonBuysOnceByItself() {
        val (card, _) = card(feed("13700000504"), 1)
        AlibcTrade.setNextResult(paid("201905040000001"))
        // Clicking the card's own buy button opens the detail and buys without a tap on bt_buy.
        // The queued result becomes exactly one order.
        val fragment = detail(card.findViewById(R.id.bt_buy))
        waitUntil { orders() == listOf("201905040000001") }
        AlibcTrade.setNextResult(paid("201905040000002"))
        // A refresh reloads the detail. The second queued result must not be used, so the order
        // list still holds only the first order.
        fragment.view!!.findViewById<PullRecycler>(R.id.pullRecycler).onRefresh()
        settle(1500)
        assertEquals(listOf("201905040000001"), orders())
    }

    @Test
    fun theCardsShareButtonDrawsThePosterAndHandsItToWeChat() {
        val (card, model) = card(feed("13700000505"), 0)
        // The card's share button opens the detail and the share dialog by itself.
        val fragment = detail(card.findViewById(R.id.tv_share))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_share)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(model.title, dialog.findViewById<TextView>(R.id.tv_commodity_name).text.toString())
        // Reads the private field by reflection, so renaming mShareModel breaks this test.
        val share = CommodityDetailFragment::class.java.getDeclaredField("mShareModel")
                .apply { isAccessible = true }.get(fragment) as CommodityShareModel
        val poster = share.shareBitmap!!
        // The poster has a fixed size of 375 by 667 pixels.
        assertEquals(375 to 667, poster.width to poster.height)
        // The commodity picture's corner colour is expected at poster point (100, 100), so the
        // picture is drawn under that point.
        assertEquals(ImageUtils.downloadBitmap(model.pictUrl).getPixel(0, 0), poster.getPixel(100, 100))
        // The 105 by 105 box from (237, 462) must hold both pure black and pure white, as a drawn
        // QR code does.
        val qr = (237 until 342).flatMap { x -> (462 until 567).map { y -> poster.getPixel(x, y) } }.toSet()
        assertTrue(qr.contains(Color.BLACK) && qr.contains(Color.WHITE))
        // WeChat is not installed under Robolectric: the served SDK says so and the app tells the user.
        val targets = dialog.findViewById<RecyclerView>(R.id.rv_share)
        // The share dialog offers two targets, and the first one is tapped.
        assertEquals(2, targets.adapter!!.itemCount)
        targets.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "您没有安装微信。" }
        assertFalse(dialog.isShowing)
        // a refresh does not share again
        fragment.view!!.findViewById<PullRecycler>(R.id.pullRecycler).onRefresh()
        settle(1500)
        // The identical dialog object shows that the refresh opened no new share dialog.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun anUnknownCommodityShowsTheServersRefusal() {
        main = startMain("13700000506")
        // Opens the detail for id "1" directly, bypassing the feed.
        CommodityDetailActivity.start(main, CommodityDetailRequestModel("1", null, null, null, "list", CommodityDetailFragment.TYPE_BUY))
        val fragment = follow(main, CommodityDetailActivity::class.java).supportFragmentManager.fragments
                .filterIsInstance<CommodityDetailFragment>().single()
        waitUntil { ShadowToast.getTextOfLatestToast() == "商品不存在或已下架" }
        // After the refusal, the buy button is gone and no trade page has been opened.
        assertEquals(View.GONE, button(fragment, R.id.bt_buy).visibility)
        assertNull(AlibcTrade.lastPage)
    }

    @Test
    fun imageActivityShowsAPictureFromAPath() {
        main = startMain("13700000507")
        val file = java.io.File(main.cacheDir, "picture.png")
        val picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Writes a 200 by 120 solid red PNG into the cache, so both the centre colour and the
        // source size are known.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ImageActivity.startMe(main, file.path, ImageActivity.PATH)
        val image = follow(main, ImageActivity::class.java).findViewById<SubsamplingScaleImageView>(R.id.act_galley_imageview)
        assertEquals(Color.RED, drawnCentre(image))
        // The source size is the file's full size, not the size of the view.
        assertEquals(200 to 120, image.sWidth to image.sHeight)
        // A resource id travels as text under the same extra.
        ImageActivity.startMe(main, R.drawable.bg_bank_card_abc.toString(), ImageActivity.RES)
        val resource = follow(main, ImageActivity::class.java).findViewById<SubsamplingScaleImageView>(R.id.act_galley_imageview)
        // isReady is enough here: the test reads only the source size, which the view knows before
        // the tiles load.
        waitUntil { drawn(resource); resource.isReady }
        // The drawable's decoded source is expected to measure 320 by 180.
        assertEquals(320 to 180, resource.sWidth to resource.sHeight)
    }
}
