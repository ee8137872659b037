/*
 * Keeps the signed-in user's session in one shared instance. Uuid and token are read from
 * preferences when it is built; login writes both to memory and preferences, and logout empties
 * them along with profile and social data. init must run before getInstance.
 */
package com.solvatia.release.commons.manager

import android.annotation.SuppressLint
import com.solvatia.release.model.PersonalInfoModel
import com.solvatia.release.model.ProfileModel
import com.solvatia.release.utils.SharedPreferencesUtil

class PersonalInfoManager {

    var uuid = SharedPreferencesUtil.getInstance().getString("uuid", "")
        private set

    /**
     * With no saved token this is just the "Jsz " prefix; login stores that prefix before the
     * server token, while logout leaves an empty string.
     */
    var auth_token = SharedPreferencesUtil.getInstance().getString("token", "Jsz ")
        private set


    val personalInfoModel = PersonalInfoModel()

    //第三方信息
    private var oauthType: String? = null
    /**
     * Held only in memory, never written to preferences, and reset by logout.
     */
    private var openId: String? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mPersonalInfoManager: PersonalInfoManager? = null

        fun init() {
            if (mPersonalInfoManager == null) {
                synchronized(PersonalInfoManager::class.java) {
                    if (mPersonalInfoManager == null) {
                        mPersonalInfoManager = PersonalInfoManager()
                    }
                }
            }
        }

        fun getInstance(): PersonalInfoManager {
            // Throws if init has not run yet.
            return mPersonalInfoManager!!
        }
    }

    fun logout() {
        uuid = ""
        auth_token = ""
        personalInfoModel.clear()
        SharedPreferencesUtil.getInstance().clearAll()
        clearSocialBindData()
    }

    fun login(uuid: String, auth_token: String) {
        this.uuid = uuid
        this.auth_token = "Jsz $auth_token"
        SharedPreferencesUtil.getInstance()
            .putString("uuid", uuid)
        SharedPreferencesUtil.getInstance().putString("token", "Jsz $auth_token")

    }

    fun isLogin(): Boolean {
        // Only the uuid is checked, so a saved token without a uuid counts as logged out.
        return uuid.isNotEmpty()
    }

    fun savePersonalInfo(profileModel: ProfileModel) {
        // Each !! throws if its field is null; fields assigned before the failing one keep their
        // new values.
        personalInfoModel.avatar = profileModel.avatar!!
        personalInfoModel.bankCard = profileModel.bankCard!!
        personalInfoModel.isBindBank = profileModel.bind
        personalInfoModel.isRealName = profileModel.realName
        personalInfoModel.nickname = profileModel.nickname!!
    }

    fun saveSocialBindData(oauthType:String,openId:String){
        this.oauthType = oauthType
        this.openId = openId
    }

    private fun clearSocialBindData(){
        openId = null
        oauthType = null
    }

}
