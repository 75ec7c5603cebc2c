/*
 * Lists the appeal types inside the new-appeal popup and writes the chosen one back into the
 * fragment, with the row count taken from typeArray.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvazo.R;
import com.norvazo.fragment.Appeal_NewAppealFragment;

/**
 * 诉求类型选择列表
 *
 */
public class AppealChioceTypeAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	/**
	 * Parallel to typeEnglishArray: the label shown at an index pairs with the code stored at the
	 * same index, so both arrays must keep the same order and length.
	 */
	private String[] typeArray = {"咨询","投诉","举报","建议","求助","表扬","其他"};
	private String[] typeEnglishArray = {"Consult","Defect","Apply","Feature","Help","Praise","Other"};
	private Appeal_NewAppealFragment appeal;
	
	public AppealChioceTypeAdapter(Context context,Appeal_NewAppealFragment appeal){
		li = LayoutInflater.from(context);
		this.appeal = appeal;
	}

	@Override
	public int getCount() {
		return typeArray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		((Button)convertView).setText(typeArray[position]);
		((Button)convertView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping position 1 stores "Defect" in chioceType, shows 投诉 on the type button,
				// and then closes the popup.
				appeal.chioceType = typeEnglishArray[position];
				appeal.btn_Type.setText(typeArray[position]);
				appeal.dismissPopupWindow();
				
			}
		});
		return convertView;
	}
}
