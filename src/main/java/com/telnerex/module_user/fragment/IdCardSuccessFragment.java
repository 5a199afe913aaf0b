/*
 * Shows the result page of identity verification. On creation it asks the presenter for the user's
 * identity record, and the page is then filled in by the view callbacks. setIdCardIdentityInfo
 * picks the status image, headline and masked card details from the record's state.
 * setSupportStoreMode later branches on the headline text it set, while showDriveInfo,
 * showDepositLevel and showOrderView relabel the two buttons. The button labels act as shared
 * state: each click handler first unwinds the verification flow and posts refresh events, then
 * chooses its next page by comparing its own current text. Both service entries ask the presenter
 * for the service phone, and callPhone dials a number once the call permission is granted.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.IdCardSuccessPresenter;
import com.telnerex.module_user.mvp.view.IdCardSuccessView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

/**
 * <p>
 *     身份认证完成页
 */
public class IdCardSuccessFragment extends BaseMvpFragment<IdCardSuccessView, IdCardSuccessPresenter> implements IdCardSuccessView {

    private ImageView ivIdentityStatus;
    private TextView tvIdentityStatus;
    private RelativeLayout llIdentityTime;
    private TextView tvContactService;
    private LinearLayout llCardView;
    private TextView tvIdName;
    private TextView tvIdNo;
    private TextView tvExpireTime;
    private ImageView ivExpireTime;
    private TextView tvFinish;
    private TextView tvCheckout;
    private ImageView back_icon;
    private ImageView iv_card_service ;
    /**
     * Last record passed to setIdCardIdentityInfo. It stays null until then, which is why the
     * update-now branch of the finish click checks it before reading its state and identity type.
     */
    private IdCardIdentityBean idCardIdentityInfo;
    private TextView tvIdentityDesc;
    /**
     * Filled by showOrderView and read only when the checkout handler builds the delayed
     * order-page event. Until an ongoing order is reported they keep 0 and the empty string.
     */
    private int contractStatus = 0; //有订单的情况下得订单状态
    private String contractId = "";//有订单的情况下得订单id

