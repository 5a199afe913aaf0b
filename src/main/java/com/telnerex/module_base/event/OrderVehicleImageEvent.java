/*
 * Event carrying one image URL string, set only by the constructor and exposed through a getter
 * with no setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  有关车辆信息的图片
 * </pre>
 */

public class OrderVehicleImageEvent  implements IEvent {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public OrderVehicleImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;

    }
}
