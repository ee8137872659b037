/*
 * Base for the top-level tab fragments. The host activity must implement OnBackToFirstListener,
 * and the fragment handles back presses itself. When the child back stack holds more than one
 * entry, a back press pops it. Otherwise, MainFragment needs a second press within two seconds to
 * finish the activity, close the websocket client, release the session manager, notify analytics
 * and exit the process. Any other fragment asks the host to go back to the first fragment.
 */
package com.solvatia.release.base.fragment

import android.content.Context
import com.solvatia.release.component.AppComponent
import com.solvatia.release.commons.manager.MessageRepository
import com.solvatia.release.modules.main.fragment.MainFragment
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.R
import com.umeng.analytics.MobclickAgent
import org.java_websocket.framing.CloseFrame

abstract class BaseLazyMainFragment : BaseFragment() {

    /**
     * Double-press window. If the first press is at t=10000, a press at 11500 gives 1500 < 2000
     * and exits. A press at 12500 gives 2500, which only resets the time and shows the toast
     * again.
     */
    private val WAIT_TIME = 2000L
    /**
     * Starts at 0, so the first press always falls outside the window.
     */
    private var TOUCH_TIME: Long = 0

    protected var _mBackToFirstListener: OnBackToFirstListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnBackToFirstListener) {
            _mBackToFirstListener = context
        } else {
            // A host without the interface fails here at attach time, not later on a back press.
            throw RuntimeException("$context must implement OnBackToFirstListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a detached fragment holds no reference to the activity. The safe call on
        // a back press then does nothing.
        this._mBackToFirstListener = null
    }

    override fun onSupportVisible() {

    }

    override fun attachView() {

    }

    override fun setupActivityComponent(appComponent: AppComponent) {

    }

    override fun onBackPressedSupport(): Boolean {
        // Tests for more than one entry, so the root child is kept and the child stack is never
        // popped to empty here.
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
        } else if (this is MainFragment) {
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                _mActivity.finish()
                //关闭ws
                RTMClientManager.getInstance().closeClient(CloseFrame.NORMAL, "ws_normal_close")
                MessageRepository.SessionManager.getInstance().release()
                MobclickAgent.onKillProcess(_mActivity)
                System.exit(0)
            } else {
                TOUCH_TIME = System.currentTimeMillis()
                DrawableUtils.showToast(_mActivity, R.string.press_again_exit)
            }
        } else {
            _mBackToFirstListener?.onBackToFirstFragment()
        }
        // The press counts as consumed in every branch.
        return true
    }

    /**
     * 返回按钮点击回调
     */
    interface OnBackToFirstListener {

        fun onBackToFirstFragment()

    }

}
