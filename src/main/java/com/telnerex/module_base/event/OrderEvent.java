/*
 * Event bundling order values: a shop refresh flag, grade_high, vehicle brand type, isOrder, an
 * OrderInfo, an error code and a rent method. Each of its three constructors takes one more
 * argument than the one before, so any field a shorter constructor omits keeps its Java default.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class OrderEvent  implements IEvent {

    public boolean refreshShop;
    public int grade_high;
    public OrderInfo orderInfo;

    public int vehicleBrandType;
    public int isOrder;
    public int error;
    public int rentMethod;

    /**
     * Leaves error and rentMethod at 0.
     */
    public OrderEvent(boolean refreshShop,int grade_high,int vehicleBrandType,int isOrder,OrderInfo orderInfo){
        this.refreshShop=refreshShop;
        this.grade_high=grade_high;
        this.vehicleBrandType=vehicleBrandType;
        this.isOrder=isOrder;
        this.orderInfo=orderInfo;
    }

    /**
     * Leaves rentMethod at 0, so a receiver cannot tell it apart from an explicit 0.
     */
    public OrderEvent(boolean refreshShop,int grade_high,int vehicleBrandType,int isOrder,OrderInfo orderInfo,int error){
        this.refreshShop=refreshShop;
        this.grade_high=grade_high;
        this.vehicleBrandType=vehicleBrandType;
        this.isOrder=isOrder;
        this.orderInfo=orderInfo;
        this.error = error;
    }
    /**
     * The only constructor that sets every field.
     */
    public OrderEvent(boolean refreshShop,int grade_high,int vehicleBrandType,int isOrder,OrderInfo orderInfo,int error,int rentMethod){
        this.refreshShop=refreshShop;
        this.grade_high=grade_high;
        this.vehicleBrandType=vehicleBrandType;
        this.isOrder=isOrder;
        this.orderInfo=orderInfo;
        this.error = error;
        this.rentMethod=rentMethod;
    }

}
