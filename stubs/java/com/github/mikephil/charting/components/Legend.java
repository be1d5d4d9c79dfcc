// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by the registry (JitPack only).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
