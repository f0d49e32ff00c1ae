/*
 * Request fields for adding or editing an address; only userId has a default, so callers may leave
 * it out.
 */
package com.calvero.sdk.model.request

class AddOrEditAddressReq(
    var schoolId: String,
    var rangeType: Int,
    var specificAddress: String,
    var contactPhone: String,
    var contactUserName: String,
    var addressType: Int,
    var isDefault: Int,
    var addressId: String,
    var userId:String = ""
) {


}
