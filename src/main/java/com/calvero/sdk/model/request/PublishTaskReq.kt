/*
 * Request fields for publishing a task; commission, needSex, taskType and payType are integers,
 * and the other five fields are strings.
 */
package com.calvero.sdk.model.request

class PublishTaskReq(
    var expressCompany:String,
    var receiveAddress:String,
    var deliverAddress:String,
    var taskDescribe:String,
    var receiveHopeTime:String,
    var commission:Int,
    var needSex:Int,
    var taskType:Int,
    var payType:Int
) {
}
