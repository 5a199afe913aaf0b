/*
 * Shows a paged list of consumption log entries with pull-to-refresh and load-more. logId acts as
 * the paging cursor. A refresh or reload resets it to 0 and asks presenter.getEnterpriseLog for a
 * fresh page, load-more sends the current cursor with the append flag true, and setView stores the
 * id passed back. The EnterpriseLogView methods receive the adapter, the counts that decide the
 * empty state and whether more pages exist, and the network error state. The progress callbacks
 * drive the refresh layout's header and footer animations.
 */
package com.telnerex.module_user.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.EnterpriseLogPresenter;
import com.telnerex.module_user.mvp.view.EnterpriseLogView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class EnterpriseLogFragment extends BaseMvpFragment<EnterpriseLogView, EnterpriseLogPresenter> implements EnterpriseLogView {

    private SmartRefreshLayout userLogSrl;
    private RecyclerView userLogRecyclerView;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private View layoutNoNotification;
    private View netErrorView;
    private TextView tvNotificationNo;
    private TextView baseReloadTv;
    private ClassicsFooter footer;
    /**
     * Paging cursor: 0 requests the first page, and only setView changes it to any other value.
     */
    private long logId = 0;

    public static EnterpriseLogFragment newInstance() {
        return new EnterpriseLogFragment();
    }

    @Override
    public EnterpriseLogPresenter initPresenter() {
        return new EnterpriseLogPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_enterpriselog;
    }

    @Override
    public void initView(View rootView) {
        initUI(rootView);
        initEvent();
        if (presenter != null) {
            // First load with cursor 0, not appending.
            presenter.getEnterpriseLog(logId,false);
        }

    }

    private void initUI(View rootView) {
        userLogSrl = (SmartRefreshLayout) rootView.findViewById(R.id.user_log_srl);
        userLogRecyclerView = (RecyclerView) rootView.findViewById(R.id.user_log_recyclerView);
        //layoutManager
        linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        userLogRecyclerView.setLayoutManager(linearLayoutManager);
        userLogSrl.setRefreshHeader(new ClassicsHeader(_mActivity));
        footer = new ClassicsFooter(_mActivity);
        // These are static fields of ClassicsFooter, so the texts apply to every ClassicsFooter in
        // the process, not just this one. The finish and no-more-data texts are blanked.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
        userLogSrl.setRefreshFooter(footer);
        layoutNoNotification = rootView.findViewById(R.id.layout_no_notification);
        netErrorView = rootView.findViewById(R.id.net_error_view);
        // Both views are looked up inside their included layouts, so their ids only need to be
        // unique within those layouts.
        tvNotificationNo = layoutNoNotification.findViewById(R.id.tv_notification_no);
        baseReloadTv = netErrorView.findViewById(R.id.base_reload_tv);

    }

    private void initEvent() {
        userLogSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    // Reset before the call so a pull-down always reloads from the first page
                    // rather than continuing from the last cursor.
                    logId=0;
                    presenter.getEnterpriseLog(logId,false);
                }

            }
        });
        userLogSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    // Keeps the cursor from the last setView so the next page continues after it.
                    presenter.getEnterpriseLog(logId,true);
                }
            }
        });

        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    logId=0;
                    presenter.getEnterpriseLog(logId,false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setView(int size, int leng,long id) {
        // The cursor is stored even when size is 0.
        this.logId=id;
        if (size > 0) {
            userLogRecyclerView.setVisibility(View.VISIBLE);
            layoutNoNotification.setVisibility(View.GONE);

            // Traced cases: size 7 ends paging whatever leng is. Size 25 with leng 5 ends paging.
            // Size 20 with leng 10 allows more. An empty result changes only visibility and leaves
            // the no-more-data state as it was.
            if (size >= 10) {

                if (leng < 10) {
                    userLogSrl.setNoMoreData(true);
                    userLogSrl.finishLoadMoreWithNoMoreData();
                } else {
                    userLogSrl.setNoMoreData(false);
                }

            } else {
                userLogSrl.setNoMoreData(true);
                userLogSrl.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Empty-state text for this screen, set each time the list comes back empty.
            tvNotificationNo.setText("暂无消费日志哦～");
            userLogRecyclerView.setVisibility(View.GONE);
            layoutNoNotification.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        userLogRecyclerView.setAdapter(adapter);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {
        // Toasts the network error string only while the error view is hidden, so the error is
        // never shown both ways at once.
        if (netErrorView.getVisibility() == View.VISIBLE) {
            return;
        } else {
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    public void showNetErrorView() {
        // Hides both the list and the empty view. hideNetErrorView does not bring them back; the
        // next setView decides which one reappears.
        netErrorView.setVisibility(View.VISIBLE);
        userLogRecyclerView.setVisibility(View.GONE);
        layoutNoNotification.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "消费日志";
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (userLogSrl != null) {
            // Progress is shown as the refresh header's animation instead of a dialog.
            userLogSrl.autoRefresh();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (userLogSrl != null) {
            // Ends both the refresh and the load-more animations, since the same callback closes
            // either kind of request; 0 is the delay in milliseconds.
            userLogSrl.finishRefresh();
            userLogSrl.finishLoadMore(0);
        }
    }
}
