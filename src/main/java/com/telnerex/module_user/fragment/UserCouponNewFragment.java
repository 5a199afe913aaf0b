/*
 * Lists the user's coupons and redeems an exchange code. initView wires the views and asks the
 * presenter for the list, and the presenter answers through refreshAdapter, exchangeCouponSuccess,
 * showMessage and the progress dialog methods. A successful exchange clears the field and runs the
 * same list query again. Back either pops this fragment or finishes its activity, depending on the
 * returnMode argument.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.CouponsListViewAdapter;
import com.telnerex.module_user.mvp.presenter.UserCouponNewPresenter;
import com.telnerex.module_user.mvp.view.UserCouponNewView;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.List;

import android.app.Dialog;

/**
 * 我的优惠券: the user's coupons (route /user/fragment/UserCouponNewFragment, hosted by
 * UserCouponActivity at /user/activity/couponslist) with a field to redeem an exchange code.
 */
public class UserCouponNewFragment extends BaseMvpFragment<UserCouponNewView, UserCouponNewPresenter> implements UserCouponNewView {
    /** Coupon status and sort order sent with the list query. */
    private static final int COUPON_STATUS = 0;
    private static final int COUPON_SORT = 0;

    private EditText couponCodeEt;
    private TextView exchangeTv;
    private ListView couponListView;
    private View emptyView;
    private CouponsListViewAdapter adapter;
    private Dialog loadingDialog;
    /** "pop" (from RouteUtils.getUserCouponNewFragment) pops this fragment; otherwise the activity finishes. */
    private String returnMode = "";

    public static UserCouponNewFragment newInstance() {
        return new UserCouponNewFragment();
    }

    @Override
    public UserCouponNewPresenter initPresenter() {
        return new UserCouponNewPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_coupon_new;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "我的优惠券";
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // Missing arguments or a missing key leave returnMode empty, which makes Back finish
            // the activity.
            returnMode = getArguments().getString("returnMode", "");
        }
        couponCodeEt = view.findViewById(R.id.user_coupon_code_et);
        exchangeTv = view.findViewById(R.id.user_coupon_exchange_tv);
        couponListView = view.findViewById(R.id.user_coupon_listView);
        emptyView = view.findViewById(R.id.user_coupon_empty_ll);
        adapter = new CouponsListViewAdapter(_mActivity);
        couponListView.setAdapter(adapter);
        // The empty view shows whenever the adapter reports no rows, for example before the first
        // answer or after an empty list.
        couponListView.setEmptyView(emptyView);
        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flagged by Tools.isFastClickView returns before anything is sent.
                if (Tools.isFastClickView()) {
                    return;
                }
                // Surrounding spaces are trimmed; a code that is empty after trimming only shows a
                // toast.
                String code = couponCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入兑换码");
                    return;
                }
                presenter.exchangeCoupon(code);
            }
        });
        // The first load runs as soon as the views exist; exchangeCouponSuccess repeats the same
        // query with the same status and sort.
        presenter.queryCouponList(COUPON_STATUS, COUPON_SORT);
    }

    @Override
    public void refreshAdapter(List<CouponNewInfo> couponList) {
        adapter.changeData(couponList);
    }

    @Override
    public void exchangeCouponSuccess() {
        ToastUtil.showToast("兑换成功");
        // The field is emptied and the list reloaded, so the shown coupons reflect the exchange.
        couponCodeEt.setText("");
        presenter.queryCouponList(COUPON_STATUS, COUPON_SORT);
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Only one dialog at a time: a call while one is open keeps the first and ignores the new
        // msg.
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog().loadingDialog(_mActivity, msg);
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field lets the next showProgressDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Both branches return true, so the default back handling never runs.
        if ("pop".equals(returnMode)) {
            pop();
        } else {
            _mActivity.finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open loading dialog before the fragment is destroyed.
        hideProgressDialog();
        super.onDestroy();
    }
}
