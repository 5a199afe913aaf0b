/*
 * Shows the coupons the user can apply to an order and returns the choice to the hosting activity
 * as a result. The fragment is built from one of two argument sets: an order sequence with choose
 * mode, card number and activity id, or a serialized offer request with three card and discount
 * ids. initView reads whichever set is present and asks the presenter for the list through the
 * matching query. The presenter passes the results to refreshAdapter, which marks the coupon
 * matching couponSeq and scrolls to it. A tap on a row arrives as a ChooseCouponEvent over
 * EventBus and ends in useCoupon, and the not-use row ends in notUseCoupon; both set a result code
 * and finish the activity.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.RequestOfferValue;
import com.telnerex.module_base.event.ChooseCouponEvent;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CouponsListViewAdapter;
import com.telnerex.module_order.mvp.presenter.CouponsListPresenter;
import com.telnerex.module_order.mvp.view.CouponsListView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CouponsListFragment extends BaseMvpFragment<CouponsListView, CouponsListPresenter> implements CouponsListView , ANSAutoPageTracker {
    private String orderSeq;
    private String couponSeq;
    /**
     * Read only on the order-sequence path, where it defaults to 2 when absent, and passed
     * unchanged to queryCouponList.
     */
    private int chooseMode;
    /**
     * Both default to -1 when missing from the arguments and are used only by the order-sequence
     * query.
     */
    private long userCardNo, activityId;
    private Dialog loadingDialog;
    private ListView orderCouponsListView;
    private CouponsListViewAdapter couponsListViewAdapter;
    private RequestOfferValue offerValue;
    private LinearLayout orderCouponsInfoLl;
    private RelativeLayout orderCouponsNotUseLl;
    private ImageView orderNotUseImg;
    private TextView couponsOrderByAmountTv ,couponsOrderByTimeTv;
    /**
     * Sort key sent to the presenter: 0 is the initial value and belongs to the time tab, 1
     * belongs to the amount tab. The tab handlers re-query only when the value actually changes.
     */
    private int sort = 0;
    /**
     * These three ids, together with offerValue, feed the pre-order query; each defaults to -1
     * when missing.
     */
    private long userAccompanyingCardId;
    private long selfOperatedDiscountId;
    private long useMemberCardId;

    /**
     * Argument set for the order-sequence path; a non-empty orderSeq is what makes initView choose
     * queryCouponList.
     */
    public static final CouponsListFragment newInstance(String orderSeq , String couponSeq, int chooseMode, long userCardNo, long activityId) {
        CouponsListFragment fragment = new CouponsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq",orderSeq);
        bundle.putString("couponSeq",couponSeq);
        bundle.putInt("chooseMode",chooseMode);
        bundle.putLong("userCardNo",userCardNo);
        bundle.putLong("activityId",activityId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Argument set for the pre-order path. It stores no orderSeq, so initView reads the empty
     * default and queries with the serialized request instead.
     */
    public static final CouponsListFragment newInstance(RequestOfferValue offerValue, String couponSeq,long userAccompanyingCardId,long selfOperatedDiscountId,long useMemberCardId) {
        CouponsListFragment fragment = new CouponsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request", offerValue);
        bundle.putString("couponSeq",couponSeq);
        bundle.putLong("userAccompanyingCardId",userAccompanyingCardId);
        bundle.putLong("selfOperatedDiscountId",selfOperatedDiscountId);
        bundle.putLong("useMemberCardId",useMemberCardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "优惠券列表";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public CouponsListPresenter initPresenter() {
        return new CouponsListPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_couponslist;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_coupons_list_toolbar;
    }

    @Override
    public void initView(View view) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"优惠券列表", "","CouponsListFragment");
        orderCouponsListView = view.findViewById(R.id.order_coupons_listView);
        couponsListViewAdapter = new CouponsListViewAdapter(_mActivity);
        // The footer is added before setAdapter because ListView on older platform versions only
        // accepts footers added before the adapter is set.
        View footerView = LayoutInflater.from(_mActivity).inflate(R.layout.item_coupons_foot, null);
        orderCouponsListView.addFooterView(footerView);
        orderCouponsListView.setAdapter(couponsListViewAdapter);
        orderCouponsInfoLl = view.findViewById(R.id.order_coupons_info_ll);
        orderCouponsNotUseLl = view.findViewById(R.id.order_coupons_not_use_ll);
        orderNotUseImg = view.findViewById(R.id.oreder_not_use_img);
        couponsOrderByAmountTv = view.findViewById(R.id.coupons_orderby_amount_tv);
        couponsOrderByTimeTv = view.findViewById(R.id.coupons_orderby_time_tv);
        // Runs after every view lookup because it attaches listeners to those views.
        initEvent();
        if (presenter != null) {
            Bundle bundle = getArguments() == null ? null : getArguments();
            if (bundle != null) {
                orderSeq = bundle.getString("orderSeq","");
                couponSeq = bundle.getString("couponSeq","");
                // A non-empty orderSeq selects the existing-order query, otherwise the serialized
                // request is used; the first query always sends sort 0.
                if (!TextUtils.isEmpty(orderSeq)){
                    chooseMode = bundle.getInt("chooseMode",2);
                    userCardNo = bundle.getLong("userCardNo",-1L);
                    activityId = bundle.getLong("activityId",-1L);
                    presenter.queryCouponList(orderSeq,0,chooseMode, userCardNo,activityId);
                }else {
                    offerValue = (RequestOfferValue) bundle.getSerializable("request");
                    userAccompanyingCardId = bundle.getLong("userAccompanyingCardId",-1L);
                    selfOperatedDiscountId = bundle.getLong("selfOperatedDiscountId",-1L);
                    useMemberCardId = bundle.getLong("useMemberCardId",-1L);
                    presenter.queryBeforePlaceOrderCoupon(offerValue, 0, userAccompanyingCardId, selfOperatedDiscountId, useMemberCardId);
                }
                // When couponSeq is the literal "-1" and the shared OrderConstants flag is set,
                // the not-use row is drawn as selected.
                if (!TextUtils.isEmpty(couponSeq) && couponSeq.equals("-1") && OrderConstants.isNotUseCoupons){
                    orderNotUseImg.setImageResource(R.drawable.new_chose1);
                }
            }
        }
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        couponsOrderByTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from sort 1 to 0 and swaps the tab colours. A tap while already at 0 only
                // reports the click. The branch test mirrors initView: without an orderSeq but
                // with a request, the pre-order query is repeated with the new sort.
                if (sort == 1){
                    couponsOrderByAmountTv.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_text));
                    couponsOrderByTimeTv.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
                    sort = 0;
                    if (TextUtils.isEmpty(orderSeq) && offerValue != null){
                        presenter.queryBeforePlaceOrderCoupon(offerValue,sort,userAccompanyingCardId,selfOperatedDiscountId,useMemberCardId);
                    }else{
                        presenter.queryCouponList(orderSeq,sort,chooseMode, userCardNo,activityId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        couponsOrderByAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the time tab: moves from 0 to 1, highlights the amount tab and
                // re-queries with sort 1.
                if (sort == 0){
                    couponsOrderByAmountTv.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
                    couponsOrderByTimeTv.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_text));
                    sort = 1;
                    if (TextUtils.isEmpty(orderSeq) && offerValue != null){
                        presenter.queryBeforePlaceOrderCoupon(offerValue,sort,userAccompanyingCardId,selfOperatedDiscountId,useMemberCardId);
                    }else{
                        presenter.queryCouponList(orderSeq,sort,chooseMode, userCardNo,activityId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderCouponsNotUseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notUseCoupon();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderCouponsInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startProvisionExpActivity(_mActivity,"", "抵用券使用规则", "?localtion=coupon");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Only one loading dialog exists at a time, so a second call while it is open is ignored
        // and its message is not updated.
        if (loadingDialog == null) {
            CustomDialog customDialog = new CustomDialog();
            loadingDialog = customDialog.loadingDialog(_mActivity, msg);
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that the next showProgressDialog builds a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open so that it does not outlive the fragment.
        hideProgressDialog();
    }

    /**
     * Last non-empty list from the presenter. It is null until the first list arrives and is kept
     * when an empty or null list comes back, so the old rows stay.
     */
    private List<CouponNewInfo> infoList;

    @Override
    public void refreshAdapter(List<CouponNewInfo> couponsAvailableInfos) {

        // Empty or null results leave both infoList and the adapter unchanged.
        if (couponsAvailableInfos != null && couponsAvailableInfos.size() > 0) {
            infoList = couponsAvailableInfos;
            couponsListViewAdapter.changeData(infoList);
            // Position stays 0 when no row matches couponSeq, so the list shows its top. For
            // example, with couponSeq "C2" and rows C1, C2, C3, the match at index 1 is marked in
            // the adapter and selected.
            int position = 0;
            //判断默认选中的优惠券出现位置
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getCouponSeq().equals(couponSeq)) {
                    couponsListViewAdapter.setCouponSeq(couponSeq);
                    position = i;
                    break;
                }
            }
            orderCouponsListView.setSelection(position);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Finishes the activity before the base back handling runs.
        backPress();
        return super.onBackPressedSupport();
    }

    private void backPress() {
        _mActivity.finish();
    }

    //用户选择不使用优惠券
    private void notUseCoupon() {
        // Clears the adapter's selected coupon and redraws the rows from infoList. The caller then
        // receives result code 22 with CouponSeq set to "-2".
        couponsListViewAdapter.setCouponSeq("");
        couponsListViewAdapter.changeData(infoList);
        orderNotUseImg.setImageResource(R.drawable.new_chose1);
        Intent intent = new Intent();
        intent.putExtra("CouponSeq", "-2");
        _mActivity.setResult(22, intent);
        _mActivity.finish();
    }

    //使用优惠券
    private void useCoupon(String CouponSeq) {
        // Result code 21 carries the chosen sequence under the same CouponSeq extra that
        // notUseCoupon fills with "-2", so the caller can tell the two apart by code or by value.
        couponsListViewAdapter.setCouponSeq(CouponSeq);
        couponsListViewAdapter.changeData(infoList);
        Intent intent = new Intent();
        intent.putExtra("CouponSeq", CouponSeq);
        _mActivity.setResult(21, intent);
        _mActivity.finish();
    }

    /**
     * 选择优惠券
     */
    @Subscribe
    public void getChooseCoupons(ChooseCouponEvent event) {
        // The event position is an index into infoList. The loop acts only when it lies between 0
        // and size-1, so an out-of-range position or a null list is ignored.
        int position = event.getPosition();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (i == position) {
                    // Draws the not-use row as unchecked before the chosen coupon is returned.
                    orderNotUseImg.setImageResource(R.drawable.new_check);
                    useCoupon(infoList.get(i).getCouponSeq());
                    break;
                }
            }
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties for the page tracker; desc is left empty.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "优惠券列表");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
