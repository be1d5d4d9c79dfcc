// Stand-in for Huawei Map Kit's line options (com.huawei.hms.maps.model, not served).
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color;
    final List<Integer> colorValues = new ArrayList<>();

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions colorValues(List<Integer> colors) { colorValues.addAll(colors); return this; }
}
