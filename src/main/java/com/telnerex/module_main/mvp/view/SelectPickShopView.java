/*
 * Declares the callbacks, beyond BaseView's, that deliver shop data to a marker-based shop picker:
 * details for one shop, the shops around a marker, data for a single marker, and the last used and
 * last return shops.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.ShopInfo;

import java.util.List;

public interface SelectPickShopView extends BaseView {


    /**
     * 标记点击返回 回调
     */
    void showShopDetail(NearbyReturnBean shops);

    //请求标记点周边数据后的回调
    void loadMarkerSuccess(List<ShopInfo> shopInfos);

    //标记点数据 回调
    void setData(ShopInfo shopInfo);

    //设置 最后使用门店选中
    void getLastUseShop(ShopInfo shopInfo);

    //设置 最后还车门店选中
    void getLastReturnShop(ShopInfo shopInfo);
}
