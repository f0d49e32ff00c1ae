/*
 * Collects the details of a message in one of two on-screen forms and posts them to the server's
 * /api/letters/sendLetter endpoint as a form. The two tabs show one form and hide the other. The
 * jichu1 button sends only an email address. The jichu2 button also needs the sender, recipient,
 * phone and address fields. Both forms write to the single `time` field, set by a fixed
 * month-count option or a date picked in a dialog, and both send the content and status taken from
 * the launching Intent. Requests run asynchronously on OkHttp, and every reaction to a response is
 * posted back with runOnUiThread.
 */
package com.calvero.mengdian.frag.center.xiexin;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.sdk.model.response.CodeMsgBean;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.CenterActivity;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed on the view id, handles every
 * tap. It also implements PopupWindow.OnDismissListener so it can register itself on the popup
 * built in showPopwindow1.
 */
public class SendMessageActivity extends AppCompatActivity implements View.OnClickListener,PopupWindow.OnDismissListener {


    /**
     * tab_b/tab_a are looked up with the same ids as tv_b/tv_a, so each pair refers to the same
     * TextView objects. Only tab_a and tab_b get click listeners.
     */
    private TextView tab_b,tab_a;
    /**
     * The two form containers. A tab tap makes one VISIBLE and the other GONE. Neither is changed
     * in onCreate, so the visibility the layout gives them holds until the first tab tap.
     */
    private LinearLayout zhizhi, dianzi;
    /**
     * time1..time8 form the option row whose choice is echoed into mesagetime. fanhui1/2 close the
     * screen, and jichu1/2 trigger the two send paths.
     */
    private TextView fanhui2,fanhui1,jichu2,jichu1,time1,time2,time3,time4,time5,time6,time7,time8;
    /**
     * Input fields. mytime and mesagetime only display the chosen receive time; the value actually
     * sent is taken from the `time` field.
     */
    private EditText et_email,shouxin,dizhi,jixinren,myphone,mytime,mesagetime;
    private TextView tv_b,tv_a;

    /**
     * The second option row, whose choice is echoed into mytime. It is handled case by case in the
     * same way as time1..time8.
     */
    private TextView times1,times2,times3,times4,times5,times6,times7,times8;

    /**
     * Created lazily on the first showPopwindow1 call and then reused, so later calls only toggle
     * it.
     */
    private PopupWindow promptBoxPopupWindow;
    /**
     * Message content from the launching Intent, posted as the "content" form value by both send
     * paths.
     */
    private String mes_count;
    /**
     * Status from the launching Intent (0 when the extra is absent), posted as "letterStatus".
     */
    private int pub;
    // Number of months, or a date picked as "y-M-d"
    private String time;
    /**
     * Today's date as yyyy-MM-dd, built once in onCreate. In this file it is only read by log
     * statements.
     */
    private String sim;
    /**
     * A fresh DatePickerDialog is built on every time7/times7 tap, replacing the previous
     * reference.
     */
    private DatePickerDialog dialog;
    /**
     * The last date picked, as year-month-day with the month converted to 1-based. It is copied
     * into `time` at the same moment.
     */
    private String selectedDate;
    /**
     * Re-read on each picker tap so the dialog opens on the current date.
     */
    private Calendar calendar;


