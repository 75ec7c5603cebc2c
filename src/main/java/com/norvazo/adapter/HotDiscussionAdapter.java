/*
 * Lists hot discussion topics with their title and date, and opens the topic's discussion screen
 * on a tap, passing its ID, title and raw date string as extras.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.DiscussionDetailActivity;
import com.norvazo.model.TopicModel;

import java.sql.Date;
import java.util.List;

/**
 * 热门讨论的帖子列表
 *
 */
public class HotDiscussionAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	private Context context;
	private List<TopicModel> topicArray;
	
	public HotDiscussionAdapter(Context context,List<TopicModel> topicArray) {
		this.context = context;
		this.topicArray = topicArray;
		li = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return topicArray.size();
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
		if(convertView==null){
			convertView = li.inflate(R.layout.listitem_appeal_discussion, null);
		}
		
		// The listener is set on every bind so it follows whichever position the recycled row now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DiscussionDetailActivity.class);
				intent.putExtra("id", topicArray.get(position).getID());
				intent.putExtra("title", topicArray.get(position).getTITLE());
				// The time is passed unparsed, as the string stored on the model.
				intent.putExtra("time",topicArray.get(position).getDATE_ENTERED());
				context.startActivity(intent);
			}
		});
		
		TextView title = (TextView)convertView.findViewById(R.id.appeal_discussion_title);
		title.setText(topicArray.get(position).getTITLE());
		
		TextView content = (TextView)convertView.findViewById(R.id.appeal_discussion_content);
		
		TextView time = (TextView)convertView.findViewById(R.id.appeal_discussion_date);
		// DATE_ENTERED must hold epoch milliseconds as a number string, because Long.parseLong
		// throws on anything else, and java.sql.Date prints the result as yyyy-mm-dd.
		time.setText(new Date(Long.parseLong(topicArray.get(position).getDATE_ENTERED())).toString());
		
		return convertView;
	}
}
