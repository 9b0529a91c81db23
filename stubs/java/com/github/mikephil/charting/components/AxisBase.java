// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase), which no registry
// serves: what XAxis and YAxis share (axis line, grid lines, labels) for LineChart to draw.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase {
    boolean enabled = true;
    boolean drawAxisLine = true;
    int axisLineColor = Color.GRAY;
    boolean drawGridLines = true;
    int gridColor = Color.GRAY;
    float gridLineWidth = 1f;
    DashPathEffect gridDash;
    boolean drawLabels = true;
    float textSize = 10f;
    int labelCount = 6;

    public boolean isEnabled() { return enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public int getAxisLineColor() { return axisLineColor; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public int getGridColor() { return gridColor; }
    public float getGridLineWidth() { return gridLineWidth; }
    public DashPathEffect getGridDashPathEffect() { return gridDash; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public float getTextSize() { return textSize; }
    public int getLabelCount() { return labelCount; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setDrawAxisLine(boolean enabled) { this.drawAxisLine = enabled; }
    public void setAxisLineColor(int color) { this.axisLineColor = color; }
    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }
    public void setGridColor(int color) { this.gridColor = color; }
    public void setGridLineWidth(float width) { this.gridLineWidth = width; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }
    public void setDrawLabels(boolean enabled) { this.drawLabels = enabled; }
    public void setTextSize(float size) { this.textSize = size; }
    /**
     * Counts below 2 become 2, but there is no upper limit here, while the library also caps the
     * label count at 25.
     */
    public void setLabelCount(int count) { this.labelCount = Math.max(2, count); }
}
