/*
 * Drives backend task, address and payment calls from the buttons in the frag_test layout, one
 * button per request. Each button builds a fixed request, runs it on the io scheduler, and
 * delivers the result on the main thread to a NetworkSubscriber, whose callbacks hide the waiting
 * indicator. The payment buttons share state and are meant to be used in order. publishTask or
 * getPayInfo stores an order string in orderInfo. start_pay hands that string to the Alipay
 * PayTask on a worker thread and posts the outcome to mHandler. On success, mHandler saves the
 * trade number in outTradeNo, which checkAliPay then sends.
 */
package com.calvero.mengdian.frag

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.igexin.sdk.PushManager
import com.calvero.mengdian.R
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.common.noRepeatClick
import com.calvero.sdk.model.request.AcceptTaskReq
import com.calvero.sdk.model.request.AddOrEditAddressReq
import com.calvero.sdk.model.request.CancelTaskReq
import com.calvero.sdk.model.request.CheckAliPayReq
import com.calvero.sdk.model.request.ConfirmCompleteByUserReq
import com.calvero.sdk.model.request.ConfirmTaskReq
import com.calvero.sdk.model.request.DeleteAddressReq
import com.calvero.sdk.model.request.DeleteTaskReq
import com.calvero.sdk.model.request.EmptyReq
import com.calvero.sdk.model.request.GetAddressInfoReq
import com.calvero.sdk.model.request.HandleCancelTaskReq
import com.calvero.sdk.model.request.PublishTaskReq
import com.calvero.sdk.model.request.QueryAddressListReq
import com.calvero.sdk.model.request.QueryHistoryReq
import com.calvero.sdk.model.request.QueryNotReceiveReq
import com.calvero.sdk.model.request.SetAddressDefaultReq
import com.calvero.sdk.model.response.CheckAliPayRes
import com.calvero.sdk.model.response.GetAddressInfoRes
import com.calvero.sdk.model.response.PublishTaskRes
import com.calvero.sdk.model.response.QueryAddressListRes
import com.calvero.sdk.model.response.QueryNotReceiveListRes
import com.calvero.sdk.model.response.pay.AuthResult
import com.calvero.sdk.model.response.pay.GetAliPayOrderRequest
import com.calvero.sdk.model.response.pay.GetAliPayOrderRes
import com.calvero.sdk.model.response.pay.PayOrderResult
import com.calvero.sdk.model.response.pay.PayResult
import com.calvero.sdk.rx.NetworkSubscriber
import com.calvero.sdk.util.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.frag_test.*

class TestFrag : BaseFragment() {

    // Values for Message.what that tell mHandler which branch to run; start_pay only ever posts
    // SDK_PAY_FLAG.
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    // Order string for PayTask.payV2, written by the publishTask and getPayInfo callbacks and read
    // by start_pay; it stays empty until one of them succeeds.
    private var orderInfo: String = ""

    // Trade number taken from a successful payment result in mHandler; checkAliPay sends whatever
    // is here, which is an empty string before any payment has succeeded.
    private var outTradeNo: String = ""

    override fun init() {

    }

