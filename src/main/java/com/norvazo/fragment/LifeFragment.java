/*
 * Offers six service tiles. Tapping one opens StoreListActivity with a "type" extra naming that
 * tile's store category.
 */
package com.norvazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvazo.R;
import com.norvazo.activity.StoreListActivity;

/**
 * 生活服务fragment
 *
 */
public class LifeFragment extends Fragment implements View.OnClickListener {
    /**
     * Tiles found by ids tourisms1 to tourisms6, each routed to onClick.
     */
    RelativeLayout tourisms1, tourisms2, tourisms3, tourisms4, tourisms5, tourisms6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_food, null);
        tourisms1 = (RelativeLayout) view.findViewById(R.id.tourisms1);
        tourisms2 = (RelativeLayout) view.findViewById(R.id.tourisms2);
        tourisms3 = (RelativeLayout) view.findViewById(R.id.tourisms3);
        tourisms4 = (RelativeLayout) view.findViewById(R.id.tourisms4);
        tourisms5 = (RelativeLayout) view.findViewById(R.id.tourisms5);
        tourisms6 = (RelativeLayout) view.findViewById(R.id.tourisms6);
        tourisms1.setOnClickListener(this);
        tourisms2.setOnClickListener(this);
        tourisms3.setOnClickListener(this);
        tourisms4.setOnClickListener(this);
        tourisms5.setOnClickListener(this);
        tourisms6.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        // One intent is built before the switch, and each case only sets the "type" extra, so all
        // six tiles share the same target and the same launch.
        Intent intent = new Intent();
        intent.setClass(getActivity(), StoreListActivity.class);
        switch (v.getId()) {
            case R.id.tourisms1:
                intent.putExtra("type", "搬家公司");
                break;
            case R.id.tourisms2:
                intent.putExtra("type", "房产中介");
                break;
            case R.id.tourisms3:
                intent.putExtra("type", "家电维修");
                break;
            case R.id.tourisms4:
                intent.putExtra("type", "开锁换锁");
                break;
            case R.id.tourisms5:
                intent.putExtra("type", "清洁保洁");
                break;
            case R.id.tourisms6:
                intent.putExtra("type", "水电维修");
                break;
        }
        // Runs after the switch for any click. Only the six tiles have this listener, so the extra
        // is always set by the time this is reached.
        startActivity(intent);
    }
}
