/*
 * IEvent describing a chosen city in one of three shapes: a plain city name, an AllCityBean with a
 * send-service flag and a dialog-origin flag, or an AllCityBean with a landPage value.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.mylibrary.event.IEvent;

public class SelectCityEvent implements IEvent {
    public AllCityBean allCityBean;
    public int isSuportSendVehService;
    public int landPage;
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    public boolean fromDialog = false;
    public String city ;
    public SelectCityEvent(String city) {
        this.city = city;
    }

    public SelectCityEvent(AllCityBean allCityBean, int isSuportSendVehService, boolean fromDialog) {
        this.allCityBean = allCityBean;
        this.isSuportSendVehService = isSuportSendVehService;
        this.fromDialog = fromDialog;
    }

    public SelectCityEvent(AllCityBean allCityBean,int landPage) {
        this.allCityBean = allCityBean;
        this.landPage = landPage;
    }
}
