/*
 * Splash screen that counts down five seconds, shows the remaining seconds on startTv and then
 * opens LoginActivity; tapping the text skips the wait.
 */
package com.calvero.mengdian.act

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.calvero.mengdian.R

class OneActivity : AppCompatActivity() {

    private var startTv: TextView? = null
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one)
        initView()
    }

    private fun initView() {
        startTv = findViewById<View>(R.id.startTv) as TextView
        // Ticks every 1000 ms over 5000 ms; integer division floors the remaining time, so 3400 ms
        // left shows 3.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                startTv!!.text = (millisUntilFinished / 1000).toString() + "秒后启动"
            }

            override fun onFinish() {
                openLogin()
            }
        }.start()
        startTv!!.setOnClickListener {
            // Cancelling first stops onFinish from opening login a second time.
            timer?.cancel()
            openLogin()
        }
    }

    // A screen closed during the countdown opens no login afterwards.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    // LoginActivity must be the task root, or BaseActivity closes it at once.
    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

}
