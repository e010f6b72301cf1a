/*
 * Declares the app's Retrofit endpoints: paged pet lists and a pet lookup by name, a form-encoded
 * fortune request, and calls for feedback, config lists, agreement configs, SMS codes, phone login
 * and guest registration. BaseRetrofitClient.createService turns it into a client bound to one
 * base URL, so these paths resolve against that host. The client's converter factory parses
 * replies into the bean and JZApiResult types.
 */
package app.device.system.info.client

import com.sc.wifi.yaomaster.bean.AstroFortuneBean
import com.sc.wifi.yaomaster.bean.JZAgreeConfig
import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.JZUpdateBean
import com.sc.wifi.yaomaster.bean.JZUpdateRequest
import com.sc.wifi.yaomaster.bean.PetDetailBean
import com.sc.wifi.yaomaster.bean.PetListBean
import com.sc.wifi.yaomaster.bean.ZYTokenBean
import com.sc.wifi.yaomaster.net.JZApiResult
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import u20b1u20b1u311eu20b1.u20b1u30f4u311eu30f4u20b1.u20b1u20b1u20b1u30f4_2
import u20b1u20b1u311eu20b1.u20b1u30f4u311eu30f4u20b1.u311eu20b1u311eu20b1_2

/**
 * Paths are relative to the base URL given to createService; every call is suspend and must run in
 * a coroutine.
 */
@JvmSuppressWildcards
interface ApiService{

    /**
     * A paged listing: page and pagesize go in the query string beside appkey and the numeric
     * type.
     */
    @GET("pet/byclass")
    suspend fun petsByClass(
        @Query("appkey") appkey:String,
        @Query("type") type:Int,
        @Query("page") page:Int,
        @Query("pagesize") pagesize:Int
    ):PetListBean

    /**
     * Looks up one pet by name, sending the same appkey query as petsByClass.
     */
    @GET("pet/query")
    suspend fun petQuery(
        @Query("appkey") appkey:String,
        @Query("name") name:String
    ):PetDetailBean
    /**
     * Form-encoded, so each map entry is sent as a form field of the POST body.
     */
    @POST("astro/fortune")
    @FormUrlEncoded
    suspend fun astroFortune(@FieldMap params:Map<String,Any>) :AstroFortuneBean

    /**
     * The body object is serialized by the converter factory set in createService.
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@Body feedback:JZFeedbackBean):JZApiResult<String>


    /**
     * The update request is serialized as the body, and the reply wraps a JZUpdateBean in
     * JZApiResult.
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun configInfoList(@Body request:JZUpdateRequest):JZApiResult<JZUpdateBean>

    //用户协议
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig():JZApiResult<List<JZAgreeConfig>>
    /***
     * 发验证码
     *
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @u20b1u20b1u20b1u30f4_2 params:Map<String,Any>,
        @Query("phoneNumber") phoneNumber:String,
        @Query("from") from:String):JZApiResult<Any>

    /**
     * The phone number and code travel in the query string, while the map goes through the custom
     * annotation on its parameter.
     */
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun phoneLoginAccount(
        @Query("phoneNumber") phoneNumber:String,
        @Query("code",) code:String,
        @u20b1u20b1u20b1u30f4_2 params:Map<String,Any>):JZApiResult<ZYTokenBean>

    /**
     * The map is serialized as the request body, and reqimei goes through the second custom
     * annotation.
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristsRegisterOrGetInfo(
        @Body params:Map<String,Any>,
        @u311eu20b1u311eu20b1_2("reqimei") reqimei:String):JZApiResult<ZYTokenBean>

}
