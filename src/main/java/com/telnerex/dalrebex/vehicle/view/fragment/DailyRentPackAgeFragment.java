/*
 * Shows the daily-rent packages passed in through the arguments as a vertical list and lets the
 * user pick one of the usable ones. newInstance puts the list, the day count and a package id into
 * a Bundle, and initView reads them back. initView then builds allInfos with the usable packages
 * first, a separator row of item type 3, and then the unusable ones, and hands that list to
 * DailyRentPackageAdapter. Tapping a usable package marks only that package as selected, closes
 * the fragment with pop() and posts a DailyRentSelectEvent carrying its id on the bus.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.adapter.DailyRentPackageAdapter;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.event.DailyRentSelectEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.ReCycleViewItem;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyRentPackAgeFragment extends BaseFragment {

    private RecyclerView rvDailyPackage;
    private DailyRentPackageAdapter packageAdapter;
    /**
     * This is the exact list the adapter shows and the click handler indexes by position, so an
     * adapter position is also an index into this list.
     */
    private List<DailyPackageItemInfo> allInfos = new ArrayList<>();
    /**
     * Holds the unusable packages only until initView appends them after the separator row.
     */
    private List<DailyPackageItemInfo> unUsedInfos = new ArrayList<>();
    private RelativeLayout rl_daily_pg_close;
    private TextView tvPackageTitle, tvPackageDay;
    /**
     * Read from the arguments, passed to the adapter, and shown truncated to whole days.
     */
    private float useDay;

    public static DailyRentPackAgeFragment newInstance(List<DailyPackageItemInfo> info, float useDay, long packageId) {
        Bundle args = new Bundle();
        // The cast succeeds at runtime only if the passed list object implements Serializable, for
        // example an ArrayList; any other list throws ClassCastException.
        args.putSerializable("packageItemInfos", (Serializable) info);
        args.putFloat("useDay", useDay);
        // Stored under "bestId" and handed to the adapter unchanged.
        args.putLong("bestId", packageId);
        DailyRentPackAgeFragment fragment = new DailyRentPackAgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_rent_package;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rl_daily_pg_close = (RelativeLayout) view.findViewById(R.id.rl_daily_pg_close);
        tvPackageTitle = (TextView) view.findViewById(R.id.tvPackageTitle);
        tvPackageDay = (TextView) view.findViewById(R.id.tvPackageDay);
        rvDailyPackage = (RecyclerView) view.findViewById(R.id.rv_daily_package);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvDailyPackage.setLayoutManager(manager);
        rvDailyPackage.addItemDecoration(new ReCycleViewItem(20));
        Bundle arguments = null;
        if (getArguments() != null) {
            arguments = getArguments();
        }
        if (arguments != null) {
            // This is an unchecked cast, and it yields null when the key is absent.
            List<DailyPackageItemInfo> packageItemInfos = (List<DailyPackageItemInfo>) arguments.getSerializable("packageItemInfos");
            // Defaults to 0, so the day label reads 0 days when no value was given.
            useDay = arguments.getFloat("useDay", 0f);
            long bestId = arguments.getLong("bestId");
            if (packageItemInfos != null && packageItemInfos.size() > 0) {
                for (int j = 0; j < packageItemInfos.size(); j++) {
                    DailyPackageItemInfo info = packageItemInfos.get(j);
                    // Both branches apply the same mapping, with packageType 0 giving item type 0
                    // and any other value giving 1; usable packages go straight into allInfos in
                    // their input order.
                    if (info.isUsedPackage()) {
                        if (packageItemInfos.get(j).getPackageType() == 0) {
                            info.setItemType(0);
                        } else {
                            info.setItemType(1);
                        }
                        allInfos.add(info);
                    } else {
                        if (info.getPackageType() == 0) {
                            info.setItemType(0);
                        } else {
                            info.setItemType(1);
                        }
                        unUsedInfos.add(info);
                    }
                }
                // The separator is added only when at least one unusable package exists. For
                // example, 3 usable and 2 unusable packages give 6 rows, with the separator at
                // index 3.
                if (unUsedInfos.size() > 0) {
                    // separator row placed before the unusable packages
                    DailyPackageItemInfo notSelect = new DailyPackageItemInfo();
                    notSelect.setItemType(3);
                    allInfos.add(notSelect);
                    allInfos.addAll(unUsedInfos);
                }
                // The adapter receives allInfos itself, so later setSelect calls change the same
                // objects the adapter displays.
                packageAdapter = new DailyRentPackageAdapter(allInfos, bestId, useDay);
                rvDailyPackage.setAdapter(packageAdapter);
                // scroll to the first selected package, or to the top if none is selected
                int selectPosition = 0;
                for (int i = 0; i < allInfos.size(); i++) {
                    DailyPackageItemInfo info = allInfos.get(i);
                    if (info.isSelect()) {
                        selectPosition = i;
                        break;
                    }
                }
                // An offset of 0 places the chosen row at the top edge of the list.
                manager.scrollToPositionWithOffset(selectPosition, 0);
            }
        }
        // The cast truncates the value, so 2.5f shows as 2. This line runs even when there were no
        // arguments.
        tvPackageDay.setText("用车时长" + (int) useDay + "天");
        // This call must come after the adapter is created, because initEvent skips the item-click
        // wiring while packageAdapter is null.
        initEvent();
    }

    private void initEvent() {
        rl_daily_pg_close.setOnClickListener(view -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvPackageTitle.setOnClickListener(view -> {
            // The link is the address looked up under "questionUrl" with a fixed location query
            // parameter appended.
            String explainUrl = ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl") + "?localtion=" + "YYYCRZJFSM";
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(explainUrl, "日租费用说明","YYYCRZJFSM",4)));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // An empty or missing list leaves no adapter, so no item clicks are wired; the close and
        // title listeners above are still set.
        if (packageAdapter == null) return;
        packageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only rows of type 0 or 1 that are usable react to a tap; the type 3 separator and
            // unusable rows do nothing.
            if ((allInfos.get(position).getItemType() == 0 || allInfos.get(position).getItemType() == 1) && allInfos.get(position).isUsedPackage()) {
                long id = 0;
                // Keeps the selection single by clearing every other row and capturing the id of
                // the tapped row.
                for (int i = 0; i < allInfos.size(); i++) {
                    if (i == position) {
                        allInfos.get(i).setSelect(true);
                        id = allInfos.get(i).getId();
                    } else {
                        allInfos.get(i).setSelect(false);
                    }
                }
                packageAdapter.setNewData(allInfos);
                // The fragment is popped before the event is posted, and the event carries the
                // tapped package's id.
                pop();
                BusManager.getBus().post(new DailyRentSelectEvent(id));
            }
        });
    }
}
