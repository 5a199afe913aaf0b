/*
 * Contract for a clustering strategy. It owns the item set, lets callers add, remove or clear
 * items, returns the current items, and produces the cluster set for a given MapStatus.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * 聚合算法：保存点集，并按地图状态计算聚合
 */
public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    /** 移除与该点位置相同的所有点（车辆点位置会变化，按位置移除） */
    void removeCarItem(T item);

    Set<? extends Cluster<T>> getClusters(MapStatus mapStatus);

    Collection<T> getItems();
}
