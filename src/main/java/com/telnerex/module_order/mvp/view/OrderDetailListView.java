/*
 * Extends BaseView with setters for order detail, order history, star tags and an evaluation found
 * by id. It adds an uploading dialog pair, a callback for submitting the assessment and one for
 * navigating to advance return.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AssessById;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.StarTags;
import com.telnerex.mylibrary.net.mode.HttpResult;
import java.util.List;

/**
 * What the OrderDetailList screen offers its presenter.
 */
public interface OrderDetailListView extends BaseView {

    void dismissUploadingDialog();

    void setOrderHistory(List<OrderHistoryInfo> orderHistoryList);

    void setView(OrderDetailInfo orderDetailInfo);

    void showEvaluateDetail(AssessById assessById);

    void showStarTags(List<StarTags> starTagsList);

    void showUploadingDialog();

    /**
     * Takes the raw HttpResult with no payload, so success is read from the wrapper.
     */
    void submitAssessInfo(HttpResult<Void> data);

    void toAdvanceReturn();
}
