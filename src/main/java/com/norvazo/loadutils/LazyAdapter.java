/*
 * Binds a list of StoreModel entries to store rows, and reads every shown value from each entry's
 * store detail. getView inflates a row only when no recycled view is given. It then fills in the
 * name, logo, rating, price and discount marker, and attaches a listener that hands the row's
 * detail to StoreDetailActivity before starting it. The list is kept by reference, so later
 * changes to it show after the next notifyDataSetChanged.
 */
package com.norvazo.loadutils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.StoreDetailActivity;
import com.norvazo.model.StoreModel;
import com.norvazo.widget.AsyncImageView;

import java.util.List;

/**
 * Store rows with logo, name, per-person price and a discount marker. Tapping a row opens
 * StoreDetailActivity.
 */
public class LazyAdapter extends BaseAdapter {

	private LayoutInflater li;

	/**
	 * Positions coming from the list view index straight into this list.
	 */
	List<StoreModel> storeList;
	Context context;

	public LazyAdapter(Context context, List<StoreModel> storeList) {
		li = LayoutInflater.from(context);
		this.context = context;
		this.storeList = storeList;
	}

	@Override
	public int getCount() {
		// The count follows the caller's list directly; a null list throws here.
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; rows reach their data only through storeList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated row and kept in its tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = li.inflate(R.layout.listitem_store, null);
			holder = new ViewHolder();
			holder.text = ((TextView) convertView.findViewById(R.id.storeitem_name));
			holder.asyncImageView = (AsyncImageView) convertView.findViewById(R.id.storeitem_logo);
			holder.bar = (RatingBar) convertView.findViewById(R.id.storeite_rtbar);
			holder.perprice = (TextView) convertView.findViewById(R.id.storeitem_perprice);
			holder.renju = (TextView) convertView.findViewById(R.id.storeitem_perpricetxt);
			holder.discount = (TextView) convertView.findViewById(R.id.storeitem_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind so that it captures this row's position, not the row
		// the recycled view first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The detail is handed over through a static field, which must be set before the
				// activity starts.
				StoreDetailActivity.storeDetailModel = storeList.get(position)
						.getStoreDetail();
					Intent intent = new Intent();
					intent.setClass(context, StoreDetailActivity.class);
					context.startActivity(intent);
			}
		});

		holder.text.setText(storeList.get(position).getStoreDetail()
				.getSTORE_NAME());

		holder.asyncImageView.setFitXY();
		// The load starts on every bind with the current store's LOGO value, so a recycled row is
		// asked for the new store's logo.
		holder.asyncImageView.asyncLoadBitmapFromUrl(storeList.get(position)
				.getStoreDetail().getLOGO());
		// SCORES must be a numeric string: "4.5" gives a rating of 4.5, while an empty or
		// non-numeric value makes Float.parseFloat throw NumberFormatException.
		holder.bar.setRating(Float.parseFloat(storeList.get(position)
				.getStoreDetail().getSCORES()));

		// PER_PRICE and DISCOUNT_INTRODUCE must be non-null; an empty string means the value is
		// absent. Both branches set every field because the view may come from a store that had a
		// value.
		if (!storeList.get(position).getStoreDetail().getPER_PRICE().equals("")) {
			holder.perprice.setText(storeList.get(position).getStoreDetail()
					.getPER_PRICE());
			holder.renju.setVisibility(View.VISIBLE);
		} else {
			holder.perprice.setText("");
			// INVISIBLE rather than GONE, so the row layout keeps its space.
			holder.renju.setVisibility(View.INVISIBLE);
		}
		if (!storeList.get(position).getStoreDetail().getDISCOUNT_INTRODUCE()
				.equals("")) {
			holder.discount.setBackgroundResource(R.drawable.discount);
		} else {
			// 0 removes any discount background left by a recycled row.
			holder.discount.setBackgroundResource(0);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views; renju is the storeitem_perpricetxt view, which is shown only
	 * when a price exists.
	 */
	private class ViewHolder {
		TextView text;
		AsyncImageView asyncImageView;
		RatingBar bar;
		TextView perprice;
		TextView discount;
		TextView renju;
	}
}
