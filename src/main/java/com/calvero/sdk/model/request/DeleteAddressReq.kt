/*
 * Request body carrying only the id of the address to delete.
 */
package com.calvero.sdk.model.request

class DeleteAddressReq(
    var addressId:String
) {
}
