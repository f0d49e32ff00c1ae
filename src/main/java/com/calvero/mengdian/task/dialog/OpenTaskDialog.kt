/*
 * Shows a confirmation dialog on the dialog_open_task layout. Its message comes from the
 * constructor, defaults to a fixed prompt, and is written into tv_content. The close icon and the
 * cancel text are both hooked through noDoubleClick to a plain dismiss().
 */
package com.calvero.mengdian.task.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calvero.mengdian.R
import com.calvero.sdk.base.BaseDialog
import com.calvero.sdk.util.noDoubleClick

/**
 * Description :开启任务操作
 */
class OpenTaskDialog(val baseActivity: Context,val content:String="确认开启萌任务吗") : BaseDialog(baseActivity) {

    override fun getLayoutId(): Int =R.layout.dialog_open_task

    override fun onDialogCreated(parentView: View?) {
        val  tv_content:TextView=findViewById(R.id.tv_content)
        tv_content.text=content
        //关闭dialog
        val iv_close:ImageView=findViewById(R.id.iv_close)
        iv_close.noDoubleClick {
            dismiss()
        }
        //取消
        val tv_cancel:TextView=findViewById(R.id.tv_cancel)
        tv_cancel.noDoubleClick {
            dismiss()
        }
    }

}
