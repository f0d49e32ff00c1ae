/*
 * Handles clicks on the forgot-password entry by asking ActivityManager to open
 * ForgetPassWordActivity.
 */
package com.calvero.mengdian.act

import android.view.View

import com.calvero.mengdian.frag.mengcenter.gymz.changepsw.ForgetPassWordActivity
import com.calvero.sdk.util.ActivityManager

object ForgetPwdClickListener : View.OnClickListener {
    override fun onClick(it: View?) {
        ActivityManager.getInstance().jumpTo(ForgetPassWordActivity::class.java, true, null)
    }

}
