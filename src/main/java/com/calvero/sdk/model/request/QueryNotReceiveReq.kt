/*
 * Request carrying only the pageCode of the not-received list to query.
 */
package com.calvero.sdk.model.request

class QueryNotReceiveReq(
    var pageCode: Int
) {
}
