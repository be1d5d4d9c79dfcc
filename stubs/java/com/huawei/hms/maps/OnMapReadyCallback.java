// Stand-in for Huawei Map Kit's map-ready callback (com.huawei.hms.maps, not served).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
