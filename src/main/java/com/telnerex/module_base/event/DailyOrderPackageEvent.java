/*
 * Carries a selected id with its package type code, and optionally a name and a recommendation
 * flag, all in public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DailyOrderPackageEvent implements IEvent {//首页租电单获取选择车型的传递类

    /**
     * With this constructor, name stays null and recommendFlag stays 0.
     */
    public DailyOrderPackageEvent(Long chooseId, int packageType) {
        this.chooseId = chooseId;
        this.packageType = packageType;
    }

    public DailyOrderPackageEvent(Long chooseId,String name,int packageType,int recommendFlag) {
        this.chooseId = chooseId;
        this.name = name;
        this.packageType = packageType;
        this.recommendFlag = recommendFlag;//默认此值为 1,不推荐时此值为 0;
    }

    /**
     * Boxed Long rather than long, so it may hold null when a caller passes null.
     */
    public Long chooseId;//套餐时此chooseId =packageId;非套餐时代表非套餐id
    public String name; //套餐名称
    public int packageType;//套餐类型 0代表无套餐；1代表套餐
    public int recommendFlag;//是否新人推荐套餐

}
