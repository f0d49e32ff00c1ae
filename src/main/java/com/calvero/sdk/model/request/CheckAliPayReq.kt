/*
 * Request carrying only the outTradeNo of the Alipay payment to check.
 */
package com.calvero.sdk.model.request

class CheckAliPayReq(
    var outTradeNo:String
) {
}
