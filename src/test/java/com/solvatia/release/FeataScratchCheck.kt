package com.solvatia.release

import android.content.Intent
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.LoginRequestModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.splash.SplashActivity
import com.solvatia.release.network.NetService
import com.solvatia.release.widget.bottombar.BottomBar
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// TEMPORARY scratch check of FEAT-A (deleted after the run)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeataScratchCheck {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
    }

    private fun start(): MainActivity {
        val answer = NetService.getInstance().api.login(LoginRequestModel("13900000077", "123456")).toBlocking().first()
        PersonalInfoManager.getInstance().login(answer.data.uuid, answer.data.token)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return follow(splash, MainActivity::class.java)
    }

    @Test
    fun feed() {
        val main = start()
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(0).performClick()
        settle(3000)
        println("== FEED"); texts(main.window.decorView).take(40).forEach { println("  $it") }
        screenshot(main.window.decorView, File("/tmp/feata-scratch/feed.png"))
    }

    @Test
    fun search() {
        start()
        val intent = Intent(org.robolectric.RuntimeEnvironment.application, SearchActivity::class.java)
        intent.putExtra("key_wordsSearchActivity", "连衣裙")
        val act = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        settle(3000)
        println("== SEARCH"); texts(act.window.decorView).take(40).forEach { println("  $it") }
        screenshot(act.window.decorView, File("/tmp/feata-scratch/search.png"))
    }

    @Test
    fun detail() {
        start()
        val intent = Intent(org.robolectric.RuntimeEnvironment.application, CommodityDetailActivity::class.java)
        intent.putExtra("key_requestCommodityDetailActivity", CommodityDetailRequestModel("600000007919", null, null, null, null, "type_normalCommodityDetailFragment"))
        val act = Robolectric.buildActivity(CommodityDetailActivity::class.java, intent).setup().get()
        settle(3000)
        println("== DETAIL"); texts(act.window.decorView).take(40).forEach { println("  $it") }
        screenshot(act.window.decorView, File("/tmp/feata-scratch/detail.png"))
    }
}
