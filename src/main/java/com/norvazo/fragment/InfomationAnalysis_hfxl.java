/*
 * Displays the reply list from a QueryReplyByMonth model in an HVListView with a separate header
 * row. The fragment never requests data itself; refreshData and onResume only ask the adapter to
 * redraw from the list handed over in onCreateView.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvazo.R;
import com.norvazo.adapter.Zhengwutong_hfxlAdapter;
import com.norvazo.model.net.QueryReplyByMonth;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.widget.HVListView;

public class InfomationAnalysis_hfxl extends Fragment{
	private Zhengwutong_hfxlAdapter adapter;
	/**
	 * The model is built when the fragment is constructed, before any view exists.
	 */
	private QueryReplyByMonth byMonth=(QueryReplyByMonth) ModelFactory.build(ModelFactory.QueryReplyByMonth);
	private HVListView hvListView;
	private LinearLayout Mhead;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.infomationanalysis_hfxl, null);
		hvListView = (HVListView) v.findViewById(R.id.hvlistview_hfxl);
		Mhead=(LinearLayout) v.findViewById(R.id.head_hfxlv1);
		// The header row is given to the list before the adapter is attached; the adapter also
		// receives the list view itself.
		hvListView.mListHead=Mhead;
		// The adapter keeps the list returned by getList_hfxl, so later redraws show new data only
		// if the model changes that same list.
		adapter=new Zhengwutong_hfxlAdapter(getActivity(),byMonth.getList_hfxl(),hvListView);
		hvListView.setAdapter(adapter);
		return v;
	}
	/**
	 * Needs onCreateView to have run first; before that the adapter field is still null.
	 */
	public void refreshData() {
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
