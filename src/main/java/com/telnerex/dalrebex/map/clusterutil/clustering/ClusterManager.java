package com.telnerex.dalrebex.map.clusterutil.clustering;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapClickListener;
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapStatusChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Puts items on a Baidu map as markers and hands the map's events on. Items closer on screen
 * than the distance (pixels) share one marker, the first item's; with distance 0 every item has
 * its own. A tap on a single item's marker selects it (when it wants to be selected) and goes to
 * the item click listener; a tap on a shared marker zooms in.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /** Told which item's marker was tapped; true means the tap was consumed. */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(Marker marker, T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final int distance;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, List<T>> markers = new HashMap<>();
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapClickListener onMapClickListener;
    private float lastZoom = -1;

    public ClusterManager(Context context, BaiduMap map, int distance) {
        this.context = context;
        this.map = map;
        this.distance = distance;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.onClusterItemClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    /** Drops the items of one marker type. */
    public void removeItem(int markerType) {
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getMarkerType() == markerType) {
                iterator.remove();
            }
        }
    }

    /** Takes the markers off the map and lets their icons go; the items stay. */
    public void releaseOnlyMarker() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }

    /** Redraws the markers of the current items. */
    public void cluster() {
        if (map == null) {
            return;
        }
        releaseOnlyMarker();
        for (List<T> group : group()) {
            T first = group.get(0);
            Overlay overlay = map.addOverlay(new MarkerOptions()
                    .position(first.getPosition())
                    .icon(first.getBitmapDescriptor())
                    .zIndex(first.getSelected() == 1 ? 10 : 1));
            if (overlay instanceof Marker) {
                markers.put((Marker) overlay, group);
            }
        }
    }

    private List<List<T>> group() {
        List<List<T>> groups = new ArrayList<>();
        Projection projection = distance > 0 ? map.getProjection() : null;
        List<Point> centres = new ArrayList<>();
        for (T item : items) {
            if (item.getPosition() == null) {
                continue;
            }
            Point point = projection == null ? null : projection.toScreenLocation(item.getPosition());
            int found = -1;
            // selected items always keep their own marker
            if (point != null && item.getSelected() != 1) {
                for (int i = 0; i < groups.size(); i++) {
                    Point centre = centres.get(i);
                    if (centre != null && groups.get(i).get(0).getSelected() != 1
                            && Math.abs(centre.x - point.x) <= distance && Math.abs(centre.y - point.y) <= distance) {
                        found = i;
                        break;
                    }
                }
            }
            if (found >= 0) {
                groups.get(found).add(item);
            } else {
                List<T> group = new ArrayList<>();
                group.add(item);
                groups.add(group);
                centres.add(point);
            }
        }
        return groups;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<T> group = markers.get(marker);
        if (group == null) {
            return false;
        }
        if (group.size() > 1) {
            MapStatus status = map.getMapStatus();
            float zoom = status == null ? 12f : status.zoom + 2;
            map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
            return true;
        }
        T item = group.get(0);
        if (item.isNeedSelected()) {
            for (T other : items) {
                other.setSelected(other == item ? 1 : 0);
            }
        }
        return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(marker, item);
    }

    /** Replays a tap on the marker at a position, as if the user had touched it there. */
    public boolean onMarkerClick(LatLng position) {
        if (position == null) {
            return false;
        }
        for (Marker marker : new ArrayList<>(markers.keySet())) {
            LatLng at = marker.getPosition();
            if (at != null && Math.abs(at.latitude - position.latitude) < 1e-6
                    && Math.abs(at.longitude - position.longitude) < 1e-6) {
                return onMarkerClick(marker);
            }
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(status);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(status, reason);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChange(status);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // a zoom changes which items lie close together on screen
        if (distance > 0 && status != null && status.zoom != lastZoom) {
            lastZoom = status.zoom;
            cluster();
        }
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        if (onMapClickListener != null && point != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
        if (onMapClickListener != null && poi != null) {
            onMapClickListener.onMapPoiClick(poi);
        }
    }
}
