/*
 * Shows a titled screen whose only action is the shared back button, which closes it.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;

public class OnLineActivity extends Activity implements View.OnClickListener
{
	private ImageButton btn_Back;
	private TextView tv_Title;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_online);
		initWidget();
	}

	private void initWidget()
	{
		tv_Title = (TextView)findViewById(R.id.common_title);
		tv_Title.setText("在线咨询");
		btn_Back = (ImageButton)findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the back button is registered with this listener, so any other id is ignored.
		switch(v.getId())
		{
		case R.id.common_back:
			finish();
			break;
		}
	}
}
