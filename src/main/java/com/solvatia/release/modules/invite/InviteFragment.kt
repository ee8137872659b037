/*
 * Shows the invite screen as a list of divider, title, method and intro rows that the presenter's
 * createLocalData fills whenever onRefresh rebuilds them. Clicking a method either opens its page
 * directly or asks the presenter for data, and the presenter answers through onGetSMSInviteSuccess
 * or onGetQrShareSuccess, which open the matching page. The QR and face-to-face links are kept
 * after the first fetch, so later clicks skip the request. The SMS path needs READ_CONTACTS,
 * checked by the extension functions beside this class. The presenter is attached in attachView
 * and detached in onDestroyView.
 */
package com.solvatia.release.modules.invite

import com.solvatia.release.event.HideBottomBarEvent
import android.Manifest
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseToolBarListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.TabReselectedEvent
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.model.InviteDetaiModel
import com.solvatia.release.model.InviteIntroBinderModel
import com.solvatia.release.model.InviteMethodBinderModel
import com.solvatia.release.model.InviteTitleBinderModel
import com.solvatia.release.model.QrShareModel
import com.solvatia.release.modules.facetoface.FaceInviteFragment
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment
import com.solvatia.release.modules.invite.main.viewbinder.InviteIntroViewBinder
import com.solvatia.release.modules.invite.main.viewbinder.InviteMethodBinder
import com.solvatia.release.modules.invite.main.viewbinder.InviteTitleBinder
import com.solvatia.release.modules.wallet.QrCodeFragment
import com.solvatia.release.modules.invite.smsinvite.SmsInviteFragment
import com.solvatia.release.modules.mine.profile.binder.DividerBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import javax.inject.Inject

/**
 * The READ_CONTACTS handlers below are called by startToSmsInviteFragmentWithPermissionCheck and
 * the two-argument onRequestPermissionsResult extension.
 */
@RuntimePermissions
class InviteFragment : BaseToolBarListFragment(), InviteContract.View {
    /**
     * No item decoration is returned, so any gap between rows comes from the DividerBinderModel
     * rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Set by setupActivityComponent; every use, from attachView to the click handlers, needs that
     * injection to have run first.
     */
    @Inject
    lateinit var mInvitePresenter: InvitePresenter

