/*
 * Serializable envelope of a message, an integer code and a nullable payload of type T.
 */
package com.calvero.sdk.model.response

import java.io.Serializable

class BaseResponse<T>(var msg: String, var code: Int, var data: T?) : Serializable
