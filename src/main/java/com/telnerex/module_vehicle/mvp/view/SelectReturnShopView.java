/*
 * Return-store picker contract: loads a store info card with the current position and latest-used
 * store text, loads the map at given coordinates, recommends a store and hides cards.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ShopInfo;

public interface SelectReturnShopView extends BaseView {
    void loadReturnShopInfoCard(ShopInfo shopInfo, double currentLat, double currentLng, String latesUseShopTitle, String latesUseShopAddress);

    /**
     * Takes longitude before latitude, the reverse of loadReturnShopInfoCard's lat, lng order.
     */
    void loadReturnShopsMap(double lng, double lat, boolean isMoveToShop);

    void recommend(ShopInfo shopInfo);

    void loadReturnShopsFinished(ShopInfo shopInfo);

    void hideSearchShopCard();

    void hideReturnShopInfoCard();

    void startCenterPointAnimator();

    void mapLoadedFinish();
}
