/*
 * Lists store names, one TextView row per StoreManager, and opens a store's detail on tap. A tap
 * requests that store's detail by its STORES_ID. On success, the first detail returned is stored
 * in the static StoreDetailActivity.storeDetailModel before StoreDetailActivity is started, so the
 * data travels through that field rather than through the intent. Errors are ignored, so a failed
 * request leaves the user on this list.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.StoreDetailActivity;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryStores;
import com.norvazo.model.net.QueryStoresDetail;

import java.util.List;

public class PersonCenterStoresAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<QueryStores.StoreManager> list;
	String[] colors = { "#DCA910", "#E6AE7F", "#B9ACF3" };

	private Activity activity; 
	/**
	 * The list is kept by reference, so getCount follows its current size.
	 */
	public PersonCenterStoresAdapter(Activity activity,List<QueryStores.StoreManager> list) {
		this.li = LayoutInflater.from(activity);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The text and the listener are replaced on every call, so a recycled row opens the store
		// at its new position.
		if (convertView == null) {
			convertView = li.inflate(R.layout.listitem_personstores, null);
		}
		((TextView) convertView).setText(list.get(position).getSTORE_NAME());
		((TextView) convertView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap asks its own detail model, so its reply is read back from its own list
				// and not from one a later tap cleared or filled.
				final QueryStoresDetail detail = new QueryStoresDetail();
				detail.requestStoreDetail(list.get(position).getSTORES_ID(), "", "",new AsyncRequestRunner.RequestListener() {
					
					@Override
					public void onSuccess(String response) {
						// Takes the first entry of the reply and sets the static field before
						// startActivity.
						StoreDetailActivity.storeDetailModel = detail.getStoreDetailList().get(0).getStoreDetail();
						Intent intent = new Intent(activity,StoreDetailActivity.class);
						activity.startActivity(intent);
					}
					
					@Override
					public void onError(Exception e) {
						
					}
				});
			}
		});

		return convertView;
	}

}
