/*
 * Contract for a clusterable point. Besides its position and single-point icon, it holds an int
 * selection state that can be read and changed.
 */
package com.telnerex.module_base.map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可参与聚合的地图点
 */
public interface ClusterItem {
    /** 点的位置 */
    LatLng getPosition();

    /** 点单独显示时的图标 */
    BitmapDescriptor getBitmapDescriptor();

    /** 选中状态：0 未选中 */
    int getSelected();

    void setSelected(int selected);
}
