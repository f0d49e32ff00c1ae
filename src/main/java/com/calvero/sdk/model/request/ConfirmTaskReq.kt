/*
 * Request body carrying only the id of the task to confirm.
 */
package com.calvero.sdk.model.request

class ConfirmTaskReq(
    var taskId:String
) {
}
