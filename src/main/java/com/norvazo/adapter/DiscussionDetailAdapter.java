/*
 * Renders the comments of a discussion topic, one per row, with the author, a floor label, the
 * text and the date. Views are looked up on every call rather than cached in a holder.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.TopicDetailDiscussModel;

import java.sql.Date;
import java.util.List;

public class DiscussionDetailAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<TopicDetailDiscussModel> list;
	private Context context;

	public DiscussionDetailAdapter(Context context, List<TopicDetailDiscussModel> list) {
		this.context = context;
		li = LayoutInflater.from(this.context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView = li.inflate(R.layout.listitem_discussiondetail, null);
		
		TextView tv_nickName = (TextView)convertView.findViewById(R.id.discussiondetail_nickname);
		// An empty CREATE_BY shows 匿名用户 in place of a name.
		tv_nickName.setText(list.get(position).getCREATE_BY().equals("")?"匿名用户":list.get(position).getCREATE_BY());
		
		TextView tv_floor = (TextView)convertView.findViewById(R.id.discussiondetail_floor);
		// Position 0 is labelled 沙发 and position 1 is 板凳; from there the floor is the position
		// plus one, so position 4 shows 第5楼.
		if(position==0){
			tv_floor.setText("沙发");
		}
		else if(position==1){
			tv_floor.setText("板凳");
		}
		else
			tv_floor.setText("第"+(position+1)+"楼");
		
		TextView tv_Content = (TextView)convertView.findViewById(R.id.discussiondetail_commentContent);
		tv_Content.setText(list.get(position).getCONTEXT());
		
		TextView tv_Time = (TextView)convertView.findViewById(R.id.discussiondetail_time);
		// A null or empty date hides the time view; otherwise the date is read as epoch
		// milliseconds and printed as yyyy-mm-dd.
		if(list.get(position).getDATE_ENTERED()==null||list.get(position).getDATE_ENTERED().equals(""))
			tv_Time.setVisibility(View.INVISIBLE);
		else {
			tv_Time.setVisibility(View.VISIBLE);
			tv_Time.setText(new Date(Long.parseLong(list.get(position).getDATE_ENTERED())).toString());
		}

		return convertView;
	}
	private class ViewHolder{
	}
}
