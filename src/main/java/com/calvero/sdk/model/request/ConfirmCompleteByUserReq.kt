/*
 * Request carrying the id of the task the user confirms as complete.
 */
package com.calvero.sdk.model.request

class ConfirmCompleteByUserReq(
    var taskId:String
) {
}
