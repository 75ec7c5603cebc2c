/*
 * Shows the items of one theme in a grid and filters them by a search term. The "theme" extra is
 * both the title and the request argument. When the request succeeds, the handler copies the
 * model's list into itemlist, keeping only matching items, and refreshes the adapter that wraps
 * itemlist. The search button posts the same success message, so a new search filters the already
 * loaded items again without another request.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.ThemeItemAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetThemeItems;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends Activity implements View.OnClickListener {

	GetThemeItems items;
	GridView gridView;
	ThemeItemAdapter adapter;
	EditText et_search;
	Button bt_search;
	TextView common_title;
	ImageView common_back;
	ProgressDialog dialog;
	String search = "";
	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place and never
	 * replaced.
	 */
	List<GetThemeItems.ThemeItem> itemlist = new ArrayList<GetThemeItems.ThemeItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dialog = DialogUtil.ProgressDialog(this, "加载中", false);
		items = (GetThemeItems) ModelFactory
				.build(ModelFactory.GetThemeItems);
		setContentView(R.layout.layout_themeitems);
		// Shown before the request starts; both handler branches dismiss it.
		dialog.show();
		gridView = (GridView) findViewById(R.id.gv_themitems);
		adapter = new ThemeItemAdapter(itemlist,this);
		gridView.setAdapter(adapter);
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText(getIntent().getStringExtra("theme"));
		common_back = (ImageView) findViewById(R.id.common_back);
		bt_search = (Button) findViewById(R.id.bt_itemsearch);
		bt_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_itemsearch);
		common_back.setOnClickListener(this);
		getItems();
		super.onCreate(savedInstanceState);
	}

	private void getItems() {
		items.requestThemeItems(getIntent().getStringExtra("theme"),
				new AsyncRequestRunner.RequestListener() {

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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				dialog.dismiss();
				getList(items.getList());
				adapter.notifyDataSetChanged();
				break;
			case 1:
				DialogUtil.Toast("获取数据失败");
				dialog.dismiss();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.bt_itemsearch:
			search = et_search.getText().toString().trim();
			// Reuses the success path, which also dismisses the dialog; dismissing a dialog that
			// is not showing does nothing.
			handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {adapter.notifyDataSetChanged();
		super.onResume();
	}
	// keeps only the items whose text fields contain the current search term
	private void getList(List<GetThemeItems.ThemeItem> list){
		// Clearing first makes each call rebuild from the full model list. A match in any of the
		// four fields keeps an item: for example, the term "12" keeps an item whose phone contains
		// "12" even if its name does not. contains is case-sensitive.
		this.itemlist.clear();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getName().contains(search)||list.get(i).getDescription().contains(search)||
				 list.get(i).getNumber().contains(search)||list.get(i).getPhone().contains(search)
					){
				itemlist.add(list.get(i));
			}
		}
	}
}
