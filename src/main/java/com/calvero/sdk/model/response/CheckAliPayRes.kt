package com.calvero.sdk.model.response

/**
 * 校验支付宝支付返回bean
 **/
class CheckAliPayRes(var tradeStatus: Int)
