/*
 * Screen contract that adds, beyond BaseView, a single callback taking a list of card purchase
 * records to show.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CardPurchaseRecord;

import java.util.List;

public interface BuyCardRecordView extends BaseView {

    void showCardPurchaseInfo(List<CardPurchaseRecord> data);
}
