/*
 * Hosts four tabs, each a clickable LinearLayout paired with an underline view, above the shared
 * container R.id.zhengwutong_fragments. That container shows one child pane at a time, one pane
 * per tab. The appeal pane is the default and is added while the view is built. Each of the other
 * three is created and added under its tag on its tab's first tap. Each tap runs one transaction
 * that shows the chosen pane, hides every other pane that exists, and commits; then only the
 * chosen tab's underline is made visible.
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

public class ZhengWuTongFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab buttons; all of them send clicks to onClick, which tells them apart by view id.
     */
    LinearLayout ll_Statistics,ll_InfomationAnalyze,ll_Appeal,ll_Case;

    /**
     * Underline views, one per tab; INVISIBLE rather than GONE keeps their space, so the tab row
     * does not shift when the selection moves.
     */
    View appealBottom,dataStatisticsBottom,infomationAnalyzeBottom,caseBottom;
    /**
     * Each pane field stays null until created or found by tag, and onClick treats null as not yet
     * added and skips hiding it.
     */
    ZhengWuTong_InfomationAnalyzeFragment infomationAnalyzeFragment;
    ZhengWuTong_AppealFragment appealFragment;
    ZhengWuTong_StatisticsFragments statisticsFragments;
    ZhengWuTong_CaseFragment caseFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View zhengWuTong = inflater.inflate(R.layout.fragment_zhengwutong,null);

        ll_Appeal = (LinearLayout)zhengWuTong.findViewById(R.id.zhengwutong_appeal);
        ll_Appeal.setOnClickListener(this);
        appealBottom = zhengWuTong.findViewById(R.id.zhengwutong_newzhengwutongBottom);
        ll_Statistics = (LinearLayout)zhengWuTong.findViewById(R.id.zhengwutong_statistics);
        ll_Statistics.setOnClickListener(this);
        dataStatisticsBottom = zhengWuTong.findViewById(R.id.zhengwutong_checkzhengwutongBottom);
        ll_InfomationAnalyze = (LinearLayout)zhengWuTong.findViewById(R.id.zhengwutong_infomationAnalyze);
        ll_InfomationAnalyze.setOnClickListener(this);
        infomationAnalyzeBottom = zhengWuTong.findViewById(R.id.zhengwutong_hotDiscussionBottom);
        ll_Case = (LinearLayout)zhengWuTong.findViewById(R.id.zhengwutong_case);
        ll_Case.setOnClickListener(this);
        caseBottom = zhengWuTong.findViewById(R.id.zhengwutong_caseBottom);

        // onClick hides or shows appealFragment without a null check, so it must be set here
        // before any tab can be tapped.
        // The activity's fragment manager keeps the panes when this view is created again (e.g.
        // after a rotation): they are taken back by tag, and the appeal pane is added only once.
        appealFragment = (ZhengWuTong_AppealFragment) getFragmentManager().findFragmentByTag("zhengwutong_appeal");
        statisticsFragments = (ZhengWuTong_StatisticsFragments) getFragmentManager().findFragmentByTag("zhengwutong_statistics");
        infomationAnalyzeFragment = (ZhengWuTong_InfomationAnalyzeFragment) getFragmentManager().findFragmentByTag("zhengwutong_infomationAnalyze");
        caseFragment = (ZhengWuTong_CaseFragment) getFragmentManager().findFragmentByTag("zhengwutong_case");
        // One transaction covers both the first add of the appeal pane and the hiding of restored
        // panes, so both changes take effect together.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (appealFragment == null) {
            appealFragment = new ZhengWuTong_AppealFragment();
            fragmentTransaction.add(R.id.zhengwutong_fragments, appealFragment, "zhengwutong_appeal");
        }
        // A restored pane comes back shown: only the default tab's pane stays in view.
        for (Fragment pane : new Fragment[] { statisticsFragments, infomationAnalyzeFragment, caseFragment }) {
            if (pane != null) {
                fragmentTransaction.hide(pane);
            }
        }
        // Allowing state loss lets this commit go through even after the host's state has been
        // saved, though such a change may then not be restored.
        fragmentTransaction.commitAllowingStateLoss();

        return zhengWuTong;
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
        // A fresh transaction for each tap; every branch commits it exactly once.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.zhengwutong_statistics:
                // The first tap creates and adds the pane; later taps reuse the field, so no pane
                // is added twice.
                if (statisticsFragments == null){
                    statisticsFragments = new ZhengWuTong_StatisticsFragments();
                    fragmentTransaction.add(R.id.zhengwutong_fragments, statisticsFragments, "zhengwutong_statistics");
                }
                // Show is issued even right after the add, so first and later taps take the same
                // path.
                fragmentTransaction.show(statisticsFragments);
                fragmentTransaction.hide(appealFragment);
                if (infomationAnalyzeFragment != null){
                    fragmentTransaction.hide(infomationAnalyzeFragment);
                }
                if (caseFragment != null){
                    fragmentTransaction.hide(caseFragment);
                }fragmentTransaction.commitAllowingStateLoss();

                // The commit is only queued, so the underline can change before the panes actually
                // swap.
                appealBottom.setVisibility(View.INVISIBLE);
                dataStatisticsBottom.setVisibility(View.VISIBLE);
                infomationAnalyzeBottom.setVisibility(View.INVISIBLE);
                caseBottom.setVisibility(View.INVISIBLE);
                break;
            case R.id.zhengwutong_appeal:
                // The appeal branch creates nothing, because its pane already exists; it only
                // hides whichever of the other three are present.
                if (statisticsFragments != null){
                    fragmentTransaction.hide(statisticsFragments);
                }
                if (infomationAnalyzeFragment != null){
                    fragmentTransaction.hide(infomationAnalyzeFragment);
                }
                if (caseFragment != null){
                    fragmentTransaction.hide(caseFragment);
                }
                fragmentTransaction.show(appealFragment);
                fragmentTransaction.commitAllowingStateLoss();

                appealBottom.setVisibility(View.VISIBLE);
                dataStatisticsBottom.setVisibility(View.INVISIBLE);
                infomationAnalyzeBottom.setVisibility(View.INVISIBLE);
                caseBottom.setVisibility(View.INVISIBLE);

                break;
            // Example: with only the appeal pane added, a first tap here adds and shows the
            // analysis pane and hides appeal. It skips statistics and case because both are still
            // null.
            case R.id.zhengwutong_infomationAnalyze:
                if (infomationAnalyzeFragment == null) {
                    infomationAnalyzeFragment = new ZhengWuTong_InfomationAnalyzeFragment();
                    fragmentTransaction.add(R.id.zhengwutong_fragments, infomationAnalyzeFragment, "zhengwutong_infomationAnalyze");
                }
                fragmentTransaction.show(infomationAnalyzeFragment);
                fragmentTransaction.hide(appealFragment);
                if (statisticsFragments != null){
                    fragmentTransaction.hide(statisticsFragments);
                }
                if (caseFragment != null){
                    fragmentTransaction.hide(caseFragment);
                }fragmentTransaction.commitAllowingStateLoss();

                appealBottom.setVisibility(View.INVISIBLE);
                dataStatisticsBottom.setVisibility(View.INVISIBLE);
                infomationAnalyzeBottom.setVisibility(View.VISIBLE);
                caseBottom.setVisibility(View.INVISIBLE);
                break;
            // Same pattern as the other tabs: a fifth tab would need its pane hidden in every
            // branch and in onCreateView's restore loop.
            case R.id.zhengwutong_case:
                if (caseFragment == null) {
                    caseFragment = new ZhengWuTong_CaseFragment();
                    fragmentTransaction.add(R.id.zhengwutong_fragments, caseFragment, "zhengwutong_case");
                }
                fragmentTransaction.show(caseFragment);
                fragmentTransaction.hide(appealFragment);
                if (statisticsFragments != null){
                    fragmentTransaction.hide(statisticsFragments);
                }
                if (infomationAnalyzeFragment != null){
                    fragmentTransaction.hide(infomationAnalyzeFragment);
                }fragmentTransaction.commitAllowingStateLoss();

                appealBottom.setVisibility(View.INVISIBLE);
                dataStatisticsBottom.setVisibility(View.INVISIBLE);
                infomationAnalyzeBottom.setVisibility(View.INVISIBLE);
                caseBottom.setVisibility(View.VISIBLE);
                break;
        }
    }
}
