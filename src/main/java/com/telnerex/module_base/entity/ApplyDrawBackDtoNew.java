/*
 * Describes one deposit refund application: refund key and number, failure type and reason,
 * deposit type, amount, times, status and account state. The status codes differ between
 * application and refund responses, so the same number can name different stages depending on
 * which call filled the object. The six-argument constructor fills only the core fields and leaves
 * the refund key, failure fields and refund date unset.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ApplyDrawBackDtoNew implements Serializable {

    private String outRefundNo;   //退款主键
    /**
     * Stored unchecked; a code outside the listed set is kept as is.
     */
    private int returnFailType;  //拒绝原因分类（1保证金减少 2申请退款=1 3行驶证不符合要求 4不在服务城市 5涉及其他产品 6行驶证复印件过期 7行驶证空白 8行驶证正反面拍反）（用来显示弹窗）
    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }

    public int getReturnFailType() {
        return returnFailType;
    }

    public void setReturnFailType(int returnFailType) {
        this.returnFailType = returnFailType;
    }


    /**
     *  退款时间
     */
    private String refundDate;
    /**
     * 退款失败原因
     */
    private String returnFailReason;
    /**
     * 押金类型  1 免押押金 2 钱包押金
     */
    private int type;
    /**
     * 退款金额
     */
    private float amount;
    /**
     * 提交时间
     */
    private String applyTime;
    /**
     * 状态  （申请状态 1 待处理 2 已处理待退款 3 已退款    4 退款失败 5 退押金任务执行中
     退款状态 1 待处理 2 已处理待退款 3 已退款    4 退款失败 5 退款任务执行中
     返回数据都不一样的）
     */
    private int status;
    /**
     * 退款单号
     */
    private String outTradeSeq;
    /**
     * 账户状态 1 已创建 2 未创建 3 已注销 4 已升级 5 已创建，身份信息验证不通过
     */
    private int hasAccount;

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getReturnFailReason() {
        return returnFailReason;
    }

    public void setReturnFailReason(String returnFailReason) {
        this.returnFailReason = returnFailReason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    /**
     * Returns one of the account codes listed on the field, or zero when never set.
     */
    public int getHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(int hasAccount) {
        this.hasAccount = hasAccount;
    }

    /**
     * Argument order is type, amount, applyTime, status, outTradeSeq, hasAccount; applyTime and
     * outTradeSeq are both strings, so swapping them still compiles.
     */
    public ApplyDrawBackDtoNew(int type, float amount, String applyTime, int status, String outTradeSeq, int hasAccount) {
        this.type = type;
        this.amount = amount;
        this.applyTime = applyTime;
        this.status = status;
        this.outTradeSeq = outTradeSeq;
        this.hasAccount = hasAccount;
    }

    /**
     * Creates an empty instance for filling through setters; all fields start null or zero.
     */
    public ApplyDrawBackDtoNew() {
    }
}
