/*
 * Response model for one address; rangeType is an integer and all other fields are strings.
 */
package com.calvero.sdk.model.response

class GetAddressInfoRes(var addressId: String, var schoolName: String, var rangeType: Int,
                        var specificAddress: String, var contactPhone: String,
                        var contactUserName: String)
