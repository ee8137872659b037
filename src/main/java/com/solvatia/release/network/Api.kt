package com.solvatia.release.network

import com.solvatia.release.model.AccountModel
import com.solvatia.release.model.AccountWithdrawDetailModel
import com.solvatia.release.model.AppInfoModel
import com.solvatia.release.model.BankNumModel
import com.solvatia.release.model.BindedInfoModel
import com.solvatia.release.model.CommodityDetailModel
import com.solvatia.release.model.ContactsModel
import com.solvatia.release.model.ConversationRequestModel
import com.solvatia.release.model.InviteCodeModel
import com.solvatia.release.model.InviteDetaiModel
import com.solvatia.release.model.LoginModel
import com.solvatia.release.model.LoginRequestModel
import com.solvatia.release.model.ManualRecordOrderModel
import com.solvatia.release.model.MessageBinderModel
import com.solvatia.release.model.ModifyNickNameRequestModel
import com.solvatia.release.model.MyBankCardInfoModel
import com.solvatia.release.model.MyInviteModel
import com.solvatia.release.model.MyOrderListModel
import com.solvatia.release.model.NotificationModel
import com.solvatia.release.model.OpenedRedPacketModel
import com.solvatia.release.model.PreConfirmModel
import com.solvatia.release.model.PreOpenRedPacketModel
import com.solvatia.release.model.ProfileModel
import com.solvatia.release.model.QrShareModel
import com.solvatia.release.model.RealNameRequestModel
import com.solvatia.release.model.SearchResultModel
import com.solvatia.release.model.ShareRedPacketModel
import com.solvatia.release.model.TBCommodityResponseModel
import com.solvatia.release.model.TBTopDataModel
import com.solvatia.release.model.TodayProfitModel
import com.solvatia.release.model.TotalStationTopModel
import com.solvatia.release.model.WithdrawalModel
import com.solvatia.release.model.WithdrawalResModel
import com.solvatia.release.model.network.Data
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The app's server. Every answer is a Data envelope; a refused call answers an HTTP error with an
 * ErrorModel body. NetService adds the user's "uuid" and "Authorization" headers.
 */
interface Api {

    // ---- user ----

    @POST("api/user/login")
    fun login(@Body requestModel: LoginRequestModel): Observable<Data<LoginModel>>

    @POST("api/user/logout")
    fun logOut(): Observable<Data<String>>

    @GET("api/user/profile")
    fun getProfile(): Observable<Data<ProfileModel>>

    @POST("api/user/nickname")
    fun modifyNickName(@Body requestModel: ModifyNickNameRequestModel): Observable<Data<String>>

    @POST("api/user/realname")
    fun certifyRealName(@Body requestModel: RealNameRequestModel): Observable<Data<String>>

    @GET("api/user/notification")
    fun getNotificationSetting(): Observable<Data<NotificationModel>>

    @POST("api/user/notification")
    fun setNotificationSetting(@Body requestModel: NotificationModel): Observable<Data<NotificationModel>>

    // ---- device (startup checks) ----

    @POST("api/device/apps")
    fun reportInstalledApps(@Body apps: List<AppInfoModel>): Observable<Data<Any>>

    @POST("api/device/location")
    fun updateLocation(@Query("lat") lat: Double, @Query("lng") lng: Double): Observable<Data<Any>>

    // ---- buy and earn ----

    @GET("api/tb/top")
    fun getTBTopData(): Observable<Data<TBTopDataModel>>

    @GET("api/tb/commodities")
    fun getTBCommodities(@Query("page") page: Int, @Query("cateId") cateId: Int?): Observable<Data<TBCommodityResponseModel>>

    /**
     * keywords arrive URL-encoded from the callers, so they are sent as they are.
     */
    @GET("api/commodities/search")
    fun searchCommodities(@Query(value = "keywords", encoded = true) keywords: String,
                          @Query("sort") sort: String,
                          @Query("coupons") coupons: Int,
                          @Query("page") page: Int): Observable<Data<SearchResultModel>>

    @GET("api/commodities/hot")
    fun getHotSearch(): Observable<Data<List<String>>>

