/*
 * Runs the login screen. initView fills the username from the "data" shared preferences,
 * initListener wires the buttons, and login validates the input and calls the network service.
 * Each network method builds the same chain: the request runs on the io scheduler, callbacks run
 * on the main thread, and the subscription goes to addDisposable. All of them except register also
 * show a progress dialog before the call and hide it on both success and failure. A successful
 * login stores the response in the shared user info and saves the token and phone to the
 * preferences file that initView reads later, then moves to MainActivity.
 */
package com.calvero.mengdian.act

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.calvero.mengdian.R
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseActivity
import com.calvero.sdk.common.noRepeatClick
import com.calvero.sdk.model.request.GetSchoolNameRequest
import com.calvero.sdk.model.request.GetSchoolSystemRequest
import com.calvero.sdk.model.request.LoginRequest
import com.calvero.sdk.model.request.RegisterRequest
import com.calvero.sdk.model.request.SendAuthCodeRequest
import com.calvero.sdk.model.response.GetSchoolNameListResponse
import com.calvero.sdk.model.response.GetSchoolSystemListResponse
import com.calvero.sdk.model.response.LoginResponse
import com.calvero.sdk.model.response.SendAuthCodeResponse
import com.calvero.sdk.rx.NetworkSubscriber
import com.calvero.sdk.util.ActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_login

    // Holds the token from the most recent successful login, and is assigned only in login's
    // success callback.
    var stringtoken: String = ""

    override fun init() {
    }

    override fun initView() {
        // Uses the same "data" preferences file and keys that login's success callback writes, so
        // the phone saved after one login pre-fills the username the next time.
        val sharedPreferences= getSharedPreferences("data", Context.MODE_PRIVATE);
        val sharetoken=sharedPreferences.getString("sharetoken","")
        val phone=sharedPreferences.getString("phone","")
        login_name.text= Editable.Factory.getInstance().newEditable(phone)


        if (sharetoken.toString()!=null){
        }else{
            Toast.makeText(this, "token过期，请重新登陆", Toast.LENGTH_LONG).show()
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        // noRepeatClick wraps the handler so rapid repeated taps do not start several overlapping
        // login requests.
        login_submit.noRepeatClick {
            login()
        }

        iv_qq.noRepeatClick {
            sendRegisterCode(SendAuthCodeRequest("13000000000"))
        }

        iv_chat.noRepeatClick {
            register(RegisterRequest("13000000000", "123456", "张三", 0,0,"清华大学","清华大学计算机系","117394"))
        }

        iv_sina.noRepeatClick {
            getSchoolSystem(GetSchoolSystemRequest("f19e6342-6af6-11e9-8ea9-68f728c61039"))
        }
        login_name_delete.noRepeatClick {
            login_name.setText("")
        }

        // Toggles password visibility using the selector's selected state as the flag. Starting
        // unselected, a tap sets plain text and marks it selected, and the next tap restores the
        // password variation and clears the flag.
        iv_pwd_selector.noRepeatClick {
            login_pwd.inputType = if (iv_pwd_selector.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
            iv_pwd_selector.isSelected = !iv_pwd_selector.isSelected
        }
        // Both listeners are singleton objects, so each one holds no reference to this activity.
        login_forget_pwd.setOnClickListener(ForgetPwdClickListener)
        login_new.setOnClickListener(RegisterClickListener)

        // Waits 5000 ms (onTick fires every 1000 ms and does nothing), then hides image_ll and
        // shows login_submit, so the submit button cannot be tapped during the first five seconds.
        object : CountDownTimer(5000,1000){
            override fun onFinish() {
                image_ll.setVisibility(View.GONE)
                login_submit.setVisibility(View.VISIBLE)
            }


            override fun onTick(millisUntilFinished: Long) {

            }

        }.start()

    }

    fun setAlias() {
        val alias = ""
        JPushInterface.setAlias(applicationContext, 0, alias)
    }

    // Checks the trimmed username first and then the trimmed password. An empty value shows a
    // toast and returns before any dialog or request starts. The request is built from the same
    // trimmed values.
    fun login() {
        if (login_name.text.toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show()
            return
        }
        if (login_pwd.text.toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show()
            return
        }
        val loginRequest = LoginRequest(login_name.text.toString().trim(), login_pwd.text.toString().trim())
        showDialog()
        MdApp
            .getMdComponent()
            .getMdNetService()
            .login(loginRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkSubscriber<LoginResponse>() {
                override fun onSuccess(t: LoginResponse?) {
                    hideDialog()
                    // Runs before the null check, so the JPush alias becomes the trimmed username
                    // whenever the call succeeds, even if the response body is null.
                    JPushInterface.setAlias(applicationContext,0,login_name.text.toString().trim())
                    Log.e("chenggong",login_name.text.toString().trim())
                    if (t != null) {
                        // The user info stores the whole response and its token separately, and
                        // other screens read the session from there.
                        MdApp.getMdComponent().getUserInfo().loginInfo = t
                        MdApp.getMdComponent().getUserInfo().token = t.token

                        var sharedPreferences= getSharedPreferences("data", Context.MODE_PRIVATE);
                        var editor=sharedPreferences.edit()//获取编辑器
                        // The !! throws if the response has no token. By then the user info has
                        // already received loginInfo and the null token, but nothing has been
                        // written to preferences yet.
                        stringtoken=t.token!!
                        editor.putString("sharetoken",stringtoken)
                        editor.putString("phone",t.userPhone)
                        // commit writes synchronously before navigation starts; its boolean result
                        // is ignored.
                        editor.commit()

                        ActivityManager.getInstance().jumpTo(MainActivity::class.java, false, null)
                    }
                }

                // On failure the dialog is hidden and nothing else happens, so the user stays on
                // this screen with their input kept.
                override fun onFail(t: Throwable) {
                    hideDialog()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    // Unlike the other calls, this one shows no progress dialog, and both callbacks ignore the
    // outcome; only the subscription is tracked.
    fun register(registerRequest: RegisterRequest) {
        MdApp
            .getMdComponent()
            .getMdNetService()
            .register(registerRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkSubscriber<Any>() {
                override fun onSuccess(t: Any?) {

                }

                override fun onFail(t: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    // Shows the dialog while the auth-code request runs and hides it whichever way the call ends.
    // The response itself is not read.
    fun sendRegisterCode(sendAuthCodeRequest: SendAuthCodeRequest) {
        showDialog()
        MdApp
            .getMdComponent()
            .getMdNetService()
            .sendRegisterCode(sendAuthCodeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkSubscriber<SendAuthCodeResponse>() {
                override fun onSuccess(t: SendAuthCodeResponse?) {
                    hideDialog()
                }

                override fun onFail(t: Throwable) {
                    hideDialog()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    // Follows the same dialog and threading pattern as sendRegisterCode. The returned school name
    // list is discarded.
    fun getSchoolName(getSchoolNameRequest: GetSchoolNameRequest) {
        showDialog()
        MdApp
            .getMdComponent()
            .getMdNetService()
            .getSchoolName(getSchoolNameRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkSubscriber<GetSchoolNameListResponse>() {
                override fun onSuccess(t: GetSchoolNameListResponse?) {
                    hideDialog()
                }

                override fun onFail(t: Throwable) {
                    hideDialog()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    // Follows the same dialog and threading pattern. The system list in the response is not used.
    fun getSchoolSystem(getSchoolSystemRequest: GetSchoolSystemRequest) {
        showDialog()
        MdApp
            .getMdComponent()
            .getMdNetService()
            .getSchoolSystem(getSchoolSystemRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkSubscriber<GetSchoolSystemListResponse>() {
                override fun onSuccess(t: GetSchoolSystemListResponse?) {
                    hideDialog()
                }

                override fun onFail(t: Throwable) {
                    hideDialog()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
