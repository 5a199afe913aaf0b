/*
 * Lists the road-rescue tasks of one order under the toolbar title 救援服务 and lets the user rate a
 * task or open its location. initView reads the order number, sets up the adapter and asks the
 * presenter for the task list, which arrives in getTaskList. The adapter's callbacks either start
 * RoadRescueLocationFragment or submit a single rating; submitSuccess then reloads the list.
 * Loading dialogs are shown and hidden through the presenter's progress callbacks.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RescueAssessInfo;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.RoadRescueAdapter;
import com.telnerex.module_order.mvp.presenter.RoadRescuePresenter;
import com.telnerex.module_order.mvp.view.RoadRescueView;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RoadRescueFragment extends BaseMvpFragment<RoadRescueView, RoadRescuePresenter> implements
        RoadRescueView {


    private RecyclerView rvRoadRescue;
    private String orderSeq = "";
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * Reused for every rating; it is cleared before each submit, so it holds exactly one entry
     * when sent.
     */
    private ArrayList<RescueAssessInfo> rescueAssessInfos = new ArrayList<>();
    private List<RoadRescueInfo> roadRescueInfoList = new ArrayList<>();
    private RoadRescueAdapter roadRescueAdapter;

    @Override
    public RoadRescuePresenter initPresenter() {
        return new RoadRescuePresenter(_mActivity, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_roadrescue;
    }

    @Override
    public void initView(View view) {
        ToolsAnalysysBury.pageView(_mActivity, "救援服务", "");
        // Created before the presenter is called, so showProgressDialog has a builder when the
        // first request starts.
        custom = new CustomDialog();
        rvRoadRescue = view.findViewById(R.id.rv_road_rescue);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            orderSeq = arguments.getString("orderSeq", "");
        }
        // The adapter must exist before the request, because getTaskList writes straight into it.
        initAdapter();
        if (presenter != null) {
            presenter.getRescueTaskOrderList(orderSeq);
        }
    }

    private void initAdapter() {
        roadRescueAdapter = new RoadRescueAdapter(_mActivity);
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvRoadRescue.setLayoutManager(llm);
        rvRoadRescue.setAdapter(roadRescueAdapter);
        roadRescueAdapter.setToWorkerLocaton(new RoadRescueAdapter.ToWorkerLocaton() {
            @Override
            public void toLocation(String locationUrl, RoadRescueInfo roadRescueInfo) {
                // Pushes the location screen with the URL and the task the adapter passed in.
                start(RoadRescueLocationFragment.newInstance(locationUrl, roadRescueInfo));
            }

            @Override
            public void setRbEraScore(int orderRescueSeq, int evaluationResult) {
                // For example, rating task 12 with result 5 sends a one-item list holding (12, 5).
                rescueAssessInfos.clear();
                RescueAssessInfo rescueAssessInfo = new RescueAssessInfo(orderRescueSeq, evaluationResult);
                rescueAssessInfos.add(rescueAssessInfo);

                if (presenter != null) {
                    presenter.submitRescueAssess(rescueAssessInfos);
                }
            }
        });

    }

    @Override
    public void getTaskList(List<RoadRescueInfo> roadRescueInfos) {
        // A null result is ignored, while an empty list is still passed on to the adapter.
        if (roadRescueInfos != null) {
            roadRescueAdapter.changeData(roadRescueInfos);
        }
    }

    @Override
    public void getLocationInfo(RoadLocationInfo roadLocationInfo) {

    }

    @Override
    public void submitSuccess() {
        if (presenter != null) {
            // After a successful rating, the list is fetched again with the same order number.
            presenter.getRescueTaskOrderList(orderSeq);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Builds a new dialog on every call with the fixed text 加载中...; the msg argument is not
        // shown.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses and clears the dialog only when it is showing; a dialog that is not showing
        // stays in the field.
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "救援服务";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
