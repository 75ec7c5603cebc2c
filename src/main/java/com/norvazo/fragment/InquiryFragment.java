/*
 * Loads the questionnaire list from the server and shows it, with a text view that stays visible
 * after a failure and reloads when tapped. onCreateView clicks that text itself once, so the first
 * load goes through the same path as a retry. The request callback posts 0 or 1 to a Handler,
 * which closes the progress dialog and then either fills the list or shows the text and a toast.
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
import com.norvazo.adapter.InquiryAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryQuestionNaire;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class InquiryFragment extends Fragment {

    private ListView list;
    private ProgressDialog progress;
    private QueryQuestionNaire naire = (QueryQuestionNaire) ModelFactory.build(ModelFactory.QueryQuestionNaire);
    private TextView text;
    /**
     * Created without a Looper argument, this Handler runs handleMessage on the looper of the
     * thread that builds the fragment, whatever thread the request callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the dialog closes for success and failure alike.
            progress.dismiss();
            switch (msg.what) {
                case 0: // 成功
                    text.setVisibility(View.GONE);
                    // A new adapter is made on each success from the model's current list.
                    list.setAdapter(new InquiryAdapter(getActivity(), naire.getQuestionNaireList()));
                    break;
                case 1: // 失败
                    text.setVisibility(View.VISIBLE);
                    DialogUtil.Toast("获取数据失败");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inquiry = inflater.inflate(R.layout.fragment_inquiry, null);
        list = (ListView) inquiry.findViewById(R.id.inquiry_list);
        text = (TextView) inquiry.findViewById(R.id.inquiry_text);
        // The dialog must exist before the performClick below, because inquiry shows it.
        progress = DialogUtil.ProgressDialog(getActivity(), "正在获取数据", false);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiry();
            }
        });
        text.performClick();
        return inquiry;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void inquiry() {
        progress.show();
        naire.requestQuestionNaire(new AsyncRequestRunner.RequestListener() {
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
}
