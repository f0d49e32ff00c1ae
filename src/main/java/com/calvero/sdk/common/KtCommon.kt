/*
 * Top-level Kotlin helpers: one forwards a message to ToastUtil.showToast, the other installs a
 * NoRepeatClickListener that runs the given lambda.
 */
package com.calvero.sdk.common

import android.view.View
import com.calvero.sdk.listener.NoRepeatClickListener
import com.calvero.sdk.util.ToastUtil

fun showToastKt( msg: String) {
    ToastUtil.showToast(msg)
}

fun <T : View> T.noRepeatClick(function: (View?) -> Unit){
    setOnClickListener(object :NoRepeatClickListener(){
        override fun onNoRepeatClick(v: View?) {
            // A null view skips the callback, so function only gets non-null views.
            v?.let {
                function(it)
            }
        }
    })
}
