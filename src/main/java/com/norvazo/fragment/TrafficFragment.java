/*
 * Switches between two child panes, a line query and a station query, placed in the
 * traffic_fragments container, with an indicator view under each tab marking the active one. Both
 * panes are tagged in the fragment manager returned by getFragmentManager, so a newly created view
 * can reuse panes that already exist. The line pane is added when the view is created. The station
 * pane is added only on its first tab click, and later clicks just hide one pane and show the
 * other.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvazo.R;

/**
 * 交通fragment
 *
 */
public class TrafficFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_CheckLine, ll_CheckStation;
    private View checkLineBottom, checkStationBottom;
    /**
     * Panes kept across clicks. checkStationFragment stays null until the station tab is first
     * chosen or a tagged pane is found.
     */
    private Traffic_CheckLineFragment checkLineFragment;
    private Traffic_CheckStationFragment checkStationFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View traffic = inflater.inflate(R.layout.fragment_traffic, null);
        ll_CheckLine = (LinearLayout) traffic.findViewById(R.id.traffic_checkLine);
        ll_CheckLine.setOnClickListener(this);
        ll_CheckStation = (LinearLayout) traffic.findViewById(R.id.traffic_checkStation);
        ll_CheckStation.setOnClickListener(this);
        checkLineBottom = traffic.findViewById(R.id.traffic_checkLineBottom);
        checkStationBottom = traffic.findViewById(R.id.traffic_checkStationBottom);

        //默认为查线路
        // The activity's fragment manager keeps the panes when this view is created again (e.g.
        // after a rotation): they are taken back by tag, and the default one is added only once.
        checkLineFragment = (Traffic_CheckLineFragment) getFragmentManager().findFragmentByTag("traffic_checkLine");
        checkStationFragment = (Traffic_CheckStationFragment) getFragmentManager().findFragmentByTag("traffic_checkStation");
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (checkLineFragment == null) {
            checkLineFragment = new Traffic_CheckLineFragment();
            fragmentTransaction.add(R.id.traffic_fragments, checkLineFragment, "traffic_checkLine");
        }
        // A restored pane comes back shown: only the default tab's pane stays in view.
        if (checkStationFragment != null) {
            fragmentTransaction.hide(checkStationFragment);
        }
        // commitAllowingStateLoss commits even after the activity has saved its state, at the cost
        // that this change may be missing when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();

        return traffic;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.traffic_checkLine:
                //隐藏站点碎片
                if (checkStationFragment != null) {
                    fragmentTransaction.hide(checkStationFragment);
                }
                fragmentTransaction.show(checkLineFragment);
                fragmentTransaction.commitAllowingStateLoss();
                // INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not
                // shift when the active tab changes.
                checkLineBottom.setVisibility(View.VISIBLE);
                checkStationBottom.setVisibility(View.INVISIBLE);
                break;
            // Hiding checkLineFragment needs no null check, because onCreateView always sets it
            // before any click can arrive.
            case R.id.traffic_checkStation:
                //隐藏公交线路碎片
                fragmentTransaction.hide(checkLineFragment);
                //如果站点碎片为空创建或者调出都可以
                if (checkStationFragment == null) {
                    // Created lazily and tagged, so onCreateView can find it by tag if the view is
                    // made again.
                    checkStationFragment = new Traffic_CheckStationFragment();
                    fragmentTransaction.add(R.id.traffic_fragments, checkStationFragment, "traffic_checkStation");
                }
                fragmentTransaction.show(checkStationFragment);
                fragmentTransaction.commitAllowingStateLoss();
                checkLineBottom.setVisibility(View.INVISIBLE);
                checkStationBottom.setVisibility(View.VISIBLE);
                break;
        }
    }
}
