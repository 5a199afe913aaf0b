/*
 * Shows the traffic-violation records for one vehicle and lets the user attach proof images to
 * them. initView reads the fragment arguments, builds a RecyclerView whose adapter position 0 is a
 * header, prepares an image directory and asks the presenter for data. The presenter answers
 * through getViolationList, which fills the header and list and picks a status label from the
 * first record. EventBus events drive image handling: Setimage writes a picked path into one
 * record's left or right slot, and PositionEvent hands images to the presenter. The presenter also
 * opens and closes the two loading dialogs, which onDestroy releases.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.IllegalInfoData;
import com.telnerex.module_base.event.PositionEvent;
import com.telnerex.module_base.event.Setimage;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.adapter.ViolationViewAdapter;
import com.telnerex.module_order.mvp.presenter.ViolationPresenter;
import com.telnerex.module_order.mvp.view.ViolationView;
import com.telnerex.module_order.utils.TopSnapLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * View half of the MVP pair: the presenter from initPresenter receives this fragment and calls
 * back the ViolationView methods below.
 */
public class ViolationFragment extends BaseMvpFragment<ViolationView, ViolationPresenter> implements ViolationView {

    private RecyclerView mRecyclerView;

    private ViolationViewAdapter mAdapter;

    /**
     * Rows the adapter shows. getViolationList replaces it with the presenter's list, so setImage
     * indexes whatever list was loaded last. Index i here is adapter position i + 1 because of the
     * header.
     */
    private ArrayList<IllegalInfoData> mDatas = new ArrayList<>();

    private TopSnapLayoutManager mLayoutManager;

    private RefreshLayout refreshLayout;

    private LinearLayout ly_violation_error;

    private TextView tv_illegal_count;

    private TextView tv_vin6;

    private TextView tv_vin_number;
    private TextView order_violation_status_tv;

    private String directoryPath;
    /**
     * These start as "" but initView overwrites them with the arguments, and Bundle.getString
     * yields null for a missing key.
     */
    public String illSeq = "";
    public String illVehicle = "";
    public String vin = "";
    public String orderSeq = "";

    private LinearLayout violation_back;

    private TextView order_about_violation;
    private TextView order_illegal_message_tv;

    private CustomDialog custom;
    private Dialog loadingDialog;
    private Dialog uploadingDialog;

