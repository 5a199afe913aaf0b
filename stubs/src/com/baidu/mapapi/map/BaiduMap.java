// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap): the map's state. It keeps the overlays as data, moves
// its status as asked, draws what it holds into its plain map view and calls the listeners the code sets (status
// changes, map loaded, taps on the map, markers, lines, the location dot and info windows). There is no base map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    static final float MAX_ZOOM = 21f;
    static final float MIN_ZOOM = 4f;
    /** Where a map looks before anyone sets a status: the same default point as the location stand-in. */
    static final LatLng DEFAULT_TARGET = new LatLng(31.2304153, 121.473701);

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        default void onMapStatusChangeStart(MapStatus status) {
        }

        /** The stand-in calls this one; unless overridden it hands on to the one-argument form. */
        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }

        default void onMapStatusChange(MapStatus status) {
        }

        default void onMapStatusChangeFinish(MapStatus status) {
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * Never called by this stub, which has no base-map points of interest; the SDK calls it
         * when one of them is tapped.
         */
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ViewGroup host;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private MapStatus status;
    private float maxZoom = MAX_ZOOM;
    private float minZoom = MIN_ZOOM;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean locationLayerOnTop;
    private boolean locationLayerClickable = true;
    private InfoWindow infoWindow;
    private View infoWindowView;

    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMapTouchListener touchListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    /**
     * Of the options only the starting status and the compass flag are read; the SDK also honours
     * the gesture and control settings given there.
     */
    BaiduMap(ViewGroup host, BaiduMapOptions options) {
        this.host = host;
        MapStatus start = options != null ? options.mapStatus : null;
        LatLng target = start != null && start.target != null ? start.target : DEFAULT_TARGET;
        float zoom = start != null && !Float.isNaN(start.zoom) ? start.zoom : 12f;
        status = new MapStatus(target, clampZoom(zoom), start != null ? start.rotate : 0, start != null ? start.overlook : 0, null);
        if (options != null) {
            uiSettings.setCompassEnabled(options.compassEnabled);
        }
    }

    // ---- status ----

    public final MapStatus getMapStatus() {
        return status.withBound(visibleBounds(status));
    }

    public final void setMapStatus(MapStatusUpdate update) {
        change(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Jumps at once, as setMapStatus does; the SDK animates the change.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        change(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * durationMs is ignored: the status jumps at once and the start, change and finish callbacks
     * are posted together, whereas the SDK animates over that time.
     */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        change(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) return;
        maxZoom = Math.min(MAX_ZOOM, max);
        minZoom = Math.max(MIN_ZOOM - 1, min);
        status = new MapStatus(status.target, clampZoom(status.zoom), status.rotate, status.overlook, null);
        invalidate();
    }

    public final Projection getProjection() {
        return new Projection(status, host.getWidth(), host.getHeight());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    private float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) return status != null ? status.zoom : 12f;
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private void change(MapStatusUpdate update, final int reason) {
        if (update == null) return;
        MapStatus next = update.change.apply(status, host.getWidth(), host.getHeight());
        if (next == null) return;
        status = new MapStatus(next.target != null ? next.target : status.target, clampZoom(next.zoom),
                next.rotate, next.overlook, null);
        invalidate();
        final MapStatus reported = getMapStatus();
        main.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l == null) return;
            l.onMapStatusChangeStart(reported, reason);
            l.onMapStatusChange(reported);
            l.onMapStatusChangeFinish(reported);
        });
    }

    private LatLngBounds visibleBounds(MapStatus s) {
        Projection p = new Projection(s, host.getWidth(), host.getHeight());
        int w = host.getWidth() > 0 ? host.getWidth() : Projection.DEFAULT_SIZE;
        int h = host.getHeight() > 0 ? host.getHeight() : Projection.DEFAULT_SIZE;
        return new LatLngBounds.Builder()
                .include(p.fromScreenLocation(new Point(0, 0)))
                .include(p.fromScreenLocation(new Point(w, h)))
                .build();
    }

    // ---- overlays ----

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options == null) return added;
        for (OverlayOptions o : options) {
            Overlay overlay = addOverlay(o);
            if (overlay != null) added.add(overlay);
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    /** Overlays now on the map, lowest first. */
    private List<Overlay> sortedOverlays() {
        List<Overlay> copy = new ArrayList<>(overlays);
        Collections.sort(copy, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return copy;
    }

    public final void clear() {
        for (Overlay o : overlays) {
            o.removed = true;
        }
        overlays.clear();
        hideInfoWindow();
        invalidate();
    }

    // ---- my location ----

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
        invalidate();
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        invalidate();
    }

    /** The older, misspelt name of setMyLocationConfiguration. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    /** true: the location dot is drawn above the overlays; false: below them. */
    public final void changeLocationLayerOrder(boolean onTop) {
        locationLayerOnTop = onTop;
        invalidate();
    }

    /**
     * Only the location layer's flag is kept; for any other layer the call does nothing here,
     * while the SDK applies it to that layer.
     */
    public final void setLayerClickable(MapLayer layer, boolean clickable) {
        if (layer == MapLayer.MAP_LAYER_LOCATION) locationLayerClickable = clickable;
    }

    // ---- info window ----

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null) return;
        infoWindow = window;
        if (window.view != null) {
            View v = window.view;
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            infoWindowView = v;
            host.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placeInfoWindowView();
        }
        invalidate();
    }

    public final void hideInfoWindow() {
        if (infoWindowView != null) {
            host.removeView(infoWindowView);
            infoWindowView = null;
        }
        infoWindow = null;
        invalidate();
    }

    void placeInfoWindowView() {
        View v = infoWindowView;
        InfoWindow w = infoWindow;
        if (v == null || w == null) return;
        Point p = getProjection().toScreenLocation(w.position);
        if (p == null) return;
        int width = v.getMeasuredWidth(), height = v.getMeasuredHeight();
        if (width == 0 || height == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = v.getMeasuredWidth();
            height = v.getMeasuredHeight();
        }
        v.setTranslationX(p.x - width / 2f);
        v.setTranslationY(p.y + w.yOffset - height);
    }

    // ---- listeners ----

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) main.post(callback::onMapLoaded);
    }

    /** The map view has been laid out: the map counts as loaded. */
    void onLaidOut() {
        placeInfoWindowView();
        if (loaded) return;
        loaded = true;
        main.post(() -> {
            OnMapLoadedCallback c = loadedCallback;
            if (c != null) c.onMapLoaded();
        });
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) markerClickListeners.add(listener);
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    // ---- the view's part: touch and drawing ----

    void invalidate() {
        placeInfoWindowView();
        host.invalidate();
    }

    /**
     * Only one-finger pans and taps are handled; pinch, double-tap and rotate gestures do nothing
     * here and the UiSettings flags are not consulted, whereas the SDK zooms and rotates on such
     * gestures when they are enabled.
     */
    boolean onTouchEvent(MotionEvent event) {
        OnMapTouchListener t = touchListener;
        if (t != null) t.onTouch(event);
        float slop = 10 * host.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    final MapStatus s = getMapStatus();
                    main.post(() -> {
                        if (statusListener != null) statusListener.onMapStatusChangeStart(s, OnMapStatusChangeListener.REASON_GESTURE);
                    });
                }
                if (dragging) {
                    Projection p = getProjection();
                    Point c = p.toScreenLocation(status.target);
                    LatLng target = p.fromScreenLocation(new Point((int) (c.x - (event.getX() - lastX)), (int) (c.y - (event.getY() - lastY))));
                    status = new MapStatus(target, status.zoom, status.rotate, status.overlook, null);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    final MapStatus s = getMapStatus();
                    main.post(() -> {
                        if (statusListener != null) statusListener.onMapStatusChange(s);
                    });
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    final MapStatus s = getMapStatus();
                    main.post(() -> {
                        if (statusListener != null) statusListener.onMapStatusChangeFinish(s);
                    });
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection p = getProjection();
        InfoWindow w = infoWindow;
        if (w != null && w.bitmap != null && w.listener != null && w.bitmap.getBitmap() != null) {
            Point at = p.toScreenLocation(w.position);
            Bitmap b = w.bitmap.getBitmap();
            Rect r = new Rect(at.x - b.getWidth() / 2, at.y + w.yOffset - b.getHeight(), at.x + b.getWidth() / 2, at.y + w.yOffset);
            if (r.contains((int) x, (int) y)) {
                w.listener.onInfoWindowClick();
                return;
            }
        }
        float density = host.getResources().getDisplayMetrics().density;
        if (myLocationEnabled && locationData != null && locationLayerClickable && myLocationClickListener != null) {
            Point at = p.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
            if (Math.hypot(at.x - x, at.y - y) < 16 * density && myLocationClickListener.onMyLocationClick()) return;
        }
        List<Overlay> ordered = sortedOverlays();
        Collections.reverse(ordered);
        for (Overlay o : ordered) {
            if (o instanceof Marker && o.visible && hitRect(markerRect((Marker) o, p)).contains((int) x, (int) y)) {
                for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
                    if (l.onMarkerClick((Marker) o)) return;
                }
                return;
            }
        }
        if (polylineClickListener != null) {
            for (Overlay o : ordered) {
                if (o instanceof Polyline && o.visible && nearLine((Polyline) o, p, x, y, 10 * density)) {
                    if (polylineClickListener.onPolylineClick((Polyline) o)) return;
                    break;
                }
            }
        }
        OnMapClickListener l = clickListener;
        if (l != null) l.onMapClick(p.fromScreenLocation(new Point((int) x, (int) y)));
    }

    private Rect markerRect(Marker m, Projection p) {
        Point at = p.toScreenLocation(m.position);
        Bitmap b = m.icon != null ? m.icon.getBitmap() : null;
        float density = host.getResources().getDisplayMetrics().density;
        int w = b != null ? b.getWidth() : (int) (20 * density);
        int h = b != null ? b.getHeight() : (int) (20 * density);
        int left = (int) (at.x - w * m.anchorX);
        int top = (int) (at.y - h * m.anchorY);
        return new Rect(left, top, left + w, top + h);
    }

    /** Where a tap counts for a marker: its picture, grown to at least 24 dp each way. */
    private Rect hitRect(Rect r) {
        int min = (int) (24 * host.getResources().getDisplayMetrics().density);
        Rect hit = new Rect(r);
        if (hit.width() < min) hit.inset(-(min - hit.width() + 1) / 2, 0);
        if (hit.height() < min) hit.inset(0, -(min - hit.height() + 1) / 2);
        return hit;
    }

    private static boolean nearLine(Polyline line, Projection p, float x, float y, float tolerance) {
        if (line.points == null) return false;
        Point prev = null;
        for (LatLng ll : line.points) {
            Point cur = p.toScreenLocation(ll);
            if (prev != null) {
                double dx = cur.x - prev.x, dy = cur.y - prev.y;
                double len2 = dx * dx + dy * dy;
                double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - prev.x) * dx + (y - prev.y) * dy) / len2));
                double px = prev.x + t * dx, py = prev.y + t * dy;
                if (Math.hypot(x - px, y - py) <= tolerance) return true;
            }
            prev = cur;
        }
        return false;
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xEE));
        Projection p = getProjection();
        if (!locationLayerOnTop) drawLocation(canvas, p);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : sortedOverlays()) {
            if (!o.visible) continue;
            if (o instanceof Polygon) {
                Polygon g = (Polygon) o;
                Path path = path(g.points, p, true);
                if (path == null) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(g.fillColor);
                canvas.drawPath(path, paint);
                if (g.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(g.stroke.strokeWidth);
                    paint.setColor(g.stroke.color);
                    canvas.drawPath(path, paint);
                }
            } else if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                Path path = path(l.points, p, false);
                if (path == null) continue;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(l.width);
                paint.setColor(l.color);
                paint.setPathEffect(l.dottedLine ? new DashPathEffect(new float[]{l.width * 2f, l.width * 2f}, 0) : null);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Rect r = markerRect(m, p);
                Bitmap b = m.icon != null ? m.icon.getBitmap() : null;
                if (b != null && !b.isRecycled()) {
                    paint.setAlpha((int) (255 * m.alpha));
                    canvas.save();
                    canvas.rotate(-m.rotate, r.centerX(), r.centerY());
                    canvas.drawBitmap(b, null, r, paint);
                    canvas.restore();
                    paint.setAlpha(255);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2f, paint);
                }
            }
        }
        if (locationLayerOnTop) drawLocation(canvas, p);
        InfoWindow w = infoWindow;
        if (w != null && w.bitmap != null && w.bitmap.getBitmap() != null) {
            Point at = p.toScreenLocation(w.position);
            Bitmap b = w.bitmap.getBitmap();
            canvas.drawBitmap(b, at.x - b.getWidth() / 2f, at.y + w.yOffset - b.getHeight(), null);
        }
    }

    private void drawLocation(Canvas canvas, Projection p) {
        if (!myLocationEnabled || locationData == null) return;
        Point at = p.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        MyLocationConfiguration c = locationConfiguration;
        float radius = p.metersToEquatorPixels(locationData.accuracy);
        if (radius > 0) {
            paint.setColor(c != null ? c.accuracyCircleFillColor : 0x4d0000ff);
            canvas.drawCircle(at.x, at.y, radius, paint);
        }
        Bitmap b = c != null && c.customMarker != null ? c.customMarker.getBitmap() : null;
        if (b != null && !b.isRecycled()) {
            canvas.save();
            if (c.enableDirection) canvas.rotate(locationData.direction, at.x, at.y);
            canvas.drawBitmap(b, at.x - b.getWidth() / 2f, at.y - b.getHeight() / 2f, null);
            canvas.restore();
        } else {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(at.x, at.y, 8 * host.getResources().getDisplayMetrics().density, paint);
        }
    }

    private static Path path(List<LatLng> points, Projection p, boolean close) {
        if (points == null || points.isEmpty()) return null;
        Path path = new Path();
        boolean first = true;
        for (LatLng ll : points) {
            Point pt = p.toScreenLocation(ll);
            if (first) path.moveTo(pt.x, pt.y);
            else path.lineTo(pt.x, pt.y);
            first = false;
        }
        if (close) path.close();
        return path;
    }
}
