/*
 * Offers five tour category tiles. Tapping one opens TourismsActivity with a "type" extra naming
 * that category.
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
import com.norvazo.activity.TourismsActivity;

/**
 * 旅游管理fragment
 *
 */
public class TourismsFragment extends Fragment implements View.OnClickListener {
    /**
     * Tiles found by ids tourisms1 to tourisms5 in fragmenttourisms, each routed to onClick.
     */
    RelativeLayout tourisms1, tourisms2, tourisms3, tourisms4, tourisms5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragmenttourisms, null);
        tourisms1 = (RelativeLayout) view.findViewById(R.id.tourisms1);
        tourisms2 = (RelativeLayout) view.findViewById(R.id.tourisms2);
        tourisms3 = (RelativeLayout) view.findViewById(R.id.tourisms3);
        tourisms4 = (RelativeLayout) view.findViewById(R.id.tourisms4);
        tourisms5 = (RelativeLayout) view.findViewById(R.id.tourisms5);
        tourisms1.setOnClickListener(this);
        tourisms2.setOnClickListener(this);
        tourisms3.setOnClickListener(this);
        tourisms4.setOnClickListener(this);
        tourisms5.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        // The intent's target is set once. Each case adds its own "type" extra and starts the
        // activity inside the case, so a click from an id not listed would start nothing.
        Intent intent = new Intent();
        intent.setClass(getActivity(), TourismsActivity.class);
        switch (v.getId()) {
            case R.id.tourisms1:
                intent.putExtra("type", "生态休闲");
                startActivity(intent);
                break;
            case R.id.tourisms2:
                intent.putExtra("type", "名胜古迹");
                startActivity(intent);
                break;
            case R.id.tourisms3:
                intent.putExtra("type", "水乡风情");
                startActivity(intent);
                break;
            case R.id.tourisms4:
                intent.putExtra("type", "宗教文化");
                startActivity(intent);
                break;
            case R.id.tourisms5:
                intent.putExtra("type", "工业旅游");
                startActivity(intent);
                break;
        }
    }
}
