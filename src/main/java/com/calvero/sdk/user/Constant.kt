/*
 * Holds the preference keys for login data and the status codes compared against server replies.
 */
package com.calvero.sdk.user

class Constant {
    companion object {
        /**
         * 用户登录信息
         */
        const val LOGIN_INFO = "loginInfo"
        const val LOGIN_TOKEN = "login_token"
    }

    class Status {
        companion object {
            /**
             * NetworkSubscriber treats only this code as success.
             */
            const val STATUS_SUCCESS = 0
            const val STATUS_Error = 500
        }
    }
}
