/*
 * Watches every activity's lifecycle to notice when the app comes back to the foreground, then
 * reads the clipboard and offers the copied text either as a product dialog or as a search prompt.
 * Started and stopped callbacks keep a count of visible activities, and a resume at a count of one
 * arms a flag. Only the five listed activity types use that flag, which then starts an Rx chain.
 * The chain reads the clipboard, drops text equal to the last accepted text kept in shared
 * preferences, sorts it with two regexes and shows the matching dialog. init must run before
 * getInstance.
 */
package com.solvatia.release.commons.manager

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.commons.image.GalleryActivity
import com.solvatia.release.commons.image.ImageActivity
import com.solvatia.release.model.TaoPasswordModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.order.track.autofind.orderwebview.OrderWebViewActivity
import com.solvatia.release.modules.taopassword.TaoPasswordDialogFragment
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.RxUtils
import com.solvatia.release.utils.SharedPreferencesUtil
import rx.Observable
import rx.Subscriber
import java.util.regex.Pattern
import kotlin.properties.Delegates

/**
 * 来源：
 * 一，刚进APP—>到主页
 * 二，去商品详情页、去订单页—>回来
 * 三，去图片编辑相关页面—>回来
 * 都要判断当前剪贴板里的是否为同一个淘口令，根据这个再弹窗，否则不弹窗
 */
