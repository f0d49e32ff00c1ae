/*
 * Request for a user's addresses, filtered by the integer addressType.
 */
package com.calvero.sdk.model.request

class QueryAddressListReq(
    var userId:String,
    var addressType:Int
) {
}
