/*
 * Billing-package screen contract extending BaseView: takes a RecyclerView adapter, hides a
 * divider, and renders base prices from a FeePackage.
 */
package com.telnerex.module_vehicle.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.FeePackage;

public interface BillingPackageView extends BaseView {

    void setAdapter(RecyclerView.Adapter adapter);

    void goneLine(); //隐藏分割线

    void setBasicPriceView(FeePackage feePackage);
}
