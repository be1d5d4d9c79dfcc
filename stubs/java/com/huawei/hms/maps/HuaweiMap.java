// Stand-in for Huawei Map Kit's map (com.huawei.hms.maps, not served): a map is a renderer, so this one draws nothing.
// It keeps the overlays, camera, map type and gesture settings that a screen gives it, so the screen's code runs.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.Circle;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** What is on the map now; an overlay leaves its list when it is removed. */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 3f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }

    public void moveCamera(CameraUpdate update) { cameraPosition = update.apply(cameraPosition); }
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }

    /** A tap on the map at [point]. */
    public void click(LatLng point) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }
}
