/*
 * Opens RegisterActivity through ActivityManager when the register entry is clicked.
 */
package com.calvero.mengdian.act

import android.view.View

import com.calvero.sdk.util.ActivityManager

object RegisterClickListener : View.OnClickListener {
    override fun onClick(it: View?) {
        ActivityManager.getInstance().jumpTo(RegisterActivity::class.java,true, null)
    }
}
