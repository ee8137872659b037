/*
 * Shows the device's contacts in a pull-to-refresh list and sends an SMS invite to the one the
 * user taps. Dagger injects the presenter, which is attached in attachView and detached in
 * onDestroyView. A pull-to-refresh asks the presenter for contacts, and the result comes back
 * through onGetContactsStatusSuccess, which rebuilds the shared mList. Tapping invite on a row
 * stores the number and type and asks the presenter to invite that user. On success, the SMS text
 * is built from invite details that arrive as fragment arguments or later through a
 * SendInviteDataEvent.
 */
package com.solvatia.release.modules.invite.smsinvite

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.SendInviteDataEvent
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.model.ContactsModel
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.model.InviteDetaiModel
import com.solvatia.release.model.SmsTitleBinderModel
import com.solvatia.release.modules.common.decoration.SpaceItemDecoration
import com.solvatia.release.modules.invite.InviteFragment
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.invite.smsinvite.viewbinder.SmsContactViewBinder
import com.solvatia.release.modules.invite.smsinvite.viewbinder.SmsTitleViewBinder
import com.solvatia.release.modules.mine.profile.binder.DividerBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmsInviteFragment : BaseBackListFragment(), SmsInviteContract.View {

    @Inject
    lateinit var mSmsInvitePresenter: SmsInvitePresenter

    private lateinit  var adapter : BaseMultiTypeAdapter

    /**
     * Set from the arguments in initData and replaced by each SendInviteDataEvent. While it is
     * null, onGetUserInviteSuccess shows a toast instead of sending.
     */
    private var inviteDetailModel: InviteDetaiModel? = null

    private var phone: String? = ""

    private var inviteType: String? = ""

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectSmsInviteFragment(this)
    }

    override fun attachView() {
        mSmsInvitePresenter.attachView(this)
    }

    override fun onDestroyView() {
        mSmsInvitePresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle(R.string.invite_title)
        // Converts 15sp to pixels and uses it as the list's top padding.
        mRecyclerView.setPadding(0,AppUtil.getInstance().sp2px(_mActivity,15.0f),0,0)
        // The !! throws unless the fragment was created through newInstance, which fills the
        // arguments under this same key.
        inviteDetailModel = arguments!!.getParcelable(EXTRA_INFO)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(mList)
        adapter.register(DividerBinderModel::class.java, DividerBinder())
        adapter.register(SmsTitleBinderModel::class.java, SmsTitleViewBinder())
        val contactBinder =  SmsContactViewBinder()
        contactBinder.setOnInviteClickListener(object : SmsContactViewBinder.OnInviteClickListener{
            override fun onInvite(mobile: String,type: String) {
                // Type and number are kept until the presenter reports success.
                // onGetUserInviteSuccess needs them to pick the text and the recipient.
                inviteType = type
                phone = mobile
                // The !! cannot fail here, since phone was just set from a non-null mobile.
                mSmsInvitePresenter.inviteUser(phone!!)
            }
        })
        adapter.register(ContactsModel::class.java,contactBinder)
        adapter.register(ContactsEmptyBinderModel::class.java,ContactsEmptyBinder())
        return adapter
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Converts 1sp to pixels and uses it as the gap between rows.
        val margin = AppUtil.getInstance().sp2px(_mActivity,1.0f)
        return SpaceItemDecoration(margin,false)
    }

    override fun onRefresh(action: Int) {
        // Only a pull-to-refresh reloads contacts; any other action is ignored.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mSmsInvitePresenter.loadContacts()
        }
    }

    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    override fun onGetContactsStatusSuccess(list: MutableList<ContactsModel>) {
        // The old range is reported as removed before clearing, and the new range as inserted
        // after refilling. For example, with 5 old rows and 3 new contacts, 5 rows are removed and
        // 4 are inserted (the title plus 3).
        adapter.notifyItemRangeRemoved(0,mList.size)
        mList.clear()
        // An empty result shows one placeholder row and no title row.
        if (list.size == 0) {
            mList.add(ContactsEmptyBinderModel(R.drawable.ic_sms_empty,"您暂时还未有通讯录好友"))
        } else {
            mList.add(SmsTitleBinderModel())
            mList.addAll(list)
        }
        adapter.notifyItemRangeInserted(0,mList.size)
    }

    override fun onGetUserInviteSuccess() {
        if (inviteDetailModel != null) {
            // The INVITE_JSZ_USER type uses the invite text, and every other type uses reinvite.
            // The body is noteContents followed directly by inviteUrl, with no separator. The !!
            // calls throw if the chosen section or its noteContents is missing.
            val smsBody :String= if (inviteType == InviteFragment.INVITE_JSZ_USER) {
                inviteDetailModel!!.invite!!.noteContents!! + inviteDetailModel!!.invite!!.inviteUrl
            } else {
                inviteDetailModel!!.reinvite!!.noteContents!! + inviteDetailModel!!.reinvite!!.inviteUrl
            }
            // phone is the number stored by the last onInvite tap.
            DeviceInfoUtil.sendSMS(_mActivity,phone!!,smsBody)
        } else {
            DrawableUtils.showToast(_mActivity,"生成分享链接失败，请重新进入此页面")
        }

    }

    override fun showError() {
        mPullRecycler.showError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendInviteDataEvent) {
        inviteDetailModel = event.inviteDetailModel
    }

    companion object {
        private const val TAG = "SmsInviteFragment"
        /**
         * Evaluates to "SmsInviteFragment_Sms_info". newInstance and initData both use it to pass
         * the model.
         */
        val EXTRA_INFO = TAG + "_Sms" + "_info"
        fun newInstance(inviteDetaiModel: InviteDetaiModel): SmsInviteFragment {
            val smsInviteFragment = SmsInviteFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_INFO, inviteDetaiModel)
            smsInviteFragment.arguments = args
            return smsInviteFragment
        }
    }
}