    /**
     * Code link from the last onGetQrShareSuccess; while it is null, a QR click fetches it instead
     * of opening the page.
     */
    private var mCodeShareLink: String? = null
    /**
     * Face-to-face link, filled the same way; while it is null, a face click fetches it first.
     */
    private var mFtfShareLink: String? = null
    /**
     * Assigned in setUpAdapter, which must run before onRefresh calls notifyDataSetChanged on it.
     */
    private lateinit var mAdapter: BaseMultiTypeAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectInviteFragment(this)
    }

    override fun attachView() {
        mInvitePresenter.attachView(this)
    }

    override fun onDestroyView() {
        mInvitePresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // With the gesture off, the list is rebuilt only through mPullRecycler.refresh() in
        // onEvent.
        mPullRecycler.enablePullToRefresh(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle(R.string.invite_title)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // Built over mList, the same list that onRefresh clears and refills before notifying.
        mAdapter = BaseMultiTypeAdapter(mList)
        mAdapter.register(DividerBinderModel::class.java, DividerBinder())
        mAdapter.register(InviteTitleBinderModel::class.java, InviteTitleBinder())
        val methodBinder = InviteMethodBinder(this)
        methodBinder.setOnMethodClickListener(object : InviteMethodBinder.OnMethodClickListener {
            override fun onSmsInviteClick() {
                // On grant, the presenter fetches the invite details and onGetSMSInviteSuccess
                // opens the SMS page.
                startToSmsInviteFragmentWithPermissionCheck()
            }

            override fun onQrCodeClick() {
                // With no cached link, the tag is passed to getQrShare and onGetQrShareSuccess
                // opens the QR page once the result arrives.
                if (mCodeShareLink != null) {
                    start(QrCodeFragment.newInstance(mCodeShareLink), ISupportFragment.SINGLETASK)
                } else {
                    mInvitePresenter.getQrShare("invite_method_qr_code")
                }
            }

            override fun onFaceClick() {
                if (mFtfShareLink != null) {
                    start(FaceInviteFragment.newInstance(mFtfShareLink), ISupportFragment.SINGLETASK)
                } else {
                    mInvitePresenter.getQrShare("invite_method_face")
                }
            }

            override fun onInviteCodeClick() {
                // Needs neither fetched data nor a permission.
                start(InviteCodeFragment.newInstance(), ISupportFragment.SINGLETASK)

            }
        })
        mAdapter.register(InviteMethodBinderModel::class.java, methodBinder)
        mAdapter.register(InviteIntroBinderModel::class.java, InviteIntroViewBinder())
        return mAdapter
    }

    override fun onGetSMSInviteSuccess(inviteDetaiModel: InviteDetaiModel) {
        start(SmsInviteFragment.newInstance(inviteDetaiModel), ISupportFragment.SINGLETASK)
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    fun startToSmsInviteFragment() {
        // Reached only once READ_CONTACTS is granted, either straight from the check or from the
        // request result.
        mInvitePresenter.getSMSInvite()
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    fun onPermissionDenied() {
        // A plain denial shows the same explanatory dialog as "never ask again".
        onNeverAskAgain()
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    fun onShowRationale(request: PermissionRequest) {
        // No rationale is shown; the system request is made again at once.
        request.proceed()
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    fun onNeverAskAgain() {
        // Explains that the contacts permission is needed, with the permission name highlighted
        val builder = SpannableStringBuilder("您需要打开")
        // The length before appending is where the span starts, so the colour covers only the
        // permission name appended next.
        val length = builder.length
        builder.append("读取联系人")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended on the next line from taking the
        // highlight colour.
        builder.setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("的权限才能使用此功能，需要打开吗？")
        DialogUtils.show(_mActivity, builder)
    }

    override fun onRefresh(action: Int) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // The rows are rebuilt from scratch: cleared, filled in place by the presenter, then
            // notified; notifying before the fill would show an empty list.
            mList.clear()
            mInvitePresenter.createLocalData(mList)
            mAdapter.notifyDataSetChanged()
            // Ends the refresh state even though nothing here loads asynchronously.
            mPullRecycler.onRefreshCompleted()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Posted each time the fragment becomes visible, including on return from the pages it
        // starts.
        EventBus.getDefault().post(HideBottomBarEvent(false))
    }

    override fun onGetQrShareSuccess(qrShareModel: QrShareModel) {
        // Both links are cached whichever method asked, so a later click on the other method also
        // skips the request.
        mCodeShareLink = qrShareModel.code
        mFtfShareLink = qrShareModel.ftf
        // The tag compared here must match the strings passed to getQrShare in setUpAdapter; any
        // other value only caches the links without opening a page.
        if (qrShareModel.inviteMethod == "invite_method_qr_code") {
            start(QrCodeFragment.newInstance(mCodeShareLink), ISupportFragment.SINGLETASK)
        } else if (qrShareModel.inviteMethod == "invite_method_face") {
            start(FaceInviteFragment.newInstance(mFtfShareLink), ISupportFragment.SINGLETASK)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the extension overload, which acts only on the contacts request
        // code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TabReselectedEvent) {
        // Only action 3 rebuilds the list; any other value is ignored.
        if (event.action == 3) {
            mPullRecycler.refresh()
        }
    }

    /**
     * No completion or error UI; if getQrShare fails, the cached links stay as they were, so the
     * next click requests again.
     */
    override fun complete() {
    }

    override fun showError() {
    }

    companion object {

        private const val TAG = "InviteFragment."
        val INVITE_JSZ_USER = "2"
        /**
         * Starts with an empty arguments bundle; nothing here reads it.
         */
        fun newInstance(): InviteFragment {
            val args = Bundle()
            val fragment = InviteFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
