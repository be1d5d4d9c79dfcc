// Stand-in for Huawei Map Kit's texture map view (com.huawei.hms.maps, not served): the same plain view as MapView.
package com.huawei.hms.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) { super(context); }
    public TextureMapView(Context context, AttributeSet attrs) { super(context, attrs); }
}
