/*
 * IEvent tagged by an int type, with each constructor adding one payload: a PackageInfoNew with an
 * early-bird flag, a PreCouponInfo, or a user card number string.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.PackageInfoNew;
import com.telnerex.module_base.entity.PreCouponInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ShowStoreRecordDialogEvent implements IEvent {
    public int type;
    public PackageInfoNew packageInfo;
    /**
     * Defaults to the string "0" unless the type-and-String constructor replaces it.
     */
    public String userCardNo = "0";
    /**
     * Stays false except when the PackageInfoNew constructor passes true.
     */
    public boolean isUseEarlyBird = false;
    /**
     * No constructor sets accompanyingCardId, so it is null unless assigned through the public
     * field.
     */
    public String accompanyingCardId;

    public PreCouponInfo preCouponInfo;

    public ShowStoreRecordDialogEvent(int type) {
        this.type = type;
    }

    public ShowStoreRecordDialogEvent(int type, PackageInfoNew packageInfo, boolean isUseEarlyBird) {
        this.type = type;
        this.packageInfo = packageInfo;
        this.isUseEarlyBird = isUseEarlyBird;
    }

    public ShowStoreRecordDialogEvent(int type, PreCouponInfo preCouponInfo) {
        this.type = type;
        this.preCouponInfo = preCouponInfo;
    }

    public ShowStoreRecordDialogEvent(int type, String userCardNo) {
        this.type = type;
        this.userCardNo = userCardNo;
    }
}
