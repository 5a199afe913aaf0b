/*
 * Holds one order's send status, reminder text, a nested InspectorDelayUserDto and a deploy-stock
 * flag. Plain accessors store and return each field with no checks.
 */
package com.telnerex.module_base.entity;

/*还车条件*/
public class OrderPickVehCondition {
    private int sendOrderStatus;
    private String remindDesc;
    /**
     * This reference is null until set. Its accessors keep the "Right" in their names even though
     * the field's type does not.
     */
    private InspectorDelayUserDto inspectorDelayUserRightDto;
    /**
     * An unset int reads 0, which is the same as the "no" value in the note.
     */
    private int judgeDeployStockStatus;//是否为调度订单，1是，0否

    public int getSendOrderStatus() {
        return sendOrderStatus;
    }

    public void setSendOrderStatus(int sendOrderStatus) {
        this.sendOrderStatus = sendOrderStatus;
    }

    public String getRemindDesc() {
        return remindDesc;
    }

    public void setRemindDesc(String remindDesc) {
        this.remindDesc = remindDesc;
    }

    public InspectorDelayUserDto getInspectorDelayUserRightDto() {
        return inspectorDelayUserRightDto;
    }

    public void setInspectorDelayUserRightDto(InspectorDelayUserDto inspectorDelayUserRightDto) {
        this.inspectorDelayUserRightDto = inspectorDelayUserRightDto;
    }

    public int getJudgeDeployStockStatus() {
        return judgeDeployStockStatus;
    }

    public void setJudgeDeployStockStatus(int judgeDeployStockStatus) {
        this.judgeDeployStockStatus = judgeDeployStockStatus;
    }
}
