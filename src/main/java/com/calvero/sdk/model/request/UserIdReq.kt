/*
 * Request model wrapping a single mutable userId string.
 */
package com.calvero.sdk.model.request

class UserIdReq(var userId: String)
