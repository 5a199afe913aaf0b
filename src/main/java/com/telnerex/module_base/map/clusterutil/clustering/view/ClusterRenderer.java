/*
 * Contract for drawing clusters. It receives cluster sets through onClustersChanged, accepts the
 * four click listener types declared in ClusterManager, and gets the lifecycle calls onAdd and
 * onRemove.
 */
package com.telnerex.module_base.map.clusterutil.clustering.view;

import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;

import java.util.Set;

/**
 * 把聚合结果画到地图上
 */
public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

    /** 渲染器接入 ClusterManager 时调用 */
    void onAdd();

    /** 渲染器被替换时调用 */
    void onRemove();
}