    public static IdCardSuccessFragment newInstance() {
        Bundle args = new Bundle();
        IdCardSuccessFragment fragment = new IdCardSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fromUser flag is read in initView: true makes the back icon visible, and that visibility
     * is also what lets onBackPressedSupport act.
     */
    public static IdCardSuccessFragment newInstance(boolean fromUser) {
        Bundle args = new Bundle();
        args.putBoolean("fromUser", fromUser);
        IdCardSuccessFragment fragment = new IdCardSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IdCardSuccessPresenter initPresenter() {
        return new IdCardSuccessPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card_success;
    }

    @Override
    public void initView(View view) {
        ivIdentityStatus = (ImageView) view.findViewById(R.id.iv_identity_status);
        tvIdentityStatus = (TextView) view.findViewById(R.id.tv_identity_status);
        llIdentityTime = (RelativeLayout) view.findViewById(R.id.ll_identity_time);
        tvContactService = (TextView) view.findViewById(R.id.tv_contact_service);
        llCardView = (LinearLayout) view.findViewById(R.id.ll_card_view);
        tvIdName = (TextView) view.findViewById(R.id.tv_id_name);
        tvIdNo = (TextView) view.findViewById(R.id.tv_id_no);
        ivExpireTime = (ImageView) view.findViewById(R.id.iv_expireTime);
        tvExpireTime = (TextView) view.findViewById(R.id.tv_expireTime);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvCheckout = (TextView) view.findViewById(R.id.tv_checkout);
        back_icon = (ImageView) view.findViewById(R.id.back_icon);
        iv_card_service = (ImageView) view.findViewById(R.id.iv_card_service);
        tvIdentityDesc = (TextView) view.findViewById(R.id.tv_identity_desc) ;
        // Asks for the identity record before any listener is set. The page content is filled in
        // only by the view callbacks below, so a button may be tapped before idCardIdentityInfo or
        // the labels are set.
        if (presenter != null)
            presenter.identityInfo();
        Bundle arguments = getArguments();
        // With no arguments, or without the flag, the back icon keeps whatever visibility the
        // layout gives it.
        if (null != arguments) {
            if (arguments.getBoolean("fromUser", false))
                back_icon.setVisibility(View.VISIBLE);
        }

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
                ToolsAnalysysBury.btn_click(_mActivity, "身份认证完成页", tvIdentityStatus.getText().toString().trim(), "先去看看");
                // Only showOrderView sets this label, so the order page opens only when an ongoing
                // order was reported. For any other label the click just leaves the flow and
                // records the click.
                if (tvCheckout.getText().toString().equals("去查看当前订单")) {
                    // The event is posted 600 ms later, after popFragment has already requested
                    // the pop, and carries the status and id stored by showOrderView.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //有进行中订单时，跳转当前订单页面
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(contractStatus, contractId)));
                        }
                    }, 600);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unwinds first, then picks the next page by the button's current label. Whichever
                // of setIdCardIdentityInfo, showDriveInfo or showDepositLevel ran last set that
                // label. A label outside the four handled ones only pops and tracks.
                popFragment();

                String on_click_name = tvFinish.getText().toString().trim();
                if ("完成".equals(on_click_name)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "身份认证完成页", tvIdentityStatus.getText().toString().trim(), "完成");
                } else if ("立即更新证件".equals(on_click_name)) {
                    //立即更新证件按钮
                    if (idCardIdentityInfo != null)
                        extraTransaction().startDontHideSelf(IdCardAuthenticationFragment.newInstance(idCardIdentityInfo.getState(), idCardIdentityInfo.getIdentityType()));
                } else if ("去驾照认证".equals(on_click_name)) {
                    extraTransaction().startDontHideSelf(new DriveCertificationFragment());
                    ToolsAnalysysBury.btn_click(_mActivity, "身份认证完成页", tvIdentityStatus.getText().toString().trim(), "去完成驾照认证");
                } else if ("完成行车押金担保".equals(on_click_name)) {
                    extraTransaction().startDontHideSelf(RouteUtils.getDetopitNewFragment());
                    ToolsAnalysysBury.btn_click(_mActivity, "身份认证完成页", tvIdentityStatus.getText().toString().trim(), "完成行车押金担保");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null)
                    presenter.getServicePhone();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This icon is made visible only by setSupportStoreMode, while the page reads as under
        // review with drive type 2. It does the same phone lookup as the text link.
        iv_card_service.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(presenter != null )
                    presenter.getServicePhone();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts the three refresh events before navigating. It then unwinds to the identity-card
     * authentication page if that page is on the stack, else to the face certification page, else
     * pops just this page. The same two lookups drive the from-scan branches in
     * setIdCardIdentityInfo.
     */
    private void popFragment() {
        //刷新用户详情数据
        BusManager.getBus().post(new RefreshMainPageDialogEvent(2));
        BusManager.getBus().post(new UserVerifyEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());

        IdCardAuthenticationFragment idCardAuthenticationFragment = findFragment(IdCardAuthenticationFragment.class);
        if (null != idCardAuthenticationFragment) {
            popTo(IdCardAuthenticationFragment.class, true);
        } else {
            FaceCertificationFragment faceCertificationFragment = findFragment(FaceCertificationFragment.class);
            if (null != faceCertificationFragment) {
                popTo(FaceCertificationFragment.class, true);
            } else {
                pop();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(message);
    }

    @Override
    public void setIdCardIdentityInfo(IdCardIdentityBean idCardIdentityBean) {
        idCardIdentityInfo = idCardIdentityBean;
        // These lookups tell whether the page was reached from a card scan or a face check; either
        // one being on the stack counts as coming from a scan.
        IdCardAuthenticationFragment idCardAuthenticationFragment = findFragment(IdCardAuthenticationFragment.class);
        FaceCertificationFragment faceCertificationFragment = findFragment(FaceCertificationFragment.class);
        // Only states 6, 4 and 3 change the views. Any other state leaves the layout as it is and
        // only resizes the status image.
        if (idCardIdentityBean.getState() == 6) {
            ivIdentityStatus.setImageResource(R.drawable.base_user_id_card_identity_success);
            tvIdentityStatus.setText("身份认证成功");
            llCardView.setVisibility(View.VISIBLE);
            setIdCardInfo(idCardIdentityBean);

            ivExpireTime.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.VISIBLE);
            // This label makes the finish click open the authentication page again, passing the
            // stored state and identity type.
            tvFinish.setText("立即更新证件");
            pageViewUpload("身份认证成功");
        } else if (idCardIdentityBean.getState() == 4) {
            //审核通过
            ivIdentityStatus.setImageResource(R.drawable.base_user_id_card_identity_success);
            // Coming from a scan, the card details are not made visible; instead the page shows
            // finish and checkout buttons and queries user info. Opened any other way, it shows
            // the masked card details.
            if (idCardAuthenticationFragment != null || faceCertificationFragment != null) {
                //扫描识别身份证或人脸识别返回
                tvIdentityStatus.setText("恭喜你已经通过身份认证");
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setText("完成");
                tvCheckout.setVisibility(View.VISIBLE);
                if (presenter != null) {
                    presenter.queryUserInfo();
                }
                pageViewUpload("恭喜你已经通过身份认证");
            } else {
                tvIdentityStatus.setText("身份认证成功");
                llCardView.setVisibility(View.VISIBLE);
                setIdCardInfo(idCardIdentityBean);
                pageViewUpload("身份认证成功");
            }
        } else if (idCardIdentityBean.getState() == 3) {
            // State 3 gets the submitted headline when coming from a scan and the under-review
            // headline otherwise. setSupportStoreMode compares against that exact under-review
            // text, so changing either string changes which branch it takes.
            if (idCardAuthenticationFragment != null || faceCertificationFragment != null) {
                //扫描识别身份证或人脸识别返回
                ivIdentityStatus.setImageResource(R.drawable.base_user_id_card_identity_success);
                tvIdentityStatus.setText("身份认证信息提交成功");
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setText("完成");
                tvCheckout.setVisibility(View.VISIBLE);
                if (presenter != null)
                    presenter.queryUserInfo();
                pageViewUpload("身份认证信息提交成功");
            } else {
                ivIdentityStatus.setImageResource(R.drawable.base_user_id_card_identity);
                tvIdentityStatus.setText("身份认证审核中...");
                tvIdentityDesc.setText("审核期间不影响下单用车");
                tvIdentityDesc.setVisibility(View.VISIBLE);
                llCardView.setVisibility(View.VISIBLE);
                setIdCardInfo(idCardIdentityBean);
                pageViewUpload("身份审核中");
                if (presenter != null)
                    presenter.queryUserInfo();
            }
        }
        setImageHeight();
    }

    private void pageViewUpload(String s) {
        ToolsAnalysysBury.pageView(_mActivity, "身份认证完成页", s);
    }

    /**
     * Sizes the status image to the full screen width at a 1125:720 aspect. For a 1080 px screen
     * the height is 1080 × 720 / 1125 = 691.2, cast down to 691. The params are cast to
     * RelativeLayout.LayoutParams, so the image's parent must be a RelativeLayout.
     */
    private void setImageHeight() {
        int width = Tools.getScreenWidth(_mActivity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIdentityStatus.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 720.0f / 1125.0f);
        ivIdentityStatus.setLayoutParams(params);
    }

    @Override
    public void setSupportStoreMode(int driveType) {
        // Relies on setIdCardIdentityInfo having already set the headline. Under review, drive
        // type 2 reveals the service icon. Any other headline asks for driver licence info, and
        // drive type 1 also checks for an ongoing store order.
        if (tvIdentityStatus.getText().toString().trim().equals("身份认证审核中...")) {
            if (driveType == 2) {
                iv_card_service.setVisibility(View.VISIBLE);
            }
        } else {
            if (presenter != null)
                presenter.getDriverLicenseInfo();
            if (driveType == 1) {
                if (presenter != null)
                    presenter.searchCurrentStoreContract();//根据是否有进行中的订单来确定显示内容
            }
        }
    }

    @Override
    public void showDriveInfo(DriverLicenseInfo driverLicenseInfo) {

        // Only licence state 1 relabels the finish button. A null record or any other state leaves
        // the label as it was.
        if (driverLicenseInfo != null) {
            int state = driverLicenseInfo.getState();
            if (state == 1) {
                tvFinish.setText("去驾照认证");
            }
        }
    }

    @Override
    public void showDepositLevel() {
        // Overwrites any earlier label, including the licence one, so the later of this call and
        // showDriveInfo decides what the finish click does.
        tvFinish.setText("完成行车押金担保");
    }

    @Override
    public void showOrderView(int status, String activity_id) {
        // Stores the order so the checkout click can open it. It also relabels checkout to the
        // exact text that click compares against.
        contractStatus = status;
        contractId = activity_id;
        tvCheckout.setVisibility(View.VISIBLE);
        tvCheckout.setText("去查看当前订单");
        tvIdentityDesc.setVisibility(View.VISIBLE);
        tvIdentityDesc.setText("请在取车前完成以下任务");
    }

    @Override
    public void callPhone(String tel) {

        // The outer catch covers errors thrown while building the permission request or
        // subscribing to it.
        try {
            // requestEach emits one Permission result for the single requested permission, and the
            // consumer acts on that result.
            new RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                String phone = "";
                                // A null or empty number still dials, with a bare tel: URI.
                                if (!TextUtils.isEmpty(tel)) {
                                    phone = tel;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                try {
                                    // A failing startActivity is caught and printed, so the page
                                    // stays up.
                                    _mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                // When the permission is denied, the user is asked to grant it and
                                // sent to the system detail settings for the package name given.
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Masks the name to its first character plus one asterisk per remaining character, so a
     * three-character name becomes its first character followed by "**". A one-character name is
     * shown unchanged. Identity numbers longer than 2 characters go through Tools.hideId; shorter
     * ones are shown as they are.
     */
    private void setIdCardInfo(IdCardIdentityBean idCardIdentityBean) {
        if (!TextUtils.isEmpty(idCardIdentityBean.getUsername())) {
            String name = idCardIdentityBean.getUsername().substring(1, idCardIdentityBean.getUsername().length());
            String s = "";
            for (int i = 0; i < name.length(); i++) {
                s += "*";
            }
            tvIdName.setText(idCardIdentityBean.getUsername().substring(0, 1) + s);
        }
        if (!TextUtils.isEmpty(idCardIdentityBean.getIdentityNo())) {
            if (idCardIdentityBean.getIdentityNo().length() > 2)
                tvIdNo.setText(Tools.hideId(idCardIdentityBean.getIdentityNo()));
            else
                tvIdNo.setText(idCardIdentityBean.getIdentityNo());
        }
        // Expire type 1 shows the stored expiry with each '-' turned into '/'. If no expiry is
        // stored, the text is left untouched. Every other type shows the long-term label.
        if (idCardIdentityBean.getExpireType() == 1) {
            if (!TextUtils.isEmpty(idCardIdentityBean.getExpireTime()))

                tvExpireTime.setText(""+idCardIdentityBean.getExpireTime().replace("-", "/"));
        } else {
            tvExpireTime.setText("长期");

        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed. It runs the back icon's click, which pops this page, only when
        // the icon is visible; otherwise the key does nothing.
        if (back_icon.getVisibility() == View.VISIBLE)
            back_icon.callOnClick();
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Progress callbacks from the presenter draw nothing on this page.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }
}
