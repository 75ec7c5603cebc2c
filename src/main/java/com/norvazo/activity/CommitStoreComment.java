/*
 * Lets the user rate an entry on a four-level scale, type a suggestion and submit it. Taps on the
 * four rating rows go through onClick into chioceComment, which keeps the highlighted icon,
 * currentChioce and the numeric support score in step. The commit button sends the trimmed text,
 * the user id, the nickname and id intent extras and support through insertStoreComment. Its
 * callbacks post message 0 or 1 to handler, which reports the result and closes the page on
 * success.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.InsertStoreComment;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * @Descrip 评价页面
 */
public class CommitStoreComment extends Activity implements View.OnClickListener {
	/** View -- Title **/
	private TextView tv_Title;
	/** ImageButton -- Back **/
	private ImageButton btn_Back;

	/** Button -- Commit **/
	private Button btn_Commit;
	/** LinearLayout -- 文字部分，图标部分 **/
	private LinearLayout ll_Text, ll_Icon;
	/** LinearLayout -- 点评 **/
	private LinearLayout ll_VeryGood, ll_Good, ll_General, ll_Bad;
	/** ImageView -- 点评状态图标 **/
	private ImageView iv_VeryGood, iv_Good, iv_General, iv_Bad;
	/** EditText -- 输入用户建议 **/
	private EditText et_Content;
	/** TextView -- 剩余可输入的字数以及提示 **/
	private TextView tv_Surplus;

	/** 点评状态 **/
	private final int VERY_GOOD = 0x00000000, GOOD = 0x00000001,
			GENERAL = 0x00000002, BAD = 0x00000003;

	/** 当前点评状态 **/
	private int currentChioce = VERY_GOOD;

	/**
	 * Built when the activity is constructed; only its getUID value is read, at commit time.
	 */
	private com.norvazo.model.net.Login login = (com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN);

	/**
	 * Score sent with the comment, from 3 for VERY_GOOD down to 0 for BAD; it starts at 3 to match
	 * the initial currentChioce.
	 */
	private int support = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget, since every findViewById there looks up views
		// in it.
		setContentView(R.layout.layout_mycomment);

		initWidget();
	}

	/**
	 * @Describe 初始化界面
	 */
	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("我的点评");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		ll_Text = (LinearLayout) findViewById(R.id.comment_text);
		// Both the text and icon sections are forced visible here instead of relying on the
		// layout's own visibility.
		ll_Text.setVisibility(View.VISIBLE);
		ll_Icon = (LinearLayout) findViewById(R.id.comment_icon);
		ll_Icon.setVisibility(View.VISIBLE);

		ll_VeryGood = (LinearLayout) findViewById(R.id.mycomment_verygood);
		ll_VeryGood.setOnClickListener(this);
		ll_Good = (LinearLayout) findViewById(R.id.mycomment_good);
		ll_Good.setOnClickListener(this);
		ll_General = (LinearLayout) findViewById(R.id.mycomment_general);
		ll_General.setOnClickListener(this);
		ll_Bad = (LinearLayout) findViewById(R.id.mycomment_bad);
		ll_Bad.setOnClickListener(this);

		iv_VeryGood = (ImageView) findViewById(R.id.mycomment_verygoodChioce);
		iv_Good = (ImageView) findViewById(R.id.mycomment_goodChioce);
		iv_General = (ImageView) findViewById(R.id.mycomment_generalChioce);
		iv_Bad = (ImageView) findViewById(R.id.mycomment_badChioce);

		et_Content = (EditText) findViewById(R.id.mycomment_content);
		tv_Surplus = (TextView) findViewById(R.id.mycomment_surplus);

		et_Content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputes the remaining count from the whole text on each change rather than
				// from the change arguments, e.g. 30 characters typed shows 70 left out of 100.
				tv_Surplus.setText("您还可以输入" + (100 - et_Content.getText().length())
						+ "个字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_Commit = (Button) findViewById(R.id.mycomment_commit);
		btn_Commit.setOnClickListener(this);
	}

	/**
	 * @Describe 点击切换界面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.mycomment_verygood:
			chioceComment(VERY_GOOD);
			break;
		case R.id.mycomment_good:
			chioceComment(GOOD);
			break;
		case R.id.mycomment_general:
			chioceComment(GENERAL);
			break;
		case R.id.mycomment_bad:
			chioceComment(BAD);
			break;
		case R.id.mycomment_commit:
			// Text is trimmed first, so whitespace-only input also gets the prompt toast and no
			// request is sent.
			if (et_Content.getText().toString().trim().equals(""))
				DialogUtil.Toast("请输入建议内容");
			else {
				// The trimmed text is sent; nickname and id come from the intent that opened this
				// page, and support carries the currently selected score.
				insertStoreComment.requestInsertComment(login.getUID(),
						et_Content.getText().toString().trim(),
						getIntent().getStringExtra("nickname"), getIntent()
								.getStringExtra("id"), support,
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								// Callbacks only post 0 for success or 1 for failure; all UI work
								// happens in handler.
								handler.sendEmptyMessage(0);
							}

							@Override
							public void onError(Exception e) {
								handler.sendEmptyMessage(1);
							}
						});
			}
			break;
		}
	}

	/**
	 * @Describe 点评样式切换
	 * 
	 * @param chioce
	 *            -- 选择点评样式
	 */
	private void chioceComment(int chioce) {
		// Re-tapping the current rating does nothing, which also keeps the two switches below from
		// highlighting and then clearing the same icon.
		if (currentChioce == chioce)
			return;

		// Highlights the new choice and sets its score first; e.g. moving from VERY_GOOD to GOOD
		// marks iv_Good and sets support to 2.
		switch (chioce) {
		case VERY_GOOD:
			support = 3;
			iv_VeryGood.setBackgroundResource(R.drawable.mycomment_chioce);
			break;
		case GOOD:
			support = 2;
			iv_Good.setBackgroundResource(R.drawable.mycomment_chioce);
			break;
		case GENERAL:
			support = 1;
			iv_General.setBackgroundResource(R.drawable.mycomment_chioce);
			break;
		case BAD:
			support = 0;
			iv_Bad.setBackgroundResource(R.drawable.mycomment_chioce);
			break;
		}

		// Then clears the icon of the previous choice, still held in currentChioce, which is why
		// currentChioce is updated only after this switch.
		switch (currentChioce) {
		case VERY_GOOD:
			iv_VeryGood.setBackgroundResource(R.drawable.mycomment_nochioce);
			break;
		case GOOD:
			iv_Good.setBackgroundResource(R.drawable.mycomment_nochioce);
			break;
		case GENERAL:
			iv_General.setBackgroundResource(R.drawable.mycomment_nochioce);
			break;
		case BAD:
			iv_Bad.setBackgroundResource(R.drawable.mycomment_nochioce);
			break;
		}

		currentChioce = chioce;
	}

	/**
	 * Field initializers run at construction, so this is ready before any commit click even though
	 * it is declared below the methods.
	 */
	InsertStoreComment insertStoreComment = (InsertStoreComment) ModelFactory
			.build(ModelFactory.InsertStoreComment);

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				/**
				 * 评论成功
				 */
				DialogUtil.Toast("评论成功");
				// Sets the static flag on StoreCommentDetail before this page closes.
				StoreCommentDetail.isSuccessCommit = true;
				CommitStoreComment.this.finish();
				break;
			case 1:
				/**
				 * 评论失败
				 */
				DialogUtil.Toast("评论失败 请检查您的网络");
				break;
			default:
				break;
			}
		};
	};
}
