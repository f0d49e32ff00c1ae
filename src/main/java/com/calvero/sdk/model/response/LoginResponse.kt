/*
 * Response model for a login result, holding profile fields, counters, a balance and a token
 * string, all as mutable properties.
 */
package com.calvero.sdk.model.response

/**
 * This is a plain class rather than a data class, so equality is by reference; userBalance is the
 * only Double, and the other numeric fields are Int.
 */
class LoginResponse(var userPhone: String, var userNickname: String, var userHeadImg: String,
                    var userSex: Int, var userBelongSystem: String, var userSingleDog: Int,
                    var userBelongSchool: String, var userPartTime: Int, var userIdCard: String,
                    var userEmail: String, var userNewSpend: Int, var userVip: Int,
                    var status: Int, var userId: String, var receiveAddressId: String,
                    var deliverAddressId: String, var userName: String, var userBalance: Double,
                    var userCreditScore: Int, var releaseTaskTotal: Int, var finishTaskTotal: Int,
                    var token: String)
