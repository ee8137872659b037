package com.solvatia.release.modules.wallet

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.tencent.tauth.Tencent
import kotterknife.bindView
import javax.inject.Inject

/**
 * 二维码邀请: the invite link as a QR code, shared through the share grid.
 */
class QrCodeFragment : BaseBackFragment(), WalletContract.View {

    @Inject
    lateinit var walletPresenter: WalletPresenter

    private val ivQrCode: ImageView by bindView(R.id.iv_qr_code)

    private val btQrCodeShare: Button by bindView(R.id.bt_qr_code_share)

    private var mQrCodeBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.fragment_qr_code

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectQrCodeFragment(this)
    }

    override fun attachView() {
        walletPresenter.attachView(this)
    }

    override fun onDestroyView() {
        walletPresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        // Sharing stays off until the QR code is ready.
        btQrCodeShare.isEnabled = false
        btQrCodeShare.setOnClickListener {
            walletPresenter.getShareDialog(_mActivity, mQrCodeBitmap!!).show()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.invite_method_qr_code)
        val link = arguments?.getString(EXTRA_LINK)
        if (!link.isNullOrEmpty()) {
            walletPresenter.createQrCodeBitmap(link!!)
        }
    }

    override fun onCreateQrCodeSuccess(bitmap: Bitmap) {
        mQrCodeBitmap = bitmap
        ivQrCode.setImageBitmap(bitmap)
        btQrCodeShare.isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ share results come back through MainActivity on tab 3.
        Tencent.onActivityResultData(requestCode, resultCode, data, walletPresenter.getQqShareListener())
    }

    override fun complete() {
    }

    override fun showError() {
    }

    companion object {
        private const val EXTRA_LINK = "QrCodeFragment_link"

        fun newInstance(link: String?): QrCodeFragment {
            val args = Bundle()
            args.putString(EXTRA_LINK, link)
            val fragment = QrCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
