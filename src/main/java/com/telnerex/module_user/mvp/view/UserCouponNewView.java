/*
 * Screen contract for coupons, adding a callback to refresh the list with coupon data and one for
 * a successful coupon exchange.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CouponNewInfo;

import java.util.List;

public interface UserCouponNewView extends BaseView {

    void refreshAdapter(List<CouponNewInfo> couponList);

    void exchangeCouponSuccess();
}
