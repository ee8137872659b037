/*
 * Defines the view callback that the certification presenter calls once real-name submission
 * succeeds.
 */
package com.solvatia.release.modules.mine.certifyname

import com.solvatia.release.base.mvp.BaseContract

interface CertifyNameContract : BaseContract {

  interface View : BaseContract.BaseView {

    /**
     * 认证成功
     */
    fun onRealNameSuccess()
  }
}
