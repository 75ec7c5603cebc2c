/*
 * A single-line text field with a clear icon at its right edge. The icon shows only while the
 * field holds text, and tapping it empties the field. The field is placed left of the icon by
 * referring to the icon's id.
 */
package com.norvazo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvazo.R;

public class MyEditText extends RelativeLayout implements View.OnClickListener{

	private ImageView iv_Clear;
	private EditText et_Content;
	
	/**
	 * Id given to the icon so the field's LEFT_OF rule can refer to it.
	 */
	private final int ID_OF_IMAGEVIEW = 1;
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyEditText(Context context) {
		super(context);
		initView(context);
	}
	private void initView(Context context){
		iv_Clear = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_Clear.setLayoutParams(params);
		iv_Clear.setId(ID_OF_IMAGEVIEW);
		iv_Clear.setBackgroundResource(R.drawable.edittext_delete);
		iv_Clear.setOnClickListener(this);
		this.addView(iv_Clear);
		
		et_Content = new EditText(context);
		et_Content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(et_Content.getText().toString().length()>0)
					iv_Clear.setVisibility(View.VISIBLE);
				else
					iv_Clear.setVisibility(View.INVISIBLE);
			}
		});
		et_Content.setSingleLine(true);
		et_Content.setBackgroundDrawable(null);
		// The watcher is already attached, so setting empty text runs afterTextChanged and the
		// icon starts hidden.
		et_Content.setText("");
		LayoutParams contentOfParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		contentOfParams.addRule(RelativeLayout.LEFT_OF,ID_OF_IMAGEVIEW);
		et_Content.setLayoutParams(contentOfParams);
		
		this.addView(et_Content);
		
	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires the watcher, which then hides the icon.
		et_Content.setText("");
	}

	public EditText getEt_Content() {
		return et_Content;
	}
	public String getContent(){
		return et_Content.getText().toString();
	}
	public void setType(int type){
		// Takes InputType flag values, as EditText.setInputType does.
		et_Content.setInputType(type);
	}
}
