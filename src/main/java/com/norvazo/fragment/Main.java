/*
 * Builds the app's home screen: a weather panel, an auto-advancing banner of hotspot pages with
 * dots and a title, and a grid of shortcut tiles the user pins from a chooser list. Background
 * work (the hotspot request, the weather query thread and a Timer) only posts message codes to the
 * handler, which does the view updates on its own thread. Pinned labels live in addAtendition and
 * unpinned ones in allAtendition. Each pin or unpin moves a label between them and rewrites the
 * space-separated "hotLabels" preference, which initData reads back in onCreateView. Tiles open
 * sections through MainActivity.changeFragment.
 */
package com.norvazo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.Hotspot;
import com.norvazo.activity.MainActivity;
import com.norvazo.adapter.ChioceAttentionAdapter;
import com.norvazo.adapter.ViewPagerAdapter;
import com.norvazo.controller.AsyncRequestRunner.RequestListener;
import com.norvazo.controller.MyApplication;
import com.norvazo.model.WeatherForm;
import com.norvazo.model.net.GetHotspot;
import com.norvazo.model.net.Login;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.util.PreferencesUtil;
import com.norvazo.util.WeatherQueryManageImpl;
import com.norvazo.widget.AsyncImageView;
import com.norvazo.widget.FixGridLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class Main extends Fragment implements OnClickListener,
		OnPageChangeListener, OnTouchListener {
	/**
	 * Section codes handed to MainActivity.changeFragment by changeFragment; each label maps to
	 * one of them.
	 */
	final private int ZHENGWUTONG = 1;
	final private int APPEAL = 2;
	final private int QINLIANFABU = 3;
	final private int ADMINISTRATION = 4;
	final private int SHI_MING_DIA_CHA = 5;
	final private int EDUCATION = 6;
	final private int FIND_JOB = 7;
	final private int INSURANCE = 8;
	final private int HOUSE = 9;
	final private int TRAFFIC = 10;
	final private int LIVE_SERVICE = 11;
	final private int ENTERTAINMENT = 12;
	final private int TOURIST = 13;
	final private int WEIBO_SHARE = 14;
	final private int ACTIVITY = 15;

	private boolean hasMeasured = false;
	/**
	 * Index of the page whose dot is disabled and whose title is shown; setCurDot moves it.
	 */
	private int currentIndex = 0;
	/**
	 * Gate read by the timer thread: when false, ticks post nothing. Cleared by onPause and by a
	 * finger down or move on the pager; set again on release, on resume and once the pages are
	 * built.
	 */
	private boolean isContinue = true;

	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;
	private LinearLayout ll_Dots;
	private ArrayList<View> views;
	private TextView tv_PageTitle;
	Timer timer;
	private Context context;
	private GetHotspot hotspot;

	/**
	 * Despite its name, this is true once the last weather query has finished either way. The
	 * refresh button only starts a new query while it is true, so queries don't overlap.
	 */
	private boolean isSuccessWeather = false;
	/**
	 * Written by the query thread before it posts 101 or 102, and read by the handler.
	 */
	private WeatherForm weatherInfos = null;
	private TextView tv_WeatherDate;
	private TextView tv_WeatherCity;
	private TextView tv_WeatherTemperature;
	private TextView tv_Wind;
	private TextView tv_suggestion;
	private TextView tv_Weather;
	private LinearLayout ll_SuccessWeather;
	private TextView tv_FailWeather;
	private ImageView iv_WeatherImage;
	private FrameLayout fl_Refresh;
	private RelativeLayout mainweather;

	private ImageView iv_Refresh;
	private FixGridLayout fgl_HotAttention;
	private ChioceAttentionAdapter choiceAttentionAdapter;
	private FrameLayout fl_ChioceAttention;
	private ListView lv_ChioceAttention;
	private ImageView mAddPostView = null;
	private Animation refreshAnimation;

	/**
	 * Created with no looper argument, so it binds to the thread that constructs the fragment; the
	 * timer, the weather thread and the request listener post codes here so views are only touched
	 * on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Weather loaded: stop the spinner and fill the panel from the first forecast entry.
			case 101:
				isSuccessWeather = true;
				iv_Refresh.clearAnimation();
				ll_SuccessWeather.setVisibility(View.VISIBLE);
				tv_FailWeather.setVisibility(View.INVISIBLE);

				if (weatherInfos != null) {
					tv_WeatherDate.setText(weatherInfos.getInfolist().get(0)
							.getDate());
					tv_WeatherTemperature.setText(weatherInfos.getInfolist()
							.get(0).getTemperature());
					tv_Wind.setText(weatherInfos.getInfolist().get(0).getWind());
					tv_WeatherCity.setText(weatherInfos.getCity());
					tv_Weather
							.setText(weatherInfos.getInfolist().get(0).getWeather());
					tv_Weather.setTextSize(25);

				}
				break;
			// Weather failed: the flag is still set so the refresh button works again.
			case 102:
				isSuccessWeather = true;
				iv_Refresh.clearAnimation();
				ll_SuccessWeather.setVisibility(View.INVISIBLE);
				tv_FailWeather.setVisibility(View.VISIBLE);
				tv_FailWeather.setText("“天气”\n获取失败");
				tv_FailWeather.setTextSize(26);
				break;
			// Hotspot list arrived: build the pages and dots, then let the timer advance them.
			case 55:
				initDotsAndViews();
				isContinue = true;
				break;
			case 202:
				// Wraps from the last page to the first; with 3 hotspots, page 2 goes to 0 and
				// page 1 goes to 2.
				if (viewPager.getCurrentItem() >= hotspot.getPotlist().size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
				break;
			case 110:
				tv_FailWeather.setVisibility(View.GONE);
				ll_SuccessWeather.setVisibility(View.VISIBLE);
				break;
			// Code 1 comes from the hotspot request's onError.
			case 1:
				DialogUtil.Toast("请检查您的网络");
				break;
			}
		};
	};


	/**
	 * Sentinel stored under "hotLabels" when nothing is pinned; initData checks the first split
	 * token against it.
	 */
	private static final String Nothing = "-1";

	/**
	 * Labels still offered in the chooser list; the chooser adapter is built on this list.
	 */
	final private ArrayList<String> allAtendition = new ArrayList<String>();
	/**
	 * Pinned labels in the order they were added. Tiles are inserted at grid index 0, so the grid
	 * shows them newest first, followed by the add tile.
	 */
	final private ArrayList<String> addAtendition = new ArrayList<String>();
	/**
	 * Both are built from ModelFactory.LOGIN; initData reads the authority from logining, onResume
	 * from login.
	 */
	private Login logining = (Login) ModelFactory.build(ModelFactory.LOGIN);
	Login login = (Login) ModelFactory.build(ModelFactory.LOGIN);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main, null);

		// Advances the hotspot pager every 3 seconds while not paused or touched
		timer = new Timer();
		// The first advance comes after 4000 ms. After that, this timer thread posts 202 every 3 s
		// whenever isContinue is true, until onDestroyView cancels it.
		timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (isContinue) {
							handler.sendEmptyMessage(202);
						}
					}
				}, 4000, 3000);

		mainweather = (RelativeLayout) view.findViewById(R.id.main_weather);

		ll_SuccessWeather = (LinearLayout) view
				.findViewById(R.id.main_successWeather);
		// Both weather views take clicks so onClick can handle them by id.
		ll_SuccessWeather.setOnClickListener(this);
		tv_FailWeather = (TextView) view.findViewById(R.id.main_failWeather);
		tv_FailWeather.setOnClickListener(this);
		tv_WeatherDate = (TextView) view.findViewById(R.id.main_weatherDate);
		tv_WeatherTemperature = (TextView) view.findViewById(R.id.main_temperature);
		tv_WeatherCity = (TextView) view.findViewById(R.id.main_city);
		tv_Wind = (TextView) view.findViewById(R.id.main_wind);
		tv_suggestion=(TextView)view.findViewById(R.id.main_weathersgs);
		tv_Weather = (TextView) view.findViewById(R.id.main_cityWeather);

		iv_WeatherImage = (ImageView) view.findViewById(R.id.main_weatherImage);
		iv_Refresh = (ImageView) view.findViewById(R.id.main_weatherRefreshView);

		fl_Refresh = (FrameLayout) view.findViewById(R.id.main_weatherRefresh);
		fl_Refresh.setOnClickListener(this);
		refreshAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate);

		// Filled by initDotsAndViews once the hotspot request succeeds.
		views = new ArrayList<View>();
		viewPager = (ViewPager) view.findViewById(R.id.news_viewpager);
		viewPager.setOnTouchListener(this);
		ll_Dots = (LinearLayout) view.findViewById(R.id.news_dots);
		tv_PageTitle = (TextView) view.findViewById(R.id.news_title);

		// Must be set before addImage below, since getImageView builds tiles with it.
		context = getActivity();

		hotspot = (GetHotspot) ModelFactory.build(ModelFactory.QueryHotspot);
		// The listener only posts codes: 55 builds the pages on the handler thread, 1 shows a
		// network toast.
		hotspot.requestHotspot(new RequestListener() {
			@Override
			public void onSuccess(String data) {
				handler.sendEmptyMessage(55);
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});

		// currentIndex is already 0, so this returns without touching any dot; the first dot is
		// disabled in initDotsAndViews instead.
		setCurDot(0);
		
		fgl_HotAttention=(FixGridLayout)view.findViewById(R.id.main_fixGridLayout);
		// Four cells per screen width, each shrunk by 20 px; on a 1080 px screen size is 270 and
		// cells are 250 x 250.
		int width = MyApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		int size=width / 4;
		fgl_HotAttention.setPadding(10);
		fgl_HotAttention.setCellHeight(size-20);
		fgl_HotAttention.setCellWidth(size-20);
		// The add tile goes in first so that pinned tiles, inserted at index 0, land before it.
		this.addImage(null);
		
		// The chooser views must be found before initData, because addImage hides
		// fl_ChioceAttention.
		fl_ChioceAttention=(FrameLayout)view.findViewById(R.id.main_chioceAttentionLayout);
		fl_ChioceAttention.setOnClickListener(this);
		lv_ChioceAttention=(ListView)view.findViewById(R.id.main_choiceAttention);
		initData();
		// Built after initData, so the list it shows already lacks the pinned labels.
		choiceAttentionAdapter=new ChioceAttentionAdapter(getActivity(), allAtendition, this);
		lv_ChioceAttention.setAdapter(choiceAttentionAdapter);
		
		// The refresh button stays inactive until this query posts 101 or 102.
		queryWeather("");
		iv_Refresh.startAnimation(refreshAnimation);

		return view;
	}
	
	/**
	 * Starts from the 14 selectable labels, then restores the saved pins.
	 */
	private void initData(){
		allAtendition.add("诉求");
		allAtendition.add("勤廉发布");
		allAtendition.add("政务");
		allAtendition.add("教育");
		allAtendition.add("就业");
		allAtendition.add("保险");
		allAtendition.add("住房");
		allAtendition.add("交通");
		allAtendition.add("生活服务");
		allAtendition.add("餐饮娱乐");
		allAtendition.add("文化旅游");
		allAtendition.add("市民调查");
		allAtendition.add("微博分享");
		allAtendition.add("参与投票");
		
		// With nothing saved, the default splits to ["-1"] and the loop is skipped.
		String[] hotLabels = PreferencesUtil.getStringData("hotLabels", Nothing).split(" ");
		if (!hotLabels[0].equals(Nothing)) {
			
			for (int i = 0; i < hotLabels.length; i++) {
				// remove returns false for a label not in the list, so unknown and repeated labels
				// are skipped; a saved "诉求 诉求" yields one tile.
				if(allAtendition.remove(hotLabels[i])){
					if (hotLabels[i].equals("政务通")) {
						// This label is pinned only for a logged-in user whose authority is "1" or
						// "2".
						if (PreferencesUtil.getBooleanData("isLogin", false) && (logining.getAUTHORITY().equals("1") || logining.getAUTHORITY().equals("2"))) {
							addAtendition.add(hotLabels[i]);
							// addImage finds the label already moved, so its contains checks add
							// nothing twice; it still rewrites the preference.
							addImage(hotLabels[i]);
						}
					} else {
						addAtendition.add(hotLabels[i]);
						addImage(hotLabels[i]);
					}
				}
			}
			
		} 
	}
	
	/**
	 * A null tag adds the add tile that opens the chooser. Any other tag pins that label: it moves
	 * the label between the lists, saves them and inserts a tile at index 0.
	 */
	public void addImage(String tag) {
		if (tag == null) {
			mAddPostView = getImageView();
			mAddPostView.setImageResource(R.drawable.ic_post_add);
			fgl_HotAttention.addView(mAddPostView);
			mAddPostView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Refreshes the adapter because the list may have changed since it was last
					// shown.
					choiceAttentionAdapter.notifyDataSetChanged();
					fl_ChioceAttention.setVisibility(View.VISIBLE);
				}
			});
		} else {
			fl_ChioceAttention.setVisibility(View.GONE);
			
			// These guards keep both lists free of duplicates when the caller already moved the
			// label, as initData and onResume do.
			if (!addAtendition.contains(tag)) {
				addAtendition.add(tag);
			}
			if(allAtendition.contains(tag)){
				allAtendition.remove(tag);
			}
			saveHotLabels();
			
			// With every label pinned there is nothing left to choose, so the add tile is removed;
			// the delete dialog puts it back.
			if (allAtendition.size() == 0) {
				fgl_HotAttention.removeView(mAddPostView);
			}
			
			final ImageView image = getImageView();
			image.setImageResource(getImageResourceId(tag));
			
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// These three sections open the login screen instead while the "isLogin" flag
					// is false.
					if (((tag.equals("诉求") || tag.equals("市民调查") || tag.equals("参与投票")) && !PreferencesUtil.getBooleanData("isLogin", false))) {
						startActivity(new Intent(getActivity(), com.norvazo.activity.Login.class));			
					} else
						changeFragment(tag);
				}
			});
			
			// Returns true so the long press is consumed and no click follows.
			image.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					showDeleteAttentionDialog(arg0, tag);
					return true;
				}
			});
			
			fgl_HotAttention.addView(image, 0);
		}
	}
	
	/**
	 * Tiles stretch to fill the grid cell.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	
	/**
	 * Full-screen confirmation popup for unpinning the tile view with label tag; the back key, the
	 * backdrop and Cancel only close it.
	 */
	private void showDeleteAttentionDialog(final View view,final String tag){
		View deleteAttentionView=LayoutInflater.from(context).inflate(R.layout.popwindow_delete, null);
		final PopupWindow deleteAttentionWindow=new PopupWindow(deleteAttentionView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		deleteAttentionView.setFocusable(true);
		deleteAttentionView.setFocusableInTouchMode(true);
		deleteAttentionView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && deleteAttentionWindow.isShowing()) {
					deleteAttentionWindow.dismiss();
				}
				// Returns false so the key event is not consumed.
				return false;
			}
		});
		
		deleteAttentionView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAttentionWindow.dismiss();
			}
		});
		
		Button btn_Sure=(Button)deleteAttentionView.findViewById(R.id.ok);
		btn_Sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check must come before allAtendition.add, or the size would never be 0. The
				// add tile was removed when the list emptied and is appended back at the end.
				if (allAtendition.size() == 0) {
					fgl_HotAttention.addView(mAddPostView);
				}
				fgl_HotAttention.removeView(view);
				allAtendition.add(tag);
				addAtendition.remove(tag);
				deleteAttentionWindow.dismiss();
				// Saves after the label has left addAtendition, so the stored string no longer has
				// it.
				saveHotLabels();
			}
		});
		Button btn_Cancel=(Button)deleteAttentionView.findViewById(R.id.cancel);
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAttentionWindow.dismiss();
			}
		});
		
		deleteAttentionWindow.setAnimationStyle(R.style.PopupAnimation);
		deleteAttentionWindow.setOutsideTouchable(false);
		deleteAttentionWindow.setFocusable(true);
		deleteAttentionWindow.update();
		deleteAttentionWindow.showAsDropDown(deleteAttentionView);
	}
	
	/**
	 * Maps a label to its section code; labels not listed do nothing. The host activity must be a
	 * MainActivity or the cast throws.
	 */
	private void changeFragment(String tag) {
		if (tag.equals("诉求"))
			((MainActivity) getActivity()).changeFragment(APPEAL);
		else if (tag.equals("政务"))
			((MainActivity) getActivity()).changeFragment(ADMINISTRATION);
		else if (tag.equals("勤廉发布"))
			((MainActivity) getActivity()).changeFragment(QINLIANFABU);
		else if (tag.equals("政务通"))
			((MainActivity) getActivity()).changeFragment(ZHENGWUTONG);
		else if (tag.equals("教育"))
			((MainActivity) getActivity()).changeFragment(EDUCATION);
		else if (tag.equals("就业"))
			((MainActivity) getActivity()).changeFragment(FIND_JOB);
		else if (tag.equals("保险"))
			((MainActivity) getActivity()).changeFragment(INSURANCE);
		else if (tag.equals("住房"))
			((MainActivity) getActivity()).changeFragment(HOUSE);
		else if (tag.equals("交通"))
			((MainActivity) getActivity()).changeFragment(TRAFFIC);
		else if (tag.equals("生活服务"))
			((MainActivity) getActivity()).changeFragment(LIVE_SERVICE);
		else if (tag.equals("餐饮娱乐"))
			((MainActivity) getActivity()).changeFragment(ENTERTAINMENT);
		else if (tag.equals("文化旅游"))
			((MainActivity) getActivity()).changeFragment(TOURIST);
		else if (tag.equals("微博分享"))
			((MainActivity) getActivity()).changeFragment(WEIBO_SHARE);
		else if (tag.equals("市民调查"))
			((MainActivity) getActivity()).changeFragment(SHI_MING_DIA_CHA);
		else if (tag.equals("参与投票"))
			((MainActivity) getActivity()).changeFragment(ACTIVITY);
	}
	
	/**
	 * Any label not matched, 参与投票 included, falls through to the last drawable.
	 */
	private int getImageResourceId(String tag) {
		return (tag.equals("诉求") ? R.drawable.main_appeal
				: (tag.equals("政务") ? R.drawable.main_administration
						: tag.equals("教育") ? R.drawable.main_education
								: tag.equals("就业") ? R.drawable.main_findjob
										: tag.equals("保险") ? R.drawable.main_insurance
												: tag.equals("住房") ? R.drawable.main_housing
														: tag.equals("交通") ? R.drawable.main_traffic
																: tag.equals("生活服务") ? R.drawable.main_liveservice
																		: tag.equals("餐饮娱乐") ? R.drawable.main_entertainment
																				: tag.equals("文化旅游") ? R.drawable.main_tourist
																						: tag.equals("市民调查") ? R.drawable.main_inquiry
																								: tag.equals("政务通") ? R.drawable.main_zhengwutong
																										: tag.equals("勤廉发布") ? R.drawable.qinlianfabu_fragment
																												: tag.equals("微博分享") ? R.drawable.main_weibo
																														: R.drawable.fragmentmain_cytp));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ignored while a query is still running.
		case R.id.main_weatherRefresh:
			if (isSuccessWeather) {
				isSuccessWeather = false;
				queryWeather("");
				iv_Refresh.startAnimation(refreshAnimation);
			}
			break;
		case R.id.main_failWeather:
			tv_FailWeather.setVisibility(View.GONE);
			ll_SuccessWeather.setVisibility(View.VISIBLE);
			// Drops any queued 110 so it can't repeat this switch later.
			handler.removeMessages(110);
			break;
			
		// Tapping the chooser's backdrop closes it.
		case R.id.main_chioceAttentionLayout:
			fl_ChioceAttention.setVisibility(View.GONE);
			break;
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}


	@Override
	public void onDestroyView() {
		// The next onCreateView starts a new timer.
		timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// The timer keeps running; its ticks post nothing until isContinue is set again.
		isContinue = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		isContinue = true;
		
		// On each resume, pins 政务通 for a logged-in user with authority 1 or 2 unless it is already
		// pinned. addImage then finds it in addAtendition and only adds the tile.
		if(PreferencesUtil.getBooleanData("isLogin", false) && (login.getAUTHORITY().equals("1") || login.getAUTHORITY().equals("2")) && !addAtendition.contains("政务通")){
			addAtendition.add("政务通");
			addImage("政务通");
		}
		
		super.onResume();
	}

	/**
	 * Looks up a city name in the asset citycode.txt, whose lines are id=name, and returns the id
	 * of the first exact match. Returns null for a null or empty name, for no match, or if reading
	 * fails.
	 */
	private String findCityId(String cityname) {
		if (cityname == null || "".equals(cityname)) {
			return null;
		}
		String cityid = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open("citycode.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				String pair[] = line.split("=");
				// Skips lines that don't split into exactly two parts: "abc=" splits to ["abc"]
				// and "a=b=c" to three parts.
				if (pair.length != 2 || pair[1] == null
						|| pair[1].equals("")) {
					continue;
				}

				if (cityname.equals(pair[1])) {
					cityid = pair[0];
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityid;
	}

	/**
	 * Runs the query off the main thread and stores the result in weatherInfos, then posts 101
	 * when it is non-null or 102 when null; the handler reads the field after the message arrives.
	 */
	private void queryWeather(final String cityId) {
		new Thread() {
			public void run() {
				super.run();
				WeatherQueryManageImpl WQM = new WeatherQueryManageImpl();
				weatherInfos = WQM.weatherquery(cityId);
				if (weatherInfos != null) {
					Message message = new Message();
					message.what = 101;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 102;
					handler.sendMessage(message);
				}
			};

		}.start();
	}
	
	/**
	 * Joins the pins with single spaces, so [诉求, 教育] becomes "诉求 教育". An empty list stores the
	 * sentinel, which initData reads as nothing saved. The labels hold no spaces, so the split in
	 * initData restores them.
	 */
	private void saveHotLabels(){
		StringBuilder sb = new StringBuilder();
		if (addAtendition.size() != 0) {
	    	   for (int i = 0; i < addAtendition.size(); i++) {
	    		   if (i == 0) {
	    			   sb.append(addAtendition.get(i));
				} else {
					sb.append(" ");
					sb.append(addAtendition.get(i));
				}
			   }
	    	   PreferencesUtil.saveStringData("hotLabels", sb.toString());
		 } else 
			 PreferencesUtil.saveStringData("hotLabels", Nothing);
	}

	/**
	 * Public entry that removes the 政务通 tile and its entry from addAtendition.
	 */
	public void removeZhengwutong() {
		if (addAtendition.contains("政务通")) {
			for (int i = 0; i < addAtendition.size(); i++) {
				if (addAtendition.get(i).equals("政务通")) {
					// Added images are inserted at index 0, so the grid order is the reverse of the list
					fgl_HotAttention.removeViewAt(addAtendition.size() - 1 - i);
					addAtendition.remove(i);
 				}
			}
		}
	}

	/**
	 * Builds one page and one dot per hotspot, then attaches the adapter and page listener; it
	 * runs on each successful request, from handler code 55.
	 */
	private void initDotsAndViews() {

		for (int i = 0; i < hotspot.getPotlist().size(); i++) {

			AsyncImageView aiv = new AsyncImageView(context
					.getApplicationContext());
			aiv.setImageFit();
			aiv.asyncLoadBitmapFromUrl(hotspot.getPotlist().get(i).getImage());

			// A final copy of i for the click listener.
			final int position = i;
			aiv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getActivity(),Hotspot.class);
					Log.i("gggg", hotspot.getPotlist().get(position).getWeburl() + ":::::::");
					mIntent.putExtra("weburl", hotspot.getPotlist().get(position).getWeburl());
					startActivity(mIntent);
				}
			});

			views.add(aiv);

			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.dot);
			dot.setBackgroundDrawable(null);
			dot.setPadding(5, 5, 5, 5);
			ll_Dots.addView(dot);

			// The first dot, disabled, marks the current page, matching currentIndex 0.
			if (i == 0) {
				ll_Dots.getChildAt(0).setEnabled(false);
				tv_PageTitle.setText(hotspot.getPotlist().get(currentIndex)
						.getTitle());
			}
		}

		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Called for swipes and for the timer's setCurrentItem calls alike.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurView(position);
		setCurDot(position);
	}

	/**
	 * Positions outside 0 to size-1 go to page 0.
	 */
	private void setCurView(int position) {
		if (position < 0) {
			viewPager.setCurrentItem(0);
		} else if (position > hotspot.getPotlist().size() - 1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Moves the disabled state from the old dot to the new one and shows the new page's title;
	 * out-of-range positions and the current one are ignored. Going from page 2 to 0 enables dot
	 * 2, disables dot 0 and sets currentIndex to 0.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > hotspot.getPotlist().size() - 1
				|| currentIndex == positon) {
			return;
		}

		ll_Dots.getChildAt(positon).setEnabled(false);
		ll_Dots.getChildAt(currentIndex).setEnabled(true);

		currentIndex = positon;
		tv_PageTitle.setText(hotspot.getPotlist().get(currentIndex).getTitle());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isContinue = false;
			break;
		default:
			isContinue = true;
			break;
		}
		return false;
	}

}
