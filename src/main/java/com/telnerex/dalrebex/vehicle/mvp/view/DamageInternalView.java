/*
 * Callbacks for an internal damage screen: a trim list, fetched damage pictures and an image URL
 * string.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.QueryTrimInfo;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;

import java.util.List;

public interface DamageInternalView extends BaseView {
    void setInternalInfo(List<QueryTrimInfo> queryTrimInfos);
    void setUserDamagePicture(QueryUserDamagePictureInfo queryUserDamagePictureInfo);
    /**
     * Same signature as DamageExternalView.setOssImage, so one class can implement both with a
     * single method.
     */
    void setOssImage(String s);

}
