/*
 * Groups markers on the map into Collections and sends each marker click to the listener of the
 * Collection that owns the marker. A Collection adds markers to the shared map and records itself
 * in the owner map, and onMarkerClick looks the clicked marker up there. Clicks are routed only if
 * this object is set as the map's marker-click listener, which this class does not do itself.
 */
package com.telnerex.module_base.map.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 把地图上的 marker 分组管理，marker 点击交给其所在组的监听
 */
public class MarkerManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    /**
     * Reverse index from each marker to its Collection. addMarker, remove and clear keep it in
     * step with each Collection's own set.
     */
    private final Map<Marker, Collection> owner = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = owner.get(marker);
        if (collection != null && collection.listener != null) {
            return collection.listener.onMarkerClick(marker);
        }
        // Returns false for a marker not added through a Collection, or one whose Collection has
        // no listener, so the click is left unhandled.
        return false;
    }

    /** 一组 marker */
    public class Collection {
        private final Set<Marker> markers = new HashSet<>();
        private BaiduMap.OnMarkerClickListener listener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = (Marker) map.addOverlay(options);
            markers.add(marker);
            owner.put(marker, this);
            return marker;
        }

        /**
         * Returns false, and leaves the marker on the map, if the marker belongs to another
         * Collection or to none.
         */
        public boolean remove(Marker marker) {
            if (markers.remove(marker)) {
                owner.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        public void clear() {
            for (Marker marker : markers) {
                owner.remove(marker);
                marker.remove();
            }
            // The set is cleared once after the loop rather than element by element, so it is not
            // modified while being iterated.
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            // Returns a copy, so callers can iterate over it while removing markers from this
            // Collection.
            return new ArrayList<>(markers);
        }

        public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
            this.listener = listener;
        }
    }
}
