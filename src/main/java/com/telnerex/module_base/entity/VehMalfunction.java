/*
 * Carries one int flag choosing between normal display and a jump to the vehicle fault page; it
 * must be given to the only constructor and can be changed by the setter.
 */
package com.telnerex.module_base.entity;

public class VehMalfunction {
    //0 是正常显示    1 => 跳转车辆故障页面，必须传输订单编号 orderSeq
    private int isJumpVehMalfunction;

    public int getIsJumpVehMalfunction() {
        return isJumpVehMalfunction;
    }

    public void setIsJumpVehMalfunction(int isJumpVehMalfunction) {
        this.isJumpVehMalfunction = isJumpVehMalfunction;
    }

    public VehMalfunction(int isJumpVehMalfunction) {
        this.isJumpVehMalfunction = isJumpVehMalfunction;
    }
}
