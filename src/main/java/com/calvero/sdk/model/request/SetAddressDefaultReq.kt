/*
 * Request model pairing an address id string with an integer addressType.
 */
package com.calvero.sdk.model.request

class SetAddressDefaultReq(var addressId: String, var addressType: Int)
