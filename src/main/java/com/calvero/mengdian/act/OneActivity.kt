package com.calvero.mengdian.act

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.calvero.mengdian.R
import com.calvero.sdk.util.ActivityManager

/**
 * Counts down, then opens LoginActivity; a tap on the text opens it at once.
 */
class OneActivity : AppCompatActivity() {

    private var startTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one)
        initView()
    }

    private fun initView() {
        startTv = findViewById<View>(R.id.startTv) as TextView
        // Runs for 5000 ms and ticks every 1000 ms.
        object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds round down, so 4999 ms shows "4秒后启动".
                startTv!!.text = (millisUntilFinished / 1000).toString() + "秒后启动"
            }

            override fun onFinish() {
                ActivityManager.getInstance().jumpTo(LoginActivity::class.java, false, null)
            }
        }.start()
        startTv!!.setOnClickListener {
            ActivityManager.getInstance().jumpTo(LoginActivity::class.java, false, null)
        }
    }

}
