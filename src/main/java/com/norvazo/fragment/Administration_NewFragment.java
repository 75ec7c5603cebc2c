/*
 * Shows a set of category tiles that all share this fragment as their click listener; a tap opens
 * NewsActivity and passes the tile's visible text as the "title" extra.
 */
package com.norvazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.NewsActivity;

/**
 * 勤廉发布：每个分类打开该分类的新闻列表
 */
public class Administration_NewFragment extends Fragment implements View.OnClickListener {

	/**
	 * Every id must exist in fragment_administration_new; otherwise findViewById returns null and
	 * the loop in onCreateView throws.
	 */
	private int[] tiles = { R.id.administration_news, R.id.administration_status,
			R.id.administration_service, R.id.administration_dangfeng,
			R.id.administration_jingnang, R.id.administration_xiaoneng,
			R.id.administration_lianzhengzhishu, R.id.administration_dianxinganli,
			R.id.administration_zhifajiancha };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_administration_new, null);
		for (int i = 0; i < tiles.length; i++) {
			view.findViewById(tiles[i]).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// 分类名即新闻类型
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		// The cast assumes every registered tile is a TextView, and NewsActivity receives exactly
		// the label the user sees.
		intent.putExtra("title", ((TextView) v).getText().toString());
		startActivity(intent);
	}
}
