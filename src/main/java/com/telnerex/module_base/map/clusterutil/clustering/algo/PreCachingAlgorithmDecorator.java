/*
 * Wraps another Algorithm. Each mutating call is forwarded and then empties the cache, so the next
 * getClusters recomputes. getItems is forwarded without caching.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 按整数缩放级别缓存聚合结果；点集变化时清空缓存
 */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> algorithm;
    /**
     * The key is the truncated zoom. Every caller for that key receives the same cached Set
     * instance.
     */
    private final Map<Integer, Set<? extends Cluster<T>>> cache = new HashMap<>();

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        algorithm.addItem(item);
        clearCache();
    }

    @Override
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
        clearCache();
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
        clearCache();
    }

    @Override
    public void removeItem(T item) {
        algorithm.removeItem(item);
        clearCache();
    }

    @Override
    public void removeCarItem(T item) {
        algorithm.removeCarItem(item);
        clearCache();
    }

    private void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(MapStatus mapStatus) {
        // The cast truncates, so zoom 15.8 uses key 15, and every zoom from 15.0 up to just below
        // 16.0 shares one result. A null status uses key 12.
        int zoom = mapStatus == null ? 12 : (int) mapStatus.zoom;
        // The computation runs while holding the cache lock, so a concurrent getClusters call
        // waits instead of computing the same result a second time.
        synchronized (cache) {
            Set<? extends Cluster<T>> clusters = cache.get(zoom);
            if (clusters == null) {
                // Passing a status rebuilt at the integer zoom keeps the result consistent with
                // its key. Otherwise a request at 15.2 or at 15.8 would cache whichever one
                // arrived first.
                clusters = algorithm.getClusters(mapStatus == null ? null
                        : new MapStatus.Builder(mapStatus).zoom(zoom).build());
                cache.put(zoom, clusters);
            }
            return clusters;
        }
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }
}
