/*
 * Login request with phone and password; server defaults to 0 when callers omit it.
 */
package com.calvero.sdk.model.request

class LoginRequest(
    var userPhone: String,
    var userPassword: String,
    var server: Int = 0
) {
}
