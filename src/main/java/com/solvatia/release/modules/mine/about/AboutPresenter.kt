/*
 * Builds the fixed rows of the about page: an image, two menu entries and a version block. Each
 * row's model class picks its binder in the fragment's adapter, so a new kind of row also needs a
 * register call there. The list is rebuilt on each call, and its text is read from string
 * resources through AppUtil.
 */
package com.solvatia.release.modules.mine.about

import android.text.SpannableStringBuilder
import com.solvatia.release.R
import com.solvatia.release.model.AboutImageBinderModel
import com.solvatia.release.model.AboutMenuBinderModel
import com.solvatia.release.model.AboutVersionInfoBinderModel
import com.solvatia.release.modules.main.MainPresenter
import com.solvatia.release.network.Api
import com.solvatia.release.fir.FirApi
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DeviceInfoUtil
import javax.inject.Inject

class AboutPresenter @Inject constructor(api: Api, firApi: FirApi) : MainPresenter(api, firApi) {

    fun createAboutData(): List<Any> {
        val list = arrayListOf<Any>()
        // The order in which rows are added is the order they appear on screen.
        list.add(AboutImageBinderModel(R.drawable.ic_about_jsz))
        val protocol = AppUtil.getInstance().getString(R.string.about_menu_protocol)
        list.add(AboutMenuBinderModel(protocol))
        val about = AppUtil.getInstance().getString(R.string.about_menu_about)
        list.add(AboutMenuBinderModel(about))
        val copyright = AppUtil.getInstance().getString(R.string.about_copyright)
        val span = SpannableStringBuilder(copyright)
                .append("\n")
                .append(AppUtil.getInstance().getString(R.string.about_company_name))
                .append("\n")
                .append(AppUtil.getInstance().getString(R.string.about_version_title)).append(DeviceInfoUtil.getAppVersionName(context))
        list.add(AboutVersionInfoBinderModel(span))
        return list
    }
}
