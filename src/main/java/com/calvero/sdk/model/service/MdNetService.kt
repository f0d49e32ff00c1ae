/*
 * Declares the Retrofit contract for the backend. Each method maps to one POST endpoint, sends its
 * argument as the request body, and returns an RxJava Observable of BaseResponse wrapping the
 * typed payload. Retrofit builds the implementation from this interface, so the paths and the
 * request and response classes here must match what the server expects. The endpoints fall into
 * four groups: login and registration, tasks, delivery addresses, and payment. Calls typed
 * BaseResponse<Any> leave their payload undecoded into any model class.
 */
package com.calvero.sdk.model.service

import com.calvero.sdk.model.request.AcceptTaskReq
import com.calvero.sdk.model.request.AddOrEditAddressReq
import com.calvero.sdk.model.request.CancelTaskReq
import com.calvero.sdk.model.request.CheckAliPayReq
import com.calvero.sdk.model.request.ConfirmCompleteByUserReq
import com.calvero.sdk.model.request.ConfirmTaskReq
import com.calvero.sdk.model.request.DeleteAddressReq
import com.calvero.sdk.model.request.DeleteTaskReq
import com.calvero.sdk.model.request.EmptyReq
import com.calvero.sdk.model.request.GetAddressInfoReq
import com.calvero.sdk.model.request.GetSchoolNameRequest
import com.calvero.sdk.model.request.GetSchoolSystemRequest
import com.calvero.sdk.model.request.HandleCancelTaskReq
import com.calvero.sdk.model.request.LoginRequest
import com.calvero.sdk.model.request.PublishTaskReq
import com.calvero.sdk.model.request.QueryAddressListReq
import com.calvero.sdk.model.request.QueryHistoryReq
import com.calvero.sdk.model.request.QueryNotReceiveReq
import com.calvero.sdk.model.request.RegisterRequest
import com.calvero.sdk.model.request.SendAuthCodeRequest
import com.calvero.sdk.model.request.SetAddressDefaultReq
import com.calvero.sdk.model.response.BaseResponse
import com.calvero.sdk.model.response.CheckAliPayRes
import com.calvero.sdk.model.response.GetAddressInfoRes
import com.calvero.sdk.model.response.GetSchoolNameListResponse
import com.calvero.sdk.model.response.GetSchoolSystemListResponse
import com.calvero.sdk.model.response.LoginResponse
import com.calvero.sdk.model.response.PublishTaskRes
import com.calvero.sdk.model.response.QueryAddressListRes
import com.calvero.sdk.model.response.QueryNotReceiveListRes
import com.calvero.sdk.model.response.SendAuthCodeResponse
import com.calvero.sdk.model.response.pay.GetAliPayOrderRequest
import com.calvero.sdk.model.response.pay.GetAliPayOrderRes

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL and keeps any
 * path segment it carries. A Retrofit Observable is cold: the HTTP call starts on subscribe and is
 * sent again for each new subscriber, so subscribing twice sends two requests. The four task
 * queries all decode into QueryNotReceiveListRes. addAddress and editAddress share
 * AddOrEditAddressReq and differ only in path, so changing either class affects several endpoints.
 */
interface MdNetService {
    /**
     * Requests a registration code. The payload is SendAuthCodeResponse, whose only field is the
     * integer checkCode. Network failures reach subscribers through onError rather than as a
     * thrown exception.
     */
    @POST("api/sms/sendRegisterCode")
    fun sendRegisterCode(
        @Body sendAuthCodeRequest: SendAuthCodeRequest
    ): Observable<BaseResponse<SendAuthCodeResponse>>

    /**
     * Registers an account. Because the payload type is Any, only the BaseResponse wrapper fields
     * are typed for callers, and any data the server sends is not decoded into a model class.
     */
    @POST("api/login/register")
    fun register(
        @Body request: RegisterRequest
    ): Observable<BaseResponse<Any>>


    /**
     * Logs in with a LoginRequest body and yields a LoginResponse inside the wrapper. A non-2xx
     * HTTP status reaches subscribers as an HttpException error, not as a BaseResponse.
     */
    @POST("api/login/login")
    fun login(
        @Body loginRequest: LoginRequest
    ): Observable<BaseResponse<LoginResponse>>

    /**
     * Fetches school names for a GetSchoolNameRequest. The list arrives as
     * GetSchoolNameListResponse inside BaseResponse, under the same login path as register and
     * login.
     */
    @POST("api/login/getSchool")
    fun getSchoolName(
        @Body getSchoolNameRequest: GetSchoolNameRequest
    ): Observable<BaseResponse<GetSchoolNameListResponse>>

