/*
 * Hosts three record tabs, demand, received and missed, in a ViewPager, with a text label and an
 * underline for each. A page change, by swiping or through btnOnClick, runs onPageSelected, which
 * colours the selected label orange and shows only that tab's underline. A "show_new_dot"
 * broadcast stores a "new_dot" flag and shows the dot. onCreateView restores the dot from that
 * flag, and opening the missed page clears both the flag and the dot.
 */
package com.fenritix.lst.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.adpater.TabViewPagerAdapter;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment {
    @Bind(R.id.new_dot)
    View dotView;
    @Bind(R.id.record_demand)
    TextView demandBtn;
    @Bind(R.id.record_received)
    TextView receivedBtn;
    @Bind(R.id.record_missed)
    TextView missedBtn;
    @Bind(R.id.record_demand_line)
    View demandLine;
    @Bind(R.id.record_received_line)
    View receivedLine;
    @Bind(R.id.record_missed_line)
    View missedLine;
    @Bind(R.id.record_tab)
    ViewPager recordLayout;
    /**
     * Pages in tab order; initTab empties and refills it each time it runs.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The activity's support fragment manager, which initTab passes to the pager adapter.
     */
    private FragmentManager fragmentManager;
    private DemandFragment demandFragment;
    private ReceivedFragment receivedFragment;
    private MissedFragment missedFragment;
    private TabViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record, null);
        ButterKnife.bind(this, rootView);
        // Must be set before initTab, which hands it to TabViewPagerAdapter.
        fragmentManager = getActivity().getSupportFragmentManager();
        initTab();
        // Restores the dot from the stored flag, so a broadcast that arrived before this view was
        // made still shows. The dot stays hidden when no flag is stored.
        if(SharePreferenceUtil.getBoolean(getContext(),"new_dot",false)){
            dotView.setVisibility(View.VISIBLE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_new_dot");
        getActivity().registerReceiver(receiver, filter);

        return rootView;
    }

    private void initTab() {
        demandFragment = new DemandFragment();
        receivedFragment = new ReceivedFragment();
        missedFragment = new MissedFragment();
        // The order of this list fixes the page indices 0, 1 and 2 used by onPageSelected and
        // btnOnClick.
        // A view made again starts its pages again.
        fragmentList.clear();
        fragmentList.add(demandFragment);
        fragmentList.add(receivedFragment);
        fragmentList.add(missedFragment);
        adapter = new TabViewPagerAdapter(fragmentManager, fragmentList);
        // A limit of 3 on each side covers all three pages, so none of them is torn down while
        // swiping between tabs.
        recordLayout.setOffscreenPageLimit(3);
        // The starting colours below are set by hand, because the page listener is only added
        // afterwards and does not run for this first selection.
        recordLayout.setCurrentItem(0);
        demandBtn.setTextColor(getResources().getColor(R.color.orange));
        demandLine.setVisibility(View.VISIBLE);
        receivedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
        receivedLine.setVisibility(View.INVISIBLE);
        missedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
        missedLine.setVisibility(View.INVISIBLE);
        recordLayout.setAdapter(adapter);
        recordLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case colours one label orange and the other two hint gray, and shows only
                // the matching underline. Positions follow the order of fragmentList.
                switch (position) {
                    case 0:
                        demandBtn.setTextColor(getResources().getColor(R.color.orange));
                        demandLine.setVisibility(View.VISIBLE);
                        receivedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        receivedLine.setVisibility(View.INVISIBLE);
                        missedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        missedLine.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        demandBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        demandLine.setVisibility(View.INVISIBLE);
                        receivedBtn.setTextColor(getResources().getColor(R.color.orange));
                        receivedLine.setVisibility(View.VISIBLE);
                        missedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        missedLine.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        demandBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        demandLine.setVisibility(View.INVISIBLE);
                        receivedBtn.setTextColor(getResources().getColor(R.color.hint_gray));
                        receivedLine.setVisibility(View.INVISIBLE);
                        missedBtn.setTextColor(getResources().getColor(R.color.orange));
                        missedLine.setVisibility(View.VISIBLE);
                        // Opening the missed page counts as seeing the new items. The stored flag
                        // is cleared along with the dot, so the dot stays hidden when the view is
                        // made again.
                        if(dotView.getVisibility()==View.VISIBLE){
                            SharePreferenceUtil.setValue(getContext(),"new_dot",false);
                            dotView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.record_demand, R.id.record_received, R.id.record_missed_bg})
    public void btnOnClick(View view) {
        // Maps the clicked id to its page index. When the page changes, setCurrentItem runs
        // onPageSelected, which updates the labels.
        switch (view.getId()) {
            case R.id.record_demand:
                recordLayout.setCurrentItem(0);
                break;
            case R.id.record_received:
                recordLayout.setCurrentItem(1);
                break;
            // The missed tab is reached through its background view, not through the missed label.
            case R.id.record_missed_bg:
                recordLayout.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Stores the flag as well as showing the dot, so the dot comes back after the view is made
     * again, until the missed page is opened.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("NEC","onReceive");
            if (action.equals("show_new_dot")) {
                SharePreferenceUtil.setValue(getContext(),"new_dot",true);
                dotView.setVisibility(View.VISIBLE);
            }
        }
    };
}
