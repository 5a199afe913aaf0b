/*
 * Bundles a chosen package's query data, request data, display name, recommend flag and
 * page-origin code, so all five travel as one value.
 */
package com.telnerex.module_base.entity;

public class ChoosePackage {
    private QueryDailyPackAgeInfo dailyOrderPackage;
    private RequestPackageInfo requestPackageInfo;
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    private int recommendFlag;

    public QueryDailyPackAgeInfo getDailyOrderPackage() {
        return dailyOrderPackage;
    }

    public void setDailyOrderPackage(QueryDailyPackAgeInfo dailyOrderPackage) {
        this.dailyOrderPackage = dailyOrderPackage;
    }

    public RequestPackageInfo getRequestPackageInfo() {
        return requestPackageInfo;
    }

    public void setRequestPackageInfo(RequestPackageInfo requestPackageInfo) {
        this.requestPackageInfo = requestPackageInfo;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    //  0  正常下单
    // 1 继续预约
    // 2 车辆养护车  选择 长租套餐后
    // 3 出险车辆上报  选择长租套餐后
    private int pageFrom; //页面来源

    /**
     * Copies all five arguments as given, with no null checks. The no-argument constructor below
     * leaves the references null and both ints at 0. For pageFrom, 0 is the normal-order origin in
     * the list above. Any int is accepted even though only 0 to 3 are listed.
     */
    public ChoosePackage(QueryDailyPackAgeInfo dailyOrderPackage, RequestPackageInfo requestPackageInfo, String packageName, int recommendFlag, int pageFrom) {
        this.dailyOrderPackage = dailyOrderPackage;
        this.requestPackageInfo = requestPackageInfo;
        this.packageName = packageName;
        this.recommendFlag = recommendFlag;
        this.pageFrom = pageFrom;
    }

    public ChoosePackage() {
    }
}
