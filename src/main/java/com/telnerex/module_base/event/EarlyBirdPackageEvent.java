/*
 * Carries a chosen id and package type code, plus an optional CalPackageRentAmount and a
 * classification code listed on packClassify.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.storebean.CalPackageRentAmount;
import com.telnerex.mylibrary.event.IEvent;

public class EarlyBirdPackageEvent implements IEvent {//首页早鸟获取车型套餐的传递类

    /**
     * With this constructor calPackageRentAmount stays null and packClassify stays 0, a value
     * outside the codes listed on that field.
     */
    public EarlyBirdPackageEvent(int chooseId, int packageType) {
        this.chooseId = chooseId;
        this.packageType = packageType;
    }

    public EarlyBirdPackageEvent(int chooseId, int packageType,CalPackageRentAmount calPackageRentAmount, int packClassify) {
        this.chooseId = chooseId;
        this.packageType = packageType;
        this.calPackageRentAmount = calPackageRentAmount;
        this.packClassify = packClassify;
    }


    public int chooseId;//套餐时此chooseId =packageId;非套餐时代表非套餐id
    public int packageType;//套餐类型 0代表无套餐；1代表套餐
    public int packClassify; // 1.租车 2.充电  3.共享电商 4加油 5洗车 6违章代办 7门点 8录车 9 搜车
    public CalPackageRentAmount calPackageRentAmount;

}
