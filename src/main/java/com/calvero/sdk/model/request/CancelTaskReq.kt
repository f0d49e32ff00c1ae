/*
 * Request to cancel a task, pairing its id with a refund reason.
 */
package com.calvero.sdk.model.request

class CancelTaskReq(
    var taskId:String,
    var refundReason:String
) {
}
