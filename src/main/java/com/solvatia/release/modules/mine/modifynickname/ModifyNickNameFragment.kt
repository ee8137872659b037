/*
 * Edits the user's nickname. The field starts with the nickname held by PersonalInfoManager, and
 * tapping save has the presenter validate the text before saving it. On success an update event is
 * posted and the screen pops without setting a fragment result. setupActivityComponent injects the
 * presenter, attachView connects it, and onDestroyView detaches it.
 */
package com.solvatia.release.modules.mine.modifynickname

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import javax.inject.Inject
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus

/**
 * 修改昵称: 2 to 30 characters, saved to the server.
 */
class ModifyNickNameFragment : BaseBackFragment(), ModifyNickNameContract.View {

    @Inject
    lateinit var presenter: ModifyNickNamePresenter

    private val etNickname: EditText by bindView(R.id.et_nickname)
    private val btSave: Button by bindView(R.id.bt_save_nickname)

    override fun getLayoutId(): Int = R.layout.fragment_modify_nickname

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectModifyNickNameFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun initView(rootView: View) {
        setTitle(R.string.modify_nickname_title)
        // personalInfoModel is read as non-null here, so the manager must already hold a model
        // when this screen opens.
        etNickname.setText(PersonalInfoManager.getInstance().personalInfoModel.nickname)
        btSave.setOnClickListener {
            // The raw text, not trimmed, goes to both checkNickName and saveNickName.
            val nickName = etNickname.text.toString()
            if (presenter.checkNickName(nickName)) {
                presenter.saveNickName(nickName)
            } else {
                // A rejected name only shakes the field; no toast is shown here.
                shakeView(etNickname)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onSaveNickNameSuccess() {
        // Unlike the card and real-name screens, no RESULT_OK is set before pop.
        EventBus.getDefault().post(UpdatePersonalInfoEvent(1))
        pop()
    }

    override fun complete() {
    }

    override fun showError() {
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ModifyNickNameFragment {
            val fragment = ModifyNickNameFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
