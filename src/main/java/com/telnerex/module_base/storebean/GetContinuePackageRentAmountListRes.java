/*
 * Response for continuing a rental with packages. One list holds packages already priced as
 * CalPackageRentAmount, and the other holds further PackageInfo entries that carry no computed
 * pricing.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

/**
 * 续租套餐租金列表接口返回
 */
public class GetContinuePackageRentAmountListRes implements Serializable{
    /**
     * canUsePackageCal : []
     * moreTimeCanUsePackage : []
     */

    private List<CalPackageRentAmount> canUsePackageCal;
    /**
     * Both lists are null until set and are stored by reference as given.
     */
    private List<PackageInfo> moreTimeCanUsePackage;

    public List<CalPackageRentAmount> getCanUsePackageCal() {
        return canUsePackageCal;
    }

    public void setCanUsePackageCal(List<CalPackageRentAmount> canUsePackageCal) {
        this.canUsePackageCal = canUsePackageCal;
    }

    public List<PackageInfo> getMoreTimeCanUsePackage() {
        return moreTimeCanUsePackage;
    }

    public void setMoreTimeCanUsePackage(List<PackageInfo> moreTimeCanUsePackage) {
        this.moreTimeCanUsePackage = moreTimeCanUsePackage;
    }
}
