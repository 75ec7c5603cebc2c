/*
 * Runs the app's main screen: a sliding side menu with sixteen section rows, a title bar, and a
 * drop-down account panel over one fragment container. onCreate builds sixteen fragments into a
 * list whose positions match the int constants, wires the two click listeners, and shows the home
 * section through changeFragment. changeFragment hides every other added fragment, swaps the title
 * and moves the menu highlight. Login state lives in PreferencesUtil under "isLogin" and
 * "isAutoLogin" and is mirrored in a login model; onResume and the logout button keep these and
 * the visible controls in step. onActivityResult writes image paths into static fields of
 * Appeal_NewAppealFragment.
 */
package com.norvazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norvazo.R;
import com.norvazo.fragment.ActivityFragment;
import com.norvazo.fragment.Administration;
import com.norvazo.fragment.Administration_NewFragment;
import com.norvazo.fragment.Appeal;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.fragment.EducationFragment;
import com.norvazo.fragment.FindJobFragment;
import com.norvazo.fragment.FoodFragmen;
import com.norvazo.fragment.HousingFragment;
import com.norvazo.fragment.InquiryFragment;
import com.norvazo.fragment.InsuranceFragment;
import com.norvazo.fragment.LifeFragment;
import com.norvazo.fragment.Main;
import com.norvazo.fragment.TourismsFragment;
import com.norvazo.fragment.TrafficFragment;
import com.norvazo.fragment.WebFragment;
import com.norvazo.fragment.ZhengWuTongFragment;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.PreferencesUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the SlidingMenu library's activity: layout_main is the front page and layout_set the
 * menu behind it, and views from both are looked up with findViewById.
 */
public class MainActivity extends SlidingFragmentActivity {
	// mainPage
	private TextView tv_Title;
	private ImageButton ibtn_Set, ibtn_Toggle;
	private LinearLayout ll_SetPage;
	private Button btn_PersonCenter, btn_Set, btn_Login, btn_Opinion;
	// fragment
	private final int MAIN = 0;
	/**
	 * Each constant, MAIN above included, is both a section id and the index of that section's
	 * fragment in fragments, running from MAIN at 0 to ACTIVITISE at 15, so initFragments must add
	 * the fragments in exactly this order.
	 */
	private final int ZHENGWUTONG = 1;
	private final int APPEAL = 2;
	private final int QINLIANFABU = 3;
	private final int ADMINISTRATION = 4;
	private final int SHI_MING_DIA_CHA = 5;
	private final int EDUCATION = 6;
	private final int FIND_JOB = 7;
	private final int INSURANCE = 8;
	private final int HOUSE = 9;
	private final int TRAFFIC = 10;
	private final int LIVE_SERVICE = 11;
	private final int ENTERTAINMENT = 12;
	private final int TOURIST = 13;
	private final int WEIBO_SHARE = 14;
	private final int ACTIVITISE = 15;
	/**
	 * One field per section lets code reach a given fragment directly, for example fragmentsOfMain
	 * on logout or fragmentsOfAppeal in getFragment.
	 */
	private Fragment fragmentsOfMain;
	private Fragment fragmentsOfZhengWuTong;
	private Fragment fragmentsOfAppeal;
	private Fragment fragmentOfQinlianfabu;
	private Fragment fragmentsOfAdministration;
	private Fragment fragmentsOfShiMingDiaoCha;
	private Fragment fragmentsOfEducation;
	private Fragment fragmentsOfFindJob;
	private Fragment fragmentsOfInsurance;
	private Fragment fragmentsOfHousing;
	private Fragment fragmentsOfTraffic;
	private Fragment fragmentsOfLife;
	private Fragment fragmentsOfFood;
	private Fragment fragmentsOfTourisms;
	private Fragment fragmentsOfWeiBoShare;
	private Fragment fragmentOfActivity;
	/**
	 * Holds the sixteen fragments by index. They are created once in onCreate and afterwards only
	 * added, shown or hidden, never replaced.
	 */
	private List<Fragment> fragments;
	/**
	 * Index of the section now shown. It stays -1 until the first changeFragment, so that call's
	 * reset switch matches no case.
	 */
	private int currentFragment = -1;
	// setPage
	private ImageView iv_MainIc, iv_ZhentWuTongIc, iv_AppealIc, iv_AdministrationIc, iv_InquiryIc, iv_EducationIc,
			iv_FindJobIc, iv_InsuranceIc, iv_HouseIc, iv_TrafficIc, iv_LiveServiceIc, iv_EntertainmentIc,
			iv_TouristIc, iv_WeiBoIc, iv_qinlianfabu, iv_activity;
	private LinearLayout ll_Main, ll_ZhentWuTong, ll_Appeal, ll_Administration, ll_Inquiry, ll_Education, ll_FindJob,
			ll_Insurance, ll_House, ll_Traffic, ll_LiveService, ll_Entertainment, ll_Tourist, ll_WeiBo,
			ll_qinlianfabu, ll_activity;
	/**
	 * Menu label for the logged-in nick name; onResume and logout decide whether it is visible.
	 */
	private TextView tv_NickName;

