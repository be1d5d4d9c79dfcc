// Stand-in for Huawei Map Kit's marker options (com.huawei.hms.maps.model, not served).
package com.huawei.hms.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float rotation;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions rotation(float rotation) { this.rotation = rotation; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
}
