/*
 * Lets the user browse bus lines grouped under the titles in titles, or search by typed text,
 * through one shared QueryBus model. Opening a group for the first time sends requestBus with that
 * group's title. The reply is copied into busLineList at openPosition, and then the group is
 * expanded. A text search instead opens BusStationInfoActivity. Request callbacks only post a code
 * to handler, which closes the progress dialog and does the UI work: 0 for a loaded group, 1 for a
 * failure, 2 for a finished search.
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
import android.widget.ExpandableListView;

import com.norvazo.R;
import com.norvazo.activity.BusStationInfoActivity;
import com.norvazo.adapter.TrafficCheckLineAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryBus;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.util.ArrayList;

public class Traffic_CheckLineFragment extends Fragment implements View.OnClickListener {

    private EditText tv_Search;
    private Button btn_Search;
    private ExpandableListView list;

    /**
     * Group titles: each title's index is also its slot in busLineList, so both arrays must keep
     * the same length of five.
     */
    private String[] titles = {"城镇公交", "城区公交", "村镇公交", "长途公交",""};
    /**
     * One slot per group, null until that group's lines arrive; a null slot is what makes a tap
     * fetch the lines instead of expanding the group.
     */
    private ArrayList<QueryBus.BusLineModel>[] busLineList = new ArrayList[5];
    /**
     * Group whose request is in flight; handler reads it when code 0 arrives.
     */
    private int openPosition = 0;

    private QueryBus queryBus = (QueryBus) ModelFactory.build(ModelFactory.QueryBus);
    private ProgressDialog progress;

    /**
     * Copies each entry of the model's current bus line list into a new BusLineModel that holds
     * only BUS_NAME and ID. The group then keeps its own list, apart from the model's, across
     * later requests.
     */
    private ArrayList<QueryBus.BusLineModel> array(){
        ArrayList<QueryBus.BusLineModel> array = new ArrayList<QueryBus.BusLineModel>();

        for (int i = 0 ; i < queryBus.getBusLineList().size() ; i ++){
            // BusLineModel is an inner class, so each copy needs an enclosing QueryBus instance; a
            // throwaway one is built for it.
            QueryBus.BusLineModel model = new QueryBus().new BusLineModel();
            model.BUS_NAME = queryBus.getBusLineList().get(i).getBUS_NAME();
            model.ID = queryBus.getBusLineList().get(i).getID();

            array.add(model);
        }
        return array;
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    progress.dismiss();
                    // Example: a first tap on group 2 sets openPosition to 2, so this reply fills
                    // busLineList[2] and then expands group 2.
                    busLineList[openPosition] = array();
                    list.expandGroup(openPosition);
                    break;
                case 1:
                    progress.dismiss();
                    DialogUtil.Toast("获取数据失败 请检查您的网络");
                    break;
                case 2:
                    progress.dismiss();
                    Intent intent = new Intent(Traffic_CheckLineFragment.this.getActivity(),BusStationInfoActivity.class);
                    // The name is read from the field when the reply arrives, not when the search
                    // was sent.
                    intent.putExtra("stationName",tv_Search.getText().toString().trim());
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View traffic = inflater.inflate(R.layout.fragment_traffic_checkline,null);
        tv_Search = (EditText)traffic.findViewById(R.id.traffic_search);
        btn_Search = (Button)traffic.findViewById(R.id.traffic_searchBtn);
        btn_Search.setOnClickListener(this);
        list = (ExpandableListView)traffic.findViewById(R.id.traffic_lineList);
        list.setGroupIndicator(null);
        list.setAdapter(new TrafficCheckLineAdapter(getActivity(),titles,busLineList));

        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the group stays closed until handler expands
                // it after the data arrives; returning false lets the list open or close the group
                // itself.
                if (busLineList[groupPosition] == null) {
                    progress.show();
                    Traffic_CheckLineFragment.this.openPosition = groupPosition;
                    queryBus.requestBus(titles[groupPosition], "", "", new AsyncRequestRunner.RequestListener() {
                        @Override
                        public void onSuccess(String response) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onError(Exception ex) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                    return true;
                }  else {
                    return false;
                }
            }
        });
        // Created last in this method, yet before any tap can reach the listeners that show it.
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
            case R.id.traffic_searchBtn:
                // Blank or whitespace-only input is refused with a toast, and no request is sent.
                if (tv_Search.getText().toString().trim().equals("")){
                    DialogUtil.Toast("请输入搜索内容");
                }else {
                    progress.show();
                    // The typed text goes in requestBus's second argument, while the group fetch
                    // passes its title in the first.
                    queryBus.requestBus("", tv_Search.getText().toString().trim(), "", new AsyncRequestRunner.RequestListener() {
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
