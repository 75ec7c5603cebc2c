/*
 * Builds a questionnaire form at run time and submits the answers. onCreate requests the detail
 * for the intent's id. On success, message 2 inflates one view per question into ll_AddView: a
 * RadioGroup for radio, CheckBoxes for checkbox and an EditText for textbox, while other types are
 * skipped. Check listeners keep itemList holding the IDs of the chosen answers, and textList and
 * editTexts record the open questions in the same order. The commit button reads the EditTexts
 * into textValuStrings and sends everything with the user's UID; messages 0 and 1 report the
 * result.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryNaireDetail;
import com.norvazo.model.net.SubmitAnswer;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.util.ArrayList;

/**
 * 问卷调查详情页<br />
 *
 */
public class InquiryDetailActivity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private ImageButton btn_Back;
	private Button btn_Commit;
	private ProgressDialog progress;

	private LinearLayout ll_AddView;

	/**
	 * One per radio question plus one per currently ticked checkbox, matching the number of IDs in
	 * itemList: two radio questions and two ticked boxes give 4.
	 */
	private int selectNum = 0;// 单选或多选的item数量
	private int textNum = 0;// 开放题数量
	/**
	 * Filled only at commit time; index i holds the text of the EditText at editTexts index i,
	 * which answers the question at textList index i.
	 */
	private String[] textValuStrings;// 开放题答案

	/**
	 * Answer IDs in the order they were checked; unchecking removes the first equal ID.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();// 答案List
	private ArrayList<String> textList = new ArrayList<String>();// 开放题ID List
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();// 开放题EditText对象List

	private LayoutInflater li;

	private QueryNaireDetail detail = (QueryNaireDetail) ModelFactory
			.build(ModelFactory.QueryNaireDetail);
	private SubmitAnswer submitAnswer = (SubmitAnswer) ModelFactory
			.build(ModelFactory.SubmitAnswer);

	/**
	 * Supplies the UID sent with the answers at commit time.
	 */
	private com.norvazo.model.net.Login login = (com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN);// 登录对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inquiryquesiton);
		initWidget();
		progress.show();
		detail.requestNaireDetail(getIntent().getStringExtra("id"),
				new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onError(Exception exception) {
						handler.sendEmptyMessage(3);
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("问卷调查");

		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		progress = DialogUtil.ProgressDialog(InquiryDetailActivity.this,
				"正在交互中。。。", false);
		ll_AddView = (LinearLayout) findViewById(R.id.inquiryquestion_layout);
		li = LayoutInflater.from(this);

		btn_Commit = (Button) findViewById(R.id.commit);
		btn_Commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取开放题答案
				textValuStrings = new String[editTexts.size()];
				// Rebuilt on every click, so a repeated commit sends the current texts; an empty
				// field is sent as an empty string.
				for (int i = 0; i < textValuStrings.length; i++) {
					textValuStrings[i] = editTexts.get(i).getText().toString();
				}
				progress.show();
				submitAnswer.requestSubmitAnswer(login.getUID(), selectNum,
						textNum, itemList, textList, textValuStrings,
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(0);
							}

							@Override
							public void onError(Exception exception) {
								handler.sendEmptyMessage(1);
							}
						});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		}
	}

	/**
	 * Codes 2 and 3 answer the detail request, and 0 and 1 answer the submit; each message first
	 * dismisses the shared progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:// 提交成功
				DialogUtil.Toast("提交成功");
				finish();
				break;
			case 1:// 提交失败
				DialogUtil.Toast("提交失败");
				break;
			case 2:// 获取问卷详情成功
				// Shown numbers are the list index plus one, so a question of an unrecognised type
				// still takes a number: if the second question is skipped, the next one shows as
				// 3.
				for (int i = 0; i < detail.questionList.size(); i++) {// 遍历问题
					if (detail.questionList.get(i).getTYPE().equals("radio")) {// 单选
						// k and l copy the loop indexes into final locals so the anonymous
						// listeners can capture them and look up the answer ID when the button
						// changes.
						final int k = i;
						View view = li.inflate(R.layout.inquiryitem_radio, null);
						TextView tv = (TextView) view
								.findViewById(R.id.inquiryitem_radioTitle);
						// Html.fromHtml turns the markup in the question content into plain text
						// before trimming.
						tv.setText((i + 1)
								+ " . "
								+ Html.fromHtml(detail.questionList.get(i)
										.getCONTENT()).toString().trim());
						RadioGroup group = (RadioGroup) view
								.findViewById(R.id.inquiryitem_radioGroup);
						for (int j = 0; j < detail.questionList.get(i)
								.getAnswerList().size(); j++) {// 遍历每个答案
							final int l = j;
							RadioButton radioButton = new RadioButton(
									InquiryDetailActivity.this);
							radioButton
									.setText(Html.fromHtml(
											detail.questionList.get(i)
													.getAnswerList().get(j)
													.getCONTENT()).toString()
											.trim());
							radioButton.setTextColor(Color.BLACK);
							radioButton.setTextSize(18);
							radioButton.setGravity(Gravity.CENTER_VERTICAL);
							radioButton
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {
											// Checking one button in a RadioGroup unchecks the
											// previous one, so each radio question keeps exactly
											// one of its IDs in itemList.
											if (isChecked) {
												itemList.add(detail
														.questionList
														.get(k).getAnswerList()
														.get(l).getID());
											} else {
												itemList.remove(detail
														.questionList
														.get(k).getAnswerList()
														.get(l).getID());
											}
										}
									});
							group.addView(radioButton);
						}
						((RadioButton) group.getChildAt(0)).setChecked(true);
						ll_AddView.addView(view);
						// The first answer was checked just above, which fired the listener that
						// adds its ID, so each radio question starts with one selection and is
						// counted once here; this needs at least one answer per radio question.
						selectNum++;
					} else if (detail.questionList.get(i).getTYPE()
							.equals("checkbox")) {// 多选
						final int k = i;
						LinearLayout view = (LinearLayout) li.inflate(
								R.layout.inquiryitem_check, null);
						TextView tv = (TextView) view
								.findViewById(R.id.inquiryitem_checkTitle);
						tv.setText((i + 1)
								+ " . "
								+ Html.fromHtml(
										detail.questionList.get(i).getCONTENT())
										.toString().trim());
						for (int j = 0; j < detail.questionList.get(i)
								.getAnswerList().size(); j++) {
							final int l = j;
							CheckBox check = new CheckBox(
									InquiryDetailActivity.this);
							check.setText(Html.fromHtml(
									detail.questionList.get(i).getAnswerList()
											.get(j).getCONTENT()).toString()
									.trim());
							check.setTextColor(Color.BLACK);
							check.setTextSize(18);
							check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									if (isChecked) {
										// Checkbox questions start with nothing ticked, and
										// selectNum moves by one on each toggle.
										selectNum++;
										itemList.add(detail.questionList
												.get(k).getAnswerList().get(l)
												.getID());
									} else {
										selectNum--;
										itemList.remove(detail
												.questionList.get(k)
												.getAnswerList().get(l).getID());
									}
								}
							});
							view.addView(check);
						}
						ll_AddView.addView(view);
					} else if (detail.questionList.get(i).getTYPE()
							.equals("textbox")) {// 开放题
						// textList, textNum and editTexts grow together here, so the ID at any
						// index belongs to the EditText at the same index.
						textList.add(detail.questionList.get(i).getID());// ID
						LinearLayout view = (LinearLayout) li.inflate(
								R.layout.inquiryitem_textbox, null);
						TextView tv = (TextView) view
								.findViewById(R.id.inquiryitem_textTitle);
						tv.setText((i + 1)
								+ " . "
								+ Html.fromHtml(
										detail.questionList.get(i).getCONTENT())
										.toString().trim());
						EditText editText = (EditText) view
								.findViewById(R.id.inquiryitem_edit);// 答案
						editText.setHint("请输入...");
						ll_AddView.addView(view);
						textNum++;
						editTexts.add(editText);
					}
				}
				break;
			case 3:// 获取问卷详情失败
				// Without the detail there is nothing to answer, so the screen closes.
				DialogUtil.Toast("获取数据失败");
				finish();
				break;
			}
		};
	};
}
