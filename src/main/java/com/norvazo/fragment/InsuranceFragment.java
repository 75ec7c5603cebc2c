/*
 * Requests knowledge items of the category "便民通保险" through QueryKnow and lists them with
 * EducationAdapter. The first request starts as soon as the view is created. On failure a text
 * view is shown, and tapping it sends the same request again. Both paths report through one
 * Handler, which closes the progress dialog and then either fills the list from getBaoxianList or
 * shows the text and a toast.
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
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.EducationAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryKnow;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 网上保险
 *
 */
public class InsuranceFragment extends Fragment implements View.OnClickListener {
    ListView deucation_list;
    QueryKnow knowModel;
    TextView deucation_text;
    ProgressDialog progress;
    /**
     * With no Looper given, this Handler runs handleMessage on the thread that creates the
     * fragment, so the list and toast updates happen there whichever thread the callback uses.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();

            switch (msg.what) {
                case 0:
                    deucation_text.setVisibility(View.GONE);
                    // The same category string that was sent in the request is passed to the
                    // adapter.
                    deucation_list.setAdapter(new EducationAdapter(getActivity(), knowModel.getBaoxianList(), "便民通保险"));
                    break;
                case 1:
                    deucation_text.setVisibility(View.VISIBLE);
                    DialogUtil.Toast("获取数据失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View education = inflater.inflate(R.layout.fragmen_education, null);
        deucation_list = (ListView) education.findViewById(R.id.deucation_list);
        deucation_text = (TextView) education.findViewById(R.id.deucation_text);
        progress = DialogUtil.ProgressDialog(getActivity(), "正在获取数据", false);
        // Shown before the request so the handler's dismiss has an open dialog to close.
        progress.show();
        // A fresh model is built each time the view is created.
        knowModel = (QueryKnow) ModelFactory.build(ModelFactory.QueryKnow);
        knowModel.requestKnow("便民通保险", new AsyncRequestRunner.RequestListener() {
            @Override
            public void onSuccess(String response) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(1);
            }
        });
        deucation_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress.show();
                // Repeats the initial request unchanged. The progress dialog is shown again first
                // because the handler dismisses it on every result.
                knowModel.requestKnow("便民通保险", new AsyncRequestRunner.RequestListener() {

                    @Override
                    public void onSuccess(String response) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });

        return education;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {

    }

}
