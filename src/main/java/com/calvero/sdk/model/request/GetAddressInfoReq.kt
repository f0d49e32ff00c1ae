package com.calvero.sdk.model.request

/**
 * Request carrying only the id of the address whose details are fetched.
 */
class GetAddressInfoReq(
    var addressId:String
) {
}
