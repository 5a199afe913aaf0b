/*
 * Callbacks for the send-vehicle screen, each delivering one kind of result: service area, service
 * time, cities, fence and hub shop lists, price rule and hub price data, an image URL and
 * satisfaction tags. Two calls, submitSuccess and showRecommendDialog, carry no data and only
 * signal the view to act.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;

import java.util.List;

public interface SendCarView extends BaseView {
    void submitSuccess();//提交

    void showRecommendDialog();

    void getSendArea(SendVehicleResultInfo result);

    void setServiceTime(SendServiceTimeInfo sendServiceTimeInfo);

    void getSendCity(List<CityBean> cityBeans);//上门取还的市

    void getFence(List<VehicleShop> shopList);//电子围栏

    void getRule(PriceRuleInfo ruleInfo);

    void getHubService(HubShopPriceInfo infoList);

    void addHubMarker(List<VehicleShop> shopList);//小圈

    void setOssImage(String url);

    void getSatisfactionTags(List<CancelContent> list);
}
