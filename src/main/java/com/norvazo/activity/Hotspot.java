/*
 * Shows a web page in a WebView under a fixed title, loading the URL from the launching intent's
 * weburl extra with zoom and built-in zoom controls turned on; the back button just finishes the
 * activity.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;

public class Hotspot extends Activity{
	ImageButton back;
	WebView myweb;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hotspot);
		initviews();
	}
	public void initviews(){
		title= (TextView)findViewById(R.id.common_title);
		title.setText("太仓热点");
		myweb = (WebView)findViewById(R.id.web_hotspot);
		myweb.loadUrl(getIntent().getStringExtra("weburl"));
		myweb.getSettings().setSupportZoom(true);//可以缩放
		myweb.getSettings().setBuiltInZoomControls(true);//有控制缩放
		back = (ImageButton)findViewById(R.id.common_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
