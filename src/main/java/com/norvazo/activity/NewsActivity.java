/*
 * Shows a category's news as a swipeable image banner, with page dots and a caption, above a list
 * that can be filtered by a search term. The category comes from the "title" intent extra and
 * serves as both the screen title and the query key. initWidget starts two requests. The image
 * query posts message 0, which builds the banner pages and dots. The list query posts 1 or 2,
 * which either fill the list or show an error. Page changes keep currentIndex, the disabled dot
 * and the caption in step. Tapping a banner image opens NewsDetailActivity with that item's id.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.NewsAdapter;
import com.norvazo.adapter.ViewPagerAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryPolitics;
import com.norvazo.model.net.QueryPoliticsImage;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.AsyncImageView;

import java.util.ArrayList;

public class NewsActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView tv_Title, tv_PageTitle;
	private ImageButton btn_Back;
	private ProgressDialog progress;
	private LinearLayout ll_Dots;
	/**
	 * Index of the current banner page; its dot is the one shown disabled, and setCurDot keeps
	 * this value in step with the pager.
	 */
	private int currentIndex = 0;
	private ViewPagerAdapter viewPagerAdapter;
	private ListView list;
	private NewsAdapter adapter;
	private EditText et_Search;
	private Button btn_Search;

	/**
	 * Holds one AsyncImageView per banner image, in the same order as
	 * politicsImages.getImageList(). Because of this, a page index is also a list index and a dot
	 * index.
	 */
	private ArrayList<View> views;

	private QueryPoliticsImage politicsImages;
	private QueryPolitics queryPolitics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news);
		initWidget();
		// currentIndex is already 0 here, so this call returns early; the first dot is set up
		// later, in initDotsAndViews.
		setCurDot(0);
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText(getIntent().getStringExtra("title"));
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.news_viewpager);
		ll_Dots = (LinearLayout) findViewById(R.id.news_dots);
		tv_PageTitle = (TextView) findViewById(R.id.news_title);
		list = (ListView) findViewById(R.id.news_list);
		et_Search = (EditText) findViewById(R.id.news_search);
		btn_Search = (Button) findViewById(R.id.news_searchBtn);
		// Search reuses queryPolitics with the typed text as the filter. Its result goes through
		// the same messages 1 and 2 as the first load and replaces the list adapter. progress is
		// assigned just below, before any click can happen.
		btn_Search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progress.show();
				dismissInput();
				queryPolitics.requestPolitics(getIntent().getStringExtra(
						"title"), et_Search.getText().toString(),
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onError(Exception e) {
								handler.sendEmptyMessage(2);

							}
						});
			}
		});
		progress = DialogUtil.ProgressDialog(this, "加载中", false);
		// Dismissed only by message 1 or 2 from the list query, so it stays up until the list
		// request answers, whatever the image request does.
		progress.show();

		politicsImages = (QueryPoliticsImage) ModelFactory
				.build(ModelFactory.QueryPoliticsImage);
		// The category is passed to the image query as a "type=" parameter. On error no message is
		// posted, so no banner pages are built.
		politicsImages.requestPoliticsImage("type="
				+ getIntent().getStringExtra("title"), new AsyncRequestRunner.RequestListener() {

			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(Exception e) {

			}
		});
		queryPolitics = (QueryPolitics) ModelFactory
				.build(ModelFactory.QueryPolitics);
		// An empty search term asks for the category's unfiltered list.
		queryPolitics.requestPolitics(getIntent().getStringExtra("title"), "",
				new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(2);
					}
				});
	}

	private void initDotsAndViews() {
		// For each image, adds a page that loads the small image and opens the detail screen when
		// tapped, plus a matching dot. This keeps views and dots aligned by index.
		for (int i = 0; i < politicsImages.getImageList().size(); i++) {
			AsyncImageView aiv = new AsyncImageView(this);
			aiv.setImageFit();
			aiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			aiv.asyncLoadBitmapFromUrl(politicsImages.getImageList().get(i)
					.getIMAGE_SMALL());
			// Copied into a final local so each click listener captures its own page index.
			final int position = i;
			aiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("id", politicsImages.getImageList()
							.get(position).getID());
					intent.putExtra("title",
							getIntent().getStringExtra("title"));
					startActivity(intent);
				}
			});

			views.add(aiv);
			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.dot);
			dot.setBackgroundDrawable(null);
			dot.setPadding(5, 5, 5, 5);
			ll_Dots.addView(dot);
			// The first dot starts disabled to mark page 0 as current. The caption shows the title
			// at currentIndex, which is 0 when the banner is first built.
			if (i == 0) {
				ll_Dots.getChildAt(0).setEnabled(false);
				tv_PageTitle.setText(politicsImages.getImageList()
						.get(currentIndex).getTITLE());
			}
		}
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void setCurView(int position) {
		// Sends any out-of-range position back to page 0; with 3 images, both -1 and 5 go to page
		// 0. From onPageSelected the position is the one the pager already chose, so an in-range
		// value just selects the same page again.
		if (position < 0) {
			viewPager.setCurrentItem(0);
		} else if (position > politicsImages.getImageList().size() - 1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(position);
		}
	}

	private void setCurDot(int position) {
		// Ignores out-of-range positions and the page that is already current. Otherwise it
		// enables the old dot and disables the new one: moving from 0 to 2 enables dot 0, disables
		// dot 2 and shows item 2's title.
		if (position < 0 || position > politicsImages.getImageList().size() - 1
				|| currentIndex == position) {
			return;
		}
		ll_Dots.getChildAt(position).setEnabled(false);
		ll_Dots.getChildAt(currentIndex).setEnabled(true);
		currentIndex = position;

		tv_PageTitle.setText(politicsImages.getImageList().get(currentIndex)
				.getTITLE());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setCurView(arg0);
		setCurDot(arg0);
	}

	/**
	 * Runs on the main thread, where view changes are allowed. Message 0 builds the banner.
	 * Message 1 binds the fetched list, and message 2 shows an alert; both close the progress
	 * dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initDotsAndViews();
				break;
			case 1:
				progress.dismiss();
				adapter = new NewsAdapter(NewsActivity.this,
						queryPolitics.getPoliticsList());
				list.setAdapter(adapter);
				break;
			case 2:
				progress.dismiss();
				DialogUtil.AlertDialog(NewsActivity.this, "提示", "获取数据失败", "确定",
						null);
				break;
			}
		};
	};

	// 隐藏软键盘
	private void dismissInput() {
		// hideSoftInputFromWindow needs the focused view's window token, so nothing is done when
		// no view has focus.
		if (getCurrentFocus() != null) {
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
