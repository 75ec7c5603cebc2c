/*
 * Shows one news item, loaded by the "id" extra, with its comments below and a box for posting a
 * new comment. headView holds the body text and image and is added as the list header, so it
 * scrolls with the comments. When the detail request succeeds, handler fills the views and starts
 * MyAsyncTask. MyAsyncTask fetches the comment list over HTTP and parses its JSON into the
 * adapter. Posting a comment runs CommitComment in an AsyncTask and shows a toast with the
 * outcome; the list is not reloaded afterwards.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.QinLianCommentAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.QinlianCommentModel;
import com.norvazo.model.net.QueryPoliticsDetail;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.AsyncImageView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends Activity implements View.OnClickListener
{
	private ImageButton btn_Back;
	private TextView tv_Title;
	private TextView tv_NewsTitle;
	private TextView tv_Date;
	private TextView tv_Detail;
	
	private ProgressDialog progress;
	
	/**
	 * Built when the field is initialised. After loading it holds the detail, including the
	 * NEWS_ID later used to fetch and post comments.
	 */
	private QueryPoliticsDetail getDetail = (QueryPoliticsDetail) ModelFactory.build(ModelFactory.QueryPoliticsDetail);
	
	private View headView;
	private AsyncImageView aiv;
	
	private TextView tv_Commit;
	private EditText et_Comment;
	private ListView lv_Comments;
	private TextView tv_NoComments;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newsdetail);
		initWidget();
	}

	private void initWidget()
	{
		tv_Title = (TextView)findViewById(R.id.common_title);
		tv_Title.setText(getIntent().getStringExtra("title"));
		btn_Back = (ImageButton)findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		// Inflated with no parent; the body text and image views are looked up in headView, not in
		// the activity layout.
		headView = LayoutInflater.from(this).inflate(R.layout.qinlian_headview, null);
		
		tv_NewsTitle = (TextView)findViewById(R.id.news_Title);
		tv_Date = (TextView)findViewById(R.id.news_date);
		
		tv_Detail = (TextView)headView.findViewById(R.id.news_detail);
		
		aiv = (AsyncImageView)headView.findViewById(R.id.news_image);
		aiv.setImageFit();
		progress = DialogUtil.ProgressDialog(this, "加载中", false);
		progress.show();
		
		 tv_Commit = (TextView) findViewById(R.id.qinlian_commentcommit);
		 tv_Commit.setOnClickListener(this);
		 et_Comment = (EditText) findViewById(R.id.qinliancomment);
		 lv_Comments = (ListView) findViewById(R.id.qinlian_commentlist);
		 // Added here, ahead of the adapter, which is set only later in setList.
		 lv_Comments.addHeaderView(headView);
		// The result reaches handler as message 0 on success or 1 on error; both dismiss the
		// progress dialog shown above.
		getDetail.requestPoliticsDetail(getIntent().getStringExtra("id"), new AsyncRequestRunner.RequestListener()
		{
			
			@Override
			public void onSuccess(String response)
			{
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(Exception e)
			{
				handler.sendEmptyMessage(1);
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.common_back:
			finish();
			break;
		case R.id.qinlian_commentcommit:
			// The trimmed text is both checked and sent, so whitespace-only input is rejected and
			// surrounding spaces are dropped.
			if(et_Comment.getText().toString().trim().equals(""))
			{
				DialogUtil.Toast("请输入内容");
			}
			else
			{
				// CommitComment runs in doInBackground, off the main thread, with progress up in
				// between. It returns the response body, or "" when the status is not 200 or the
				// call throws. Only a body of exactly "1" counts as success.
				new AsyncTask<String, String, String>()
				{
					@Override
					protected void onPreExecute()
					{
						progress.show();
					}
					@Override
					protected String doInBackground(String... params)
					{
						return CommitComment(params[0], params[1]);
					}
					@Override
					protected void onPostExecute(String result)
					{
						progress.dismiss();
						if(result.equals("1"))
						{
							DialogUtil.Toast("评论成功,等待审核");
						}
						else
						{
							DialogUtil.Toast("操作失败,请重试");
						}
					}
				}.execute(getDetail.getNEWS_ID(), et_Comment.getText().toString().trim());
			}
			break;
		}
	}
	
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				progress.dismiss();
				// DATE_PUBLISH is parsed as a long timestamp in milliseconds; a non-numeric string
				// would throw NumberFormatException.
				tv_Date.setText(getDate_YYYY_MM_DD(Long.valueOf(getDetail.getDATE_PUBLISH())));
				tv_Detail.setText(getDetail.getCONTEXT());
				tv_NewsTitle.setText(getDetail.getTITLE());
				// An empty image URL hides the image view instead of starting a load.
				if(getDetail.getIMAGE().equals(""))
				{
					aiv.setVisibility(View.GONE);
				}
				else
				{
					aiv.asyncLoadBitmapFromUrl(getDetail.getIMAGE());
				}
				
				// Comments are fetched only after the detail arrives, because the request needs
				// getDetail's NEWS_ID.
				MyAsyncTask asyncTask = new MyAsyncTask();
				asyncTask.execute(new String[]{});
				
				
				break;
			case 1:
				progress.dismiss();
				break;
			}
		};
	};
	/**
	 * 将时间戳转化成年月日格式（yyyy-MM-dd）
	 */
	private String getDate_YYYY_MM_DD(long timeStamp)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The long is boxed and formatted as milliseconds since the epoch, in the device's default
		// time zone. The same timestamp can therefore show different dates in different zones.
		return sdf.format(timeStamp);
	}
	
	/**
	 * Sends the comment. It runs off the main thread, so progress is left to the caller.
	 */
	private String CommitComment(String newsId,String content)
	{
		String result = "";
		HttpClient client = new DefaultHttpClient();
		try
		{
			// The news id is appended straight onto the URL resource, so that string must end
			// where the id belongs. The comment text is URL-encoded as UTF-8.
			HttpGet get = new HttpGet(getString(R.string.news_review_add_url)+newsId+"&ReviewContent="+URLEncoder.encode(content, "UTF-8"));
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				byte[] bResultXml = EntityUtils.toByteArray(response.getEntity());
				if (bResultXml != null)
				{
					// The body is decoded as GB18030, not as UTF-8.
					result = new String(bResultXml, "GB18030");
				}
				System.out.println("asdasd");
			}
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fetches the comments off the main thread and binds them on it, with the progress dialog
	 * shown for the whole fetch.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			progress.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			return getCommentsList(getDetail.getNEWS_ID());
		}

		@Override
		protected void onPostExecute(String result)
		{
			progress.dismiss();
			try
			{
				// A failed fetch returns "", which is not valid JSON. setList then throws, the
				// exception is printed, and the list gets no adapter.
				setList(result);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Follows the same pattern as CommitComment: on status 200 it returns the body decoded as
	 * GB18030; otherwise, or when the call throws, it returns "".
	 */
	private String getCommentsList(String newsId)
	{
		String result = "";
		HttpClient client = new DefaultHttpClient();
		try
		{
			HttpGet get = new HttpGet(getString(R.string.news_review_list_url)+newsId);
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				byte[] bResultXml = EntityUtils.toByteArray(response.getEntity());
				if (bResultXml != null)
				{
					result = new String(bResultXml, "GB18030");
				}
				System.out.println("asdasd");
			}
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		return result;
	}
	
	public void setList(String str) throws JSONException
	{
		List<QinlianCommentModel> list = new ArrayList<QinlianCommentModel>();
		// Expects an object whose "ds" array holds entries with string fields recordContent and
		// recordTime; a missing key throws JSONException to the caller. Each entry becomes one
		// QinlianCommentModel, in array order.
		JSONObject jsonObj = new JSONObject(str);
		JSONArray ds = jsonObj.getJSONArray("ds");
			for (int i = 0; i < ds.length(); i++)
			{
				QinlianCommentModel commentModel = new QinlianCommentModel();
				JSONObject resource = ds.getJSONObject(i);
				commentModel.setCotent(resource.getString("recordContent"));
				commentModel.setTime(resource.getString("recordTime"));

				list.add(commentModel);
			}
		// Replaces any earlier adapter; an empty ds array leaves only the header row.
		lv_Comments.setAdapter(new QinLianCommentAdapter(list, this));
	}
}
