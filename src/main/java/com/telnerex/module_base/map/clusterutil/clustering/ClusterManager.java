/*
 * Groups map items into clusters on a Baidu map and hands the result to a renderer that draws the
 * markers. Items live in a distance-based algorithm wrapped in a pre-caching decorator, guarded by
 * a read-write lock. cluster(type) works in one of two ways: for types 0 and 2 it runs that
 * algorithm in a background AsyncTask against the current map status; for other types it builds a
 * one-item cluster for each city or vehicle item directly. When a pan or zoom finishes, the
 * visible corner coordinates are stored in CommonConfig, type 2 clustering runs and an event is
 * posted on the bus. Clicks go through the marker manager or the default renderer, and a requested
 * marker click can wait until that marker is rendered.
 */
package com.telnerex.module_base.map.clusterutil.clustering;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.SendVehicleMarkerBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.MarkerManager;
import com.telnerex.module_base.map.clusterutil.clustering.algo.Algorithm;
import com.telnerex.module_base.map.clusterutil.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.telnerex.module_base.map.clusterutil.clustering.algo.PreCachingAlgorithmDecorator;
import com.telnerex.module_base.map.clusterutil.clustering.algo.StaticCluster;
import com.telnerex.module_base.map.clusterutil.clustering.view.ClusterRenderer;
import com.telnerex.module_base.map.clusterutil.clustering.view.DefaultClusterRenderer;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * Guards mAlgorithm and its items: every add, remove, clear or swap takes the write lock,
     * while the background clustering task takes only the read lock.
     */
    private final ReadWriteLock mAlgorithmLock = new ReentrantReadWriteLock();
    /**
     * Makes cancelling the old task and starting a new one in cluster() a single step that
     * concurrent callers cannot interleave.
     */
    private final ReadWriteLock mClusterTaskLock = new ReentrantReadWriteLock();
    private BaiduMap mMap;
    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final MarkerManager.Collection mClusterMarkers;
    private ClusterRenderer<T> mRenderer;
    private Algorithm<T> mAlgorithm;
    /**
     * Replaced on each asynchronous cluster() call, because an AsyncTask instance can be executed
     * only once.
     */
    private ClusterManager<T>.ClusterTask mClusterTask;

    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private OnClusterInfoWindowClickListener<T> mOnClusterInfoWindowClickListener;
    private OnClusterItemInfoWindowClickListener<T> mOnClusterItemInfoWindowClickListener;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private MapStatus mPreviousCameraPosition;
    /**
     * Clustering radius in pixels, set from the dp distance passed to the constructor or to
     * setDistance.
     */
    private int MAX_DISTANCE_AT_ZOOM = 50;
    private float zoom = 0;
    private Context context;

    /**
     * Unfiltered list from the last addItems(items, type) call; filterItems and the static branch
     * of cluster() read it, and removeItem deletes from it.
     */
    private Collection<T> allItems;

    /**
     * Position of a marker whose click was requested before the marker existed;
     * onClusterItemRendered clicks the marker once one appears at exactly this position.
     */
    private LatLng needClickLatLng = null;

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager, int distance) {
        this.context = context;
        mMap = map;
        mMarkerManager = markerManager;
        // Cluster markers and single-item markers get separate collections in the same marker
        // manager, so each can be cleared on its own.
        mClusterMarkers = markerManager.newCollection();
        mMarkers = markerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<>(context, map, this);

        MAX_DISTANCE_AT_ZOOM = Tools.dp2px(context, distance);//marker之间的间距

        // setDistance and setAlgorithm rebuild this same wrapping, so mAlgorithm is always a
        // PreCachingAlgorithmDecorator.
        mAlgorithm = new PreCachingAlgorithmDecorator<>(new NonHierarchicalDistanceBasedAlgorithm<T>(MAX_DISTANCE_AT_ZOOM));

        // This first task is never executed; it exists so the first cluster() call has something
        // to cancel without a null check.
        mClusterTask = new ClusterTask();
        mRenderer.onAdd();
    }

    public ClusterManager(Context context, BaiduMap map, int distance) {
        this(context, map, new MarkerManager(map), distance);
    }


    /**
     * Builds a new algorithm with the new radius and copies in the old one's items so nothing is
     * lost. It does not re-cluster, so cluster() must be called to show the new grouping.
     */
    public void setDistance(int distance) {
        MAX_DISTANCE_AT_ZOOM = Tools.dp2px(context, distance);
        mAlgorithmLock.writeLock().lock();
        try {
            Algorithm<T> algorithm = new NonHierarchicalDistanceBasedAlgorithm<T>(MAX_DISTANCE_AT_ZOOM);
            if (mAlgorithm != null) {
                algorithm.addItems(mAlgorithm.getItems());
            }
            mAlgorithm = new PreCachingAlgorithmDecorator<>(algorithm);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }


    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    /**
     * Detaches the listeners from the old renderer and empties both marker collections before
     * onRemove. It then installs the new renderer, gives it the four stored listeners, and
     * re-clusters with the given type so markers are drawn again.
     */
    public void setRenderer(ClusterRenderer<T> renderer, int type) {
        mRenderer.setOnClusterClickListener(null);
        mRenderer.setOnClusterItemClickListener(null);
        mClusterMarkers.clear();
        mMarkers.clear();
        mRenderer.onRemove();
        mRenderer = renderer;
        mRenderer.onAdd();
        mRenderer.setOnClusterClickListener(mOnClusterClickListener);
        mRenderer.setOnClusterInfoWindowClickListener(mOnClusterInfoWindowClickListener);
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
        mRenderer.setOnClusterItemInfoWindowClickListener(mOnClusterItemInfoWindowClickListener);
        cluster(type);
    }

    public void setAlgorithm(Algorithm<T> algorithm, int type) {
        mAlgorithmLock.writeLock().lock();
        try {
            if (mAlgorithm != null) {
                // Items move from the outgoing decorator into the supplied algorithm before it is
                // wrapped, so switching algorithms keeps the data.
                algorithm.addItems(mAlgorithm.getItems());
            }
            mAlgorithm = new PreCachingAlgorithmDecorator<>(algorithm);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
        cluster(type);
    }

    /**
     * Only the algorithm is cleared; allItems is untouched, so the static branch of cluster()
     * still sees the previous list.
     */
    public void clearItems() {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.clearItems();
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * These items bypass allItems and the type filter, so they take part only in the asynchronous
     * clustering of types 0 and 2.
     */
    public void addItems(Collection<T> items) {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.addItems(items);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    public void addItems(Collection<T> items, int type) {
        mAlgorithmLock.writeLock().lock();
        try {
            // The caller's collection object itself is kept, so later removeItem calls iterate
            // over and modify that same collection.
            allItems = items;
            // Only the filtered subset reaches the algorithm; with type 0, a list holding a
            // ShopInfo of kind 1 and a CityBean contributes just the shop.
            Collection<T> filterItems = filterItems(type);
            mAlgorithm.addItems(filterItems);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * 按类型过滤数据
     */
    private Collection<T> filterItems(int type) {
        if (allItems == null) {
            return null;
        }

        Collection<T> filterItems = new ArrayList<>();

        // addItems already holds this write lock; ReentrantReadWriteLock lets the same thread
        // acquire it again, and the nested unlock releases only one hold.
        mAlgorithmLock.writeLock().lock();
        try {
            for (T item : allItems) {
                // Items that are not ItemBean, or whose data is null, are dropped for every type.
                if (item instanceof ItemBean) {
                    ItemBean itemBean = (ItemBean) item;
                    if (itemBean.getData() == null) {
                        continue;
                    }
                    //网点类型为 3、4 的不加入集合
                    if (itemBean.getData() instanceof ShopInfo) {
                        ShopInfo shopInfo = (ShopInfo) itemBean.getData();
                        // Shops of kind 3 or 4 are excluded before the type is even checked.
                        if (shopInfo.getShopKind() == 3 || shopInfo.getShopKind() == 4) {
                            continue;
                        }
                    }
                    // Type 2 keeps shops, vehicles and send-vehicle markers but not cities; any
                    // type other than 0, 2 or 3 yields an empty collection.
                    if (type == 0) { //只添加网点数据
                        if (itemBean.getData() instanceof ShopInfo) {
                            filterItems.add(item);
                        }
                    } else if (type == 3) { //只添加城市数据
                        if (itemBean.getData() instanceof CityBean) {
                            filterItems.add(item);
                        }
                    } else if (type == 2) {
                        if (itemBean.getData() instanceof ShopInfo || itemBean.getData() instanceof VehileListBean || itemBean.getData() instanceof SendVehicleMarkerBean) {
                            filterItems.add(item);
                        }
                    }
                }
            }
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
        return filterItems;
    }

    public void addItem(T myItem) {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.addItem(myItem);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * Removes from allItems every entry whose latitude and longitude both equal the item's, so two
     * items at the same point both go. It then removes the item from the algorithm.
     * Iterator.remove lets the collection change during the loop.
     */
    public void removeItem(T item) {
        mAlgorithmLock.writeLock().lock();
        try {
            if (allItems != null) {
                Iterator<T> iterator = allItems.iterator();
                while (iterator.hasNext()) {
                    T temp = iterator.next();
                    if (temp.getPosition().longitude == item.getPosition().longitude && temp.getPosition().latitude == item.getPosition().latitude) {
                        iterator.remove();
                    }
                }
            }

            mAlgorithm.removeItem(item);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * Only the algorithm is changed here; allItems keeps the item.
     */
    public void removeCarItem(T item) {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.removeCarItem(item);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * Force a re-cluster. You may want to call this after adding new item(s).
     * <p>
     * 类型 0、2 走聚合计算；其他类型把城市和车辆数据各自作为单独的 cluster 显示
     */
    public void cluster(int type) {
        // The lock is taken before the branch, and each branch releases it in its own finally
        // block.
        mClusterTaskLock.writeLock().lock();


        if (type == 0 || type == 2) {
            try {
                // Cancelling with interruption means a stale run calls onCancelled instead of
                // onPostExecute, so its outdated clusters never reach the renderer.
                mClusterTask.cancel(true);
                mClusterTask = new ClusterTask();
                // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
                // executor is requested explicitly; the map status is read here on the calling
                // thread.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    mClusterTask.execute(mMap.getMapStatus());
                } else {
                    mClusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMap.getMapStatus());
                }
            } finally {
                mClusterTaskLock.writeLock().unlock();
            }
        } else {
            try {

                // Any pending asynchronous run is cancelled so its result cannot overwrite the
                // static clusters built below.
                mClusterTask.cancel(true);

                // Each city or vehicle item becomes its own one-item cluster at its own position,
                // with no distance merging, and shops are left out. This runs synchronously on the
                // calling thread.
                Set<StaticCluster<T>> clusters = new HashSet<>();

                for (T item : allItems) {
                    if (item instanceof ItemBean) {
                        ItemBean itemBean = (ItemBean) item;
                        if (itemBean.getData() == null) {
                            continue;
                        }
                        if (itemBean.getData() instanceof CityBean) {
                            StaticCluster<T> staticCluster = new StaticCluster<>(item.getPosition());
                            staticCluster.add(item);
                            clusters.add(staticCluster);
                        } else if (itemBean.getData() instanceof VehileListBean) {
                            StaticCluster<T> staticCluster = new StaticCluster<>(item.getPosition());
                            staticCluster.add(item);
                            clusters.add(staticCluster);
                        }
                    }

                }
                mRenderer.onClustersChanged(clusters);


            } finally {
                mClusterTaskLock.writeLock().unlock();
            }

        }
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Both start overloads record the zoom and post the same start event for bus subscribers.
        zoom = mapStatus.zoom;
        BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        zoom = mapStatus.zoom;
        BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus));
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mRenderer instanceof BaiduMap.OnMapStatusChangeListener) {
            ((BaiduMap.OnMapStatusChangeListener) mRenderer).onMapStatusChange(mapStatus);
        }

        // Stored after the status has been forwarded to a renderer that listens for status
        // changes.
        mPreviousCameraPosition = mMap.getMapStatus();
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {//地图状态改变结束
        //获取左上、右下经纬度
        getLeftAndBottomLatLng(mMap);
        // Every finished pan or zoom re-clusters with type 2, whatever type was used last; the
        // corner coordinates are stored first, and the event is posted afterwards.
        cluster(2);
        BusManager.getBus().post(new MapStatusChangeFinishEvent(mapStatus, 2));
    }

    /**
     * 计算屏幕左上角、右下角的经纬度
     */
    public synchronized void getLeftAndBottomLatLng(BaiduMap baiduMap) {
        // Projects screen pixel (0,0) and (widthPixels, heightPixels) through the map projection
        // and writes the results to static CommonConfig fields. The context must be an Activity
        // because of the cast below; the method does nothing if the projection is null.
        if (baiduMap == null) {
            return;
        }
        if (context != null) {
            /** 左上角的经纬度*/
            android.graphics.Point left = new android.graphics.Point();
            left.x = 0;
            left.y = 0;

            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                LatLng leftLatLng = projection.fromScreenLocation(left);
                CommonConfig.leftToplat = leftLatLng.latitude;
                CommonConfig.leftToplng = leftLatLng.longitude;
                /** 获取屏幕宽度 */
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

                /** 右下角的经纬度*/
                android.graphics.Point right = new android.graphics.Point();
                right.x = dm.widthPixels;
                right.y = dm.heightPixels;// 获取屏幕高度

                LatLng rightLatLng = projection.fromScreenLocation(right);
                CommonConfig.rightBottomlat = rightLatLng.latitude;
                CommonConfig.rightBottomlng = rightLatLng.longitude;

                Log.e("getLeft", "left：" + CommonConfig.leftToplat + "\n" + "right：" + CommonConfig.leftToplng + "\n" + "right：" + CommonConfig.rightBottomlat + "\n" + "right：" + CommonConfig.rightBottomlng);
            }


        }
    }

    /**
     * Each listener setter stores the listener so setRenderer can give it to a replacement
     * renderer, and also passes it to the current renderer.
     */
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        mRenderer.setOnClusterItemClickListener(listener);

    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        mOnClusterInfoWindowClickListener = listener;
        mRenderer.setOnClusterInfoWindowClickListener(listener);
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mOnClusterItemInfoWindowClickListener = listener;
        mRenderer.setOnClusterItemInfoWindowClickListener(listener);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        mRenderer.setOnClusterClickListener(listener);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker clicks from the map are handed on to the marker manager.
        return getMarkerManager().onMarkerClick(marker);
    }

    /**
     * Called for each rendered item marker; on an exact position match the marker is clicked once
     * and the pending position is cleared so later renders do not click it again.
     */
    public void onClusterItemRendered(T clusterItem, Marker marker) {
        if (needClickLatLng != null && marker.getPosition().longitude == needClickLatLng.longitude && marker.getPosition().latitude == needClickLatLng.latitude) {
            onMarkerClick(marker);
            needClickLatLng = null;
        }
    }

    /**
     * Searches only the item markers, not the cluster markers, for one at exactly these
     * coordinates. If one is found it is clicked now; otherwise the position is kept until
     * onClusterItemRendered sees a marker there.
     */
    public void onMarkerClick(LatLng latLng) {
        Collection<Marker> collection = getMarkerCollection().getMarkers();
        Marker needClickMarker = null;
        if (collection != null) {
            for (Marker marker : collection) {
                if (marker.getPosition().latitude == latLng.latitude && marker.getPosition().longitude == latLng.longitude) {
                    needClickMarker = marker;
                    break;
                }
            }
            if (needClickMarker != null) {
                needClickLatLng = null;
                onMarkerClick(needClickMarker);
            } else {
                needClickLatLng = latLng;
            }
        } else {
            needClickLatLng = latLng;
        }
    }

    /**
     * 交给渲染器处理 marker 点击
     *
     * @param marker 点击marker
     */
    public void doClickMarker(Marker marker) {
        ((DefaultClusterRenderer) mRenderer).doClickMarker(marker);
    }

    /**
     * 点击地图时释放 marker 状态
     */
    @Override
    public void onMapClick(LatLng latLng) {
        ((DefaultClusterRenderer) mRenderer).releaseMarker(latLng, true, true);
    }

    /**
     * Passes a LatLng at (0,0) and false as the last flag, whereas map and POI clicks pass the
     * touched position and true.
     */
    public void releaseOnlyMarker() {
        ((DefaultClusterRenderer) mRenderer).releaseMarker(new LatLng(0, 0), true, false);
    }


    /**
     * 点击地图 POI 时释放 marker 状态
     */
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        ((DefaultClusterRenderer) mRenderer).releaseMarker(mapPoi.getPosition(), true, true);
    }


    /**
     * Callback interfaces that the manager stores and passes to whichever renderer is installed.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(Marker marker, T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /**
     * Computes clusters off the main thread while holding the read lock, so item changes wait
     * until it finishes. The result is handed to the renderer in onPostExecute on the UI thread.
     */
    private class ClusterTask extends AsyncTask<MapStatus, Void, Set<? extends Cluster<T>>> {
        @Override
        protected Set<? extends Cluster<T>> doInBackground(MapStatus... mapStatuses) {
            mAlgorithmLock.readLock().lock();
            try {
                // Only the first map status is used; cluster() always passes exactly one.
                return mAlgorithm.getClusters(mapStatuses[0]);
            } finally {
                mAlgorithmLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            mRenderer.onClustersChanged(clusters);
        }
    }
}
