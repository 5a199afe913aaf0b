/*
 * Groups cancellation data: a damages amount, an InspectorDelayUserRightDto, two boxed flags, a
 * reminder text, and two counts realCount and maxCount. All are reached through plain accessors.
 */
package com.telnerex.module_base.entity;

public class CancelOrderCondition {
    private float damagesAmount;//违约金额
    private InspectorDelayUserRightDto inspectorDelayUserRightDto;//检车司机权益信息
    /**
     * Both flags are boxed Boolean, so they are null unless set, and unboxing them then throws.
     * Their accessors drop the is prefix (getAddCancelCount, getChargeLiquidatedAmount).
     */
    private Boolean isAddCancelCount;// 是否计入本月取消订单次数
    private String remindDesc;// 提醒说明
    private Boolean isChargeLiquidatedAmount;//是否收取违约金，true：收取，false：不收取
    /**
     * realCount and maxCount are independent ints; nothing here ties realCount to maxCount.
     */
    private int realCount;
    private int maxCount;
    public Boolean getChargeLiquidatedAmount() {
        return isChargeLiquidatedAmount;
    }

    public void setChargeLiquidatedAmount(Boolean chargeLiquidatedAmount) {
        isChargeLiquidatedAmount = chargeLiquidatedAmount;
    }

    public float getDamagesAmount() {
        return damagesAmount;
    }

    public void setDamagesAmount(float damagesAmount) {
        this.damagesAmount = damagesAmount;
    }

    public InspectorDelayUserRightDto getInspectorDelayUserRightDto() {
        return inspectorDelayUserRightDto;
    }

    public void setInspectorDelayUserRightDto(InspectorDelayUserRightDto inspectorDelayUserRightDto) {
        this.inspectorDelayUserRightDto = inspectorDelayUserRightDto;
    }

    public Boolean getAddCancelCount() {
        return isAddCancelCount;
    }

    public void setAddCancelCount(Boolean addCancelCount) {
        isAddCancelCount = addCancelCount;
    }

    public String getRemindDesc() {
        return remindDesc;
    }

    public void setRemindDesc(String remindDesc) {
        this.remindDesc = remindDesc;
    }

    public int getRealCount() {
        return realCount;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Sets only the count flag, the reminder and the two counts. damagesAmount stays 0.0, and the
     * rights object and the charge flag stay null.
     */
    public CancelOrderCondition(Boolean isAddCancelCount, String remindDesc, int realCount, int maxCount) {
        this.isAddCancelCount = isAddCancelCount;
        this.remindDesc = remindDesc;
        this.realCount = realCount;
        this.maxCount = maxCount;
    }

    /**
     * Leaves every field at its default.
     */
    public CancelOrderCondition() {
    }
}
