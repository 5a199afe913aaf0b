/*
 * Cluster whose center is fixed at construction, with a mutable list of members. add and remove
 * change the list but never move the center.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 位置固定的聚合
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    /**
     * An ArrayList keeps insertion order and accepts the same item twice. getItems returns this
     * live list, not a copy.
     */
    private final List<T> items = new ArrayList<>();

    public StaticCluster(LatLng center) {
        this.center = center;
    }

    public boolean add(T item) {
        return items.add(item);
    }

    public boolean remove(T item) {
        // Removes only the first equal occurrence and reports whether one was found.
        return items.remove(item);
    }

    @Override
    public LatLng getPosition() {
        return center;
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{center=" + center + ", items.size=" + items.size() + '}';
    }
}
