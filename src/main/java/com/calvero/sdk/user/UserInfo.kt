/*
 * Persists login state in the given SharedPreferences. loginInfo is saved as Gson JSON and read
 * back lazily into an in-memory copy. token is read and written straight through.
 */
package com.calvero.sdk.user

import android.content.SharedPreferences

import com.calvero.sdk.MdApp
import com.calvero.sdk.model.response.LoginResponse

class UserInfo(sp: SharedPreferences) {
    var sp =
        sp
            set(value) {
                field = value
            }

    /**
     * Both fields come from the constructor argument, so setting sp later does not change where
     * data is read or written.
     */
    private val mSharedPreferences = sp
    private val mEditor = sp.edit()

    /**
     * 保存用户信息
     */
    var loginInfo: LoginResponse
        get() {
            if (cachedLoginInfo == null) {
                val info = mSharedPreferences.getString(Constant.LOGIN_INFO, null)
                if (info != null) {
                    cachedLoginInfo = MdApp.getMdComponent().gson.fromJson(info, LoginResponse::class.java)
                }
            }
            // Throws when nothing is cached and no JSON is stored, so loginInfo must be set first.
            return cachedLoginInfo ?: throw NullPointerException()
        }
        set(loginInfo) {
            cachedLoginInfo = loginInfo
            mEditor.putString(Constant.LOGIN_INFO, MdApp.getMdComponent().gson.toJson(loginInfo)).commit()
        }
    private var cachedLoginInfo: LoginResponse? = null


    /**
     * 保存用户token
     */
    var token: String
        get() = mSharedPreferences.getString(Constant.LOGIN_TOKEN, "")
        set(token) {
            mEditor.putString(Constant.LOGIN_TOKEN, token).commit()
        }

}
