/*
 * Request body carrying only the id of the task to accept.
 */
package com.calvero.sdk.model.request

class AcceptTaskReq(
    var taskId:String
) {
}