    /**
     * Argument order is illSeq, illVehicle, orderSeq, vin, with vin last. initView reads the
     * values back under the same four keys.
     */
    public static ViolationFragment newInstance(String illSeq, String illVehicle, String orderSeq, String vin) {

        ViolationFragment fragment = new ViolationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("illSeq", illSeq);
        bundle.putString("illVehicle", illVehicle);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ViolationPresenter initPresenter() {
        return new ViolationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_violation;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View view) {
        // Without arguments the four fields keep their "" defaults, and that empty illSeq is what
        // gets queried.
        if (getArguments() != null) {
            illSeq = getArguments().getString("illSeq");
            illVehicle = getArguments().getString("illVehicle");
            orderSeq = getArguments().getString("orderSeq");
            vin = getArguments().getString("vin");
        }
        custom = new CustomDialog();
        // Both dialogs are built once here. The presenter-driven show/dismiss methods and
        // onDestroy act on these same instances.
        loadingDialog = custom.loadingDialog(_mActivity, "加载中..."); // 加载中
        uploadingDialog = custom.loadingDialog(_mActivity, "上传中..."); // 上传中
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ly_violation_error = view.findViewById(R.id.ly_violation_error);
        // 设置RecycleView
        mRecyclerView = view.findViewById(R.id.listview_violation);
        // A TopSnapLayoutManager is kept in a field so setImage can scroll a changed row to the
        // top with scrollToPositionWithOffset.
        mLayoutManager = new TopSnapLayoutManager(_mActivity, LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ViolationViewAdapter(_mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Must run after the adapter exists, since it calls mAdapter.setHeaderView; the header
        // then takes adapter position 0.
        setRecyclerViewHeader(mRecyclerView);
        violation_back = view.findViewById(R.id.back_ll);
        order_about_violation = view.findViewById(R.id.commit_tv);
        order_about_violation.setTextColor(getResources().getColor(R.color.textcolor));
        order_about_violation.setText("处理违章");
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/illimg/";
        // The directory is created if absent, then handed to the presenter's deleteFileFromPath
        // before the query. The query's result arrives later in getViolationList.
        if (presenter != null){
            File file = new File(directoryPath);
            if (!file.exists()) { // 判断文件是否存在，若不存在则新建文件夹
                file.mkdirs();
            }
            presenter.deleteFileFromPath(file);
            presenter.queryIllegalInfo(illSeq);
        }
        // Listeners are attached only after every view above has been found, because initEvent
        // dereferences them.
        initEvent();
    }

    private void setRecyclerViewHeader(RecyclerView mRecyclerView) {
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.order_violation_header, mRecyclerView, false);
        tv_illegal_count = (TextView) header.findViewById(R.id.tv_illegal_count);
        tv_vin6 = (TextView) header.findViewById(R.id.tv_vin6);
        tv_vin_number = (TextView) header.findViewById(R.id.tv_vin_number);
        order_violation_status_tv = (TextView) header.findViewById(R.id.order_violation_status_tv);
        order_illegal_message_tv = (TextView) header.findViewById(R.id.order_illegal_message_tv);
        mAdapter.setHeaderView(header);
    }

    private void initEvent(){
        violation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes ViolationActivity through its static instance, not through this
                // fragment's own host, and does nothing when that instance is null.
                if(ViolationActivity.instance!=null){
                    ViolationActivity.instance.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        order_about_violation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a known city, the user goes straight to DealViolationActivity. Otherwise
                // ViolationCityActivity opens only when location is off or its permission is
                // missing; with both available and no city, a tap does nothing.
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                    intent.putExtra("city", MapUtil.getCity());
                    intent.putExtra("illSeq", illSeq);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                } else {
                    if (!presenter.isLocationEnabled() || !presenter.isLocationPermissionEnabled()) {
                        Intent intent = new Intent(_mActivity, ViolationCityActivity.class);
                        intent.putExtra("vin", vin);
                        startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        order_illegal_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is ended at once, before the new query returns, so it does not track
                // the request.
                refreshLayout.finishRefresh(true);
                // Clearing and pushing the empty list removes the old rows until getViolationList
                // delivers the reloaded data.
                mDatas.clear();
                mAdapter.addDatas(mDatas);
                if (presenter != null){
                    presenter.queryIllegalInfo(illSeq);
                }

            }
        });
    }



    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }

