/*
 * Shows one store from the static storeDetailModel, which must be set before this activity starts,
 * because onCreate reads it immediately. The text fields and images come from that model. An empty
 * introduce or discount image URL hides its view, and an empty per-price hides its label. A
 * comment request then fills a one-line preview with the first comment. Tapping the preview or its
 * title opens StoreCommentDetail, and after a failure tapping the preview retries the request. The
 * handler processes both request results and the message sent from onResume.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.StoreModel;
import com.norvazo.model.net.QueryStoresComment;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.AsyncImageView;

public class StoreDetailActivity extends Activity {


	/**
	 * Static and shared: StoreCommentDetail reads the store id from it, so it must stay set while
	 * either screen is open.
	 */
	public static StoreModel.StoreDetail storeDetailModel = null;

	ImageButton back;
	AsyncImageView asyncImageView;
	TextView name, renjun, address, phone, discount, jiesao, time, commentTitle,
			comment,renjuntitle;
	Button phone_btn;
	AsyncImageView image,discountimage;
	View line;
	QueryStoresComment QueryStoresComment = (QueryStoresComment) ModelFactory
			.build(ModelFactory.QueryStoresComment);
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail);

		progress = DialogUtil.ProgressDialog(this, "请稍后~", false);

		back = (ImageButton) findViewById(R.id.common_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		asyncImageView = (AsyncImageView) findViewById(R.id.url);
		asyncImageView.asyncLoadBitmapFromUrl(storeDetailModel.getLOGO());

		name = (TextView) findViewById(R.id.name);
		name.setText(storeDetailModel.getSTORE_NAME());

		renjun = (TextView) findViewById(R.id.renjun);
		renjun.setText(storeDetailModel.getPER_PRICE());
		renjuntitle = (TextView) findViewById(R.id.per_pricehint);
		// The getter's value is compared with "" directly, so it must not be null. INVISIBLE hides
		// the label but keeps its space.
		if(storeDetailModel.getPER_PRICE().equals("")){
			renjuntitle.setVisibility(View.INVISIBLE);
		}

		address = (TextView) findViewById(R.id.address);
		address.setText(storeDetailModel.getADDRESS());

		phone = (TextView) findViewById(R.id.phone);
		phone.setText(storeDetailModel.getSTORE_TEL());

		discount = (TextView) findViewById(R.id.discount);
		discount.setText(storeDetailModel.getDISCOUNT_INTRODUCE());

		time = (TextView) findViewById(R.id.time);
		time.setText(storeDetailModel.getSERVICE_TIME());

		jiesao = (TextView) findViewById(R.id.jiesao);
		jiesao.setText(storeDetailModel.getINTRODUCE());

		image = (AsyncImageView) findViewById(R.id.image);
		if(storeDetailModel.getINTRODUCE_IMAGE().equals("")){
			// GONE also removes the space, unlike the per-price label above.
			image.setVisibility(View.GONE);
		}else{
			image.asyncLoadBitmapFromUrl(storeDetailModel.getINTRODUCE_IMAGE());
		}
		discountimage = (AsyncImageView) findViewById(R.id.image_discount);
		if(storeDetailModel.getDISCOUNT_IMAGE().equals("")){
			discountimage.setVisibility(View.GONE);
		}else{
			discountimage.asyncLoadBitmapFromUrl(storeDetailModel.getDISCOUNT_IMAGE());
		}

		phone_btn = (Button) findViewById(R.id.phone_btn);
		phone_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dial only the first of several numbers separated by "/"
				if(!storeDetailModel.getSTORE_TEL().equals("")){
					// For example, "0571-1/0571-2" dials "0571-1". A value with no "/" is used
					// whole.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel://"+storeDetailModel.getSTORE_TEL().split("/")[0]));
					startActivity(intent);
				}
				
			}
		});

		commentTitle = (TextView) findViewById(R.id.commentTitle);
		comment = (TextView) findViewById(R.id.comment);


		line = findViewById(R.id.commentLine);

		// Dismissed by the first handler message, whatever its code.
		progress.show();
		QueryStoresComment
				.requestStoresComment(storeDetailModel.getSTORES_ID(),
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
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:
				// Only the first comment is shown as a preview. The full list is on the comment
				// screen.
				if (QueryStoresComment.commentList.size() != 0) {
					comment.setText(QueryStoresComment.commentList.get(0)
							.getCOMMENTS_DETAIL());
				} else {
					comment.setText("暂无评论");
				}

				// Replaces any retry listener set by case 1, so after a success tapping the
				// preview navigates instead of requesting again.
				comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(StoreDetailActivity.this,
								StoreCommentDetail.class);
						startActivity(intent);
					}

				});

				commentTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(StoreDetailActivity.this,
								StoreCommentDetail.class);
						startActivity(intent);
					}
				});
				break;
			// The retry uses the same handler codes, so success switches the preview back to
			// navigation and a further failure keeps the retry listener.
			case 1:
				DialogUtil.Toast("请检查您的网络");
				comment.setText("点击重新获取");
				comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progress.show();
						QueryStoresComment
								.requestStoresComment(
										storeDetailModel.getSTORES_ID(),
										new AsyncRequestRunner.RequestListener() {

											@Override
											public void onSuccess(
													String response) {
												handler.sendEmptyMessage(0);
											}

											@Override
											public void onError(Exception e) {
												handler.sendEmptyMessage(1);
											}
										});
					}
				});
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// This posts message 0 without waiting for a request. On first start it can dismiss the
		// dialog and fill the preview from whatever commentList already holds before the request
		// from onCreate answers, and that request's own message repeats the update. When returning
		// from StoreCommentDetail, it refreshes the preview from the current list.
		handler.sendEmptyMessage(0);
	}



}
