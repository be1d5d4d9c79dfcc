// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by the registry (JitPack only).
// A chart is a renderer here: a plain view that holds its data and axes and draws simple bars with their x labels;
// a tap (when enabled) highlights the bar under it and shows the marker over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private MarkerView marker;
    private Highlight highlight;
    private int borderColor = Color.BLACK;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean pinchZoom, scaleX = true, scaleY = true, fitBars, highlightPerDrag = true;
    private float scaleMinX = 1f, scaleMinY = 1f;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public BarData getData() { return data; }
    public void setData(BarData data) { this.data = data; highlight = null; invalidate(); }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleX = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleY = enabled; }
    public void setScaleMinima(float x, float y) { scaleMinX = x; scaleMinY = y; }

    private float maxX() {
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        }
        return max + 1f;
    }

    private float maxY() {
        if (!Float.isNaN(axisLeft.getAxisMaximum())) return axisLeft.getAxisMaximum();
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        return max > 0f ? max : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelHeight = xAxis.isEnabled() ? 24f : 0f;
        viewPortHandler.contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - labelHeight);
        if (data == null) return;
        float left = viewPortHandler.contentRect.left, bottom = viewPortHandler.contentRect.bottom;
        float unit = viewPortHandler.contentRect.width() / maxX();
        float scale = viewPortHandler.contentRect.height() / maxY();
        paint.setTextSize(20f);
        paint.setColor(borderColor);
        canvas.drawLine(left, bottom, viewPortHandler.contentRect.right, bottom, paint);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float center = left + (e.getX() + 0.5f) * unit, half = data.getBarWidth() * unit / 2f;
                paint.setColor(set.getColor());
                canvas.drawRect(center - half, bottom - Math.min(e.getY(), maxY()) * scale, center + half, bottom, paint);
                if (xAxis.isEnabled()) {
                    paint.setColor(xAxis.getTextColor());
                    String label = xAxis.label(e.getX());
                    canvas.drawText(label, center - paint.measureText(label) / 2f, bottom + labelHeight - 4f, paint);
                }
            }
        }
        if (highlight != null && marker != null) {
            MPPointF offset = marker.getOffset();
            int save = canvas.save();
            canvas.translate(left + (highlight.getX() + 0.5f) * unit + offset.x, bottom - highlight.getY() * scale + offset.y);
            marker.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap || data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return touchEnabled && super.onTouchEvent(event);
        }
        float x = (event.getX() - viewPortHandler.contentRect.left) / (viewPortHandler.contentRect.width() / maxX());
        highlight = null;
        for (int d = 0; d < data.getDataSets().size(); d++) {
            IBarDataSet set = data.getDataSets().get(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if ((int) Math.floor(x) == (int) e.getX()) {
                    highlight = new Highlight(e.getX(), e.getY(), d);
                    if (marker != null) marker.refreshContent(e, highlight);
                }
            }
        }
        invalidate();
        return true;
    }
}
