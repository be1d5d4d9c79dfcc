// Stand-in for Huawei Map Kit's map view (com.huawei.hms.maps), which the registry doesn't serve: a map is a
// renderer, so the layouts that place one get a plain empty view in its place. Nothing else of HMS is here.
package com.huawei.hms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    public TextureMapView(Context context) { super(context); }
    public TextureMapView(Context context, AttributeSet attrs) { super(context, attrs); }
}
