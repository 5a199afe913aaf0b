/*
 * Callbacks for an external damage screen: fetched damage pictures, a signal to add local entries
 * and an image URL.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;

public interface DamageExternalView extends BaseView {
    //获取网络数据
    void setUserDamagePicture(QueryUserDamagePictureInfo queryUserDamagePictureInfo);
    //添加本地数据
    void addLocalData();
    //设置oss图片
    void setOssImage(String url);
}
