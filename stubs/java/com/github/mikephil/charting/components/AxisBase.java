// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by the registry (JitPack only).
// An axis: its range (NaN = from the data), label step and label text.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected float mAxisMaximum = Float.NaN;
    protected float mAxisMinimum = Float.NaN;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected IAxisValueFormatter mAxisValueFormatter;

    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public IAxisValueFormatter getValueFormatter() { return mAxisValueFormatter; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mAxisValueFormatter = formatter; }

    /** The label drawn at an axis value. */
    public String label(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value, this) : String.valueOf((int) value);
    }
}
