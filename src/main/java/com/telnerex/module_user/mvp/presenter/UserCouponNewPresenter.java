/*
 * Loads the user's coupon list and redeems coupon codes for the coupon fragment. queryCouponList
 * shows a loading dialog, asks the model for coupons matching a status and package type, and hands
 * the list to the view. exchangeCoupon submits a code and calls the view only on success; every
 * other outcome shows a toast instead. Both requests are bound to the fragment's lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_user.fragment.UserCouponNewFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserCouponNewView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.List;

public class UserCouponNewPresenter extends BasePresenter<UserCouponNewView> {
    private Context context;
    private UserCouponNewFragment couponsListFragment;
    private UserModel couponsListModel;

    public UserCouponNewPresenter(Context context, UserCouponNewFragment couponsListFragment) {
        this.context = context;
        this.couponsListFragment = couponsListFragment;
        this.couponsListModel = new UserModel(context);
    }

    /**
     * 获取优惠券列表
     */
    public void queryCouponList(int couponStatus, int couponPackageType) {
        if (view != null) {
            // The dialog is closed in both _onNext and _onError.
            view.showProgressDialog("加载中...");
        }
        couponsListModel.queryCouponList(couponStatus, couponPackageType).compose(couponsListFragment.bindToLifecycle()).subscribe(new RxSubscribe<List<CouponNewInfo>>() {
            @Override
            protected void _onNext(List<CouponNewInfo> couponsListResult) {
                if (view != null) {
                    // The list is passed to the adapter as received, with no filtering or null
                    // check here.
                    view.refreshAdapter(couponsListResult);
                    view.hideProgressDialog();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });
    }

    /**
     * 兑换优惠券
     *
     * @param couponCode 兑换码
     */
    public void exchangeCoupon(String couponCode) {
        couponsListModel.exchangeCoupon(couponCode).compose(couponsListFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                // Code 0 means the code was redeemed. Any other code toasts the server message and
                // skips the view.
                if (voidHttpResult.getCode() == 0) {
                    if (view != null) {
                        view.exchangeCouponSuccess();
                    }
                } else {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null to the toast.
                    ToastUtil.showToast(voidHttpResult.getMessage() + "");
                }
            }

            // Network errors toast the error message.
            @Override
            protected void _onError(int code, String message) {
                ToastUtil.showToast(message + "");
            }
        });
    }
}
