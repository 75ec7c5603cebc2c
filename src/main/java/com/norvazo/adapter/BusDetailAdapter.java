/*
 * Lists the stations of a bus line, numbered from 1, and when clicking is enabled, turns a tap
 * into a station query followed by a move to the station info screen. A tap shows the progress
 * dialog built in the constructor and starts the request. The request callbacks only post a
 * message code. The handler dismisses the dialog and then either starts the next activity and
 * finishes the current one, or shows a toast. The intent is kept in a field between the success
 * callback and the handler.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.BusStationInfoActivity;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryBus;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class BusDetailAdapter extends BaseAdapter{

        private LayoutInflater li;
    private Activity activity;
    private String[] busStations;
    private ProgressDialog progress;
    private Intent intent;
    /**
     * This flag is fixed for the adapter's lifetime, and when it is false, no row gets a click
     * listener.
     */
    private boolean canClick;

    public BusDetailAdapter(Activity activity, String[] busStations,boolean canClick){
        this.activity = activity;
        this.busStations = busStations;
        this.li = LayoutInflater.from(activity);
        this.canClick = canClick;
        this.progress = DialogUtil.ProgressDialog(activity, "请稍后", true);
    }

    @Override
    public int getCount() {
            return busStations.length;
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
        ViewHolder vh;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.listitem_traffic, null);
            vh.tv = (TextView)convertView.findViewById(R.id.traffic_detail);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        if(canClick)
            convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                QueryBus util = (QueryBus) ModelFactory.build(ModelFactory.QueryBus);
                // Only the trimmed station name is sent, and the response body is not read, so
                // success alone leads to the next screen.
                util.requestBus("", "", busStations[position].trim(), new AsyncRequestRunner.RequestListener() {
                    @Override
                    public void onSuccess(String response) {

                        intent = new Intent(activity, BusStationInfoActivity.class);
                        intent.putExtra("stationName", busStations[position].trim());
                        // Message 0 means success and 1 means failure, and routing through the
                        // handler moves the follow-up work onto the thread whose looper the
                        // handler is bound to.
                        handler.sendEmptyMessage(0);

                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
        // Row numbers start at 1, so position 2 with a station named X reads "3. X".
        vh.tv.setText(new StringBuilder().append(position+1).append(". ").append(busStations[position]).toString());

        return convertView;
    }

    /**
     * The handler is created with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            switch (msg.what) {
            case 0:
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:
               DialogUtil.Toast("获取数据失败 请检查您的网络");
                break;

            default:
                break;
            }
        }
    };

    private class ViewHolder{
        TextView tv;
    }

}
