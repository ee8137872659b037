/*
 * Defines the view callback that receives the finished face-to-face invite poster bitmap.
 */
package com.solvatia.release.modules.facetoface

import android.graphics.Bitmap
import com.solvatia.release.base.mvp.BaseContract

interface FtfInviteContract {
  interface View: BaseContract.BaseView {
    abstract fun onCreateFtfBitmapSuccess(bitmap: Bitmap)
  }
}
