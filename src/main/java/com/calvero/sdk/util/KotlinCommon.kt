/*
 * Kotlin helpers for showing toasts, single-step fragment transactions, debounced click listeners
 * and color lookup.
 */
package com.calvero.sdk.util

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View

fun showToastKt(msg: String?) {
    ToastUtil.showToast(msg)
}

fun <T : FragmentManager> T.addFragKt(id: Int, frag: Fragment) {
    // Each fragment helper opens and commits its own transaction, so chaining two helpers produces
    // two separate commits.
    beginTransaction().add(id, frag).commit()
}

fun <T : FragmentManager> T.removeFragKt(frag: Fragment) {
    beginTransaction().remove(frag).commit()
}

fun <T : FragmentManager> T.showFragKt(frag: Fragment) {
    beginTransaction().show(frag).commit()
}

fun <T : FragmentManager> T.hideFragKt(frag: Fragment) {
    beginTransaction().hide(frag).commit()
}

fun <T : View> T.noDoubleClick(function: (view: View) -> Unit) {
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            // Clicks with a null view are ignored, and filtering of repeated clicks is left to
            // NoDoubleClickListener.
            view?.let(function)
        }

    })

}

fun getColorKt(context: Context, id: Int): Int {
    return ContextCompat.getColor(context, id)
}
