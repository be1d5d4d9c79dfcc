// Stand-in for Huawei Map Kit's start call (com.huawei.hms.maps, not served): maps are a renderer that is not
// rebuilt here (see TextureMapView), so there is nothing to start.
package com.huawei.hms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
