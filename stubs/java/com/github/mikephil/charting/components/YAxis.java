// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis), which no registry
// serves: a vertical axis of a LineChart (left or right), with an optional line at y = 0.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    boolean drawZeroLine;

    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }

    public void setDrawZeroLine(boolean enabled) { this.drawZeroLine = enabled; }
}
