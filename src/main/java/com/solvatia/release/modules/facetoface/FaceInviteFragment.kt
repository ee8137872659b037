/*
 * Back-navigable screen that asks FtfInvitePresenter to render a poster from a background drawable
 * and the link passed in its arguments, then shows the resulting bitmap. Dagger injection runs
 * first. The presenter is attached to this view in attachView and detached in onDestroyView before
 * the view hierarchy is torn down.
 */
package com.solvatia.release.modules.facetoface

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import kotterknife.bindView
import javax.inject.Inject

/**
 * 面对面邀请: the poster with the invite link's QR code for a friend to scan.
 */
class FaceInviteFragment : BaseBackFragment(), FtfInviteContract.View {

    @Inject
    lateinit var ftfInvitePresenter: FtfInvitePresenter

    private val ivFtfInvite: ImageView by bindView(R.id.iv_ftf_invite)

    override fun getLayoutId(): Int = R.layout.fragment_ftf_invite

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectFaceInviteFragment(this)
    }

    override fun attachView() {
        ftfInvitePresenter.attachView(this)
    }

    override fun onDestroyView() {
        ftfInvitePresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.invite_method_face)
        val link = arguments?.getString(EXTRA_LINK)
        // With a null or empty link no poster is requested, and the ImageView keeps its layout
        // content. The !! below holds because null was ruled out here.
        if (!link.isNullOrEmpty()) {
            ftfInvitePresenter.createFtfBitmap(R.drawable.ic_ftf_invite_bg, link!!)
        }
    }

    /**
     * Called by the presenter with the finished poster.
     */
    override fun onCreateFtfBitmapSuccess(bitmap: Bitmap) {
        ivFtfInvite.setImageBitmap(bitmap)
    }

    override fun complete() {
    }

    override fun showError() {
    }

    companion object {
        /**
         * Argument key for the link; newInstance stores it and initData reads it back, possibly as
         * null.
         */
        private const val EXTRA_LINK = "FaceInviteFragment_link"

        fun newInstance(link: String?): FaceInviteFragment {
            val args = Bundle()
            args.putString(EXTRA_LINK, link)
            val fragment = FaceInviteFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
