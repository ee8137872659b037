/*
 * Shows the avatar and nickname kept in the personal-info store, and opens the nickname editor
 * from the nickname row. Dagger sets the presenter in setupActivityComponent, attachView links it
 * to this view, and initData asks it to load. The presenter answers through showProfile, which can
 * run several times: once from the stored profile, again after the network reply, and each time
 * the screen becomes visible. onDestroyView detaches the presenter.
 */
package com.solvatia.release.modules.mine.profiledetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.mine.modifynickname.ModifyNickNameFragment
import com.solvatia.release.utils.ext.DrawableUtils
import javax.inject.Inject
import kotterknife.bindView

/**
 * 个人资料: the avatar and the nickname; the nickname row opens the nickname change.
 */
class ProfileDetailFragment : BaseBackFragment(), ProfileDetailContract.View {

    /**
     * lateinit: reading it before setupActivityComponent has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mProfileDetailPresenter: ProfileDetailPresenter

    private val ivAvatar: ImageView by bindView(R.id.iv_detail_avatar)
    private val llNickname: View by bindView(R.id.ll_nickname)
    private val tvNickname: TextView by bindView(R.id.tv_nickname)

    override fun getLayoutId(): Int = R.layout.fragment_profile_detail

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectProfileDetailFragment(this)
    }

    override fun attachView() {
        mProfileDetailPresenter.attachView(this)
    }

    override fun initView(rootView: View) {
        setTitle(R.string.profile_detail_title)
        // The editor gets no arguments; when the user comes back, onSupportVisible refreshes the
        // row from the store.
        llNickname.setOnClickListener { start(ModifyNickNameFragment.newInstance(), SINGLETASK) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mProfileDetailPresenter.loadProfile()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Back from the nickname change, the stored nickname is the new one.
        mProfileDetailPresenter.showStoredProfile()
    }

    /**
     * avatar is nullable and goes to the loader unchanged; the same default drawable fills both
     * trailing drawable slots.
     */
    override fun showProfile(avatar: String?, nickname: String) {
        val defaultAvatar = DrawableUtils.getDrawable(ivAvatar, R.drawable.ic_default_avatar)
        ImageLoader.getInstance().loadCircle(_mActivity, avatar, ivAvatar, defaultAvatar, defaultAvatar)
        tvNickname.text = nickname
    }

    /**
     * Left empty, as is showError: completion and errors change nothing on this screen.
     */
    override fun complete() {
    }

    override fun showError() {
    }

    /**
     * Undoes attachView, and runs before super.onDestroyView().
     */
    override fun onDestroyView() {
        mProfileDetailPresenter.detachView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ProfileDetailFragment {
            val fragment = ProfileDetailFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
