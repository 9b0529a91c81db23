// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet), which no registry
// serves: the points of one line and how LineChart draws them (line, fill, circles, values).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet {
    /**
     * Holds only two of the library's four modes: STEPPED and HORIZONTAL_BEZIER are absent.
     */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    final List<Entry> values;
    final String label;
    Mode mode = Mode.LINEAR;
    int color = Color.rgb(140, 234, 255);
    float lineWidth = 1f;
    float circleRadius = 4f;
    int circleColor = Color.rgb(140, 234, 255);
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    boolean drawFilled;
    Drawable fillDrawable;
    int fillColor = Color.rgb(140, 234, 255);
    boolean drawValues = true;
    float valueTextSize = 9f;
    int highLightColor = Color.rgb(255, 187, 115);   // kept only: the stand-in chart has no touch highlighting

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }
    public Mode getMode() { return mode; }
    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public float getCircleRadius() { return circleRadius; }
    public int getCircleColor() { return circleColor; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public int getFillColor() { return fillColor; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public float getValueTextSize() { return valueTextSize; }

    public void setMode(Mode mode) { this.mode = mode; }
    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setCircleRadius(float radius) { this.circleRadius = radius; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }
    public void setDrawFilled(boolean enabled) { this.drawFilled = enabled; }
    public void setFillDrawable(Drawable drawable) { this.fillDrawable = drawable; }
    public void setFillColor(int color) { this.fillColor = color; this.fillDrawable = null; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public void setValueTextSize(float size) { this.valueTextSize = size; }
    public void setHighLightColor(int color) { this.highLightColor = color; }
}
