/*
 * Keeps items in a set guarded by that set's own lock and computes clusters afresh on every call,
 * with no caching. getClusters takes a snapshot of the items and projects each one to world pixels
 * at the map's zoom. It then groups them greedily, so items earlier in insertion order become
 * cluster seeds. The results are StaticCluster objects.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 按屏幕距离聚合：依次取一个未归类的点，把与它在当前缩放级别下相距不超过 maxDistanceAtZoom 像素的
 * 未归类点并入同一个聚合，聚合位置为各点的平均位置。
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * Width of the whole world in pixels at zoom 0; the scale doubles with each zoom level.
     */
    private static final double TILE_SIZE = 256;
    private final int maxDistanceAtZoom;
    /**
     * A LinkedHashSet drops duplicate items and keeps insertion order, and that order decides
     * which item seeds each cluster.
     */
    private final Set<T> items = new LinkedHashSet<>();

    public NonHierarchicalDistanceBasedAlgorithm(int maxDistanceAtZoom) {
        this.maxDistanceAtZoom = maxDistanceAtZoom;
    }

    @Override
    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    @Override
    public void addItems(Collection<T> newItems) {
        if (newItems == null) {
            return;
        }
        synchronized (items) {
            items.addAll(newItems);
        }
    }

    @Override
    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    @Override
    public void removeItem(T item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    @Override
    public void removeCarItem(T item) {
        // Items must match both coordinates exactly as doubles. If the given item's position is
        // null, nothing is removed.
        LatLng p = item.getPosition();
        synchronized (items) {
            Iterator<T> it = items.iterator();
            while (it.hasNext()) {
                LatLng q = it.next().getPosition();
                if (q != null && p != null && q.latitude == p.latitude && q.longitude == p.longitude) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public Collection<T> getItems() {
        synchronized (items) {
            // The copy is made under the lock, so getClusters can iterate over it without holding
            // the lock.
            return new ArrayList<>(items);
        }
    }

    /** 经纬度到当前缩放级别下的世界像素坐标（墨卡托） */
    private static double[] toPixel(LatLng latLng, double scale) {
        // x runs from 0 in the west to 1 in the east. Clamping latitude to ±85 keeps the logarithm
        // finite near the poles.
        double x = (latLng.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latLng.latitude))));
        // y runs from 0 at the north edge to 1 at the south edge. Latitude 0 gives sin 0, log 1 =
        // 0, so y is 0.5.
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x * scale, y * scale};
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(MapStatus mapStatus) {
        // A null MapStatus falls back to zoom 12, and the zoom may be fractional. At zoom 12 the
        // scale is 256 × 4096 = 1,048,576 pixels across the world.
        double zoom = mapStatus == null ? 12 : mapStatus.zoom;
        double scale = TILE_SIZE * Math.pow(2, zoom);
        List<T> all = new ArrayList<>();
        for (T item : getItems()) {
            // Items without a position are skipped and end up in no cluster.
            if (item.getPosition() != null) {
                all.add(item);
            }
        }
        double[][] px = new double[all.size()][];
        for (int i = 0; i < all.size(); i++) {
            px[i] = toPixel(all.get(i).getPosition(), scale);
        }
        boolean[] used = new boolean[all.size()];
        Set<Cluster<T>> result = new HashSet<>();
        for (int i = 0; i < all.size(); i++) {
            if (used[i]) {
                continue;
            }
            used[i] = true;
            List<T> members = new ArrayList<>();
            members.add(all.get(i));
            for (int j = i + 1; j < all.size(); j++) {
                // The distance is checked on each axis separately, so the capture area is a square
                // 2 × maxDistanceAtZoom wide centered on the seed, not a circle. At zoom 12 one
                // pixel is about 0.000343 degrees of longitude, so a limit of 100 covers about
                // 0.034 degrees.
                if (!used[j] && Math.abs(px[i][0] - px[j][0]) <= maxDistanceAtZoom
                        && Math.abs(px[i][1] - px[j][1]) <= maxDistanceAtZoom) {
                    // A point that joins an earlier seed is never looked at again. Two points
                    // close to each other can still end up in different clusters if only one of
                    // them is within range of an earlier seed.
                    used[j] = true;
                    members.add(all.get(j));
                }
            }
            LatLng center;
            // A single member keeps its exact position instead of an averaged copy.
            if (members.size() == 1) {
                center = members.get(0).getPosition();
            } else {
                // The center is a plain arithmetic mean of the degrees. For example, members at
                // longitude 116.0 and 116.2 give a center at 116.1.
                double lat = 0, lng = 0;
                for (T m : members) {
                    lat += m.getPosition().latitude;
                    lng += m.getPosition().longitude;
                }
                center = new LatLng(lat / members.size(), lng / members.size());
            }
            StaticCluster<T> cluster = new StaticCluster<>(center);
            for (T m : members) {
                cluster.add(m);
            }
            result.add(cluster);
        }
        return result;
    }
}
