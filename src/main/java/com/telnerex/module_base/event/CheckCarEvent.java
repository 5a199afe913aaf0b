/*
 * Event pairing a lookup type code with a rentMethod integer; the constructor stores both without
 * validation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CheckCarEvent implements IEvent {

    public int type;//1 车辆编号查车   2 指纹，NFC)查车 10 车辆编号含租期扫码查车  101 附近车查车
    public int rentMethod;

    public CheckCarEvent(int type, int rentMethod){
        this.type = type;
        this.rentMethod = rentMethod;
    }
}
