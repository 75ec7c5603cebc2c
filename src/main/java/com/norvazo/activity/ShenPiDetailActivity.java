/*
 * Shows the details of one approval item taken from the QueryApprove list at the "position" index
 * passed in the intent. Most fields are filled straight from that ApproveModel, and the department
 * name and phone number come from intent extras. After that, two lookups run one after the other:
 * the annex request, then the policies request. Each lookup reports back through the handler as
 * message 0, 1 or 2, and the handler fills the documents and laws fields. The call button asks for
 * confirmation and then opens the dialer with the "tel" extra.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.ApproveModel;
import com.norvazo.model.net.QueryApprove;
import com.norvazo.model.net.QueryApproveDeclareAnnex;
import com.norvazo.model.net.QueryApprovePolicies;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class ShenPiDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * The selected list entry; onCreate sets it before initWidget, which reads it.
	 */
	private ApproveModel model;
	private TextView tv_Title, tv_ShenPiName, tv_ShouLiBuMen, tv_BuMenDianHua,
			tv_ShiXiangShiXian, tv_IsFree, tv_XianZhiNumber, tv_ShiXiangStauts,
			tv_BanShiLiuCheng, tv_Rules, tv_ShouFeiShuoMing, tv_ShiXiangFenLei,
			tv_Data, tv_Code, tv_ShiXiangType, tv_RightName, tv_XiangGuanFaLv;
	private ImageButton btn_Back, btn_Call;
	private QueryApproveDeclareAnnex annex = (QueryApproveDeclareAnnex) ModelFactory
			.build(ModelFactory.QueryApproveDeclareAnnexs);
	private QueryApprovePolicies policies = (QueryApprovePolicies) ModelFactory
			.build(ModelFactory.QueryApprovePolicies);
	/**
	 * Guid with its braces encoded, used as the key for both lookups.
	 */
	private String id;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shenpidetail);
		// With no "position" extra the default 0 picks the first item; a position outside the list
		// throws here.
		model = ((QueryApprove) ModelFactory
				.build(ModelFactory.QueryApprove)).getApproveList().get(
				getIntent().getIntExtra("position", 0));
		// Replace the guid's surrounding braces with their URL-encoded form
		id = "%7B"
				+ model.getApproveitemguid().substring(1,
						model.getApproveitemguid().length() - 1) + "%7D";
		initWidget();
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("行政审批");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		tv_Code = (TextView) findViewById(R.id.shenpidetail_code);
		tv_Code.setText(model.getQuanlibianma());
		tv_RightName = (TextView) findViewById(R.id.shenpidetail_rightName);
		tv_RightName.setText(model.getQlname());
		tv_ShenPiName = (TextView) findViewById(R.id.shenpidetail_shenpiName);
		tv_ShenPiName.setText(model.getApproveitemname());
		tv_ShouLiBuMen = (TextView) findViewById(R.id.shenpidetail_shoulibumen);
		tv_ShouLiBuMen.setText(getIntent().getStringExtra("bureauName"));
		tv_BuMenDianHua = (TextView) findViewById(R.id.shenpidetail_bumendianhua);
		tv_BuMenDianHua.setText(getIntent().getStringExtra("tel"));
		btn_Call = (ImageButton) findViewById(R.id.shenpidetail_call);
		btn_Call.setOnClickListener(this);
		tv_ShiXiangShiXian = (TextView) findViewById(R.id.shenpidetail_shixiangshixian);
		tv_ShiXiangShiXian.setText(model.getTimelit());
		tv_IsFree = (TextView) findViewById(R.id.shenpidetail_isFree);
		tv_IsFree.setText(model.getIsfree());
		tv_XianZhiNumber = (TextView) findViewById(R.id.shenpidetail_xianzhiNumber);
		tv_ShiXiangStauts = (TextView) findViewById(R.id.shenpidetail_shixiangStatus);
		tv_ShiXiangStauts.setText(model.getApproveitemstatus());
		tv_BanShiLiuCheng = (TextView) findViewById(R.id.shenpidetail_banshiliucheng);
		tv_BanShiLiuCheng.setText(model.getDeclaredesc());
		tv_Rules = (TextView) findViewById(R.id.shenpidetail_rules);
		tv_Rules.setText(model.getDeclareunittype());
		tv_ShouFeiShuoMing = (TextView) findViewById(R.id.shenpidetail_shoufeishuoming);
		tv_ShouFeiShuoMing.setText(model.getChargeinfo());
		tv_ShiXiangFenLei = (TextView) findViewById(R.id.shenpidetail_shixiangfenlei);
		tv_ShiXiangFenLei.setText(model.getBureautype());
		tv_ShiXiangType = (TextView) findViewById(R.id.shenpidetail_shixiangType);
		tv_ShiXiangType.setText(model.getApproveitemtype());
		tv_Data = (TextView) findViewById(R.id.shenpidetail_tigongziliao);
		tv_XiangGuanFaLv = (TextView) findViewById(R.id.shenpidetail_xiangguanfalv);
		// Shown before the first request and dismissed only by message 1 or 2, so it stays up
		// across both lookups.
		progress = DialogUtil.ProgressDialog(this, "加载中", false);
		progress.show();
		// The callbacks only post messages, so the text views are changed inside handleMessage
		// rather than in the listener.
		annex.request(id, new AsyncRequestRunner.RequestListener() {

			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * The lookups are chained: 0 means the annex list arrived and starts the policies request, 1
	 * means the policies arrived, and 2 means either request failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each annex entry is put on its own line, including a trailing newline after the
				// last; an empty list leaves the field empty.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < annex.getApproveDeclareAnnexList().size(); i++) {
					sb.append(annex.getApproveDeclareAnnexList().get(i));
					sb.append("\n");
				}
				tv_Data.setText(sb.toString());
				// The policies request starts only after the annex succeeded, so an annex failure
				// (message 2) means policies are never fetched.
				policies.request(id, new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(2);
					}
				});
				break;
			case 1:
				progress.dismiss();
				StringBuilder sbb = new StringBuilder();
				// Policies are joined the same way as the annex entries, one per line.
				for (int i = 0; i < policies.getApprovePoliciesList().size(); i++) {
					sbb.append(policies.getApprovePoliciesList().get(i));
					sbb.append("\n");
				}
				tv_XiangGuanFaLv.setText(sbb.toString());
				break;
			case 2:
				// This is reached from either request, so the dialog closes whichever step failed.
				// Fields already filled keep their text.
				progress.dismiss();
				DialogUtil.Toast("获取相关信息失败 请检查您的网络");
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
		case R.id.shenpidetail_call:
			DialogUtil.AlertDialog(this, "提示", "您确定要拨打该号码么", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The same "tel" extra shown on screen is read again here. ACTION_DIAL
							// opens the dialer with the number filled in but does not place the
							// call.
							Uri phoneNumber = Uri
									.parse("tel:"
											+ getIntent().getStringExtra("tel"));
							Intent dail = new Intent(Intent.ACTION_DIAL,
									phoneNumber);
							startActivity(dail);
						}
					}, "取消", null);
			break;
		}
	}

}
