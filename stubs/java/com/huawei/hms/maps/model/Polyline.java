// Stand-in for Huawei Map Kit's line (com.huawei.hms.maps.model, not served).
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> onMap;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.onMap = onMap;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() { return points; }
    public void remove() { onMap.remove(this); }
}
