/*
 * IEvent carrying a nearby ShopInfo plus two booleans, showCard and noUseVehicle, all set by the
 * constructor in that order. The two adjacent boolean parameters can be swapped without any
 * compile error.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class GetNearByShopEvent implements IEvent {
    public ShopInfo nearByShopInfo;
    public boolean showCard;
    public boolean noUseVehicle;

    public GetNearByShopEvent(ShopInfo nearByShopInfo, boolean showCard, boolean noUseVehicle) {
        this.nearByShopInfo = nearByShopInfo;
        this.showCard = showCard;
        this.noUseVehicle = noUseVehicle;
    }
}
