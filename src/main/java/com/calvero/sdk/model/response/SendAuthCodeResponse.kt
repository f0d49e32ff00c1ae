/*
 * Wraps the single integer checkCode that sendRegisterCode returns inside its BaseResponse.
 */
package com.calvero.sdk.model.response

class SendAuthCodeResponse(
    var checkCode: Int
)
