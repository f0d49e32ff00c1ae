/*
 * Request model holding one mutable field, the user's phone as text.
 */
package com.calvero.sdk.model.request

class SendAuthCodeRequest(var userPhone: String)
