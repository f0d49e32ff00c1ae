/*
 * Unwraps each BaseResponse. A success code passes its data to onSuccess. Any other code becomes
 * an MdResponseException sent to onError, which shows a toast and then calls onFail.
 */
package com.calvero.sdk.rx

import com.calvero.sdk.model.response.BaseResponse
import com.calvero.sdk.user.Constant
import com.calvero.sdk.util.ToastUtil

abstract class NetworkSubscriber<T> : HandleSubscriber<BaseResponse<T>>() {
    override fun onNext(baseResponse: BaseResponse<T>) {
        if (baseResponse.code == Constant.Status.STATUS_SUCCESS) {//成功
            onSuccess(baseResponse.data)
        } else {
            onError(MdResponseException(baseResponse))
        }
    }

    override fun onError(e: Throwable) {
        ToastUtil.showToast(e.message)
        onFail(e)
    }

    /**
     * Receives the response data unchecked, so it may be null.
     */
    abstract fun onSuccess(t: T?)

    abstract fun onFail(t: Throwable)
}
