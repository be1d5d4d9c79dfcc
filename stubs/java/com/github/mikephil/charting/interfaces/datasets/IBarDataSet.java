// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by the registry (JitPack only).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IBarDataSet {
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
    int getColor();
    int getValueTextColor();
    IValueFormatter getValueFormatter();
    String getLabel();
}
