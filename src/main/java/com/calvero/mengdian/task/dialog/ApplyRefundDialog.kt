/*
 * Dialog that BaseDialog builds from dialog_apply_refund1. onDialogCreated adds no views or
 * listeners of its own.
 */
package com.calvero.mengdian.task.dialog

import android.content.Context
import android.view.View

import com.calvero.mengdian.R
import com.calvero.sdk.base.BaseDialog

/**
 * Description :申请退款
 */
class ApplyRefundDialog(val baseActivity: Context) : BaseDialog(baseActivity) {

    override fun getLayoutId(): Int  = R.layout.dialog_apply_refund1

    override fun onDialogCreated(parentView: View?) {
    }


}
