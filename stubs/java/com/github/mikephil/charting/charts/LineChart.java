// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart), which no registry
// serves. A View (usable from XML) that draws its LineData: grid lines, axis lines and labels of the
// X axis and the left/right Y axes, each data set as a straight or cubic line with optional fill,
// circles and values, the legend (data set labels) at the top, a description text at the bottom
// right and an optional border. It takes no gestures: the touch, drag and scale flags are kept only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    /**
     * Null until set, so no description is drawn; the library draws a default description text
     * unless it is disabled.
     */
    private String description;
    private boolean drawBorders;
    private float extraBottomOffset;
    private boolean touchEnabled = true, dragEnabled = true, dragDeceleration = true;
    private boolean scaleXEnabled = true, scaleYEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }

    public void setData(LineData data) {
        // Redraws at once. With the library, the caller follows setData with invalidate() to
        // refresh the chart.
        this.data = data;
        invalidate();
    }

    /** Text drawn at the bottom right; null draws none. */
    public void setDescription(String text) {
        this.description = text;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; invalidate(); }
    public void setExtraBottomOffset(float dp) { extraBottomOffset = dp; invalidate(); }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { dragDeceleration = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    private boolean labels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private static String format(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub still draws the axes over a range of 0 to 1; the library instead
        // draws only its no-data text.
        float[] b = data == null ? null : data.getBounds();
        float xMin = 0, xMax = 1, yMin = 0, yMax = 1;
        if (b != null) {
            xMin = b[0]; xMax = b[1];
            float space = (b[3] - b[2]) * 0.1f;
            if (space == 0) space = 1;
            yMin = b[2] - space; yMax = b[3] + space;
        }
        float pad = 10 * density;
        float legendSize = 11 * density;
        RectF c = new RectF(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad - extraBottomOffset * density);
        if (legend.isEnabled() && data != null && !data.getDataSets().isEmpty()) c.top += legendSize + 4 * density;
        float xText = xAxis.getTextSize() * density;
        if (labels(xAxis)) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) c.bottom -= xText + 4 * density;
            else c.top += xText + 4 * density;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (labels(axisLeft)) {
            paint.setTextSize(axisLeft.getTextSize() * density);
            c.left += Math.max(paint.measureText(format(yMin)), paint.measureText(format(yMax))) + 4 * density;
        }
        if (labels(axisRight)) {
            paint.setTextSize(axisRight.getTextSize() * density);
            c.right -= Math.max(paint.measureText(format(yMin)), paint.measureText(format(yMax))) + 4 * density;
        }
        if (c.width() <= 0 || c.height() <= 0) return;

        // X axis: vertical grid lines and labels at labelCount even steps, axis line on its side.
        if (xAxis.isEnabled()) {
            int n = xAxis.getLabelCount();
            float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            for (int i = 0; i < n; i++) {
                // Grid lines and labels fall at labelCount equal divisions of the data range, so
                // labels can land on uneven numbers. The library rounds the step to a readable
                // interval instead. drawYAxis places its labels the same way.
                float px = c.left + c.width() * i / (n - 1);
                if (xAxis.isDrawGridLinesEnabled()) {
                    stroke(xAxis.getGridColor(), xAxis.getGridLineWidth());
                    paint.setPathEffect(xAxis.getGridDashPathEffect());
                    canvas.drawLine(px, c.top, px, c.bottom, paint);
                    paint.setPathEffect(null);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    text(Color.GRAY, xAxis.getTextSize(), Paint.Align.CENTER);
                    float ty = lineY == c.bottom ? c.bottom + 2 * density + xText : c.top - 4 * density;
                    canvas.drawText(format(xMin + (xMax - xMin) * i / (n - 1)), px, ty, paint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                stroke(xAxis.getAxisLineColor(), 1 * density);
                canvas.drawLine(c.left, lineY, c.right, lineY, paint);
            }
        }
        drawYAxis(canvas, axisLeft, c, yMin, yMax, true);
        drawYAxis(canvas, axisRight, c, yMin, yMax, false);

        if (data != null) {
            float legendX = getPaddingLeft() + pad;
            for (LineDataSet set : data.getDataSets()) {
                drawSet(canvas, set, c, xMin, xMax, yMin, yMax);
                // The legend runs in a row across the top of the chart, while the library's
                // default legend sits at the bottom left.
                if (legend.isEnabled() && set.getLabel() != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    float top = getPaddingTop() + pad;
                    canvas.drawRect(legendX, top + legendSize * 0.2f, legendX + legendSize * 0.8f, top + legendSize, paint);
                    text(Color.BLACK, 11, Paint.Align.LEFT);
                    canvas.drawText(set.getLabel(), legendX + legendSize, top + legendSize * 0.9f, paint);
                    legendX += legendSize * 2 + paint.measureText(set.getLabel());
                }
            }
        }
        if (drawBorders) {
            stroke(Color.BLACK, 1 * density);
            canvas.drawRect(c, paint);
        }
        if (description != null) {
            text(Color.GRAY, 8, Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF c, float yMin, float yMax, boolean left) {
        if (!axis.isEnabled()) return;
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) {
            float py = c.bottom - c.height() * i / (n - 1);
            if (axis.isDrawGridLinesEnabled()) {
                stroke(axis.getGridColor(), axis.getGridLineWidth());
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(c.left, py, c.right, py, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                text(Color.GRAY, axis.getTextSize(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(format(yMin + (yMax - yMin) * i / (n - 1)), left ? c.left - 4 * density : c.right + 4 * density,
                        py + axis.getTextSize() * density / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getAxisLineColor(), 1 * density);
            float px = left ? c.left : c.right;
            canvas.drawLine(px, c.top, px, c.bottom, paint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin < 0 && yMax > 0) {
            stroke(Color.GRAY, 1 * density);
            float py = c.bottom - c.height() * (0 - yMin) / (yMax - yMin);
            canvas.drawLine(c.left, py, c.right, py, paint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, RectF c, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        float[] px = new float[values.size()], py = new float[values.size()];
        for (int i = 0; i < px.length; i++) {
            Entry e = values.get(i);
            px[i] = xMax == xMin ? c.centerX() : c.left + c.width() * (e.getX() - xMin) / (xMax - xMin);
            py[i] = c.bottom - c.height() * (e.getY() - yMin) / (yMax - yMin);
        }
        Path line = new Path();
        line.moveTo(px[0], py[0]);
        for (int i = 1; i < px.length; i++) {
            // Control points sit halfway along x at each end point's own height. The library
            // instead derives them from neighbouring points and a cubic intensity setting.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float dx = (px[i] - px[i - 1]) / 2;
                line.cubicTo(px[i - 1] + dx, py[i - 1], px[i] - dx, py[i], px[i], py[i]);
            } else {
                line.lineTo(px[i], py[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px[px.length - 1], c.bottom);
            fill.lineTo(px[0], c.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        stroke(set.getColor(), set.getLineWidth() * density);
        canvas.drawPath(line, paint);
        for (int i = 0; i < px.length; i++) {
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px[i], py[i], set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px[i], py[i], set.getCircleRadius() * density / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                text(set.getColor(), set.getValueTextSize(), Paint.Align.CENTER);
                canvas.drawText(format(values.get(i).getY()), px[i], py[i] - (set.getCircleRadius() + 3) * density, paint);
            }
        }
    }

    private void stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(sizeDp * density);
        paint.setTextAlign(align);
    }
}
