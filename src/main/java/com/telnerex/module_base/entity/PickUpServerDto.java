/*
 * Holds a pickup service's creation time, distance and three float charges (overtime, cancellation
 * and smqcServiceAmount) as plain fields with accessors. It does not implement Serializable, and
 * it stores every value exactly as given.
 */
package com.telnerex.module_base.entity;

public class PickUpServerDto {
    //创建时间
    private String createTime;
    //距离
    private float distance;
    //超时费
    private float pickOverTimeDamageAmount;
    //取消费
    private float pickCancelDamageAmount;

    /**
     * The getter and setter pass the float through unchanged, with no range or sign check, so a
     * negative charge is stored as is.
     */
    public float getPickCancelDamageAmount() {
        return pickCancelDamageAmount;
    }

    public void setPickCancelDamageAmount(float pickCancelDamageAmount) {
        this.pickCancelDamageAmount = pickCancelDamageAmount;
    }

    //服务费
    private float smqcServiceAmount;

    public float getSmqcServiceAmount() {
        return smqcServiceAmount;
    }

    public void setSmqcServiceAmount(float smqcServiceAmount) {
        this.smqcServiceAmount = smqcServiceAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getPickOverTimeDamageAmount() {
        return pickOverTimeDamageAmount;
    }

    public void setPickOverTimeDamageAmount(float pickOverTimeDamageAmount) {
        this.pickOverTimeDamageAmount = pickOverTimeDamageAmount;
    }
}
