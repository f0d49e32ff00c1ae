/*
 * Request body carrying only the id of the task to delete.
 */
package com.calvero.sdk.model.request

class DeleteTaskReq(
    var taskId:String
) {
}
