// Stand-in for Huawei Map Kit's circle (com.huawei.hms.maps.model, not served): centre and radius in metres.
package com.huawei.hms.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> onMap;
    private final LatLng center;
    private double radius;

    public Circle(CircleOptions options, List<Circle> onMap) {
        this.onMap = onMap;
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public void remove() { onMap.remove(this); }
}
