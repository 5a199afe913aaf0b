/*
 * Read-only view of a cluster: a map position, its member items, and how many there are.
 */
package com.telnerex.module_base.map.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 一组聚合在一起的点
 */
public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
