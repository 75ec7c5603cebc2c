/*
 * Shows one appeal's title, entry time, description and handling text, plus up to three of its
 * images, all fetched for the "appealId" intent extra. onCreate binds the views and then starts a
 * detail request and an image request. Their listeners only post a message code to the handler,
 * and the handler does all view work. Code 0 reveals the scroll view and copies fields from the
 * QueryMyAppealDetail model, 1 shows a tap-to-retry prompt, and 2 loads image URLs from the
 * GetDemandImages model.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetDemandImages;
import com.norvazo.model.net.Login;
import com.norvazo.model.net.QueryMyAppealDetail;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.widget.AsyncImageView;

import java.text.SimpleDateFormat;

public class AppealDetailActivity extends Activity implements OnClickListener {

	private TextView tv_Prompt;// 点击重新加载
	private ProgressBar progress;
	private ScrollView scrollView;// 主布局
	private TextView tv_Title;
	private ImageButton btn_Back;
	private Button btn_dealBack;// 反馈

	private TextView tv_DetailTitle;
	private TextView tv_Date;
	private TextView tv_Describe;
	private TextView appealdetail_dealDate;

	private RelativeLayout rl_notsatisfied;// 不满意选项
	private LinearLayout ll_notsatisfieddescription;// 申诉描述
	private TextView tv_cancel;// 取消
	private TextView tv_subit;// 提交
	private EditText et_description;
	private AsyncImageView iv_1;
	private AsyncImageView iv_2;
	private AsyncImageView iv_3;

	private QueryMyAppealDetail getDetail;
	/**
	 * Created as a field, this Handler binds to the looper of the thread constructing the
	 * activity, the main thread, so the request listeners can update views by sending codes here
	 * whatever thread they run on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 获取诉求详情成功
				// The progress bar is hidden here as well, because a retry tap in onClick shows it
				// again before this case can arrive.
				progress.setVisibility(View.GONE);
				tv_Prompt.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				setText();
				break;
			case 1:// 获取诉求详情失败
				// The prompt shown here is the view whose click in onClick hides it, shows the
				// progress bar and repeats the detail request.
				tv_Prompt.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			case 2:// 获取图片成功
				// Only the first three URLs are used, one per image view. With two images, iv_1
				// and iv_2 start loading and iv_3 is left as it was. A fourth URL or more is
				// ignored.
				for (int i = 0; i < demandImages.getDemandImages().size(); i++) {
					if (i == 0) {
							iv_1.asyncLoadBitmapFromUrl(demandImages
									.getDemandImages().get(0).getImageUrl());
						
					}
					if (i == 1) {
						
							iv_2.asyncLoadBitmapFromUrl(demandImages
									.getDemandImages().get(1).getImageUrl());
						
					}
					if (i == 2) {
						
							iv_3.asyncLoadBitmapFromUrl(demandImages
									.getDemandImages().get(2).getImageUrl());
					}
				}
				
				break;
			}
		}
	};

	private GetDemandImages demandImages = (GetDemandImages) ModelFactory
			.build(ModelFactory.GetDemandImages);// 图片

	Login login = (Login) ModelFactory.build(ModelFactory.LOGIN); //用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_appealdetail);
		getDetail = (QueryMyAppealDetail) ModelFactory
				.build(ModelFactory.queryMyQuestDetail);
		// Views are bound before either request starts, so the handler never reaches a view that
		// has not been found yet.
		initWidget();
		getDetail();
		getImages();
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("诉求详情");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.appealdetail_myprogress);
		tv_Prompt = (TextView) findViewById(R.id.appealdetail_text);
		tv_Prompt.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.appealdetail_scroll);
		btn_dealBack = (Button) findViewById(R.id.appealdetail_dealBack);
		btn_dealBack.setOnClickListener(this);

		tv_DetailTitle = (TextView) findViewById(R.id.appealdetail_title);
		tv_Date = (TextView) findViewById(R.id.appealdetail_date);
		tv_Describe = (TextView) findViewById(R.id.appealdetail_describe);
		appealdetail_dealDate = (TextView) findViewById(R.id.appealdetail_dealDate);

		// 不满意
		rl_notsatisfied = (RelativeLayout) findViewById(R.id.rl_appeal_notagree);
		rl_notsatisfied.setOnClickListener(this);
		ll_notsatisfieddescription = (LinearLayout) findViewById(R.id.rl_appeal_notsatisfieddescription);
		tv_cancel = (TextView) findViewById(R.id.tv_appeal_cancel);
		tv_cancel.setOnClickListener(this);
		tv_subit = (TextView) findViewById(R.id.tv_appeal_upload);
		tv_subit.setOnClickListener(this);
		et_description = (EditText) findViewById(R.id.et_appeal_notsatisfieddescription);
		iv_1 = (AsyncImageView) findViewById(R.id.demandimage1);
		iv_1.setFitMatrix(); //设置不变形
		iv_2 = (AsyncImageView) findViewById(R.id.demandimage2);
		iv_2.setFitMatrix(); 
		iv_3 = (AsyncImageView) findViewById(R.id.demandimage3);
		iv_3.setFitMatrix(); 
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			break;
		case R.id.appealdetail_dealBack:
			this.finish();
			break;
		case R.id.appealdetail_text:
			tv_Prompt.setVisibility(View.GONE);
			// Only the detail request is repeated; the image request from onCreate is not sent
			// again.
			progress.setVisibility(View.VISIBLE);
			getDetail();
			break;
		}
	}

	private void setText() {
		tv_DetailTitle.setText(getDetail.getMyAppealDetail().getTITLE());
		// The entry date arrives as a string of epoch milliseconds. Long.valueOf parses it and
		// throws NumberFormatException if it is not a number. For example, "0" becomes 0L and is
		// shown in the device time zone, as "1970-01-01 00:00:00" under UTC.
		tv_Date.setText(getDate_YYYY_MM_DD(Long.valueOf(getDetail
				.getMyAppealDetail().getDATE_ENTERED())));
		tv_Describe.setText(getDetail.getMyAppealDetail().getDESCRIPTION());
		appealdetail_dealDate.setText(getDetail.getMyAppealDetail()
				.getAssignmentsDESCRIPTION());

	}

	private void getDetail() {
		// Both this request and getImages use the same "appealId" extra. The model keeps the
		// parsed result that setText reads after code 0.
		getDetail.requestMyAppealDetail(getIntent().getStringExtra("appealId"),
				new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String content) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(Exception e) {

						handler.sendEmptyMessage(1);
					}

				});
	}

	/**
	 * DateFormat.format accepts a Number and treats it as milliseconds since the epoch. The
	 * pattern shows the time of day as well as the date.
	 */
	private String getDate_YYYY_MM_DD(long the_datetime) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return date.format(the_datetime);
	}

	public void setFitMatrix() {

	}

	/**
	 * 获取照片
	 */
	private void getImages() {
		// A failure sends code 3, which matches no case in handleMessage, so the image views keep
		// whatever they showed before.
		demandImages.requestDemandImages(getIntent().getStringExtra("appealId"),
				new AsyncRequestRunner.RequestListener() {
					@Override
					public void onSuccess(String content) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(3);

					}
				});

	}
}