    // Registers every click handler through noRepeatClick; each handler starts an independent
    // request, so the buttons can be pressed in any order, apart from the payment chain described
    // above.
    override fun initListener() {
        // Regex("-") removes every hyphen, so this 36-character literal with four hyphens is
        // logged as 32 characters; the alias handlers below apply the same transform to the user
        // id.
        val test = "939308a9-a097-11e9-80df-68f728c61039"
        Log.i("test",test.replace(Regex("-"),""))
        // The alias is the logged-in user's id with all hyphens stripped, so a bound alias never
        // contains '-'.
        bind_alias.noRepeatClick {
            PushManager.getInstance().bindAlias(MdApp.getApp(), MdApp.getMdComponent().userInfo.loginInfo.userId.replace(Regex("-"), ""))
        }
        unbind_alias.noRepeatClick {
            // Unbinding must strip hyphens exactly as bind_alias does, otherwise the alias sent
            // here would not match the one that was bound.
            PushManager.getInstance().unBindAlias(MdApp.getApp(), MdApp.getMdComponent().userInfo.loginInfo.userId.replace(Regex("-"), ""), true)
        }

        // The publishTask call itself is the first step of the payment chain: its response may
        // carry an order string for start_pay.
        publishTask.noRepeatClick {
            MdApp.getMdComponent().mdNetService.publishTask(
                PublishTaskReq(
                    "百世", "接收地址", "收货地址",
                    "信息描述不要少于10个字啊", "5月3日|08:00-09:00",
                    10, 1, 1, 1
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<PublishTaskRes>() {

                    // orderInfo is overwritten only when orderString is non-empty, so an empty or
                    // null response keeps any order string saved earlier.
                    override fun onSuccess(t: PublishTaskRes?) {
                        hideWaiting()
                        t?.also {
                            if (!TextUtils.isEmpty(it.orderString)) {
                                orderInfo = it.orderString
                            }
                        }
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    // Hands the subscription to addDisposable so the base fragment holds it
                    // alongside the other task requests.
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Sends outTradeNo, which is set only after mHandler sees status 9000 from start_pay; the
        // response is not used beyond hiding the waiting indicator.
        checkAliPay.noRepeatClick {
            MdApp.getMdComponent().mdNetService.checkAliPay(
                CheckAliPayReq(
                    outTradeNo
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<CheckAliPayRes>() {

                    override fun onSuccess(t: CheckAliPayRes?) {
                        hideWaiting()

                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Cancels the task identified by the first argument, with the second string as the
        // cancellation text; success and failure are handled the same way.
        cancelTask.noRepeatClick {
            MdApp.getMdComponent().mdNetService.cancelTask(
                CancelTaskReq(
                    "kuaidi3",
                    "原因我就不写"
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Answers a cancellation for the given task; the integer argument is passed through as
        // given.
        handleCancelTask.noRepeatClick {
            MdApp.getMdComponent().mdNetService.handleCancelTask(
                HandleCancelTaskReq("kuaidi5", 1)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }
                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Accepts the task with the given id; the result body is typed as Any and ignored.
        acceptTask.noRepeatClick {
            MdApp.getMdComponent().mdNetService.acceptTask(
                AcceptTaskReq("qita1")
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {

                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Deletes the task with the given id; both callbacks only hide the waiting indicator.
        deleteTask.noRepeatClick {
            MdApp.getMdComponent().mdNetService.deleteTask(
                DeleteTaskReq(
                    "123"
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {

                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }


                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }


                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // From here on, each handler calls showDialog before the request, and both onSuccess and
        // onFail close the dialog with hideWaiting, so it closes whether the request succeeds or
        // fails.
        confirmTask.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.confirmTask(
                ConfirmTaskReq("32d2c9cd-82f7-11e9-84ba-68f728c61039")
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {

                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }


                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }


                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Confirms completion of the given task on the user's side; the response is ignored.
        confirmCompleteByUser.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.confirmCompleteByUser(
                ConfirmCompleteByUserReq("qita2")
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {

                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }


                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }


        // Second way to obtain an order string for start_pay, using a default-constructed
        // GetAliPayOrderRequest.
        getPayInfo.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.getAliPayOrderStrByTask(GetAliPayOrderRequest()
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<GetAliPayOrderRes>() {


                    // Unlike publishTask, this copies orderString without an emptiness check, so
                    // an empty value replaces any earlier order string.
                    override fun onSuccess(t: GetAliPayOrderRes?) {
                        hideWaiting()
                        t?.also {
                            orderInfo = it.orderString
                        }
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }


                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }

        // Runs the payment with whatever orderInfo holds at click time; if neither publishTask nor
        // getPayInfo has succeeded, it is the initial empty string.
        start_pay.noRepeatClick {
            // PayTask.payV2 blocks until the payment flow finishes, so it runs on a separate
            // thread rather than the main thread.
            val payRunnable = Runnable {
                val alipay = PayTask(mBaseActivity)
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())

                // The result map is handed to mHandler because the dialogs and fields updated on
                // success must be touched on the handler's thread, not this worker thread.
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }

            // A new thread is started on every click; nothing here joins it or limits concurrent
            // payments.
            val payThread = Thread(payRunnable)
            payThread.start()
        }

        // Address list query for the given id with 1 as the second argument; queryAddressList2
        // sends the same id with 2.
        queryAddressList1.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryAddressList(
                QueryAddressListReq("f892d467-65d5-11e9-8ea9-68f728c61039", 1)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryAddressListRes>() {
                    override fun onSuccess(t: QueryAddressListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    // This onSubscribe and those of the address and list queries below leave the
                    // Disposable unused instead of passing it to addDisposable.
                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // Same request as queryAddressList1 except for the second argument, 2.
        queryAddressList2.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryAddressList(
                QueryAddressListReq("f892d467-65d5-11e9-8ea9-68f728c61039", 2)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryAddressListRes>() {

                    override fun onSuccess(t: QueryAddressListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // Fetches one address by id; the response is only checked for null.
        getAddressInfo.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.getAddressInfo(
                GetAddressInfoReq("708bba68-8160-11e9-a27d-68f728c61039")
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<GetAddressInfoRes>() {
                    // A null result shows a toast before the waiting indicator is hidden; a
                    // non-null result is not used.
                    override fun onSuccess(t: GetAddressInfoRes?) {
                        if (t == null) {
                            ToastUtil.showToast("是null")
                        }
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }
        // Adds an address using the fixed field values below, in the order the AddOrEditAddressReq
        // constructor takes them.
        addAddress.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.addAddress(
                AddOrEditAddressReq(
                    "f19e6342-6af6-11e9-8ea9-68f728c61039",
                    0,
                    "粪坑",
                    "110",
                    "小明",
                    1,
                    0,
                    "f892d467-65d5-11e9-8ea9-68f728c61039"
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // Uses the same request type as addAddress; this call differs only in the text fields and
        // the final id argument, which matches the id used by getAddressInfo and deleteAddress.
        editAddress.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.editAddress(
                AddOrEditAddressReq(
                    "f19e6342-6af6-11e9-8ea9-68f728c61039",
                    0,
                    "大大大大大大大粪坑",
                    "110",
                    "小明吃屁",
                    1,
                    0,
                    "708bba68-8160-11e9-a27d-68f728c61039"
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // Deletes the address with the same id that getAddressInfo and editAddress use, so after
        // this succeeds those two refer to a removed record.
        deleteAddress.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.deleteAddress(
                DeleteAddressReq("708bba68-8160-11e9-a27d-68f728c61039")
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // Sets the default address using the given id and integer flag.
        setAddressDefault.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.setAddressDefault(
                SetAddressDefaultReq("dizhi3", 2)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        }

        // List query with page-style argument 1; queryWaitComplete, queryMeRelease and
        // queryHistory all decode into the same QueryNotReceiveListRes type.
        queryNotReceive.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryNotReceive(
                QueryNotReceiveReq(1)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryNotReceiveListRes>() {
                    override fun onSuccess(t: QueryNotReceiveListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }

        // Takes an EmptyReq, so the request carries no parameters of its own.
        queryWaitComplete.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryWaitComplete(
                EmptyReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryNotReceiveListRes>() {
                    override fun onSuccess(t: QueryNotReceiveListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }

        // Also sends an EmptyReq and reads the result as QueryNotReceiveListRes, which is
        // discarded.
        queryMeRelease.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryMeRelease(
                EmptyReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryNotReceiveListRes>() {
                    override fun onSuccess(t: QueryNotReceiveListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }

        // History query with 1 and true as its arguments; the list is not used.
        queryHistory.noRepeatClick {
            showDialog()
            MdApp.getMdComponent().mdNetService.queryHistory(
                QueryHistoryReq(1, true)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetworkSubscriber<QueryNotReceiveListRes>() {
                    override fun onSuccess(t: QueryNotReceiveListRes?) {
                        hideWaiting()
                    }

                    override fun onFail(t: Throwable) {
                        hideWaiting()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }

    }

    override fun initView(view: View?) {

    }

    override fun initData() {

    }

    // The kotlinx synthetic imports resolve the button views used in initListener from this
    // layout.
    override fun getLayoutId(): Int {
        return R.layout.frag_test
    }


    // Created with the no-argument Handler constructor while the fragment is being constructed, so
    // it dispatches on the looper of the constructing thread; start_pay's worker thread relies on
    // this to get results back to that thread.
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Messages with any other what value fall through to the empty else branch and are
            // dropped.
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The cast is unchecked: it assumes msg.obj is the string map returned by
                    // payV2, which is what start_pay puts there.
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>
                    // PayResult splits the raw map into a status code and a result string; only
                    // the status decides which alert is shown.
                    val payResult = PayResult(map)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(mBaseActivity, getString(R.string.pay_success) + payResult)

                        // On success, the result string is JSON; gson maps it to PayOrderResult so
                        // the nested trade response can be read.
                        val payOrderResult = MdApp.getMdComponent().gson.fromJson(
                            resultInfo,
                            PayOrderResult::class.java
                        )

                        // Stores the trade number for checkAliPay; for example, a result whose
                        // alipay_trade_app_pay_response has out_trade_no "T1" makes the next
                        // checkAliPay send "T1".
                        outTradeNo = payOrderResult.alipay_trade_app_pay_response.out_trade_no

                        Log.i("测试", outTradeNo)

                    } else {
                        // Any status other than 9000 leaves outTradeNo unchanged and just shows
                        // the failure text followed by the PayResult.
                        showAlert(mBaseActivity, getString(R.string.pay_failed) + payResult)
                    }
                }
                // Authorization branch: unlike payment, it requires both the status and the result
                // code to match before reporting success.
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>
                    // The map is cast the same unchecked way as in the payment branch before
                    // AuthResult wraps it.
                    val authResult = AuthResult(map, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        showAlert(mBaseActivity, getString(R.string.auth_success) + authResult)
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(mBaseActivity, getString(R.string.auth_failed) + authResult)
                    }
                }
                else -> {
                }
            }
        }
    }

    // Shows info in a plain dialog; the confirm button has a null listener, so pressing it only
    // dismisses the dialog.
    private fun showAlert(ctx: Context, info: String) {
        AlertDialog.Builder(ctx)
            .setMessage(info)
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

}
