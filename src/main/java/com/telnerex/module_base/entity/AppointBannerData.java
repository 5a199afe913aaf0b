/*
 * Groups the banner content for the booking page: a list of banners, three fixed image slots and a
 * bottom image address. It stores references only and fills no defaults, so any slot or the list
 * itself may be null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class AppointBannerData implements Serializable {
    /**
     * The setter stores the list reference as given, so later changes a caller makes to that list
     * show through the getter.
     */
    private List<HomeAdCityInfo> bookOrderBanner ;
    private HomeAdCityInfo underBannerImage1;//用户协议，  充值流程，  顶级权益
    private HomeAdCityInfo underBannerImage2;//热门活动，会员福利
    private HomeAdCityInfo underBannerImage3;//邀请有奖，抽奖
    /**
     * A bare string, unlike the three HomeAdCityInfo slots above.
     */
    private String orderVehicleImage;//底部图

    public List<HomeAdCityInfo> getBookOrderBanner() {
        return bookOrderBanner;
    }

    public void setBookOrderBanner(List<HomeAdCityInfo> bookOrderBanner) {
        this.bookOrderBanner = bookOrderBanner;
    }

    public HomeAdCityInfo getUnderBannerImage1() {
        return underBannerImage1;
    }

    public void setUnderBannerImage1(HomeAdCityInfo underBannerImage1) {
        this.underBannerImage1 = underBannerImage1;
    }

    public HomeAdCityInfo getUnderBannerImage2() {
        return underBannerImage2;
    }

    public void setUnderBannerImage2(HomeAdCityInfo underBannerImage2) {
        this.underBannerImage2 = underBannerImage2;
    }

    public HomeAdCityInfo getUnderBannerImage3() {
        return underBannerImage3;
    }

    public void setUnderBannerImage3(HomeAdCityInfo underBannerImage3) {
        this.underBannerImage3 = underBannerImage3;
    }

    public String getOrderVehicleImage() {
        return orderVehicleImage;
    }

    public void setOrderVehicleImage(String orderVehicleImage) {
        this.orderVehicleImage = orderVehicleImage;
    }

}