    /**
     * Fills the header from the bean and the list from its records. A null bean or an empty or
     * null record list leaves the header status, the rows and mDatas unchanged.
     */
    @Override
    public void getViolationList(IllegalInfoBean illegalInfoBean) {
        if(illegalInfoBean !=null){
            tv_illegal_count.setText(""+illVehicle);
            tv_vin6.setText(illegalInfoBean.getEngineId());
            tv_vin_number.setText(illegalInfoBean.getVin());
            if (illegalInfoBean.getIllegalList() != null && illegalInfoBean.getIllegalList().size() > 0){
                // The cast requires the bean's list to be an ArrayList instance. mDatas then
                // shares that list object rather than copying it.
                mDatas = (ArrayList<IllegalInfoData>) illegalInfoBean.getIllegalList();
                mAdapter.addDatas(mDatas);
                // isVoucher stays true only when every record's voucherStatus is "2"; the loop
                // stops at the first other value. Example: statuses ["2","3"] give false at i = 1.
                boolean isVoucher = true;
                for (int i = 0; i < mDatas.size(); i++) {
                    if ("2".equals(mDatas.get(i).getVoucherStatus())){
                        isVoucher = true;
                    }else {
                        isVoucher = false;
                        break;
                    }
                }

                // With every record handled, the error layout is hidden and the count label turns
                // grey. There is no else branch, so nothing here makes it visible again.
                if (isVoucher){
                    ly_violation_error.setVisibility(View.GONE);
                    tv_illegal_count.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
                }
                //根据VoucherStatus来修改展示的文字信息和文字颜色
                IllegalInfoData illegalInfoData = mDatas.get(0);
                // The header status comes from the first record alone. With statuses ["3","0"] it
                // reads as in progress. An empty status or any value outside 0–4 leaves the
                // label's previous text.
                if (illegalInfoData != null){
                    String voucherStatus = illegalInfoData.getVoucherStatus();
                    if (!TextUtils.isEmpty(voucherStatus)) {
                        if (voucherStatus.equals("2")) {
                            order_violation_status_tv.setText("违章已处理");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.gray1));
                        } else if (voucherStatus.equals("3")) {
                            order_violation_status_tv.setText("违章处理中");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
                        } else if (voucherStatus.equals("4")) {
                            order_violation_status_tv.setText("审核未通过");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.violation_red));
                        } else if (voucherStatus.equals("0") || voucherStatus.equals("1")) {
                            order_violation_status_tv.setText("违章未处理");
                            order_violation_status_tv.setTextColor(_mActivity.getResources().getColor(R.color.violation_red));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showUploadingDialog() {
        // Null checks make these calls no-ops after onDestroy has cleared the dialogs.
        if (uploadingDialog!=null)
            uploadingDialog.show();
    }

    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog!=null)
            uploadingDialog.dismiss();
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog!=null)
            loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog!=null)
            loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Dismissing and nulling the dialogs makes later presenter calls to the show/dismiss
        // methods do nothing instead of touching a dead window.
        super.onDestroy();
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
        if (uploadingDialog!=null){
            uploadingDialog.dismiss();
            uploadingDialog=null;
        }
    }

    //提交信息
    @Subscribe
    public void submitMeessage(PositionEvent positionEvent){
        // The event must carry a non-null image list. An empty list is ignored, otherwise the
        // images go to initOssData together with this screen's illSeq.
        if (positionEvent !=null && positionEvent.getImages().size() >0){
            presenter.initOssData(positionEvent, positionEvent.getImages(), illSeq);
        }
    }

    // 更新对应违章条目的左右两张凭证图片
    @Subscribe
    public void setImage(Setimage setimage) {
        // Each record keeps two image slots, index 0 for left and 1 for right, with "" filling an
        // unset slot. Tracing: empty plus left gives [path, ""], and empty plus right gives ["",
        // path]. Size 1 plus right appends a second slot. Size 2 overwrites the chosen slot. Only
        // a left image calls setClick(true). position must be a valid index into mDatas and
        // posLocation must be non-null. A record with a null image list is left alone and not
        // redrawn.
        final int position = setimage.getPos();
        String posLocation = setimage.getPosLocation();
        String imgpath = setimage.getImgpath();
        List<String> images = mDatas.get(position).getImages();
        if (images != null) {
            if (images.size() == 0) {
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().add(imgpath);
                    images.add("");
                    mDatas.get(position).setClick(true);
                }
                if (posLocation.equals("right")) {
                    images.add("");
                    mDatas.get(position).getImages().add(imgpath);
                }
            } else if (images.size() == 1) {
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().set(0, imgpath);
                    mDatas.get(position).setClick(true);
                }
                if (posLocation.equals("right")) {
                    mDatas.get(position).getImages().add(imgpath);
                }

            } else if (images.size() == 2) {
                if (posLocation.equals("left")) {
                    mDatas.get(position).getImages().set(0, imgpath);
                    mDatas.get(position).setClick(true);

                }
                if (posLocation.equals("right")) {
                    mDatas.get(position).getImages().set(1, imgpath);
                }


            }
            // Plain @Subscribe delivers on the posting thread, so the adapter update is moved to
            // the UI thread. The scroll target adds one for the header; record 2 lands on adapter
            // row 3.
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mAdapter.addDatas(mDatas);
                    mLayoutManager.scrollToPositionWithOffset(position + 1, 0);

                }
            });

        }

    }



    @Subscribe
    public void uploadImg(String imgpath) {
    }

    @Override
    public void submitVoucherPicture() {
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
    
    @Override
    public void showMessage(String msg) {

    }

}
