package com.calvero.sdk.model.request

/**
 * @Description: 注册请求
 */
class RegisterRequest(
    var userPhone: String,
    var userPassword: String,
    var userNickname:String,
    var userSex: Int = 0,
    var userSingleDog: Int = 0,
    var userBelongSchool:String,
    var userBelongSystem:String,
    var random:String
) {


}
