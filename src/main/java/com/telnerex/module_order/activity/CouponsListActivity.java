/*
 * Hosts CouponsListFragment in order_couponsList_container and passes it selection data read from
 * the intent. There are two entry paths. With a non-empty orderSeq, the fragment gets the order
 * number, the current coupon, chooseMode, userCardNo and activityId. Without one, it gets a
 * serialized RequestOfferValue plus the current coupon and three other ids.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.entity.RequestOfferValue;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.CouponsListFragment;

public class CouponsListActivity extends BaseActivity {


	private String orderSeq;
	private int chooseMode;
	private String couponSeq;
	private long userCardNo;
	private long activityId;
	private long userAccompanyingCardId;
    private long selfOperatedDiscountId;
    private long useMemberCardId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_couponslist;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		orderSeq = getIntent().getStringExtra("orderSeq");
		couponSeq = getIntent().getStringExtra("couponSeq");
		// Missing extras default to 2 for chooseMode and to -1 for every id, and these defaults
		// are passed on unchanged.
		chooseMode = getIntent().getIntExtra("chooseMode", 2);
		userCardNo = getIntent().getLongExtra("userCardNo", -1);
		activityId = getIntent().getLongExtra("activityId", -1);
		userAccompanyingCardId = getIntent().getLongExtra("userAccompanyingCardId", -1);
        selfOperatedDiscountId = getIntent().getLongExtra("selfOperatedDiscountId", -1);
        useMemberCardId = getIntent().getLongExtra("useMemberCardId", -1);
		// TextUtils.isEmpty treats null and an empty string alike, so either one sends control to
		// the request-based path.
		if(!TextUtils.isEmpty(orderSeq)) {
			loadRootFragment(R.id.order_couponsList_container, CouponsListFragment.newInstance(orderSeq, couponSeq, chooseMode,userCardNo, activityId));
		}else{
			RequestOfferValue request = (RequestOfferValue) getIntent().getSerializableExtra("request");
			loadRootFragment(R.id.order_couponsList_container, CouponsListFragment.newInstance(request, couponSeq,userAccompanyingCardId,selfOperatedDiscountId, useMemberCardId));
		}
	}


}
