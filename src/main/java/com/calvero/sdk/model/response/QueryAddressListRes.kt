/*
 * Response model for one address entry; rangeType, addressType and isDefault are integers, and the
 * rest are strings.
 */
package com.calvero.sdk.model.response

class QueryAddressListRes(var addressId: String, var rangeType: Int, var specificAddress: String,
                          var contactPhone: String, var contactUserName: String,
                          var addressType: Int, var isDefault: Int)
