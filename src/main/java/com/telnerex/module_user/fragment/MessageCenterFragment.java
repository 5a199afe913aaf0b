/*
 * Shows a paged, tabbed list of messages with pull-to-refresh and load-more, handing all fetching
 * to MessageCenterPresenter and getting results back through the MessageCenterView callbacks.
 * Every request sends the selected tab index plus a cursor made of messageId and messageTime. Tab
 * changes, pull-down refresh, the reload button and an account event reset that cursor to 0 and
 * the empty string. Load-more instead reuses the cursor that setView last stored. The presenter
 * supplies the tab list and the adapter and switches the empty, error and loading states. Event
 * bus handlers react to coupon, account and close events by navigating, reloading or popping this
 * fragment.
 */
package com.telnerex.module_user.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.event.AccountRefreshEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.store.CloseUseCouponsEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_user.R;
import com.telnerex.module_user.event.LookCouponEvent;
import com.telnerex.module_user.mvp.presenter.MessageCenterPresenter;
import com.telnerex.module_user.mvp.view.MessageCenterView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.widget.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MessageCenterFragment extends BaseMvpFragment<MessageCenterView, MessageCenterPresenter> implements MessageCenterView ,ANSAutoPageTracker {

    private ClassicsFooter footer;
    /**
     * One half of the paging cursor sent with every request. 0 asks for the first page, and
     * setView replaces it with the value the presenter returns after each load.
     */
    private int messageId = 0;
    /**
     * The other half of the paging cursor. It is null until setView or a reset assigns it, so the
     * first request from initView sends null, while later resets send the empty string.
     */
    private String messageTime;
    private SmartRefreshLayout messageSRL;
    private RecyclerView messageRecyclerView;

    private TextView baseReloadTv;
    private View net_error_view;
    private List<TabBean> list=new ArrayList<>();
    private TextView tvNotificationNo;
    private View layoutNoMessage;



    private TabLayout userTabLayout;
    private String tabTitle;
    /**
     * Index of the selected tab, passed to every request. It starts at 0 and only onTabSelected
     * changes it.
     */
    private int tabPosition;

    private WrapContentLinearLayoutManager linearLayoutManager;

    public MessageCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment MessageCenterFragment.
     */
    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public MessageCenterPresenter initPresenter() {
        return new MessageCenterPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_notification;
    }

    @Override
    public void initView(View view) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"消息中心", "","MessageCenterFragment");
        ToolsAnalysysBury.pageview("消息中心","");
        initUI(view);
        initEvent();
        if (null!=presenter){
            // The initial load runs after initUI and initEvent so the list, footer and tabs exist
            // when the presenter calls back. It asks for the first page (append flag false) of the
            // tab at tabPosition.
            presenter.getNewMessageList(tabPosition,messageId,messageTime,false);

        }

    }

    private void initUI(View view) {
        messageSRL = view.findViewById(R.id.user_message_srl);
        messageRecyclerView = view.findViewById(R.id.user_message_recyclerView);
        linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity,RecyclerView.VERTICAL,false);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        messageSRL.setRefreshHeader(new ClassicsHeader(_mActivity));
        footer=new ClassicsFooter(_mActivity);

        // These are static fields of ClassicsFooter, so the loading text and the cleared finish
        // and no-more-data texts apply to every ClassicsFooter in the process, not only this
        // footer.
        ClassicsFooter.REFRESH_FOOTER_LOADING="加载中...";
        ClassicsFooter.REFRESH_FOOTER_FINISH="";
        ClassicsFooter.REFRESH_FOOTER_NOTHING="";
        messageSRL.setRefreshFooter(footer);

        layoutNoMessage = view.findViewById(R.id.layout_no_notification);
        tvNotificationNo = layoutNoMessage.findViewById(R.id.tv_notification_no);
        userTabLayout = view.findViewById(R.id.user_tab_layout);
        userTabLayout.setTabTextColors(getResources().getColor(R.color.gray),getResources().getColor(R.color.text_title));
        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);
        // The tabs come from the presenter, and a null list leaves the tab layout empty. Each
        // tab's text falls back to the empty string when the service name is null. Its tag holds
        // the service use type, but requests identify the tab by its position instead.
        list = presenter.getDefaultTabBeans();
        if(null!=list){
            for (TabBean bean:list){
                tabTitle = null==bean.getServiceName()?"":bean.getServiceName();
                TabLayout.Tab tab = userTabLayout.newTab().setText(tabTitle).setTag(bean.getServiceUseType());
                userTabLayout.addTab(tab);
            }
        }
    }

    private void initEvent() {
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=presenter){
                    messageId = 0;
                    messageTime="";
                    if (null!=presenter){
                        presenter.getNewMessageList(tabPosition,messageId,messageTime,false);
                    }

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //tab选中监听
        userTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts paging from the first page of the new tab. The position
                // is stored first so that this request and later load-more calls use it.
                tabPosition = tab.getPosition();

                if(null!=presenter){

                    messageId = 0;
                    messageTime="";

                    presenter.getNewMessageList(tabPosition,messageId,messageTime,false);
                }
                // Only positions 0 to 3 have an analytics click label; any further tab is still
                // loaded but is not tracked.
                if (tabPosition == 0) {
                    ToolsAnalysysBury.btn_click(_mActivity,"消息中心", "", "全部");
                }else if (tabPosition == 1) {
                    ToolsAnalysysBury.btn_click(_mActivity,"消息中心", "", "网点");
                }else if (tabPosition == 2) {
                    ToolsAnalysysBury.btn_click(_mActivity,"消息中心", "", "订单");
                }else if (tabPosition == 3) {
                    ToolsAnalysysBury.btn_click(_mActivity,"消息中心", "", "系统");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        messageSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (null!=presenter){
                    messageId = 0;
                    messageTime="";
                    presenter.getNewMessageList(tabPosition, messageId, messageTime,false);
                }

            }
        });

        //上拉加载
        messageSRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(null!=presenter){
                    // Load-more sends the cursor left by the last setView with the append flag
                    // true, so it continues from where the previous response ended.
                    presenter.getNewMessageList(tabPosition, messageId, messageTime,true);
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)){
            ToastNoicon.getToastView(_mActivity,msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {

        // The presenter's loading indicator is shown as the refresh header animation, not as a
        // dialog.
        if (messageSRL !=null)
            messageSRL.autoRefresh();

    }

    @Override
    public void hideProgressDialog() {

        if (null != messageSRL){
            messageSRL.finishRefresh();
            // Both gestures are ended because a response may follow either a refresh or a
            // load-more. The 0 delay closes the footer at once.
            messageSRL.finishLoadMore(0);
        }

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        messageRecyclerView.setAdapter(adapter);
    }

    @Override
    protected String getToolbarTitle() {
        return "消息中心";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void setView(int pageTotal, int size, int mesId, String mesTime) {
        // The presenter's next cursor is stored before the footer is updated, so the next
        // load-more starts where this response stopped.
        messageTime = mesTime;
        messageId = mesId;
        if(pageTotal>0){
            messageRecyclerView.setVisibility(View.VISIBLE);
            layoutNoMessage.setVisibility(View.GONE);

            // When pageTotal is at least 10, load-more stays enabled only while size is 10 or
            // more. For example, pageTotal 25 with size 10 keeps it enabled, pageTotal 25 with
            // size 4 ends it, and pageTotal 8 ends it whatever the size.
            if(pageTotal>=10){
                if (size<10){
                    footer.setNoMoreData(true);
                    messageSRL.finishLoadMoreWithNoMoreData();
                }else{
                    footer.setNoMoreData(false);
                }
            }else{
                footer.setNoMoreData(true);
                messageSRL.finishLoadMoreWithNoMoreData();
            }
        }else{

            // A pageTotal of 0 or less replaces the list with the empty-state layout and leaves
            // the footer state as it was.
            tvNotificationNo.setText("暂时没有相关消息哦~");
            messageRecyclerView.setVisibility(View.GONE);
            layoutNoMessage.setVisibility(View.VISIBLE);

        }
        //通知用户页刷新数据
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Override
    public void hideNetErrorView() {
        // Only the error view is hidden here; the list or the empty layout becomes visible again
        // through setView.
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {

        // The network error toast appears only while the full-page error view is hidden, so the
        // user never sees both at once.
        if (net_error_view.getVisibility() == View.VISIBLE){
            return;
        }
        showMessage(_mActivity.getResources().getString(R.string.net_work_error));

    }
    /**
     * 显示网络错误页面
     */
    @Override
    public void showNetErrorView() {
        // The list and the empty layout are both hidden so that the error view is the only content
        // on screen.
        net_error_view.setVisibility(View.VISIBLE);
        messageRecyclerView.setVisibility(View.GONE);
        layoutNoMessage.setVisibility(View.GONE);

    }



    @Override
    protected boolean userEventBus() {
        // The @Subscribe handlers below rely on this returning true in order to receive events.
        return true;
    }

    @Subscribe
    public void lookCoupon(LookCouponEvent event){
        // Type 1 opens the coupon activity. Types 3 and 4 open the same supervise account screen
        // with mode 2 or 4, passing this class's simple name as the caller. Types 5 and 6 both
        // open the card list. Types other than 1, 3, 4, 5 and 6 cause no navigation.
        if(event.getType() == 1){
            RouteUtils.startUserCouponActivity(_mActivity);
        }else if(event.getType() == 2){

        }else if(event.getType() == 3){
           start(RouteUtils.getSuperviseAccountFragment(null,2,MessageCenterFragment.class.getSimpleName()));
        }else if(event.getType() == 4){//查看账户
            start(RouteUtils.getSuperviseAccountFragment(null,4,MessageCenterFragment.class.getSimpleName()));
        }else if(event.getType() == 5 || event.getType() == 6){//卡列表
            start(RouteUtils.getMyCardListFragment());
        }
    }

    @Subscribe
    public void refreshAccountEntrance(AccountRefreshEvent event){
        if(null!=presenter){
            // The account event reloads the current tab from the first page.
            messageId = 0;
            messageTime="";
            presenter.getNewMessageList(tabPosition, messageId, messageTime,false);
        }
    }

    @Subscribe
    public void close(CloseUseCouponsEvent event){
        // Removes this fragment from the back stack whenever a CloseUseCouponsEvent arrives.
        pop();
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Properties for the page tracker are the title as page_name and an empty desc, while
        // registerPageUrl returns null.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "消息中心");
        map.put("desc", "");
        return map;
    }

}
