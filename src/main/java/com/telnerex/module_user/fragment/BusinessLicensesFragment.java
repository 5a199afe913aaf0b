/*
 * Shows a vertical list of license publicity entries built by the presenter, switching between
 * that list and a network-error panel, and opens a detail page when an entry is tapped. initView
 * binds the views, asks for data, and makes the reload button repeat the same request. The
 * presenter answers through setAdapter on success or showNetErrorView on failure. Each of those
 * sets one view visible and the other gone. Entry taps arrive as BusinessLicensesEvent through the
 * event bus, which userEventBus turns on, and getBusinessInfo chooses the page to open.
 */
package com.telnerex.module_user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.BusinessLicensesEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.BusinessLicensesAdpater;
import com.telnerex.module_user.mvp.presenter.BusinessLicensesPresenter;
import com.telnerex.module_user.mvp.view.BusinessLicensesView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class BusinessLicensesFragment extends BaseMvpFragment<BusinessLicensesView,BusinessLicensesPresenter> implements BusinessLicensesView {
    private RecyclerView businessRv;
    private View net_error_view;
    private TextView baseReloadTv;
    public static BusinessLicensesFragment newInstance() {
        return new BusinessLicensesFragment();
    }

    @Override
    public BusinessLicensesPresenter initPresenter() {
        return new BusinessLicensesPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_businesslicenses;
    }

    @Override
    public void initView(View v) {
        businessRv = v.findViewById(R.id.business_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        businessRv.setLayoutManager(layoutManager);
        net_error_view = v.findViewById(R.id.net_error_view);
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);
        // Runs only after every view is bound, because the presenter's callbacks write to
        // businessRv and net_error_view.
        loadData();
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadData() {
        // With no presenter nothing is requested and both views keep their current visibility.
        if(presenter!=null){
            presenter.getEnterprisePublicityInfoList();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "证照信息公示";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Left empty, so loading shows no progress dialog here.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Also hides the error panel, so a successful reload after a failure brings the list back in
     * its place.
     */
    @Override
    public void setAdapter(BusinessLicensesAdpater businessLicensesAdpater) {
        businessRv.setAdapter(businessLicensesAdpater);
        businessRv.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void showNetErrorView() {
        businessRv.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void getBusinessInfo(BusinessLicensesEvent businessLicensesEvent){
        // clickType 0 opens the image page for the event's picUrl, and clickType 1 opens the web
        // page at the address stored under the key "licenseUrl". Any other value does nothing.
        if (businessLicensesEvent.clickType == 0){
            start(InforPublicityFragment.newInstance(businessLicensesEvent.picUrl));
        }else if(businessLicensesEvent.clickType == 1){
            start(BusinessLicensesH5Fragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity,"licenseUrl")));
        }
    }
}
