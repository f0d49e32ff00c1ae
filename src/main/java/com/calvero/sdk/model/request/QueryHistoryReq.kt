/*
 * Request for one page of history by pageCode, with the Boolean aboutMe flag.
 */
package com.calvero.sdk.model.request

class QueryHistoryReq(
    var pageCode:Int,
    var aboutMe:Boolean
) {
}
