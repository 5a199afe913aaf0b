/*
 * Shows an alphabetically grouped list of cities for choosing where to handle a vehicle's
 * violations; the vehicle is identified by vin. The presenter loads the list in initView and hands
 * back the rows, side-bar letters and adapter through the view callbacks. The scroll listener uses
 * the SectionIndexer methods over SourceDateList to label a floating group header and push it up
 * as the next group arrives. Tapping a city, or going back while a located city is known, opens
 * DealViolationActivity with the city and vin. SourceDateList must be set before any scroll or
 * click, and every sort letter must be non-empty.
 */
package com.telnerex.module_order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;
import com.telnerex.module_order.mvp.presenter.ViolationCityPresenter;
import com.telnerex.module_order.mvp.view.ViolationCityView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Here a section is the character code of a group's first sort letter, for example 65 for "A".
 */
public class ViolationCityFragment extends BaseMvpFragment<ViolationCityView, ViolationCityPresenter> implements ViolationCityView, SectionIndexer {
    private SmartRefreshLayout smartRefresh_layout;
    private LinearLayout violation_city_back;
    //右侧的指示dialog
    private TextView violation_dialog;
    //右侧的标题字母索引
    private SideBar violation_sidrbar;

    private RecyclerView recyclerView;
    private LinearLayout violation_title_layout;
    private TextView violation_title_layout_catalog;
    /**
     * Set by the presenter through setData; the scroll listener, item clicks and the indexer
     * methods all read it.
     */
    private List<GroupMemberBean> SourceDateList;

    /**
     * Starting at -1 makes the first scroll event always reset and label the floating header.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Taken from the arguments and forwarded to DealViolationActivity.
     */
    public String vin = "";

    public static ViolationCityFragment newInstance(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        ViolationCityFragment violationCityFragment = new ViolationCityFragment();
        violationCityFragment.setArguments(bundle);
        return violationCityFragment;
    }

    @Override
    public ViolationCityPresenter initPresenter() {
        return new ViolationCityPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_violation_city;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            vin = getArguments().getString("vin");
        }
        violation_city_back = (LinearLayout) view.findViewById(R.id.back_ll);
        smartRefresh_layout = (SmartRefreshLayout) view.findViewById(R.id.violation_smartRefresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.violation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        violation_title_layout_catalog = (TextView) view.findViewById(R.id.violation_title_layout_catalog);
        violation_dialog = (TextView) view.findViewById(R.id.violation_dialog);
        violation_sidrbar = (SideBar) view.findViewById(R.id.violation_sidrbar);
        // The side bar shows the touched letter in this view.
        violation_sidrbar.setTextView(violation_dialog);
        violation_title_layout = (LinearLayout) view.findViewById(R.id.violation_title_layout);

        ToolsAnalysysBury.pageView(_mActivity, "请选择城市", "处理违章说明");//页面统计

        violation_city_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the violation screen for the located city when one is known. In
                // either case it finishes the host activity through its static instance.
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent sendIntent = new Intent(_mActivity, DealViolationActivity.class);
                    sendIntent.putExtra("city", MapUtil.getCity());
                    sendIntent.putExtra("vin", vin);
                    startActivity(sendIntent);
                }
                if (ViolationCityActivity.instance != null) {
                    ViolationCityActivity.instance.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Results arrive later through setData, setBarData, setAdapter and
        // setSortGroupMemberAdapter.
        presenter.getAreaCodeList();
        //实现可以滚动的列表时触发
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前屏幕Item中读出的第一个元素(也就是在最上位置的元素)
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // -1 means no item is visible, for example while the list is empty.
                if (firstVisible < 0) {
                    return;
                }
                //获取指定位置的分组首字母的Char ascii值
                int section = getSectionForPosition(firstVisible);
                //获取下一个分组首字母的Char ascii值
                int nextSection = firstVisible + 1 < SourceDateList.size() ? getSectionForPosition(firstVisible + 1) : -1;
                //根据section获取该分组第一次出现的位置
                int nextSecPosition = getPositionForSection(nextSection);

                //不一样的说明界面已经滚动
                if (firstVisible != lastFirstVisibleItem) {
                    //重置悬浮条的位置
                    LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams)
                            violation_title_layout.getLayoutParams();
                    params.topMargin = 0;
                    violation_title_layout.setLayoutParams(params);
                    //为标题设置相应的字母索引
                    violation_title_layout_catalog.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
                }
                // This runs only when the next visible row starts a new group. For rows A0, A1, B2
                // at firstVisible 1, nextSecPosition is 2.
                if (nextSecPosition == firstVisible + 1) {
                    //获取第一个的视图
                    View childAt = recyclerView.getChildAt(0);
                    if (childAt != null) {
                        int titleHeight = violation_title_layout.getHeight();
                        int bottom = childAt.getBottom();
                        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams)
                                violation_title_layout.getLayoutParams();

                        if (bottom < titleHeight) {
                            //悬浮标题被下一分组挤压，向上移动两者的高度差
                            float pushedDistance = bottom - titleHeight;
                            // For example, a 40px header above a row whose bottom is at 15px gets
                            // a topMargin of -25.
                            layoutParams.topMargin = (int) pushedDistance;
                            violation_title_layout.setLayoutParams(layoutParams);
                        } else {
                            // The margin is reset only if it changed, which avoids a layout
                            // request on every scroll event.
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                violation_title_layout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisible;

            }

        });

        // The listener is set through the adapter class rather than an instance, so it can be
        // registered before the presenter supplies the adapter.
        SortGroupMemberAdapter.setOnItemClickListener(new SortGroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes SourceDateList directly, so the adapter must show the rows
                // in the same order.
                String name = SourceDateList.get(position).getName();
                Intent sendIntent = new Intent(_mActivity, DealViolationActivity.class);
                sendIntent.putExtra("city", name);
                sendIntent.putExtra("vin", vin);
                startActivity(sendIntent);
            }
        });
    }

    @Override
    public void setBarData(String[] sections) {
        violation_sidrbar.setBarData(sections);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSortGroupMemberAdapter(final SortGroupMemberAdapter adapter) {
        //右侧滑动SideBar的 滚动事件
        violation_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //根据那个a,b,c,e来获取到第一个a,b,c,出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                //滚动到该位置
                if (position != -1) {
                    Tools.moveToPosition(layoutManager, recyclerView, position);
                }
            }
        });
    }

    @Override
    public void setData(List<GroupMemberBean> data) {
        this.SourceDateList = data;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first sort letter equals the section.
        // Section 66 gives the first "B" row, and a value with no match gives -1.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();

            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character without upper-casing, and it throws if the sort letters
        // are empty.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Nothing in this screen calls it; the side bar gets its letters from setBarData.
        return null;
    }

    /**
     * The progress and message callbacks are empty, so the presenter's loading state and messages
     * are not shown here.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    protected String getToolbarTitle() {
        return "请选择违章城市";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