    /**
     * Fetches the school system list for the given request under the login path. Like every method
     * here, it uses POST with a body rather than query parameters.
     */
    @POST("api/login/getSchoolSystem")
    fun getSchoolSystem(
        @Body getSchoolSystemRequest: GetSchoolSystemRequest
    ): Observable<BaseResponse<GetSchoolSystemListResponse>>

    /******************* 任务相关请求接口 ****************************/
    /*
    发布任务
     */
    @POST("api/task/publishTask")
    fun publishTask(
        @Body publishTaskReq: PublishTaskReq
    ): Observable<BaseResponse<PublishTaskRes>>

    /*
    取消任务
     */
    @POST("api/task/cancelTask")
    fun cancelTask(
        @Body cancelTaskReq: CancelTaskReq
    ): Observable<BaseResponse<Any>>

    /*
    处理请求取消订单
     */
    @POST("api/task/handleCancelTask")
    fun handleCancelTask(
        @Body handleCancelTaskReq: HandleCancelTaskReq
    ): Observable<BaseResponse<Any>>

    /*
    接单
     */
    @POST("api/task/acceptTask")
    fun acceptTask(
        @Body acceptTaskReq: AcceptTaskReq
    ): Observable<BaseResponse<Any>>

    /*
    查询待服务任务
     */
    @POST("api/task/queryNotReceive")
    fun queryNotReceive(
        @Body queryNotReceiveReq: QueryNotReceiveReq
    ): Observable<BaseResponse<QueryNotReceiveListRes>>

    /*
    查询我服务的任务
     */
    @POST("api/task/queryWaitComplete")
    fun queryWaitComplete(
        @Body emptyReq: EmptyReq
    ): Observable<BaseResponse<QueryNotReceiveListRes>>

    /*
    查询我的发布
     */
    @POST("api/task/queryMeRelease")
    fun queryMeRelease(
        @Body emptyReq: EmptyReq
    ): Observable<BaseResponse<QueryNotReceiveListRes>>

    /*
    查询历史订单
     */
    @POST("api/task/queryHistory")
    fun queryHistory(
        @Body queryHistoryReq: QueryHistoryReq
    ): Observable<BaseResponse<QueryNotReceiveListRes>>

    /*
    删除订单
     */
    @POST("api/task/deleteTask")
    fun deleteTask(
        @Body deleteTaskReq: DeleteTaskReq
    ): Observable<BaseResponse<Any>>

    /*
    确认接单
     */
    @POST("api/task/confirmTask")
    fun confirmTask(
        @Body confirmTaskReq: ConfirmTaskReq
    ): Observable<BaseResponse<Any>>

    /*
    确认完成
     */
    @POST("api/task/confirmCompleteByUser")
    fun confirmCompleteByUser(
        @Body confirmCompleteByUserReq: ConfirmCompleteByUserReq
    ): Observable<BaseResponse<Any>>

    /******************* 收货地址相关接口 ****************************/
    /*
    新建收货地址
     */
    @POST("api/address/addAddress")
    fun addAddress(
        @Body addAddressReq: AddOrEditAddressReq
    ): Observable<BaseResponse<Any>>

    /*
    编辑收货地址
     */
    @POST("api/address/editAddress")
    fun editAddress(
        @Body addAddressReq: AddOrEditAddressReq
    ): Observable<BaseResponse<Any>>

    /*
    获取地址列表
     */
    @POST("api/address/queryAddressList")
    fun queryAddressList(
        @Body queryAddressListReq: QueryAddressListReq
    ): Observable<BaseResponse<QueryAddressListRes>>

    /*
    设置收货地址为默认
     */
    @POST("api/address/setAddressDefault")
    fun setAddressDefault(
        @Body setAddressDefaultReq: SetAddressDefaultReq
    ): Observable<BaseResponse<Any>>

    /*
    获取收货地址详细信息
     */
    @POST("api/address/getAddressInfo")
    fun getAddressInfo(
        @Body getAddressInfoReq: GetAddressInfoReq
    ): Observable<BaseResponse<GetAddressInfoRes>>

    /*
    删除地址
     */
    @POST("api/address/deleteAddress")
    fun deleteAddress(
        @Body deleteAddressReq: DeleteAddressReq
    ): Observable<BaseResponse<Any>>
    /******************* 支付相关接口 ****************************/
    @POST("api/pay/getAliPayOrderStrByTask")
    fun getAliPayOrderStrByTask(
        @Body getAliPayOrderRequest: GetAliPayOrderRequest
    ): Observable<BaseResponse<GetAliPayOrderRes>>

    /*
    检测是否已经绑定了支付宝
     */
    @POST("api/pay/checkAliPay")
    fun checkAliPay(
        @Body checkAliPayReq: CheckAliPayReq
    ): Observable<BaseResponse<CheckAliPayRes>>
}
