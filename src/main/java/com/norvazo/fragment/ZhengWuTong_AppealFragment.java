/*
 * Shows a list of entries from one of two queries, chosen by the search box. An empty box calls
 * requestAssall; any text calls requestAssAllBydapName with that text. The search runs once by
 * itself while the view is built, and again on each press of the button. Callbacks post 0 for the
 * full list, 2 for the name-filtered list and 1 for a failure. The handler then puts a new
 * ZhengWuTongAdapter over the matching model's list.
 */
package com.norvazo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norvazo.R;
import com.norvazo.activity.MainActivity;
import com.norvazo.adapter.ZhengWuTongAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryAssAllBydapName;
import com.norvazo.model.net.QueryAssall;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class ZhengWuTong_AppealFragment extends Fragment implements View.OnClickListener {

    private ListView list;
    private ZhengWuTongAdapter adapter;
    private EditText et_Search;
    private Button btn_Search;
    private ProgressDialog progress;

    /**
     * Two separate models, one per query; each success code reads back the list held by the model
     * that made the request.
     */
    private QueryAssall assall = (QueryAssall) ModelFactory.build(ModelFactory.QueryAssall);
    private QueryAssAllBydapName dapName = (QueryAssAllBydapName)ModelFactory.build(ModelFactory.QueryAssAllBydapName);

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the page has left its activity has nothing left to show.
            if (getActivity() == null)
                return;
            // Dismissed before the switch so that every reply to an attached page closes the
            // dialog, failures included.
            progress.dismiss();
            switch (msg.what){
                // The cast on the next line needs the host to be MainActivity; any other host
                // throws ClassCastException there.
                case 0:
                    ((MainActivity)ZhengWuTong_AppealFragment.this.getActivity()).dismissInput();
                    // A new adapter replaces the old one on every success rather than refreshing
                    // it, so the list shows only the latest reply.
                    ZhengWuTong_AppealFragment.this.adapter = new ZhengWuTongAdapter(ZhengWuTong_AppealFragment.this.getActivity(),assall.assallList);
                    ZhengWuTong_AppealFragment.this.list.setAdapter(adapter);
                    break;
                case 1:
                    DialogUtil.Toast("请检查您的网络");
                    break;
                // Name-filtered reply: same steps as code 0, but the list comes from dapName.
                case 2:
                    ((MainActivity)ZhengWuTong_AppealFragment.this.getActivity()).dismissInput();
                    ZhengWuTong_AppealFragment.this.adapter = new ZhengWuTongAdapter(ZhengWuTong_AppealFragment.this.getActivity(),dapName.getAssallList());
                    ZhengWuTong_AppealFragment.this.list.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before performClick below, because onClick shows it straight away.
        progress = DialogUtil.ProgressDialog(getActivity(),"请稍后",false);
        View zhengWuTong = inflater.inflate(R.layout.fragment_zhengwutong_appeal,null);
        list = (ListView)zhengWuTong.findViewById(R.id.zhengwutongappeal_list);
        et_Search = (EditText)zhengWuTong.findViewById(R.id.zhengwutongappeal_search);
        btn_Search = (Button)zhengWuTong.findViewById(R.id.zhengwutongappeal_searchBtn);
        btn_Search.setOnClickListener(this);

        // Runs the search as the view is built, so each new view loads data without a tap; with
        // the box empty this fetches the full list.
        btn_Search.performClick();

        return zhengWuTong;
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
            case R.id.zhengwutongappeal_searchBtn:
                // Shown in both branches, before the query is chosen.
                progress.show();
                // Whitespace-only input counts as empty and loads the full list; otherwise the
                // trimmed text is what the name query receives.
                if (et_Search.getText().toString().trim().equals("")){
                    assall.requestAssall(new AsyncRequestRunner.RequestListener() {
                        @Override
                        public void onSuccess(String response) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onError(Exception ex) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                }else {
                    dapName.requestAssAllBydapName(et_Search.getText().toString().trim(), new AsyncRequestRunner.RequestListener() {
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