    @GET("api/commodities/detail")
    fun getCommodityDetail(@Query("numIid") numIid: String,
                           @Query("commissionRate") commissionRate: String?,
                           @Query("couponInfo") couponInfo: String?,
                           @Query("couponClickUrl") couponClickUrl: String?,
                           @Query("from") from: String?): Observable<Data<CommodityDetailModel>>

    @GET("api/commodities/share")
    fun getCommodityShare(@Query("numIid") numIid: String): Observable<Data<String>>

    // ---- orders ----

    @POST("api/orders")
    fun createOrder(@Body orders: Data<List<String>>): Observable<Data<String>>

    @GET("api/orders")
    fun getMyOrderList(@Query("status") status: String?, @Query("page") page: Int): Observable<Data<MyOrderListModel>>

    @POST("api/orders/record")
    fun manualRecordOrder(@Body requestModel: ManualRecordOrderModel): Observable<Data<String>>

    @POST("api/orders/auto-record")
    fun autoRecordOrder(@Body moduleIds: Data<List<String>>): Observable<Data<String>>

    // ---- today ----

    @GET("api/today")
    fun getTodayProfit(): Observable<Data<TodayProfitModel>>

    @GET("api/today/dialog")
    fun getInviteDialogInfo(@Query("type") type: String): Observable<Data<String>>

    @GET("api/rank/total")
    fun getTotalStation(@Query("page") page: Int): Observable<Data<TotalStationTopModel>>

    // ---- invite ----

    @GET("api/invite/mine")
    fun getMyInvite(@Query("page") page: Int?): Observable<Data<MyInviteModel>>

    @GET("api/invite/sms")
    fun getSmsInvite(): Observable<Data<InviteDetaiModel>>

    /**
     * The invite status of the given phone numbers.
     */
    @POST("api/invite/contacts")
    fun getContactsStatus(@Body mobiles: List<String>): Observable<Data<List<ContactsModel>>>

    @POST("api/invite/user")
    fun inviteUser(@Query("mobile") mobile: String): Observable<Data<String>>

    @GET("api/invite/qr")
    fun getQrShare(): Observable<Data<QrShareModel>>

    @GET("api/invite/code")
    fun fetchInviteCode(): Observable<Data<InviteCodeModel>>

    // ---- messages ----

    @GET("api/messages")
    fun getMessageList(): Observable<Data<MutableList<MessageBinderModel>>>

    @POST("api/conversations")
    fun getConversations(@Body requestModel: ConversationRequestModel): Observable<Data<String>>

    // ---- account, bank card, withdrawal ----

    @GET("api/account")
    fun getAccountInfo(): Observable<Data<AccountModel>>

    @GET("api/account/withdraws")
    fun getWithdrawDetail(@Query("time") time: Long, @Query("page") page: Int): Observable<Data<AccountWithdrawDetailModel>>

    @get:GET("api/bank/binded")
    val bindedCardInfo: Observable<Data<BindedInfoModel>>

    @POST("api/bank/verify")
    fun verifyBankName(@Body requestModel: BankNumModel): Observable<Data<String>>

    @POST("api/bank/bind")
    fun bindBankCard(@Body requestModel: BankNumModel): Observable<Data<String>>

    @GET("api/bank/card")
    fun getMyBankCardInfo(): Observable<Data<MyBankCardInfoModel>>

    @POST("api/withdrawal")
    fun getWithdrawal(@Body requestModel: WithdrawalResModel): Observable<Data<WithdrawalModel>>

    // ---- red packets ----

    @GET("api/redpackets/to-open")
    fun getPreOpenRedPacket(@Query("sign") sign: String?, @Query("page") page: Int): Observable<Data<PreOpenRedPacketModel>>

    @GET("api/redpackets/to-confirm")
    fun getUnConfirm(@Query("sign") sign: String?, @Query("page") page: Int): Observable<Data<PreConfirmModel>>

    @GET("api/redpackets/opened")
    fun getOpenedRedPacket(@Query("sign") sign: String, @Query("page") page: Int): Observable<Data<OpenedRedPacketModel>>

    @POST("api/redpackets/open")
    fun getOpenRedPacketType(@Query("sign") sign: String): Observable<Data<String>>

    @GET("api/redpackets/share")
    fun getShareRedPacket(@Query("money") money: String): Observable<Data<ShareRedPacketModel>>
}
