/*
 * Request pairing a task id with the integer taskStatus used when handling a cancellation.
 */
package com.calvero.sdk.model.request

class HandleCancelTaskReq(
    var taskId:String,
    var taskStatus:Int
) {
}
