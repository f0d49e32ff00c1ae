package com.calvero.sdk.model.request

/**
 * @Description: 空请求
 */
class EmptyReq {

}
