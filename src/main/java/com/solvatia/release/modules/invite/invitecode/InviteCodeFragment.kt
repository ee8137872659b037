/*
 * Shows the user's invite poster and lets the user share it. initData asks the presenter for the
 * invite code. onGetInviteCode stores the code and URL in companion fields and requests the
 * poster. onCreateInviteCodeBitmapSuccess then displays the poster and only at that point enables
 * the share button, whose click opens the presenter's share dialog. The presenter is injected in
 * setupActivityComponent, attached in attachView and detached in onDestroyView. Activity results
 * are forwarded to the QQ SDK together with the presenter's share listener.
 */
package com.solvatia.release.modules.invite.invitecode

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.orhanobut.logger.Logger
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.utils.ext.DrawableUtils
import com.tencent.tauth.Tencent
import kotterknife.bindView
import javax.inject.Inject

class InviteCodeFragment : BaseBackFragment(), View.OnClickListener,InviteCodeContract.View {
    override fun showError() {

    }

    override fun complete() {

    }

    override fun getLayoutId(): Int=R.layout.fragment_invite_code

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("")
        mInviteCodePresenter.fetchInviteCode()
    }

    override fun setStatusBarColor() {
        super.setStatusBarColor(R.color.color_33_16_107,false)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectInviteCodeFragment(this)
    }

    override fun attachView() {
        mInviteCodePresenter.attachView(this)
    }

    override fun onDestroyView() {
        mInviteCodePresenter.detachView()
        super.onDestroyView()
    }

    private val ivInviteCodeImg: ImageView by bindView(R.id.iv_invite_code_img)

    private val btInviteCodeShare: Button by bindView(R.id.bt_invite_code_share)

    private var mShareBitmap: Bitmap? = null

    override fun initView(rootView: View) {
        hideToolBarBottomLine()
        mToolbar.setNavigationIcon(DrawableUtils.getDrawable(rootView,R.drawable.ic_arrow_back_white_24dp))
        // Sharing stays disabled until the invite bitmap is ready
        btInviteCodeShare.setOnClickListener(null)
    }


    override fun onClick(v: View?) {
        if (v == btInviteCodeShare){
            val shareDialog=
                mInviteCodePresenter.getShareDialog(_mActivity,this,mShareBitmap!!)
            shareDialog.show()
        }
    }

    @Inject
    lateinit var mInviteCodePresenter: InviteCodePresenter

    override fun onCreateInviteCodeBitmapSuccess(bitmap: Bitmap) {
        // Attaching the listener here, not in initView, means a click can never reach onClick
        // before a poster exists.
        btInviteCodeShare.setOnClickListener(this)
        mShareBitmap=bitmap
        ivInviteCodeImg.setImageBitmap(mShareBitmap)
    }

    companion object {
        /**
         * These companion fields are shared by every instance and persist after the fragment is
         * destroyed. onGetInviteCode is the only writer shown.
         */
        var inviteCode: String? =null
        var inviteURL: String?=null
        fun newInstance(): InviteCodeFragment {
            val args = Bundle()
            val fragment = InviteCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onGetInviteCode(invite_code: String, url: String) {
        // If either value is empty, nothing is drawn and the share button stays without a
        // listener.
        if(invite_code.isNotEmpty() && url.isNotEmpty()){
            inviteCode=invite_code
            inviteURL=url
            mInviteCodePresenter
                .createInviteCodeBitmap(R.drawable.ic_invite_code_bg, inviteCode!!,
                    inviteURL!!
                )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("InviteCodeFragment-->onActivityResult $requestCode resultCode=$resultCode")
        // Hand QQ share results back to the SDK listener
        Tencent.onActivityResultData(requestCode,resultCode,data,mInviteCodePresenter.getQqShareListener())
        // Besides the general forwarding above, results for this request code with the listed
        // result codes are also passed to handleResultData with the same listener.
        if (requestCode == 10100){
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data,mInviteCodePresenter.getQqShareListener())
            }
        }
    }
}
