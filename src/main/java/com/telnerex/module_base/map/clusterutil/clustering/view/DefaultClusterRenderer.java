/*
 * Turns each set of clusters from the ClusterManager into map markers: a one-item cluster is drawn
 * with the item's own icon, and a larger one becomes a generated numbered circle.
 * onClustersChanged wipes both marker collections and both lookup maps and then rebuilds them, so
 * a Marker is only valid until the next redraw. The click listeners installed in onAdd resolve a
 * tapped marker through those maps and pass the item or cluster to the registered listener.
 * Selection lives in selectedMarker: doClickMarker sets it, releaseMarker clears it, and a redraw
 * moves it to the new marker of the same item object when one exists.
 */
package com.telnerex.module_base.map.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 默认渲染：单点聚合画成该点自己的图标，多点聚合画成带数量的圆。
 * 点击单点会选中它（图标换成选中状态），点击地图空白处释放选中。
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    /**
     * A cluster smaller than this (size 1) is drawn as its item's marker; size 2 and above becomes
     * one numbered circle.
     */
    private static final int MIN_CLUSTER_SIZE = 2;
    private final Context context;
    private final BaiduMap map;
    private final ClusterManager<T> clusterManager;
    private final float density;
    /**
     * Reverse lookups from a drawn marker to what it shows. Both are rebuilt on every redraw, and
     * they are how the click handlers find their data.
     */
    private final Map<Marker, T> markerToItem = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerToCluster = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;
    private ClusterManager.OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;
    /**
     * The marker whose item was last marked selected, or null. It is only ever set to a marker
     * found in markerToItem.
     */
    private Marker selectedMarker;

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> {
            T item = markerToItem.get(marker);
            // Returns true, consuming the tap, only when the marker is a known item and the
            // listener reports that it handled it; otherwise false goes back to the marker
            // collection.
            return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(marker, item);
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(marker -> {
            Cluster<T> cluster = markerToCluster.get(marker);
            return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        });
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // The item is captured before the maps are cleared, because the old marker is removed here
        // and its lookup would be lost.
        T selectedItem = selectedMarker != null ? markerToItem.get(selectedMarker) : null;
        selectedMarker = null;
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        markerToItem.clear();
        markerToCluster.clear();
        // A null set just leaves both collections empty.
        if (clusters == null) {
            return;
        }
        for (Cluster<T> cluster : clusters) {
            // For example, a size-1 cluster gives one marker per item, and a size-5 cluster gives
            // one circle showing 5.
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    Marker marker = clusterManager.getMarkerCollection().addMarker(
                            new MarkerOptions().position(item.getPosition()).icon(item.getBitmapDescriptor()));
                    markerToItem.put(marker, item);
                    // Identity comparison: the selection survives only if clustering hands back
                    // the very same item object, not an equal copy.
                    if (item == selectedItem) {
                        selectedMarker = marker;
                    }
                    // Each single-item marker is reported to the manager right after it is mapped;
                    // cluster circles are not reported.
                    clusterManager.onClusterItemRendered(item, marker);
                }
            } else {
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(
                        new MarkerOptions().position(cluster.getPosition()).icon(clusterIcon(cluster.getSize())));
                markerToCluster.put(marker, cluster);
            }
        }
        // The selected item ended up inside a multi-item circle or disappeared, so its flag is
        // cleared; no marker of its own is left to reset.
        if (selectedItem != null && selectedMarker == null) {
            selectedItem.setSelected(0);
        }
    }

    private BitmapDescriptor clusterIcon(int size) {
        // The side is 40 dp in pixels, e.g. 120 px at density 3.0. The circle fills the square and
        // the count is drawn as white 14 dp text.
        int d = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF48D391);
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Counts above 99 are capped so the text fits, e.g. 150 shows "99+".
        String text = size > 99 ? "99+" : String.valueOf(size);
        // Ascent is negative and larger in size than descent, so subtracting half their sum moves
        // the baseline down until the text's vertical middle sits on the circle's centre.
        canvas.drawText(text, d / 2f, d / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** 选中点击的单点 marker，之前选中的恢复 */
    public void doClickMarker(Marker marker) {
        // Taps on cluster circles, or on markers from an earlier redraw, are not in markerToItem
        // and are ignored.
        T item = markerToItem.get(marker);
        if (item == null) {
            return;
        }
        if (selectedMarker != null && selectedMarker != marker) {
            // skipIfOnSelf is false, so the position argument is never consulted; this restores
            // the previous marker's unselected icon before the new one is marked.
            releaseMarker(new LatLng(0, 0), true, false);
        }
        // The flag is set before the icon is fetched, so the descriptor is read after the state
        // change. Tapping the already selected marker just applies it again.
        item.setSelected(1);
        marker.setIcon(item.getBitmapDescriptor());
        selectedMarker = marker;
    }

    /**
     * 释放选中的 marker
     *
     * @param latLng       点击位置
     * @param resetIcon    是否把图标恢复为未选中状态
     * @param skipIfOnSelf 为 true 时，点击位置正是选中 marker 的位置则不释放
     */
    public void releaseMarker(LatLng latLng, boolean resetIcon, boolean skipIfOnSelf) {
        if (selectedMarker == null) {
            return;
        }
        LatLng p = selectedMarker.getPosition();
        // Both coordinates are compared as exact doubles, so only a tap on exactly the selected
        // marker's position keeps the selection.
        if (skipIfOnSelf && latLng != null && p != null && p.latitude == latLng.latitude && p.longitude == latLng.longitude) {
            return;
        }
        T item = markerToItem.get(selectedMarker);
        if (item != null) {
            item.setSelected(0);
            // With resetIcon false, only the item's flag changes, and the marker keeps its current
            // icon until it is redrawn.
            if (resetIcon) {
                selectedMarker.setIcon(item.getBitmapDescriptor());
            }
        }
        // Cleared even when the marker no longer maps to an item, so a stale selection cannot
        // linger.
        selectedMarker = null;
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }
}
