// Stand-in for Huawei Map Kit's camera move (com.huawei.hms.maps, not served): a change of the camera position.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import java.util.function.UnaryOperator;

public class CameraUpdate {
    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) { this.change = change; }

    CameraPosition apply(CameraPosition current) { return change.apply(current); }
}
