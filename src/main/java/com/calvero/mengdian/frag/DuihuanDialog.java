/*
 * A dialog fragment that shows bonus amounts in a grid and reports the chosen bonus id to a
 * ResultHandler. show stores the handler, commits the dialog and calls getDuihuanInfo. That method
 * posts to queryBonusList and then, on the UI thread, fills list and builds the grid adapter from
 * the same entries. Tapping a cell leaves that entry as the only selected one. OK passes the
 * selected entry's id, or null when none is selected, and Cancel passes null. Neither the back key
 * nor a touch outside the dialog cancels it.
 */
package com.calvero.mengdian.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.view.BaseDialogFragment;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DuihuanDialog extends BaseDialogFragment {
    private GridView gv_balance;
    private TextView tv_ok,tv_cancel;
    /**
     * Grid entries, replaced on each successful response. The OK button reads their select flags.
     */
    List<DuihuanInfoBean.ListEntity> list=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.duihuan_dialog, null);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(v);

        gv_balance=v.findViewById(R.id.gv_balance);

        tv_ok=v.findViewById(R.id.tv_ok);
        tv_cancel=v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports null, which is also what OK reports when no cell has been picked.
                handler.result(null);
            }
        });

        tv_ok.setOnClickListener(v1 -> {
            String bonusid = null;
            // The last entry with its flag set wins. The grid's item click keeps at most one flag
            // set, so the result is the picked cell's id, or null if no cell was picked.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isSelect()){
                    bonusid = list.get(i).getBonusId();
                }
            }
            handler.result(bonusid);
        });

        // With both set, a touch outside the dialog and the back key are both ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Sizes the window to 85% of the screen width and 30% of the screen height, centred, with the
     * values truncated to whole pixels; for example, a 1080 by 1920 screen gives 918 by 576.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = getActivity().getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        int width = (int) (d.widthPixels * 0.85);
        int height = (int) (d.heightPixels * 0.3);

        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();

        if(getDialog() != null){
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
        getDialog().getWindow().setAttributes(wlp);


    }

    /**
     * The handler is stored before showing, so both buttons can reach it. Any exception from show
     * is swallowed, and the data request is made in either case.
     */
    public void show(FragmentManager manager, ResultHandler handler) {
        this.handler = handler;

        FragmentTransaction ft = manager.beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        try{
            show(ft, "EditDialog");
        } catch(Exception e) {
        }


        getDuihuanInfo();
    }

    /**
     * Posts an empty form with the token header. A network failure, a non-2xx status or a null
     * parse result returns without any change, so the grid stays as it was.
     */
    private void getDuihuanInfo() {
        ARouterConfig aRouterConfig = new ARouterConfig();

        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .build();

        final Request request = new Request.Builder()
                .post(formBody)
                .addHeader("token", "" + token)
                .url(aRouterConfig.getUrl() + "/api/basic/queryBonusList")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                final String result = response.body().string();
                // Gson returns null for an empty body, which the next check handles; text that is
                // not valid JSON throws from this call.
                final DuihuanInfoBean bean = new Gson().fromJson(result, DuihuanInfoBean.class);
                if (bean == null) {
                    return;
                }
                int code = bean.getCode();
                // Code 101 sends the user to login and clears the task. Both branches post to the
                // UI thread and read the activity there: it is null once the dialog is dismissed,
                // and then nothing is done.
                if (code == 101) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    });
                } else {

                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // Only STATUS_SUCCESS fills the grid; any other code except 101 leaves
                            // it unchanged.
                            if(bean.getCode()==Constant.Status.STATUS_SUCCESS){
                                if (bean.getData()!=null&&bean.getData().getList()!=null){
                                    // list copies the references while the adapter receives the
                                    // response list itself. Both therefore hold the same entry
                                    // objects, so flags set through list are what the adapter
                                    // draws.
                                    list.clear();
                                    list.addAll(bean.getData().getList());
                                    final GridViewAdapter mGridViewAdapter = new GridViewAdapter(activity, R.layout.item_tixian, bean.getData().getList());
                                    gv_balance.setAdapter(mGridViewAdapter);
                                    gv_balance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Clears every flag and then sets the tapped one. For
                                            // example, tapping cell 2 after cell 0 moves the green
                                            // background from cell 0 to cell 2.
                                            for (int i = 0; i < list.size(); i++) {
                                                list.get(i).setSelect(false);
                                            }
                                            list.get(position).setSelect(true);
                                            mGridViewAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                        }
                    });
                    response.body().close();
                }
            }
        });
    }
    /**
     * Receives the selected bonus id from OK, or null from Cancel or when nothing is selected.
     */
    public interface ResultHandler{
        void result(String id);
    }
    /**
     * Set by show(FragmentManager, ResultHandler); both button listeners call it.
     */
    public ResultHandler handler;

    /**
     * Draws each entry's receiveAmount in tv_txt, on a green background when the entry is selected
     * and a white one otherwise. mContext must be an Activity, because getView casts it to one.
     */
    public class GridViewAdapter extends ArrayAdapter<DuihuanInfoBean.ListEntity> {
        private Context mContext;
        private int layoutResourceId;
        private List<DuihuanInfoBean.ListEntity> mGridData = new ArrayList<>();

        public GridViewAdapter(Context mContext, int layoutResourceId, List<DuihuanInfoBean.ListEntity> mGridData) {
            super(mContext, layoutResourceId, mGridData);
            this.mContext = mContext;
            this.layoutResourceId = layoutResourceId;
            this.mGridData = mGridData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            // A row is inflated only when no recycled view is passed in; the holder kept in the
            // tag saves repeated view lookups.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) row.findViewById(R.id.tv_txt);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            DuihuanInfoBean.ListEntity item = mGridData.get(position);
            holder.textView.setText(item.getReceiveAmount());

            if(item.isSelect()){
                holder.textView.setBackgroundResource(R.drawable.bg_gray_green);
            }else {
                holder.textView.setBackgroundResource(R.drawable.bg_gray_white);
            }

            return row;
        }
        private class ViewHolder {
            TextView textView;
        }
    }
}
