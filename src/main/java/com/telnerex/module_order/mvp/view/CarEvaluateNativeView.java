/*
 * Extends BaseView with an uploading dialog pair and with setters for order detail, reward, star
 * tags, ads, vehicle-clean activity and the co2 share picture. It also has callbacks for the
 * outcomes of sharing, receiving and submitting an assessment. orderCompleteShare gets a boolean
 * success flag.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderFinishAdInfo;
import com.telnerex.module_base.entity.QueryVehicleCleanBean;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.StarTags;
import com.telnerex.mylibrary.net.mode.HttpResult;
import java.util.List;

/**
 * What the CarEvaluateNative screen offers its presenter.
 */
public interface CarEvaluateNativeView extends BaseView {

    void dismissUploadingDialog();

    void getRewardInfo(RewardInfo rewardInfo);

    void orderCompleteShare(boolean isSucc);

    void queryOrderDetailInfo(OrderDetailInfo orderDetailInfo1);

    void queryVehicleCleanActivity(List<QueryVehicleCleanBean> data);

    void receiveSuccess();

    void setAdView(List<OrderFinishAdInfo> orderFinishAdInfo);

    void showStarTags(List<StarTags> starTags);

    void showUploadingDialog();

    void showco2SharedDialog(InvitingBgPicInfo invitingPicInfo);

    /**
     * Takes the whole HttpResult rather than unwrapped data, so the screen reads the outcome from
     * the wrapper itself.
     */
    void submitAssessInfo(HttpResult<Void> result);
}
