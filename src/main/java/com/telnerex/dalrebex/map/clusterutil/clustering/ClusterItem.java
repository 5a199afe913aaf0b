package com.telnerex.dalrebex.map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * An item a {@link ClusterManager} puts on the map: where, with which icon, and its selection.
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    /** Whether a tap selects the item. */
    boolean isNeedSelected();

    int getMarkerType();

    /** 1 when selected, else 0. */
    int getSelected();

    void setSelected(int selected);

    int getNum();
}
