/*
 * Searches by a typed station name through requestBus, passing the text as its third argument. On
 * success it opens BusStationInfoActivity with that name under the key stationName. The request
 * callbacks only post code 2 for success or 1 for failure to handler. The handler closes the
 * progress dialog and then opens the activity or shows a toast.
 */
package com.norvazo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvazo.R;
import com.norvazo.activity.BusStationInfoActivity;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryBus;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class Traffic_CheckStationFragment extends Fragment implements View.OnClickListener {

    private EditText et_Search;
    private Button btn_Search;

    private QueryBus queryBus = (QueryBus) ModelFactory.build(ModelFactory.QueryBus);
    private ProgressDialog progress;

    /**
     * Built on the thread that constructs the fragment, so the codes posted from the request
     * callbacks are handled on that thread's looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    progress.dismiss();
                    DialogUtil.Toast("获取数据失败 请检查您的网络");
                    break;
                case 2:
                    progress.dismiss();
                    Intent intent = new Intent(Traffic_CheckStationFragment.this.getActivity(),BusStationInfoActivity.class);
                    // The name is read from the field at reply time, so any text edited while the
                    // request runs is what the activity receives.
                    intent.putExtra("stationName",et_Search.getText().toString().trim());
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View traffic = inflater.inflate(R.layout.fragment_traffic_checkstation,null);

        et_Search = (EditText)traffic.findViewById(R.id.traffic_searchStation);
        btn_Search = (Button)traffic.findViewById(R.id.traffic_searchStationBtn);
        btn_Search.setOnClickListener(this);

        // Must be set before onClick can run, because onClick shows it without a null check.
        progress = DialogUtil.ProgressDialog(getActivity(),"请稍后",false);
        return traffic;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.traffic_searchStationBtn:
                // Blank input gets a toast and no request, and the dialog is never shown for it.
                if (et_Search.getText().toString().trim().equals("")){
                    DialogUtil.Toast("请输入搜索内容");
                }else {
                    progress.show();
                    queryBus.requestBus("", "", et_Search.getText().toString().trim(), new AsyncRequestRunner.RequestListener() {
                        @Override
                        public void onSuccess(String response) {
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onError(Exception ex) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                }
                break;
        }
    }
}
