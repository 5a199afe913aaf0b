// Stand-in for the clustering helper that ships with the Baidu Map SDK samples
// (com.baidu.mapapi.clusterutil.clustering.ClusterItem): an item with a position and an icon.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
