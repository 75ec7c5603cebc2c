/*
 * Shows a feedback form: a text box with a live remaining-character count, four rating rows where
 * one is marked as chosen, and a submit button. The back button, the rating rows and the submit
 * button all go through the one onClick. Clicks on a rating row reach chioceComment, which moves
 * the marker and records the choice in currentChioce. Submitting sends the text and the logged-in
 * user's UID through the PostSuggestion model. The asynchronous result comes back as a message to
 * handler, which shows a toast and, on success, closes the screen.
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
import com.norvazo.model.net.Login;
import com.norvazo.model.net.PostSuggestion;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class MyCommentActivity extends Activity implements View.OnClickListener
{
	private ImageButton btn_Back;
	private TextView tv_Title;
	private LinearLayout ll_VeryGood,ll_Good,ll_General,ll_Bad;
	private ImageView iv_VeryGood,iv_Good,iv_General,iv_Bad;
	private EditText et_Content;
	private Button btn_Commit;
	private TextView tv_Surplus;
	
	/**
	 * Rating codes used both as the argument to chioceComment and as the value of currentChioce.
	 * Each one maps to exactly one of the four marker ImageViews.
	 */
	private final int VERY_GOOD = 0;
	private final int GOOD = 1;
	private final int GENERAL = 2;
	private final int BAD = 3;
	
	/**
	 * Starts at VERY_GOOD, so clicking the very-good row before any other row changes nothing.
	 */
	private int currentChioce = VERY_GOOD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mycomment);
		initWidget();
		
	}

	private void initWidget()
	{
		tv_Title = (TextView)findViewById(R.id.common_title);
		tv_Title.setText("反馈");
		btn_Back = (ImageButton)findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		ll_VeryGood = (LinearLayout)findViewById(R.id.mycomment_verygood);
		ll_VeryGood.setOnClickListener(this);
		ll_Good = (LinearLayout)findViewById(R.id.mycomment_good);
		ll_Good.setOnClickListener(this);
		ll_General = (LinearLayout)findViewById(R.id.mycomment_general);
		ll_General.setOnClickListener(this);
		ll_Bad = (LinearLayout)findViewById(R.id.mycomment_bad);	
		ll_Bad.setOnClickListener(this);
		
		iv_VeryGood = (ImageView)findViewById(R.id.mycomment_verygoodChioce);
		iv_Good = (ImageView)findViewById(R.id.mycomment_goodChioce);
		iv_General = (ImageView)findViewById(R.id.mycomment_generalChioce);
		iv_Bad = (ImageView)findViewById(R.id.mycomment_badChioce);
		
		et_Content = (EditText)findViewById(R.id.mycomment_content);
		tv_Surplus = (TextView)findViewById(R.id.mycomment_surplus);
		et_Content.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Reads the field's current length instead of using s, and shows 100 minus it; for
				// example, 30 characters typed shows 70.
				tv_Surplus.setText("您还可以输入"+(100-et_Content.getText().length())+"个字");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		btn_Commit = (Button)findViewById(R.id.mycomment_commit);
		btn_Commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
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
			// Only an exactly empty string is rejected; text made only of whitespace is still
			// submitted.
			if(et_Content.getText().toString().equals(""))
			{
				DialogUtil.Toast("请输入建议内容");
			}
			else
			{
				PostSuggestion model = (PostSuggestion) ModelFactory.build(ModelFactory.PostSuggestion);
				// The UID comes from the Login model built by the same factory and is sent
				// together with the suggestion text.
				model.requestSuggestion(et_Content.getText().toString(), ((Login) ModelFactory.build(ModelFactory.LOGIN)).getUID(), new AsyncRequestRunner.RequestListener()
				{
					
					@Override
					public void onSuccess(String response)
					{
						// The listener only posts a message; the toast and finish run in handler,
						// which was created on the main thread.
						handler.sendEmptyMessage(0);
					}
					
					@Override
					public void onError(Exception e)
					{
						handler.sendEmptyMessage(1);
					}
				});
			}
			break;
		}
	}
	private void chioceComment(int chioce)
	{
		// Clicking the rating that is already chosen does nothing, so the current marker is never
		// cleared by itself.
		if(currentChioce != chioce)
		{
			// Marks the new choice first, then clears the old one using the previous
			// currentChioce. For example, going from GOOD to BAD marks iv_Bad and unmarks iv_Good.
			switch(chioce)
			{
			case VERY_GOOD:
				iv_VeryGood.setBackgroundResource(R.drawable.mycomment_chioce);
				break;
			case GOOD:
				iv_Good.setBackgroundResource(R.drawable.mycomment_chioce);
				break;
			case GENERAL:
				iv_General.setBackgroundResource(R.drawable.mycomment_chioce);
				break;
			case BAD:
				iv_Bad.setBackgroundResource(R.drawable.mycomment_chioce);
				break;
			}
			
			switch(currentChioce)
			{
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
			
			// Updated last, because the second switch needs the previous value.
			currentChioce = chioce;
		}
	}
	/**
	 * Created while the activity is constructed, so its messages run on the main thread. Message 0
	 * toasts and closes the screen. Message 1 only toasts, leaving the typed text in place for
	 * another try.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				DialogUtil.Toast("反馈成功");
				finish();
				break;
			case 1:
				DialogUtil.Toast("反馈失败");
				break;
			}
		};
	};
}
