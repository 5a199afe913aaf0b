package com.telnerex.dalrebex.map.clusterutil.listener;

import com.baidu.mapapi.map.MapStatus;

/**
 * Told about changes of the map's status (centre, zoom) that a ClusterManager passes on.
 */
public interface OnMapStatusChangeListener {

    void onMapStatusChangeStart(MapStatus status);

    void onMapStatusChangeStart(MapStatus status, int reason);

    void onMapStatusChange(MapStatus status);

    void onMapStatusChangeFinish(MapStatus status);
}
