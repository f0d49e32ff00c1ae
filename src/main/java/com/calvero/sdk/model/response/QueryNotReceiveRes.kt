/*
 * Carries one task's details in eleven mutable String properties, so commission, type and status
 * arrive as text rather than numbers.
 */
package com.calvero.sdk.model.response

class QueryNotReceiveRes(
    var taskId: String,
    var expressCompany: String,
    var receiveAddress: String,
    var deliverAddress: String,
    var taskDescribe: String,
    var receiveHopeTime: String,
    var commission: String,
    var taskStatus: String,
    var taskType: String,
    var taskPattern: String,
    var taskNumber: String
)
