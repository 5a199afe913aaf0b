/*
 * Event bundling a RequestPackageInfo, a DailyOrderPackage, a pageFrom code and the last selected
 * date string, all stored as passed.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.mylibrary.event.IEvent;

public class CloseFragmentEvent implements IEvent {

    public RequestPackageInfo requestPackageInfo;
    public DailyOrderPackage dailyOrderPackage;
    public int pageFrom;
    public String lastSelectDateStr;

    /**
     * Object arguments are kept by reference, not copied, and nothing checks any of them for null.
     */
    public CloseFragmentEvent(RequestPackageInfo requestPackageInfo, DailyOrderPackage dailyOrderPackage,int pageFrom,String lastSelectDateStr){
        this.requestPackageInfo = requestPackageInfo;
        this.dailyOrderPackage = dailyOrderPackage;
        this.pageFrom = pageFrom;
        this.lastSelectDateStr = lastSelectDateStr;
    }
}
