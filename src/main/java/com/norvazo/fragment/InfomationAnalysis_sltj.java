/*
 * Shows a monthly reply statistics table in an HVListView whose header row has seven clickable
 * column cells. The QueryReplyByMonth model is built in the constructor, and onCreateView creates
 * the adapter over the model's list. refreshData and onResume only tell the adapter to redraw, so
 * they need onCreateView to have run first, because adapter is null before that. A header click
 * sorts the model list by that cell's column through StringUtil.orderBy, stores the result back in
 * the model and redraws. One shared flag sets the sort direction and flips on every header click,
 * whichever column is hit.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.Zhengwutong_sxtjAdapter;
import com.norvazo.model.net.QueryReplyByMonth;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.StringUtil;
import com.norvazo.widget.HVListView;

public class InfomationAnalysis_sltj extends Fragment implements View.OnClickListener {
    /**
     * Holds the rows: its list is what the adapter shows and what each sort reads and replaces.
     */
    private QueryReplyByMonth byMonth;
    private HVListView hvListView;
    private LinearLayout Mhead;
    private Zhengwutong_sxtjAdapter adapter;
    private TextView Banjie, fTotal, fProceduring, fOverlapUnstart, fCompleted, fOverlapComplete, OverLapAll;
    /**
     * Sort direction flag passed to orderBy, only ever 0 or 1. It is shared by all seven columns:
     * clicking item2 twice passes 1 then 0, but clicking item2 then item3 passes 1 for item2 and 0
     * for item3.
     */
    private int count = 0;

    public InfomationAnalysis_sltj() {
        // Building the model here means byMonth exists before any view, so onCreateView can hand
        // its list straight to the adapter.
        byMonth = (QueryReplyByMonth) ModelFactory.build(ModelFactory.QueryReplyByMonth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout params are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.infomationanalysis_sltj, null);
        initViews(v);
        adapter = new Zhengwutong_sxtjAdapter(this.getActivity(), byMonth.getList(), hvListView);
        hvListView.setAdapter(adapter);
        return v;
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    private void initViews(View v) {
        hvListView = (HVListView) v.findViewById(R.id.hvlistview);
        Mhead = (LinearLayout) v.findViewById(R.id.head_sxtj1);
        // The list widget is given the header row found just above, and this runs before
        // onCreateView attaches the adapter.
        hvListView.mListHead = Mhead;
        Banjie = (TextView) v.findViewById(R.id.item7);
        // Each of the seven header cells gets the same drawable at its right end (the third
        // argument of setCompoundDrawablesWithIntrinsicBounds is the right side) and this fragment
        // as its click listener, so onClick receives all of them.
        Banjie.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        Banjie.setOnClickListener(this);
        fTotal = (TextView) v.findViewById(R.id.item2);
        fTotal.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        fTotal.setOnClickListener(this);
        fProceduring = (TextView) v.findViewById(R.id.item3);
        fProceduring.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        fProceduring.setOnClickListener(this);
        fOverlapUnstart = (TextView) v.findViewById(R.id.item4);
        fOverlapUnstart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        fOverlapUnstart.setOnClickListener(this);
        fCompleted = (TextView) v.findViewById(R.id.item5);
        fCompleted.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        fCompleted.setOnClickListener(this);
        fOverlapComplete = (TextView) v.findViewById(R.id.item6);
        fOverlapComplete.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        fOverlapComplete.setOnClickListener(this);
        OverLapAll = (TextView)v.findViewById(R.id.item8);
        OverLapAll.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources()
                        .getDrawable(R.drawable.zhengwutong_infosstj), null);
        OverLapAll.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Redraws from the model each time the fragment returns to the foreground, so rows changed
        // while it was paused are shown.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Column index passed to orderBy follows the view id: item2..item8 map to 0..6. So fTotal
        // (item2) is 0, Banjie (item7) is 5 and OverLapAll (item8) is 6.
        switch (v.getId()) {
            case R.id.item2:
                // Flips the shared direction before sorting, so the very first header click of any
                // column passes 1.
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                // The list returned by orderBy replaces the model's list, and only then is the
                // adapter told to redraw.
                byMonth.setList(StringUtil.orderBy(0, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;

            case R.id.item3:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(1, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;

            case R.id.item4:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(2, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;

            case R.id.item5:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(3, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;

            case R.id.item6:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(4, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;

            case R.id.item7:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(5, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;
            // Same flip-then-sort steps as the cases above, with column 6.
            case R.id.item8:
                if (count == 0) {
                    count = 1;
                } else {
                    count = 0;
                }
                byMonth.setList(StringUtil.orderBy(6, byMonth.getList(), count));
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