	private SlidingMenu sm;
	/**
	 * True until the first onResume, so the saved login is read back into the login model only
	 * once per activity instance.
	 */
	private boolean isFirst = true;
	/**
	 * Created on the thread that builds the activity, so runnables posted to it run there; it is
	 * used to hide the keyboard shortly after the menu toggles.
	 */
	private Handler handler = new Handler();
	/**
	 * Login model read by onResume, changeFragment and the logout button. While nobody is logged
	 * in, its string fields hold "-1".
	 */
	com.norvazo.model.net.Login login = (com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		// Both layouts must be set before the init methods, which look up views from each.
		// changeFragment(MAIN) comes last because it walks the fragment list and recolours views
		// those methods found.
		setBehindContentView(R.layout.layout_set);
		// 初始化fragments
		initFragments();
		// 初始化mainPage控件
		initWidgetOfMain();
		// 初始化setPage控件
		initWidgetOfSet();
		// 更改fragment
		changeFragment(MAIN);

		// The toggle button is measured before any layout pass so its width can be the behind
		// offset: when the menu is open, that many pixels of the front page stay visible.
		sm = getSlidingMenu();
		measureView(ibtn_Toggle);
		sm.setBehindOffset(ibtn_Toggle.getMeasuredWidth());
		sm.setTouchModeAbove(2);
		sm.setShadowWidth(0);
		sm.setShadowDrawable(R.drawable.shadow);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		// 极光消息推送统计
		JPushInterface.init(getApplicationContext());
		super.onResume();
		// The session is restored only on the first resume. With isAutoLogin set, isLogin becomes
		// true and the four fields are copied from preferences, using "-1" for any missing key.
		// Otherwise isLogin is cleared and all four fields are set to "-1".
		if (isFirst) {
			isFirst = false;
			// 判断有无登陆
			if (PreferencesUtil.getBooleanData("isAutoLogin", false)) {
				PreferencesUtil.saveBooleanData("isLogin", true);
				login.setAUTHORITY(PreferencesUtil.getStringData("AUTHORITY", "-1"));
				login.setLEVEL(PreferencesUtil.getStringData("LEVEL", "-1"));
				login.setNick_name(PreferencesUtil.getStringData("Nick_name", "-1"));
				login.setUID(PreferencesUtil.getStringData("UID", "-1"));
			} else {
				PreferencesUtil.saveBooleanData("isLogin", false);
				login.setAUTHORITY("-1");
				login.setLEVEL("-1");
				login.setNick_name("-1");
				login.setUID("-1");
			}
		}
		// Runs on every resume, for example after returning from the Login screen, and redraws the
		// menu and the account controls from the stored isLogin flag. The account icon is set only
		// while MAIN is shown, because changeFragment clears it for every other section.
		if (PreferencesUtil.getBooleanData("isLogin", false)) {
			if (currentFragment == MAIN) {
				ibtn_Set.setImageResource(R.drawable.user_login);
			}
			btn_Login.setText("退出登录");
			tv_NickName.setVisibility(View.VISIBLE);
			// An empty nick name hides the label instead of showing a blank line.
			if (!login.getNick_name().equals("")) {
				tv_NickName.setText(login.getNick_name());
				tv_NickName.setVisibility(View.VISIBLE);
			} else {
				tv_NickName.setVisibility(View.GONE);
			}
			// Each logged-in resume closes the drop-down panel and gives the set button its normal
			// background.
			ll_SetPage.setVisibility(View.GONE);
			ibtn_Set.setBackgroundResource(R.color.mainColor);
			// AUTHORITY "1" or "2" shows the ZhengWuTong menu row and hides the person-centre
			// button; any other value, including "-1", does the reverse.
			if (login.getAUTHORITY().equals("1") || login.getAUTHORITY().equals("2")) {
				ll_ZhentWuTong.setVisibility(View.VISIBLE);
				btn_PersonCenter.setVisibility(View.GONE);
			} else {
				ll_ZhentWuTong.setVisibility(View.GONE);
				btn_PersonCenter.setVisibility(View.VISIBLE);
			}
		} else {
			if (currentFragment == MAIN) {
				ibtn_Set.setImageResource(R.drawable.user_unlogin);
			}
			btn_Login.setText("　登录　");
			// While logged out, the ZhengWuTong row is hidden whatever AUTHORITY holds.
			ll_ZhentWuTong.setVisibility(View.GONE);
			btn_PersonCenter.setVisibility(View.VISIBLE);
			tv_NickName.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the pause to JPush before the activity itself pauses.
	 */
	@Override
	protected void onPause() {
		// 极光消息推送统计
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * Builds each fragment once. The add order must follow the index constants:
	 * fragmentOfQinlianfabu goes fourth because QINLIANFABU is 3, and any other order would make
	 * changeFragment show the wrong page.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragmentsOfMain = new Main();
		fragmentsOfAppeal = new Appeal();
		fragmentsOfZhengWuTong = new ZhengWuTongFragment();
		fragmentsOfAdministration = new Administration();
		fragmentsOfEducation = new EducationFragment();
		fragmentsOfFindJob = new FindJobFragment();
		fragmentsOfInsurance = new InsuranceFragment();
		fragmentsOfHousing = new HousingFragment();
		fragmentsOfTraffic = new TrafficFragment();
		fragmentsOfLife = new LifeFragment();
		fragmentsOfFood = new FoodFragmen();
		fragmentsOfTourisms = new TourismsFragment();
		fragmentsOfShiMingDiaoCha = new InquiryFragment();
		fragmentsOfWeiBoShare = new WebFragment();
		fragmentOfQinlianfabu = new Administration_NewFragment();
		fragmentOfActivity = new ActivityFragment();
		fragments.add(fragmentsOfMain);
		fragments.add(fragmentsOfZhengWuTong);
		fragments.add(fragmentsOfAppeal);
		fragments.add(fragmentOfQinlianfabu);
		fragments.add(fragmentsOfAdministration);
		fragments.add(fragmentsOfShiMingDiaoCha);
		fragments.add(fragmentsOfEducation);
		fragments.add(fragmentsOfFindJob);
		fragments.add(fragmentsOfInsurance);
		fragments.add(fragmentsOfHousing);
		fragments.add(fragmentsOfTraffic);
		fragments.add(fragmentsOfLife);
		fragments.add(fragmentsOfFood);
		fragments.add(fragmentsOfTourisms);
		fragments.add(fragmentsOfWeiBoShare);
		fragments.add(fragmentOfActivity);
	}

	/**
	 * Looks up the title bar and account panel controls and routes their clicks to one
	 * ClickListenerOfMain. The set button is left without a listener here; changeFragment assigns
	 * one per section.
	 */
	private void initWidgetOfMain() {
		ClickListenerOfMain click = new ClickListenerOfMain();
		tv_Title = (TextView) findViewById(R.id.main_title);
		ibtn_Set = (ImageButton) findViewById(R.id.main_set);
		ibtn_Toggle = (ImageButton) findViewById(R.id.main_toggle);
		ibtn_Toggle.setOnClickListener(click);
		ll_SetPage = (LinearLayout) findViewById(R.id.main_setPage);
		ll_SetPage.setOnClickListener(click);
		btn_PersonCenter = (Button) findViewById(R.id.main_personCenter);
		btn_PersonCenter.setOnClickListener(click);
		btn_Set = (Button) findViewById(R.id.main_setIntent);
		btn_Set.setOnClickListener(click);
		btn_Login = (Button) findViewById(R.id.main_login);
		btn_Login.setOnClickListener(click);
		btn_Opinion = (Button) findViewById(R.id.main_opinion);
		btn_Opinion.setOnClickListener(click);
	}

	/**
	 * Looks up each menu row with its icon and routes every row click to one ClickListenerOfSet.
	 * The icons are kept so changeFragment can swap their backgrounds.
	 */
	private void initWidgetOfSet() {
		ClickListenerOfSet click = new ClickListenerOfSet();
		// 1
		ll_Main = (LinearLayout) findViewById(R.id.set_main);
		iv_MainIc = (ImageView) findViewById(R.id.set_mainIc);
		ll_Main.setOnClickListener(click);
		// 2
		ll_ZhentWuTong = (LinearLayout) findViewById(R.id.set_zhengwutong);
		iv_ZhentWuTongIc = (ImageView) findViewById(R.id.set_zhengwutongIc);
		ll_ZhentWuTong.setOnClickListener(click);
		// 3
		ll_Appeal = (LinearLayout) findViewById(R.id.set_appeal);
		iv_AppealIc = (ImageView) findViewById(R.id.set_appealIc);
		ll_Appeal.setOnClickListener(click);
		// 4
		ll_Administration = (LinearLayout) findViewById(R.id.set_administration);
		iv_AdministrationIc = (ImageView) findViewById(R.id.set_administrationIc);
		ll_Administration.setOnClickListener(click);
		// 5
		ll_Education = (LinearLayout) findViewById(R.id.set_education);
		iv_EducationIc = (ImageView) findViewById(R.id.set_educationIc);
		ll_Education.setOnClickListener(click);
		// 6
		ll_FindJob = (LinearLayout) findViewById(R.id.set_findJob);
		iv_FindJobIc = (ImageView) findViewById(R.id.set_findJobIc);
		ll_FindJob.setOnClickListener(click);
		// 7
		ll_Insurance = (LinearLayout) findViewById(R.id.set_insurance);
		iv_InsuranceIc = (ImageView) findViewById(R.id.set_insuranceIc);
		ll_Insurance.setOnClickListener(click);
		// 8
		ll_House = (LinearLayout) findViewById(R.id.set_housing);
		iv_HouseIc = (ImageView) findViewById(R.id.set_housingIc);
		ll_House.setOnClickListener(click);
		// 9
		ll_Traffic = (LinearLayout) findViewById(R.id.set_traffic);
		iv_TrafficIc = (ImageView) findViewById(R.id.set_trafficIc);
		ll_Traffic.setOnClickListener(click);
		// 10
		ll_LiveService = (LinearLayout) findViewById(R.id.set_liveService);
		iv_LiveServiceIc = (ImageView) findViewById(R.id.set_liveServiceIc);
		ll_LiveService.setOnClickListener(click);
		// 11
		ll_Entertainment = (LinearLayout) findViewById(R.id.set_entertainment);
		iv_EntertainmentIc = (ImageView) findViewById(R.id.set_entertainmentIc);
		ll_Entertainment.setOnClickListener(click);
		// 12
		ll_Tourist = (LinearLayout) findViewById(R.id.set_tourist);
		iv_TouristIc = (ImageView) findViewById(R.id.set_touristIc);
		ll_Tourist.setOnClickListener(click);
		// 13
		ll_Inquiry = (LinearLayout) findViewById(R.id.set_inquiry);
		iv_InquiryIc = (ImageView) findViewById(R.id.set_inquiryIc);
		ll_Inquiry.setOnClickListener(click);
		// 14
		ll_WeiBo = (LinearLayout) findViewById(R.id.set_weibo);
		iv_WeiBoIc = (ImageView) findViewById(R.id.set_weiboIc);
		ll_WeiBo.setOnClickListener(click);
		// 勤廉发布
		ll_qinlianfabu = (LinearLayout) findViewById(R.id.set_qinlianfabu);
		iv_qinlianfabu = (ImageView) findViewById(R.id.set_qinlianfabuImage);
		ll_qinlianfabu.setOnClickListener(click);
		// 15
		ll_activity = (LinearLayout) findViewById(R.id.set_activity);
		iv_activity = (ImageView) findViewById(R.id.set_activityIc);
		ll_activity.setOnClickListener(click);

		tv_NickName = (TextView) findViewById(R.id.set_nikeName);
	}

	/**
	 * Switches the visible section in three steps: undo the current row's highlight, show the
	 * requested fragment while hiding every other added one, then set the title, the set button
	 * and the new highlight. Example: going from EDUCATION (6) to HOUSE (9), the Education row
	 * returns to set_bg, fragment 9 is added if needed and shown, the other added fragments are
	 * hidden, and the title becomes the housing text.
	 */
	@SuppressLint("ResourceAsColor")
	public void changeFragment(int changeOfFragment) {
		// Hides the soft keyboard first so it does not stay up over the new section.
		dismissInput();
		// Resets the row that was highlighted. With currentFragment at -1, no case matches and the
		// first call skips this step.
		switch (currentFragment) {
		case MAIN:
			if (PreferencesUtil.getBooleanData("isLogin", false)) {
				ibtn_Set.setImageResource(R.drawable.user_login);
			} else {
				ibtn_Set.setImageResource(R.drawable.user_unlogin);
			}
			ll_Main.setBackgroundResource(R.drawable.set_bg);
			iv_MainIc.setBackgroundResource(R.drawable.set_main_bg);
			break;
		case ZHENGWUTONG:
			ll_ZhentWuTong.setBackgroundResource(R.drawable.set_bg);
			iv_ZhentWuTongIc.setBackgroundResource(R.drawable.set_zhengwutong_bg);
			break;
		case APPEAL:
			ll_Appeal.setBackgroundResource(R.drawable.set_bg);
			iv_AppealIc.setBackgroundResource(R.drawable.set_appeal_bg);
			break;
		case QINLIANFABU:
			ll_qinlianfabu.setBackgroundResource(R.drawable.set_bg);
			iv_qinlianfabu.setBackgroundResource(R.drawable.set_qinlianfabu_bg);
			break;
		case ADMINISTRATION:
			ll_Administration.setBackgroundResource(R.drawable.set_bg);
			iv_AdministrationIc.setBackgroundResource(R.drawable.set_administration_bg);
			break;
		case SHI_MING_DIA_CHA:
			ll_Inquiry.setBackgroundResource(R.drawable.set_bg);
			iv_InquiryIc.setBackgroundResource(R.drawable.set_inquiry_bg);
			break;
		case EDUCATION:
			ll_Education.setBackgroundResource(R.drawable.set_bg);
			iv_EducationIc.setBackgroundResource(R.drawable.set_education_bg);
			break;
		case FIND_JOB:
			ll_FindJob.setBackgroundResource(R.drawable.set_bg);
			iv_FindJobIc.setBackgroundResource(R.drawable.set_findjob_bg);
			break;
		case INSURANCE:
			ll_Insurance.setBackgroundResource(R.drawable.set_bg);
			iv_InsuranceIc.setBackgroundResource(R.drawable.set_insurance_bg);
			break;
		case HOUSE:
			ll_House.setBackgroundResource(R.drawable.set_bg);
			iv_HouseIc.setBackgroundResource(R.drawable.set_housing_bg);
			break;
		case TRAFFIC:
			ll_Traffic.setBackgroundResource(R.drawable.set_bg);
			iv_TrafficIc.setBackgroundResource(R.drawable.set_traffic_bg);
			break;
		case LIVE_SERVICE:
			ll_LiveService.setBackgroundResource(R.drawable.set_bg);
			iv_LiveServiceIc.setBackgroundResource(R.drawable.set_liveservice_bg);
			break;
		case ENTERTAINMENT:
			ll_Entertainment.setBackgroundResource(R.drawable.set_bg);
			iv_EntertainmentIc.setBackgroundResource(R.drawable.set_entertainment_bg);
			break;
		case TOURIST:
			ll_Tourist.setBackgroundResource(R.drawable.set_bg);
			iv_TouristIc.setBackgroundResource(R.drawable.set_tourist_bg);
			break;
		case WEIBO_SHARE:
			ll_WeiBo.setBackgroundResource(R.drawable.set_bg);
			iv_WeiBoIc.setBackgroundResource(R.drawable.set_weibo_bg);
			break;
		case ACTIVITISE:
			ll_activity.setBackgroundResource(R.drawable.set_bg);
			iv_activity.setBackgroundResource(R.drawable.set_activity_bg);
			break;
		}
		// Reselecting the section already shown does no fragment, title or highlight work.
		if (changeOfFragment != currentFragment) {
			currentFragment = changeOfFragment;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// Fragments are added the first time they are shown and are only shown or hidden
			// afterwards, so each keeps its views between visits.
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (i == changeOfFragment) {
					// ZHENGWUTONG depends on AUTHORITY. "1" sets the bg1 background on the
					// container and opens ZhengWuTongActivity instead of showing a fragment. "2"
					// shows the fragment like any other section. Any other value shows nothing in
					// this pass, while the other fragments are still hidden.
					if (i == ZHENGWUTONG) {
						if (login.getAUTHORITY().equals("1")) {
							findViewById(R.id.main_fragmentCollection).setBackgroundResource(R.drawable.bg1);
							Intent intent = new Intent(MainActivity.this, ZhengWuTongActivity.class);
							intent.putExtra("id", login.getNick_name());
							intent.putExtra("title", login.getNick_name());
							intent.putExtra("head", login.getNAME());
							startActivity(intent);
						} else if (login.getAUTHORITY().equals("2")) {
							if (!fragment.isAdded()) {
								fragmentTransaction.add(R.id.main_fragmentCollection, fragment);
							}
							fragmentTransaction.show(fragment);
						}
					} else {
						if (!fragment.isAdded()) {
							fragmentTransaction.add(R.id.main_fragmentCollection, fragment);
						}
						fragmentTransaction.show(fragment);
					}
				} else {
					// Only fragments that were added can be hidden; ones never shown stay out of
					// the transaction.
					if (fragment.isAdded()) {
						fragmentTransaction.hide(fragment);
					}
				}
			}
			// Committed allowing state loss, so a switch made after the activity state is saved is
			// not rejected, but it may be lost if the activity is recreated.
			fragmentTransaction.commitAllowingStateLoss();
			// Only MAIN gives the set button an icon and a click handler. Every other case clears
			// both, so the account panel can be opened only from the home section.
			switch (changeOfFragment) {
			case MAIN:
				tv_Title.setText("主页");
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					ibtn_Set.setImageResource(R.drawable.user_login);
				} else {
					ibtn_Set.setImageResource(R.drawable.user_unlogin);
				}
				// Toggles the account panel; the button takes the setColor background while the
				// panel is open and mainColor when it is closed.
				ibtn_Set.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ll_SetPage.getVisibility() == View.GONE) {
							ll_SetPage.setVisibility(View.VISIBLE);
							ibtn_Set.setBackgroundResource(R.color.setColor);
						} else {
							ll_SetPage.setVisibility(View.GONE);
							ibtn_Set.setBackgroundResource(R.color.mainColor);
						}
					}
				});
				// The chosen row takes mainColor and a white icon until the first switch of the
				// next change restores its normal look.
				ll_Main.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_MainIc.setBackgroundResource(R.drawable.set_main_white);
				break;
			case ZHENGWUTONG:
				tv_Title.setText("政务通");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_ZhentWuTong.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_ZhentWuTongIc.setBackgroundResource(R.drawable.set_zhengwutong_white);
				break;
			case APPEAL:
				tv_Title.setText("诉求");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Appeal.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_AppealIc.setBackgroundResource(R.drawable.set_appeal_white);
				break;
			case QINLIANFABU:
				tv_Title.setText("勤廉发布");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_qinlianfabu.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_qinlianfabu.setBackgroundResource(R.drawable.set_administration_white);
				break;
			case ADMINISTRATION:
				tv_Title.setText("政务");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Administration.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_AdministrationIc.setBackgroundResource(R.drawable.set_administration_white);
				break;
			case SHI_MING_DIA_CHA:
				tv_Title.setText("市民调查");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Inquiry.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_InquiryIc.setBackgroundResource(R.drawable.set_inquiry_white);
				break;
			case EDUCATION:
				tv_Title.setText("教育");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Education.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_EducationIc.setBackgroundResource(R.drawable.set_education_white);
				break;
			case FIND_JOB:
				tv_Title.setText("就业");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_FindJob.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_FindJobIc.setBackgroundResource(R.drawable.set_findjob_white);
				break;
			case INSURANCE:
				tv_Title.setText("保险");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Insurance.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_InsuranceIc.setBackgroundResource(R.drawable.set_insurance_white);
				break;
			case HOUSE:
				tv_Title.setText("住房");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_House.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_HouseIc.setBackgroundResource(R.drawable.set_housing_white);
				break;
			case TRAFFIC:
				tv_Title.setText("交通");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Traffic.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_TrafficIc.setBackgroundResource(R.drawable.set_traffic_white);
				break;
			case LIVE_SERVICE:
				tv_Title.setText("生活服务");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_LiveService.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_LiveServiceIc.setBackgroundResource(R.drawable.set_liveservice_white);
				break;
			case ENTERTAINMENT:
				tv_Title.setText("餐饮娱乐");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Entertainment.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_EntertainmentIc.setBackgroundResource(R.drawable.set_entertainment_white);
				break;
			case TOURIST:
				tv_Title.setText("文化旅游");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_Tourist.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_TouristIc.setBackgroundResource(R.drawable.set_tourist_white);
				break;
			case WEIBO_SHARE:
				tv_Title.setText("微博分享");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_WeiBo.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_WeiBoIc.setBackgroundResource(R.drawable.set_weibo_white);
				break;
			case ACTIVITISE:
				tv_Title.setText("参与投票");
				ibtn_Set.setImageBitmap(null);
				ibtn_Set.setOnClickListener(null);
				ll_activity.setBackgroundColor(getResources().getColor(R.color.mainColor));
				iv_activity.setBackgroundResource(R.drawable.set_activity_white);
				break;
			}
		}
	}

	/**
	 * Handles the title bar toggle and the account panel's background and buttons.
	 */
	private class ClickListenerOfMain implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The menu toggle acts only while the account panel is closed, and the keyboard is
			// hidden 200 ms later through the handler.
			case R.id.main_toggle:
				if (ll_SetPage.getVisibility() == View.GONE) {
					toggle();
					handler.postDelayed(new Runnable() {
						public void run() {
							dismissInput();
						}
					}, 200);
				}
				break;
			// Tapping the panel background closes the panel.
			case R.id.main_setPage:
				ll_SetPage.setVisibility(View.GONE);
				ibtn_Set.setBackgroundResource(R.color.mainColor);
				break;
			// Opens the person screen when logged in and the Login screen otherwise; the panel
			// closes either way.
			case R.id.main_personCenter:
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					startActivity(new Intent(MainActivity.this, PersonActivity.class));
				} else {
					startActivity(new Intent(MainActivity.this, Login.class));
				}
				ll_SetPage.setVisibility(View.GONE);
				ibtn_Set.setBackgroundResource(R.color.mainColor);
				break;
			// When logged in, this logs out: both flags are cleared so the next launch does not
			// log in automatically, the login model returns to "-1", and the Main fragment drops
			// its ZhengWuTong entry. When logged out, it opens Login, and onResume redraws the
			// controls on return.
			case R.id.main_login:
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					PreferencesUtil.saveBooleanData("isLogin", false);
					PreferencesUtil.saveBooleanData("isAutoLogin", false);
					login.setAUTHORITY("-1");
					login.setLEVEL("-1");
					login.setNick_name("-1");
					login.setUID("-1");
					btn_Login.setText("　登录　");
					ibtn_Set.setImageResource(R.drawable.user_unlogin);
					((Main) fragmentsOfMain).removeZhengwutong();
					ll_ZhentWuTong.setVisibility(View.GONE);
					btn_PersonCenter.setVisibility(View.VISIBLE);
					tv_NickName.setVisibility(View.GONE);
				} else {
					startActivity(new Intent(MainActivity.this, Login.class));
				}
				ll_SetPage.setVisibility(View.GONE);
				ibtn_Set.setBackgroundResource(R.color.mainColor);
				break;
			case R.id.main_opinion:
				ll_SetPage.setVisibility(View.GONE);
				startActivity(new Intent(MainActivity.this, MyCommentActivity.class));
				break;
			}
		}
	}

	/**
	 * Handles menu row taps: each one switches section and then closes the menu with toggle.
	 */
	private class ClickListenerOfSet implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_main:
				changeFragment(MAIN);
				toggle();
				break;
			case R.id.set_zhengwutong:
				changeFragment(ZHENGWUTONG);
				toggle();
				break;
			// The appeal, inquiry and activity rows require isLogin. Without it the Login screen
			// opens, the menu stays open and the current section is unchanged.
			case R.id.set_appeal:
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					changeFragment(APPEAL);
					toggle();
				} else {
					startActivity(new Intent(MainActivity.this, Login.class));
				}
				break;
			case R.id.set_qinlianfabu:
				changeFragment(QINLIANFABU);
				toggle();
				break;
			case R.id.set_administration:
				changeFragment(ADMINISTRATION);
				toggle();
				break;
			case R.id.set_inquiry:
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					changeFragment(SHI_MING_DIA_CHA);
					toggle();
				} else {
					startActivity(new Intent(MainActivity.this, Login.class));
				}
				break;
			case R.id.set_education:
				changeFragment(EDUCATION);
				toggle();
				break;
			case R.id.set_findJob:
				changeFragment(FIND_JOB);
				toggle();
				break;
			case R.id.set_insurance:
				changeFragment(INSURANCE);
				toggle();
				break;
			case R.id.set_housing:
				changeFragment(HOUSE);
				toggle();
				break;
			case R.id.set_traffic:
				changeFragment(TRAFFIC);
				toggle();
				break;
			case R.id.set_liveService:
				changeFragment(LIVE_SERVICE);
				toggle();
				break;
			case R.id.set_entertainment:
				changeFragment(ENTERTAINMENT);
				toggle();
				break;
			case R.id.set_tourist:
				changeFragment(TOURIST);
				toggle();
				break;
			case R.id.set_weibo:
				changeFragment(WEIBO_SHARE);
				toggle();
				break;
			case R.id.set_activity:
				if (PreferencesUtil.getBooleanData("isLogin", false)) {
					changeFragment(ACTIVITISE);
					toggle();
				} else {
					startActivity(new Intent(MainActivity.this, Login.class));
				}
				break;
			}
		}
	}

	/**
	 * Measures the view with no size limit, so getMeasuredWidth returns its natural width before
	 * the first layout pass.
	 */
	private void measureView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Time of the last Back press that showed the exit toast, or 0 before any such press.
	 */
	private long mExitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first. Otherwise it returns any other section to MAIN, and on
		// MAIN it needs two presses within 2000 ms to end the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSlidingMenu().isMenuShowing()) {
				toggle();
			} else {
				long currentTime = System.currentTimeMillis();
				if (currentFragment == MAIN) {
					// Example: mExitTime starts at 0, so the first press always shows the toast. A
					// press at 10000 ms stores 10000; a second press at 11500 ms differs by 1500,
					// which is not over 2000, so the process is killed.
					if ((currentTime - mExitTime) > 2000) {
						Toast.makeText(this, "按再一次退出应用", Toast.LENGTH_SHORT).show();
						mExitTime = currentTime;
					} else {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
						super.onKeyDown(keyCode, event);
					}
				} else {
					changeFragment(MAIN);
				}
			}
		}
		// Back is always consumed here; any other key gets the default activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the soft keyboard only when a view has focus and the input method is active, using
	 * that view's window token.
	 */
	public void dismissInput() {
		if (getCurrentFocus() != null && ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive()) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Results for request codes 10 and 9 fill one of three image paths of
	 * Appeal_NewAppealFragment, chosen by its static nowImage (0, 1 or 2), and raise its COUNT.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 10 with returned data, the file path is read from the MediaStore DATA column of
		// the first row of the returned Uri.
		if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
					null);
			// A picker that gives no row or no DATA column attaches nothing.
			if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
				if (cursor != null)
					cursor.close();
				// An early return leaves the three paths and COUNT unchanged.
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			switch (Appeal_NewAppealFragment.nowImage) {
			case 0:
				Appeal_NewAppealFragment.cameraPath1 = cursor.getString(columnIndex);
				break;
			case 1:
				Appeal_NewAppealFragment.cameraPath2 = cursor.getString(columnIndex);
				break;
			case 2:
				Appeal_NewAppealFragment.cameraPath3 = cursor.getString(columnIndex);
				break;
			}
			// The cursor is closed once the path has been read, before COUNT changes.
			cursor.close();
			// COUNT rises once for each result accepted by this branch.
			Appeal_NewAppealFragment.COUNT++;
		}
		// Code 9 carries no data, so the path is fixed by slot: nowImage 1, for example, gives
		// temp1.jpg in the external storage root.
		if (requestCode == 9 && resultCode == RESULT_OK) {
			switch (Appeal_NewAppealFragment.nowImage) {
			case 0:
				Appeal_NewAppealFragment.cameraPath1 = Environment.getExternalStorageDirectory() + "/temp0.jpg";
				break;
			case 1:
				Appeal_NewAppealFragment.cameraPath2 = Environment.getExternalStorageDirectory() + "/temp1.jpg";
				break;
			case 2:
				Appeal_NewAppealFragment.cameraPath3 = Environment.getExternalStorageDirectory() + "/temp2.jpg";
				break;
			}
			Appeal_NewAppealFragment.COUNT++;
		}
	}

	/**
	 * Gives callers the Appeal instance held in the list; the cast holds because initFragments
	 * builds that fragment as an Appeal.
	 */
	public Appeal getFragment() {
		return (Appeal) fragmentsOfAppeal;
	}

}
