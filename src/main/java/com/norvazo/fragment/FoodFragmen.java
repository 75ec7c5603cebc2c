/*
 * Builds a two-tab page of category tiles, each of which opens StoreListActivity with a "type"
 * extra naming a store category. The two tab buttons swap which panel is visible, jiazhengfuwu or
 * xiaofei, and move the underline marker with it; the page starts on the first tab. All twenty
 * tiles register the fragment itself as their click listener, and onClick maps the clicked view id
 * to the category string. Nothing is loaded here: the category choice is the only data handed on
 * to the next activity.
 */
package com.norvazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norvazo.R;
import com.norvazo.activity.StoreListActivity;

public class FoodFragmen extends Fragment implements View.OnClickListener{

	/**
	 * education_select1 and education_select2 are the tab buttons; jiazhengfuwu and xiaofei are
	 * the panels they switch between.
	 */
	LinearLayout education_select1,education_select2,jiazhengfuwu;
	/**
	 * One underline per tab; the tab handlers keep exactly one of them visible.
	 */
	View traffic_checkLineBottom1,traffic_checkLineBottom2;
	ScrollView xiaofei;
	RelativeLayout tourisms1,tourisms2,tourisms3,tourisms4,tourisms5;
	RelativeLayout tourisms21,tourisms22,tourisms23,tourisms24,tourisms25,tourisms26,tourisms27,tourisms28,tourisms29,tourisms30,tourisms31,tourisms32,tourisms33,tourisms34,tourisms35;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.life_fragment,null);
		education_select1=(LinearLayout) view.findViewById(R.id.education_select1);
		education_select2=(LinearLayout) view.findViewById(R.id.education_select2);
		traffic_checkLineBottom1=view.findViewById(R.id.traffic_checkLineBottom1);
		traffic_checkLineBottom2=view.findViewById(R.id.traffic_checkLineBottom2);
		// Initial state is the first tab, so the second underline and the xiaofei panel start
		// hidden; INVISIBLE keeps their layout space, unlike GONE.
		traffic_checkLineBottom2.setVisibility(View.INVISIBLE);
		jiazhengfuwu=(LinearLayout) view.findViewById(R.id.jiazhengfuwu);
		xiaofei=(ScrollView) view.findViewById(R.id.xiaofei);
		xiaofei.setVisibility(View.INVISIBLE);		
		// Each tab handler sets all four views, so the result does not depend on which tab was
		// shown before.
		education_select1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				traffic_checkLineBottom1.setVisibility(View.VISIBLE);
				traffic_checkLineBottom2.setVisibility(View.INVISIBLE);
				jiazhengfuwu.setVisibility(View.VISIBLE);
				xiaofei.setVisibility(View.INVISIBLE);
			}
		});
		
		// Mirror of the first tab: second underline and the xiaofei panel shown, the others
		// hidden.
		education_select2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				traffic_checkLineBottom1.setVisibility(View.INVISIBLE);
				traffic_checkLineBottom2.setVisibility(View.VISIBLE);
				jiazhengfuwu.setVisibility(View.INVISIBLE);
				xiaofei.setVisibility(View.VISIBLE);
			}
		});
		// Each tile passes this fragment as listener, so clicks land in onClick below. A new tile
		// needs both a lookup here and a case there; without the case it falls to default and
		// starts the activity with no "type" extra.
		tourisms1=(RelativeLayout) view.findViewById(R.id.tourisms1);
		tourisms1.setOnClickListener(this);
		tourisms2=(RelativeLayout) view.findViewById(R.id.tourisms2);
		tourisms2.setOnClickListener(this);
		tourisms3=(RelativeLayout) view.findViewById(R.id.tourisms3);
		tourisms3.setOnClickListener(this);
		tourisms4=(RelativeLayout) view.findViewById(R.id.tourisms4);
		tourisms4.setOnClickListener(this);
		tourisms5=(RelativeLayout) view.findViewById(R.id.tourisms5);
		tourisms5.setOnClickListener(this);
		
		
		// Second group of tiles, ids 21 to 35, fifteen in all, handled by the same onClick.
		tourisms21=(RelativeLayout) view.findViewById(R.id.tourisms21);
		tourisms21.setOnClickListener(this);
		tourisms22=(RelativeLayout) view.findViewById(R.id.tourisms22);
		tourisms22.setOnClickListener(this);
		tourisms23=(RelativeLayout) view.findViewById(R.id.tourisms23);
		tourisms23.setOnClickListener(this);
		tourisms24=(RelativeLayout) view.findViewById(R.id.tourisms24);
		tourisms24.setOnClickListener(this);
		tourisms25=(RelativeLayout) view.findViewById(R.id.tourisms25);
		tourisms25.setOnClickListener(this);
		tourisms26=(RelativeLayout) view.findViewById(R.id.tourisms26);
		tourisms26.setOnClickListener(this);
		tourisms27=(RelativeLayout) view.findViewById(R.id.tourisms27);
		tourisms27.setOnClickListener(this);
		tourisms28=(RelativeLayout) view.findViewById(R.id.tourisms28);
		tourisms28.setOnClickListener(this);
		tourisms29=(RelativeLayout) view.findViewById(R.id.tourisms29);
		tourisms29.setOnClickListener(this);
		tourisms30=(RelativeLayout) view.findViewById(R.id.tourisms30);
		tourisms30.setOnClickListener(this);
		tourisms31=(RelativeLayout) view.findViewById(R.id.tourisms31);
		tourisms31.setOnClickListener(this);
		tourisms32=(RelativeLayout) view.findViewById(R.id.tourisms32);
		tourisms32.setOnClickListener(this);
		tourisms33=(RelativeLayout) view.findViewById(R.id.tourisms33);
		tourisms33.setOnClickListener(this);
		tourisms34=(RelativeLayout) view.findViewById(R.id.tourisms34);
		tourisms34.setOnClickListener(this);
		tourisms35=(RelativeLayout) view.findViewById(R.id.tourisms35);
		tourisms35.setOnClickListener(this);
		return view;
	}

	/**
	 * Builds an explicit intent for StoreListActivity and chooses the "type" extra from the
	 * clicked view id; for example tapping tourisms26 sends type "KTV".
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(getActivity(), StoreListActivity.class);
		switch (v.getId()) {
		// The first five cases cover tiles tourisms1 to tourisms5.
		case R.id.tourisms1:
			intent.putExtra("type", "中餐");
			break;
		case R.id.tourisms2:
			intent.putExtra("type", "西餐");
			break;
		case R.id.tourisms3:
			intent.putExtra("type", "自助餐");
			break;
		case R.id.tourisms4:
			intent.putExtra("type", "休闲餐饮");
			break;
		case R.id.tourisms5:
			intent.putExtra("type", "快餐");
			break;

		case R.id.tourisms21:
			intent.putExtra("type", "百货商店");
			break;
		case R.id.tourisms22:
			intent.putExtra("type", "宠物");
			break;
		case R.id.tourisms23:
			intent.putExtra("type", "电影");
			break;
		case R.id.tourisms24:
			intent.putExtra("type", "婚庆喜宴");
			break;
		case R.id.tourisms25:
			intent.putExtra("type", "酒店旅馆");
			break;
		case R.id.tourisms26:
			intent.putExtra("type", "KTV");
			break;
		case R.id.tourisms27:
			intent.putExtra("type", "美甲");
			break;
		case R.id.tourisms28:
			intent.putExtra("type", "美容美发");
			break;
		case R.id.tourisms29:
			intent.putExtra("type", "汽车养护");
			break;
		case R.id.tourisms30:
			intent.putExtra("type", "写真婚纱");
			break;
		case R.id.tourisms31:
			intent.putExtra("type", "眼镜");
			break;
		case R.id.tourisms32:
			intent.putExtra("type", "娱乐健身");
			break;
		case R.id.tourisms33:
			intent.putExtra("type", "综合广场");
			break;
		case R.id.tourisms34:
			intent.putExtra("type", "酒吧");
			break;
		case R.id.tourisms35:
			intent.putExtra("type", "足浴");
			break;

		// An unmatched id adds no extra, but the activity below is still started.
		default:
			break;
		}
		// Runs for every click, including the default case.
		startActivity(intent);
	}
}