class TaoPasswordManager(
    private val application: Application,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Assigned in init from the application's clipboard service; reading it earlier throws.
     */
    private var clipboardManager: ClipboardManager by Delegates.notNull()

    /**
     * Reads always come from shared preferences under LAST_TAO_PASSWORD, so the last accepted text
     * is kept across process restarts.
     */
    private var lastTaoPassword: String = ""
        get() = SharedPreferencesUtil.getInstance().getString(LAST_TAO_PASSWORD, "")
        set(value) {
            SharedPreferencesUtil.getInstance().putString(LAST_TAO_PASSWORD, value)
            field = value
        }

    /**
     * Read once when the manager is built, with a built-in default. With matches(), the whole text
     * must fit: a 【…】 block, then exactly 11 letters or digits between € signs.
     */
    private val taoPwdPattern: String = SharedPreferencesUtil.getInstance()
        .getString("is_tao_pwd_pattern",
            "【.*】.*€([a-zA-Z0-9]{11})€.*")

    /**
     * Non-greedy, so only the first bracketed block is taken; "【Shoe】【x】" yields "【Shoe】".
     */
    private val taoPwdTitlePattern: String = SharedPreferencesUtil.getInstance()
        .getString("tao_pwd_title_pattern",
            "【.*?】")

    /**
     * Number of activities started but not yet stopped; zero means the app is in the background.
     */
    private var activityCount = 0
    /**
     * Armed on a resume while one activity is visible, used up by the first listed activity that
     * resumes, and cleared when the count drops to zero.
     */
    private var canResolveTaoPassword = false

    private var taoPasswordDialog: TaoPasswordDialogFragment? = null

    init {
        clipboardManager = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Callbacks arrive only for lifecycle events after this call, so the count starts from the
        // activities started after init.
        application.registerActivityLifecycleCallbacks(this)
    }

    companion object {
        private const val TAG = "TaoPasswordManager"
        private const val LAST_TAO_PASSWORD = "last_tao_password"

        private var instance: TaoPasswordManager? = null

        /**
         * The first call creates the instance; later calls, even with another Application, change
         * nothing.
         */
        fun init(application: Application) {
            if (instance == null) {
                synchronized(TaoPasswordManager::class.java) {
                    if (instance == null) {
                        instance = TaoPasswordManager(application)
                    }
                }
            }
        }

        /**
         * Throws NullPointerException if init has not been called.
         */
        fun getInstance(): TaoPasswordManager = instance!!
    }

    override fun onActivityStarted(activity: Activity?) {
        activityCount += 1
    }

    override fun onActivityResumed(activity: Activity?) {
        // 只有从后台回到前台（仅剩一个可见页面）时才允许识别
        if (activityCount == 1) {
            canResolveTaoPassword = true
        }

        // Other activities leave the flag armed, so a later resume of one of these types can still
        // handle it.
        if (activity is MainActivity
            || activity is CommodityDetailActivity
            || activity is OrderWebViewActivity
            || activity is GalleryActivity
            || activity is ImageActivity
        ) {
            if (canResolveTaoPassword) {
                canResolveTaoPassword = false
                Logger.d("$TAG，来前台啦----------------------------")
                // The flag is already cleared here, so a logged-out user is not asked again until
                // the app next leaves and re-enters the foreground.
                if (!PersonalInfoManager.getInstance().isLogin()) return
                // The cast throws ClassCastException if the resumed activity is not a
                // BaseActivity.
                resolveTaoPassword(activity as BaseActivity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        activityCount -= 1
        if (activityCount == 0) {
            canResolveTaoPassword = false
            Logger.d("$TAG，去后台啦----------------------------")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    private fun resolveTaoPassword(activity: BaseActivity) {
        // The emitted value is ignored; it only starts the chain so the clipboard read happens
        // inside it.
        Observable.just("")
            .map {
                Logger.d("$TAG，可以处理是否复制淘口令了----------------------------")
                getClipBoardData()
            }
            .filter {
                // Text equal to the last accepted text is dropped, so the same clipboard content
                // is offered only once.
                it != lastTaoPassword
            }
            .map {
                Logger.d("$TAG，淘口令与上次识别不重复，继续后续操作----------------------------")
                val isTaoPwd = isTaoPassword(it)
                val title = if (isTaoPwd) {
                    Logger.d("$TAG，识别到是个淘口令，尝试从淘口令中取标题----------------------------")
                    getTaoCommodityTitle(it)
                } else {
                    Logger.d("$TAG，不是淘口令，直接以所有内容去准备搜索----------------------------")
                    // Characters in the counted range count twice; for example, 10 Latin and 5
                    // such characters give 15 + 5 = 20, which is within the limit of 60.
                    val textLength = it.length + getChineseCount(it)
                    if (textLength <= 60) {
                        Logger.d("$TAG，不是淘口令，符合标题规则，长度是：$textLength----------------------------")
                        it
                    } else {
                        Logger.d("$TAG，不是淘口令，不符合标题规则，长度是：$textLength----------------------------")
                        // Any exception here ends the chain in onError, which only logs it;
                        // lastTaoPassword stays as it was, so the same text is checked again on
                        // the next return to the foreground.
                        throw IllegalStateException("不符合标题规则")
                    }
                }
                // A password text without a bracketed title gives "" from getTaoCommodityTitle and
                // is rejected here.
                if (title.trim().isEmpty()) throw IllegalStateException("不符合标题规则")
                else {
                    // Stored only after the text is accepted, so rejected text never blocks later
                    // tries.
                    lastTaoPassword = it
                    Logger.d("$TAG，商品标题是：$title----------------------------")
                    TaoPasswordModel(isTaoPwd, title)
                }
            }
            .compose(RxUtils.ioToMainTransformer())
            .subscribe(object : Subscriber<TaoPasswordModel>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                    Logger.d("$TAG，${e!!.message}----------------------------")
                }

                override fun onNext(t: TaoPasswordModel) {
                    if (t.isTaoPassword) {
                        Logger.d("$TAG，可以开始弹出识别淘口令后的页面了----------------------------")
                        // Closes any earlier dialog so that two password dialogs never stack.
                        taoPasswordDialog?.dismissAllowingStateLoss()
                        taoPasswordDialog = TaoPasswordDialogFragment.newInstance(t.productTitle)
                        taoPasswordDialog!!.show(activity.supportFragmentManager, "tao_password_dialog")
                    } else {
                        DialogUtils.showDialog(
                            activity,
                            "是否要搜索以下商品？",
                            t.productTitle,
                            "搜索",
                            { _, _ ->
                                SearchActivity.launch(activity, t.productTitle)
                            },
                            "取消",
                            null,
                            true,
                            null
                        )
                    }
                }
            })
    }

    /**
     * 返回复制内容，如果有的话
     */
    private fun getClipBoardData(): String {
        if (!clipboardManager.hasPrimaryClip()) return ""

        // Only the first clip item is read; coerceToText turns URI or intent items into text.
        return clipboardManager.primaryClip!!
            .getItemAt(0)
            .coerceToText(application)
            .toString()
            .apply {
                Logger.d("$TAG，剪贴板的内容是：${this}----------------------------")
            }
    }

    /**
     * 是否是淘口令
     * @param taoPassword String
     */
    private fun isTaoPassword(taoPassword: String): Boolean {
        return Pattern.compile(taoPwdPattern).matcher(taoPassword).matches()
    }

    /**
     * 获取淘口令中的标题
     * @param taoPassword String
     */
    private fun getTaoCommodityTitle(taoPassword: String): String {
        val matcher = Pattern.compile(taoPwdTitlePattern).matcher(taoPassword)
        return if (matcher.find()) {
            val block = matcher.group()
            Logger.d("$TAG，title原汁原味：$block----------------------------")
            // Removes the first and last character, the brackets: "【Shoe】" becomes "Shoe".
            val result = block.substring(1, block.lastIndex)
            Logger.d("$TAG，处理后title：$result----------------------------")
            result
        } else ""
    }

    private fun getChineseCount(text: String): Int {
        // Each character between U+4E00 and U+9FA5 is one find, so count is the number of such
        // characters.
        val matcher = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text)
        var count = 0
        while (matcher.find()) count += 1
        return count
    }
}
