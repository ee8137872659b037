/*
 * Declares the paged invite-info request a presenter makes and the view callback that receives the
 * resulting MyInviteModel on success.
 */
package com.solvatia.release.modules.mine.account2

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.MyInviteModel

interface MyInviteContract {

  interface View : BaseContract.BaseView {

    /**
     * 获取邀请信息成功
     *
     * @param myInviteModel [MyInviteModel]实体
     */
    fun onGetMyInviteSuccess(myInviteModel: MyInviteModel)
  }

  interface Presenter {

    /**
     * 获取邀请信息
     *
     * @param page 页码
     */
    fun onGetMyInvite(page: Int?)
  }
}
