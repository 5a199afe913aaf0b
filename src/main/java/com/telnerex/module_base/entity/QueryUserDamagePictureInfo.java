/*
 * Pairs two lists of damage picture records, one labeled pre-order and one labeled submitted; both
 * are fixed by the constructor and can be replaced through setters.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class QueryUserDamagePictureInfo {

    List<UserDamagePictureInfo> preOrderDamagePicture;
    List<UserDamagePictureInfo> submitDamagePicture;

    /**
     * This is the only constructor, so both lists must be passed. Each is kept by reference and
     * may be null, and later edits by the caller show up here.
     */
    public QueryUserDamagePictureInfo(List<UserDamagePictureInfo> preOrderDamagePicture, List<UserDamagePictureInfo> submitDamagePicture) {
        this.preOrderDamagePicture = preOrderDamagePicture;
        this.submitDamagePicture = submitDamagePicture;
    }

    public List<UserDamagePictureInfo> getPreOrderDamagePicture() {
        return preOrderDamagePicture;
    }

    public void setPreOrderDamagePicture(List<UserDamagePictureInfo> preOrderDamagePicture) {
        this.preOrderDamagePicture = preOrderDamagePicture;
    }

    public List<UserDamagePictureInfo> getSubmitDamagePicture() {
        return submitDamagePicture;
    }

    public void setSubmitDamagePicture(List<UserDamagePictureInfo> submitDamagePicture) {
        this.submitDamagePicture = submitDamagePicture;
    }
}