    /**
     * Inflates the layout, binds the views and reads the two Intent extras. It sends nothing
     * itself; all network work starts from onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // Must run after setContentView, because every findViewById in initView would return null
        // before the layout is set.
        initView();
        // These lookups repeat ones already made in initView with the same ids, so the fields end
        // up pointing at the same views.
        tab_b = (TextView) findViewById(R.id.tv_b);
        tab_a = (TextView) findViewById(R.id.tv_a);
        zhizhi = (LinearLayout) findViewById(R.id.zhizhi);
        dianzi = (LinearLayout) findViewById(R.id.dianzi);
        fanhui1 = (TextView) findViewById(R.id.fanhui1);
        fanhui2 = (TextView) findViewById(R.id.fanhui2);
        jichu1 = (TextView) findViewById(R.id.jichu1);
        jichu2 = (TextView) findViewById(R.id.jichu2);
        // The tabs get their listeners here rather than in initView, which finds tv_a/tv_b but
        // never registers them.
        tab_a.setOnClickListener(this);
        tab_b.setOnClickListener(this);
        // getStringExtra returns null when the extra is missing. The later ""+mes_count
        // concatenation would then post the four-character text "null" as content.
        mes_count = getIntent().getStringExtra("mes_count");
        pub = getIntent().getIntExtra("pub", 0);

        // The date work below only feeds logs. toLocaleString uses the device locale, while the
        // SimpleDateFormat gives a fixed yyyy-MM-dd string in sim.
        Date date = new Date();
        String simdatatime = date.toLocaleString();
        Log.i("---datatime","时间time为： " + simdatatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sim = simpleDateFormat.format(date);
        Log.i("---datatime","时间sim为： " + sim);


    }

    /**
     * Dispatches on the tapped view's id. Ids without a case, such as time8, times8 and every
     * EditText except dizhi, fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selects the tv_a tab. It swaps the two tabs' colours (white text on c7997a for the
            // chosen tab, c7997a text on white for the other) and shows the dianzi form in place
            // of zhizhi.
            case R.id.tv_a:
                tab_b.setTextColor(Color.parseColor("#c7997a"));
                tab_a.setTextColor(Color.parseColor("#ffffff"));
                // getDrawable on a color resource yields a ColorDrawable, so a plain colour can be
                // used as a background here.
                tab_b.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                tab_a.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                dianzi.setVisibility(View.VISIBLE);
                zhizhi.setVisibility(View.GONE);
                break;
            // The mirror image of the tv_a case: tv_b gets the filled style and zhizhi becomes the
            // visible form.
            case R.id.tv_b:
                tab_a.setTextColor(Color.parseColor("#c7997a"));
                tab_a.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                tab_b.setTextColor(Color.parseColor("#ffffff"));
                tab_b.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                dianzi.setVisibility(View.GONE);
                zhizhi.setVisibility(View.VISIBLE);
                break;

            // Both back buttons close the screen. Nothing typed is saved, and no result is set for
            // the caller.
            case R.id.fanhui1:
                finish();
                break;
            case R.id.fanhui2:
                finish();
                break;

            // The send path that needs only an email address. Validation happens inside
            // SendMessAgeDianZi, not here.
            case R.id.jichu1:
                SendMessAgeDianZi(mes_count, pub);
                break;

            // Tapping the address field opens MyDizhiAcitivity. It uses plain startActivity, so
            // nothing it chooses comes back to this screen through a result callback.
            case R.id.dizhi:
                Intent intent2=new Intent(SendMessageActivity.this,MyDizhiAcitivity.class);
                startActivity(intent2);

                break;

            // The checks run in a fixed order and stop at the first failure, showing one toast.
            // For example, with the sender filled but the recipient empty, only the recipient
            // prompt appears and nothing is sent.
            case R.id.jichu2:


                // length()==0 treats only a truly empty field as missing; a field holding just
                // spaces passes.
                if (jixinren.getText().toString().length()==0){
                    Toast.makeText(this, "请输入寄信人", Toast.LENGTH_SHORT).show();
                }else if (shouxin.getText().toString().length()==0){
                    Toast.makeText(this, "请输入收信人", Toast.LENGTH_SHORT).show();
                }else if (myphone.getText().toString().length()==0){
                    Toast.makeText(this, "请输入收信人电话", Toast.LENGTH_SHORT).show();
                }else if (dizhi.getText().toString().length()==0){
                    Toast.makeText(this, "请输入收信人地址", Toast.LENGTH_SHORT).show();
                }

                else if (TextUtils.isEmpty(time)){
                    Toast.makeText(this, "请选择收信时间", Toast.LENGTH_SHORT).show();
                }else {
                    // Reached only when all four fields are non-empty and `time` is set. `time`
                    // may have been set from either option row, because both rows write the same
                    // field.
                    SendMessAgeZhizhi(mes_count,pub,jixinren.getText().toString(),shouxin.getText().toString(),myphone.getText().toString(),dizhi.getText().toString());
                }




                break;
            // Picks the 6-month option: time becomes "6" and the display field gets the matching
            // label. The time2..time6 cases follow the same pattern with 12, 24, 36, 60 and 120.
            case R.id.time1:
                time="6";
                mesagetime.setText("半年");
                // These logs read single characters of sim. With the yyyy-MM-dd layout, index 4 is
                // the first '-' and indexes 5 and 6 are the two month digits. charAt would throw
                // if sim were shorter than 7 characters, but the fixed pattern always gives 10.
                Log.e("---datatime","onClick: "+sim.charAt((1)));
                Log.e("---datatime","onClick: "+sim.charAt((2)));
                Log.e("---datatime","onClick: "+sim.charAt((3)));
                Log.e("---datatime","onClick: "+sim.charAt((4)));
                Log.e("---datatime","onClick: "+sim.charAt((5)));
                Log.e("---datatime","onClick: "+sim.charAt((6)));
                Log.e("------datatime","onClick: "+sim.charAt((6))+"6");
                // Casting the char to int logs its character code followed by the text "6". For a
                // month digit '0' this prints "486", meaning code 48 then "6".
                Log.e("------datatime","onClick: "+(int)sim.charAt((6))+"6");

                // Highlights the chosen option and resets each of the other seven, time8 included,
                // to the outlined c7997a style, so at most one option in this row looks selected.
                time1.setTextColor(Color.parseColor("#ffffff"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 12-month option; same highlight-and-reset steps as time1.
            case R.id.time2:
                time="12";
                mesagetime.setText("一年");

                time2.setTextColor(Color.parseColor("#ffffff"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 24-month option.
            case R.id.time3:
                time="24";
                mesagetime.setText("两年");

                time3.setTextColor(Color.parseColor("#ffffff"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 36-month option.
            case R.id.time4:
                time="36";
                mesagetime.setText("三年");

                time4.setTextColor(Color.parseColor("#ffffff"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 60-month option.
            case R.id.time5:
                time="60";
                mesagetime.setText("五年");

                time5.setTextColor(Color.parseColor("#ffffff"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 120-month option.
            case R.id.time6:
                time="120";
                mesagetime.setText("十年");

                time6.setTextColor(Color.parseColor("#ffffff"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time7.setTextColor(Color.parseColor("#c7997a"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // Custom date option. The dialog is shown and time7 is highlighted straight away, but
            // `time` changes only when a date is confirmed. If the dialog is cancelled, `time`
            // keeps whatever an earlier option set, or stays null.
            case R.id.time7:
                calendar = Calendar.getInstance();
                // The dialog opens on today's year, month and day from the Calendar. The Calendar
                // month is 0-based, which is also what DatePickerDialog expects.
                dialog = new DatePickerDialog(SendMessageActivity.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker reports 0-based months, so 0 (January) becomes 1 before it is
                        // put into the text.
                        int month = monthOfYear + 1;
                        // Numbers are joined without zero padding, so month 3 and day 7 give
                        // "-3-7" rather than the "-03-07" that the yyyy-MM-dd format of sim would
                        // produce.
                        selectedDate = year + "-" + month + "-" + dayOfMonth;
                        Log.e("------datatime", "onDateSet: "+selectedDate);
                        mesagetime.setText(selectedDate);
                        // The picked date is also shown on time8, the slot next to the picker
                        // option, while `time` changes from a month count to this date string.
                        time8.setText(selectedDate);
                        time = selectedDate;
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // show() does not block. The styling lines below run at once, before the user has
                // picked anything.
                dialog.show();
                time7.setTextColor(Color.parseColor("#ffffff"));
                time7.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                time2.setTextColor(Color.parseColor("#c7997a"));
                time2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time3.setTextColor(Color.parseColor("#c7997a"));
                time3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time4.setTextColor(Color.parseColor("#c7997a"));
                time4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time5.setTextColor(Color.parseColor("#c7997a"));
                time5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time6.setTextColor(Color.parseColor("#c7997a"));
                time6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time1.setTextColor(Color.parseColor("#c7997a"));
                time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                time8.setTextColor(Color.parseColor("#c7997a"));
                time8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // Same behaviour as the time1 case, but for the second row: the label goes into mytime
            // and the times* views are restyled. The `time` field is shared, so picking here
            // replaces a choice made in the other row.
            case R.id.times1:
                time="6";
                mytime.setText("半年");

                times1.setTextColor(Color.parseColor("#ffffff"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 12-month option in the second row.
            case R.id.times2:
                time="12";
                mytime.setText("一年");

                times2.setTextColor(Color.parseColor("#ffffff"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 24-month option in the second row.
            case R.id.times3:
                time="24";
                mytime.setText("两年");
                times3.setTextColor(Color.parseColor("#ffffff"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 36-month option in the second row.
            case R.id.times4:
                time="36";
                mytime.setText("三年");

                times4.setTextColor(Color.parseColor("#ffffff"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 60-month option in the second row.
            case R.id.times5:
                time="60";
                mytime.setText("五年");

                times5.setTextColor(Color.parseColor("#ffffff"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // 120-month option in the second row.
            case R.id.times6:
                time="120";
                mytime.setText("十年");
                times6.setTextColor(Color.parseColor("#ffffff"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times7.setTextColor(Color.parseColor("#c7997a"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;
            // Date picker for the second row. It works like time7 but writes the picked date to
            // mytime and times8.
            case R.id.times7:
                calendar = Calendar.getInstance();
                dialog = new DatePickerDialog(SendMessageActivity.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same 1-based month conversion and unpadded year-month-day text as in the
                        // time7 picker.
                        int month = monthOfYear + 1;
                        selectedDate = year + "-" + month + "-" + dayOfMonth;
                        Log.e("------datatime", "onDateSet: "+selectedDate);
                        mytime.setText(selectedDate);
                        times8.setText(selectedDate);
                        time = selectedDate;
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                times7.setTextColor(Color.parseColor("#ffffff"));
                times7.setBackgroundDrawable(getResources().getDrawable(R.color.c7997a));
                times2.setTextColor(Color.parseColor("#c7997a"));
                times2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times3.setTextColor(Color.parseColor("#c7997a"));
                times3.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times4.setTextColor(Color.parseColor("#c7997a"));
                times4.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times5.setTextColor(Color.parseColor("#c7997a"));
                times5.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times6.setTextColor(Color.parseColor("#c7997a"));
                times6.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times1.setTextColor(Color.parseColor("#c7997a"));
                times1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                times8.setTextColor(Color.parseColor("#c7997a"));
                times8.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_white_zong_rectangle_tran_2022));
                break;


            // Views that were registered but have no case, such as the EditTexts and the eighth
            // slot in each row, end up here.
            default:
                break;
        }
    }



    /**
     * Posts the full form: the content and status from the Intent, the four typed fields, the
     * shared `time` and the email field. The email is included even though this path never checks
     * it, so it may be empty. The call returns at once, and the outcome appears later as a toast
     * and possibly a new screen.
     */
    private void SendMessAgeZhizhi(String mes_count, int pub, String jixinren, String shouxin, String myphone, String dizhi) {

        // The base URL comes from aRouterConfig.getUrl(), and the endpoint path is appended to it
        // below.
        ARouterConfig aRouterConfig = new ARouterConfig();
        // The session token goes into a "token" header. If getToken() returned null, the ""+token
        // concatenation would send the text "null".
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        // A new client is built for each send, so nothing such as a connection pool is shared
        // between calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        // letterType and letterSource are fixed at "0" on both send paths. The ""+ prefixes turn
        // any null argument into the text "null" instead of throwing.
        FormBody body = new FormBody.Builder()
                .add("content", ""+mes_count)
                .add("letterStatus", ""+pub)
                .add("letterType", "0")
                .add("letterSource", "0")
                .add("letterWriter",""+jixinren)
                .add("addressee",""+shouxin)
                .add("addresseePhone",""+myphone)
                .add("deliveryAddress",""+dizhi)
                .add("receiveTime", ""+time)
                .add("email", et_email.getText().toString())
                .build();

        final Request request = new Request.Builder()
                .addHeader("token", ""+token)
                .post(body)
                .url(aRouterConfig.getUrl() + "/api/letters/sendLetter")
                .build();
        // enqueue runs the request on an OkHttp worker thread. Both callbacks therefore use
        // runOnUiThread before touching toasts or starting activities.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SendMessageActivity.this, "寄出失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory, and it can only be called once per
                // response.
                String string = response.body().string();
                // An error page, an empty body or a body that is not JSON is handled as a failed request.
                SendCodeBean sendBean = CodeMsgBean.read(string, SendCodeBean.class);
                if (!response.isSuccessful() || sendBean == null) {
                    // Reuses the failure callback so that an HTTP error or an unparsable body
                    // shows the same retry toast as a network error. The return stops sendBean
                    // from being used.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }


                // Code 101 shows the server's message and then moves to LoginActivity. This is
                // checked before the success code, so a 101 never reaches the success branch.
                if (sendBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SendMessageActivity.this, sendBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SendMessageActivity.this, LoginActivity.class);
                            // NEW_TASK and CLEAR_TASK are separate flag bits, so adding them with
                            // + gives the same value as OR-ing them. Together they remove the
                            // whole existing task, this screen included, before the login screen
                            // starts.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    Log.e("---sendCode2", "onResponse: " + sendBean.getCode());



                    // On the success code, CenterActivity is started with the extra pop=1. This
                    // activity is not finished, so it stays in the back stack under
                    // CenterActivity.
                    if (sendBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SendMessageActivity.this, sendBean.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SendMessageActivity.this, CenterActivity.class);
                                intent.putExtra("pop",1);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Any other code shows the server's message and leaves the form filled in,
                        // so the user can change it and send again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SendMessageActivity.this, sendBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Runs only on the non-101 branch. The body text was already read above,
                    // before any branching.
                    response.body().close();
                }
            }
        });
    }

    /**
     * The email-only send. It checks the email field and then `time`, and posts a smaller form
     * without the sender, recipient, phone and address fields. On success it closes the screen
     * instead of opening CenterActivity.
     */
    private void SendMessAgeDianZi(String mes_count, int pub) {




        // The checks stop at the first failure with a single toast. For example, with an email
        // present but no time chosen, only the time prompt is shown and no request is built.
        if (et_email.getText().toString().length()==0){
            Toast.makeText(this, "请输入收件信箱!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(time)){
            Toast.makeText(this, "请选择收信时间!", Toast.LENGTH_SHORT).show();
        }else {
            ARouterConfig aRouterConfig = new ARouterConfig();
            String token = MdApp.getMdComponent().getUserInfo().getToken();
            OkHttpClient okHttpClient = new OkHttpClient();
            // The same fixed "0" type and source values as the other path. The email field is the
            // only address sent here.
            FormBody body = new FormBody.Builder()
                    .add("content", ""+mes_count)
                    .add("letterStatus", ""+pub)
                    .add("letterType", "0")
                    .add("letterSource", "0")
                    .add("receiveTime", ""+time)
                    .add("email", et_email.getText().toString())
                    .build();

            final Request request = new Request.Builder()
                    .addHeader("token", ""+token)
                    .post(body)
                    .url(aRouterConfig.getUrl() + "/api/letters/sendLetter")
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SendMessageActivity.this, "寄出失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Whole-body read followed by the same parse and failure fallback as in
                    // SendMessAgeZhizhi.
                    String string = response.body().string();
                    SendCodeBean sendBean = CodeMsgBean.read(string, SendCodeBean.class);
                    if (!response.isSuccessful() || sendBean == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }


                    // Code 101 again goes to LoginActivity with the task cleared, after showing
                    // the server's message.
                    if (sendBean.getCode() == 101) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SendMessageActivity.this, sendBean.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SendMessageActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // All codes other than 101 show the server's message. The success check
                        // happens on the UI thread inside the posted Runnable, and on success the
                        // screen is finished, which returns to whatever started it.
                        Log.e("---sendCode", "onResponse: " + sendBean.getCode());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SendMessageActivity.this, sendBean.getMsg(), Toast.LENGTH_SHORT).show();

                                if (sendBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                                    finish();
                                }

                            }
                        });
                        response.body().close();
                    }
                }
            });
        }





    }





    /**
     * Binds the views of both forms and registers this activity as the click listener. It must run
     * after setContentView. It finds tv_a and tv_b but registers no listener on them; onCreate
     * does that.
     */
    private void initView() {

        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        zhizhi = (LinearLayout) findViewById(R.id.zhizhi);
        dianzi = (LinearLayout) findViewById(R.id.dianzi);
        fanhui1 = (TextView) findViewById(R.id.fanhui1);
        fanhui1.setOnClickListener(this);
        jichu1 = (TextView) findViewById(R.id.jichu1);
        jichu1.setOnClickListener(this);
        fanhui2 = (TextView) findViewById(R.id.fanhui2);
        fanhui2.setOnClickListener(this);
        jichu2 = (TextView) findViewById(R.id.jichu2);
        jichu2.setOnClickListener(this);
        time1=(TextView) findViewById(R.id.time1);
        time1.setOnClickListener(this);
        time2=(TextView) findViewById(R.id.time2);
        time2.setOnClickListener(this);
        time3=(TextView) findViewById(R.id.time3);
        time3.setOnClickListener(this);
        time4=(TextView) findViewById(R.id.time4);
        time4.setOnClickListener(this);
        time5=(TextView) findViewById(R.id.time5);
        time5.setOnClickListener(this);
        time6=(TextView) findViewById(R.id.time6);
        time6.setOnClickListener(this);
        time7=(TextView) findViewById(R.id.time7);
        time7.setOnClickListener(this);
        time8=(TextView) findViewById(R.id.time8);
        time8.setOnClickListener(this);
        // The EditTexts get this listener too. Among them only dizhi has a case in onClick; taps
        // on the others reach default.
        et_email=(EditText) findViewById(R.id.et_email);
        et_email.setOnClickListener(this);
        jichu1.setOnClickListener(this);
        // dizhi's click listener is what lets a tap on the address field open MyDizhiAcitivity.
        dizhi=(EditText) findViewById(R.id.dizhi);
        dizhi.setOnClickListener(this);
        jixinren=(EditText) findViewById(R.id.jixinren);
        jixinren.setOnClickListener(this);
        shouxin=(EditText) findViewById(R.id.shouxin);
        shouxin.setOnClickListener(this);
        myphone=(EditText) findViewById(R.id.myphone);
        myphone.setOnClickListener(this);
        mytime=(EditText) findViewById(R.id.mytime);
        mytime.setOnClickListener(this);
        times1=(TextView) findViewById(R.id.times1);
        times1.setOnClickListener(this);
        times2=(TextView) findViewById(R.id.times2);
        times2.setOnClickListener(this);
        times3=(TextView) findViewById(R.id.times3);
        times3.setOnClickListener(this);
        times4=(TextView) findViewById(R.id.times4);
        times4.setOnClickListener(this);
        times5=(TextView) findViewById(R.id.times5);
        times5.setOnClickListener(this);
        times6=(TextView) findViewById(R.id.times6);
        times6.setOnClickListener(this);
        times7=(TextView) findViewById(R.id.times7);
        times7.setOnClickListener(this);
        times8=(TextView) findViewById(R.id.times8);
        times8.setOnClickListener(this);
        // The display field for the first row's choice is bound by the id messagetime1. Unlike the
        // other inputs, it gets no click listener.
        mesagetime=(EditText) findViewById(R.id.messagetime1);



    }

    /**
     * Registered on the popup in showPopwindow1. It takes no action when the popup closes.
     */
    @Override
    public void onDismiss() {

    }
    /**
     * Toggles a full-screen popup built from popupwindow_test1. The first call creates the window;
     * after that, each call hides it if it is showing and shows it otherwise.
     */
    private void showPopwindow1() {
        // A view is inflated on every call, but only the one from the first call becomes the
        // popup's content; the window is reused after that.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_test1, null);
        if (promptBoxPopupWindow == null) {
            // The last argument makes the window focusable so it can take touches and Back.
            promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            promptBoxPopupWindow.setOutsideTouchable(true);
            promptBoxPopupWindow.setOnDismissListener(this);

        }

        // Toggle rule: showing leads to dismiss, hidden leads to showAtLocation, so two calls in a
        // row return the popup to its earlier state.
        if (promptBoxPopupWindow.isShowing()){
            promptBoxPopupWindow.dismiss();
        }else {
            // zhizhi only supplies the window token for anchoring. The popup is centred in that
            // window, shifted by an x offset of -1.
            promptBoxPopupWindow.showAtLocation(zhizhi, Gravity.CENTER,-1,0);
        }
        // These settings run after the show/dismiss toggle on every call, so on the very first
        // call they are applied after the popup is already showing.
        promptBoxPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promptBoxPopupWindow.setOutsideTouchable (true);
        promptBoxPopupWindow.setTouchable(true);

        }

}
