/*
 * Holds one message for a view flipper, whether it offers a detail link, and which detail page
 * that link opens.
 */
package com.telnerex.module_base.entity;

/**
 * description: ViewFlipper信息
 */
public class FlipperInfo {

    public String msg;
    public boolean showDetail;
    public int detailType; //0订单详情、1费用、2租车合同

    /**
     * The fields are public, so they can still change after construction.
     */
    public FlipperInfo(String msg, boolean showDetail, int detailType) {
        this.msg = msg;
        this.showDetail = showDetail;
        this.detailType = detailType;
    }
}
