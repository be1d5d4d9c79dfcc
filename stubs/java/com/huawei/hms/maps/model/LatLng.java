// Stand-in for Huawei Map Kit's coordinate (com.huawei.hms.maps.model, not served).
package com.huawei.hms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
