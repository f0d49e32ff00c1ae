/*
 * Drives the shop screen: getLayoutId supplies frag_shop, and initData wires taps to a toast,
 * TouGaoActivity and PastReViewActivity. Two request methods post the token from MdComponent's
 * user info as a form field to paths on the ARouterConfig base URL. They handle replies on
 * OkHttp's worker thread and post any UI work back to the main thread. danmuStart and danmuStart2
 * call each other through CountDownTimers, sliding the danmull row left in alternating 8000 ms
 * legs.
 */
package com.calvero.mengdian.frag

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.Shop.PaihangbangBean
import com.calvero.mengdian.frag.Shop.PastReViewActivity
import com.calvero.mengdian.frag.Shop.TouGaoActivity
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.dagger2.component.MdComponent

import java.io.IOException
import java.util.Timer

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ShopFrag: BaseFragment() {

    private var timer: Timer? = null

    override fun init() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_shop
    }

    override fun initView(view: View?) {
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()


    }

    override fun initData() {

        // initData dereferences the fragment's view with !!, so it must run only after that view
        // has been created, or it throws.
        val containers = view!!.findViewById<FrameLayout>(R.id.containers)
        containers.setOnClickListener {
            Toast.makeText(context, "ah", Toast.LENGTH_LONG).show()
        }
        view!!.findViewById<TextView>(R.id.tougaogeixiaoming).setOnClickListener {
            // context!! likewise requires the fragment to be attached to a host when the tap
            // arrives.
            val intent = Intent(context!!, TouGaoActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.pastreview).setOnClickListener {
            val intent = Intent(context!!, PastReViewActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initListener() {
    }

    /**
     * The reply text is read but not kept; the only follow-up is a one-second countdown with empty
     * callbacks, started on the main thread.
     */
    private fun getDanmu() {
        val aRouterConfig = ARouterConfig()
        val mdComponent: MdComponent = MdApp.getMdComponent()
        val token = mdComponent.getUserInfo().token

        val client = OkHttpClient()
        val requestBody = FormBody.Builder().add("token", "$token").build()
        //创建一个请求对象
        val request = Request.Builder()
                .post(requestBody)
                .url(aRouterConfig.url + "/api/story/queryNowWeekBarrage")
                .build()
        val call = client.newCall(request)
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // view work is posted with runOnUiThread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                //处理响应结果
                response.body()!!.string()
                // activity is null once the fragment is detached, and the safe call then drops the
                // UI block without running it.
                activity?.runOnUiThread {
                    val countDownTimer = object : CountDownTimer(1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                        }
                    }
                    countDownTimer.start()
                }

                response.body()!!.close()
            }
        })
    }

    fun danmuStart() {
        // Starting from the current translationX lets a restart continue from wherever the row was
        // left rather than jumping back.
        val currentPositionX = view!!.findViewById<LinearLayout>(R.id.danmull).translationX
        // The row slides to -2600 px over 8000 ms; starting from 0 it moves 2600 px, about 325 px
        // per second.
        val valueAnimator = ObjectAnimator.ofFloat(
                view!!.findViewById<LinearLayout>(R.id.danmull), "translationX", currentPositionX, -2600f)
        valueAnimator.duration = 8000
        valueAnimator.start()
        Log.e("-----b", "a")
        // The timer length equals the animation duration, so danmuStart2 begins when the first
        // 8000 ms slide ends; the loop stops once the fragment's view is gone.
        val countDownTimer = object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                if (view != null) danmuStart2()
            }
        }
        countDownTimer.start()
    }

    fun danmuStart2() {
        view!!.findViewById<LinearLayout>(R.id.danmull).translationX
        val valueAnimator = ObjectAnimator.ofFloat(
                view!!.findViewById<LinearLayout>(R.id.danmull), "translationX", 1800f, -800f)
        valueAnimator.duration = 8000
        valueAnimator.start()
        Log.e("-----a", "a")
        val countDownTimer = object : CountDownTimer(0, 0) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                danmuStart()
            }
        }
        countDownTimer.start()
    }

    /**
     * Acts only on reply code 101, by showing the server message and sending the user to
     * LoginActivity; other codes change nothing on screen.
     */
    fun PaiHangBang() {
        val aRouterConfig = ARouterConfig()
        val mdComponent: MdComponent = MdApp.getMdComponent()
        val token = mdComponent.getUserInfo().token
        val client = OkHttpClient()
        val requestBody = FormBody.Builder().add("token", "$token").build()
        //创建一个请求对象
        val request = Request.Builder()
                .post(requestBody)
                .url(aRouterConfig.url + "/api/story/queryPopularity")
                .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                //处理响应结果
                val string = response.body()!!.string()
                // An error page or an empty body carries no reply to read.
                if (!response.isSuccessful || string.isEmpty()) return
                // Gson maps the JSON reply onto PaihangbangBean; malformed JSON makes fromJson
                // throw inside this worker-thread callback.
                val paihangbangBean: PaihangbangBean = Gson().fromJson(string, PaihangbangBean::class.java)
                if (paihangbangBean.getCode() == 101) {
                    // HttpUtils.runOnUiThread moves the toast and navigation onto the main thread,
                    // with mBaseActivity as their context.
                    HttpUtils.runOnUiThread {
                        Toast.makeText(mBaseActivity, paihangbangBean.getMsg(), Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK clears the existing task's activities,
                        // so pressing back from login cannot return to this screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                } else {
                    activity?.runOnUiThread {
                    }
                    response.body()!!.close()
                }
            }
        })
    }
}
