/*
 * Holds the orderString that getAliPayOrderStrByTask returns inside its BaseResponse wrapper.
 */
package com.calvero.sdk.model.response.pay

class GetAliPayOrderRes(
    val orderString: String
)
