/*
 * Loads coupon lists for the coupon screen in two ways: a plain query by code, status and time
 * range, and a query for coupons usable on an order about to be placed, whose parameters are
 * unpacked from the order's price model. Both show a loading dialog, bind the request to the
 * fragment's lifecycle and hand the resulting list to the view's adapter, or show the error
 * message. The dialog is hidden in either case.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.RequestOfferValue;
import com.telnerex.module_order.fragment.CouponsListFragment;
import com.telnerex.module_order.mvp.model.CouponsListModel;
import com.telnerex.module_order.mvp.view.CouponsListView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class CouponsListPresenter extends BasePresenter<CouponsListView> {
    private CouponsListFragment couponsListFragment;
    private Context context;
    private CouponsListModel couponsListModel;

    public CouponsListPresenter(Context context, CouponsListFragment couponsListFragment) {
        this.context = context;
        this.couponsListFragment = couponsListFragment;
        couponsListModel = new CouponsListModel(context);
    }

    /**
     * 查询优惠券列表
     */
    public void queryCouponList(String couponCode, int selectStatus, int flag, long createStartTime, long createSendTime) {
        // The view may be detached; every callback checks for null before touching it, so results
        // arriving after detach are dropped.
        if (view != null) {
            view.showProgressDialog("加载中...");
        }
        // bindToLifecycle ends the request together with the fragment, so no callback runs after
        // the fragment is gone.
        couponsListModel.queryCouponList(couponCode, selectStatus, flag, createStartTime, createSendTime)
                .compose(couponsListFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<List<CouponNewInfo>>() {
                    @Override
                    protected void _onNext(List<CouponNewInfo> data) {
                        // The list goes to the adapter as received; no filtering or sorting
                        // happens here.
                        if (view != null) {
                            (view).refreshAdapter(data);
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * @param requestOfferValue 下单页面价格model
     */
    public void queryBeforePlaceOrderCoupon(RequestOfferValue requestOfferValue, int flag, long createStartTime, long createSendTime, long activityEndTime) {
        if (view != null) {
            view.showProgressDialog("加载中...");
        }
        // Passes nineteen fields of requestOfferValue positionally, in the order the model's
        // parameters expect. flag and the three time values come from the caller, not from the
        // price model, and requestOfferValue must be non-null because its getters run before any
        // request is made.
        couponsListModel.queryBeforePlaceOrderCoupon(requestOfferValue.getCanUseCouponRentAmount(), requestOfferValue.getActivityType(), requestOfferValue.getOrderPickUpDate(),
                requestOfferValue.getOrderReturnDate(), requestOfferValue.getOrderCostTime(), requestOfferValue.getPickUpShopSeq(), requestOfferValue.getReturnShopSeq(),
                requestOfferValue.getVehicleModelSeq(), requestOfferValue.getRentMethod(), flag, requestOfferValue.getVehicleNo(), requestOfferValue.getPackageIds(),
                requestOfferValue.getServiceType(), requestOfferValue.getPickupStoreId(), requestOfferValue.getReturnStoreId(), requestOfferValue.getGoodsModelId(),
                requestOfferValue.getServiceTags(), requestOfferValue.getOldOrderSeq(), requestOfferValue.getOldCouponSeq(), requestOfferValue.getStoreVehicleModelId(),
                createStartTime, createSendTime, activityEndTime)
                .compose(couponsListFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<List<CouponNewInfo>>() {
                    @Override
                    protected void _onNext(List<CouponNewInfo> data) {
                        if (view != null) {
                            (view).refreshAdapter(data);
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

}
