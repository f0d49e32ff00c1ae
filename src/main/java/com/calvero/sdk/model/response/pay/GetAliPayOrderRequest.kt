/*
 * Request body for the Alipay order call. All three properties have defaults, so it can be
 * constructed with no arguments.
 */
package com.calvero.sdk.model.response.pay

class GetAliPayOrderRequest(
    val taskType: Int = 1,
    val userId: String = "00000000-0000-0000-0000-000000000000",
    val commission: Int = 100
)
