// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis), which no registry
// serves: the horizontal axis of a LineChart and the side its labels go on.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return position; }

    public void setPosition(XAxisPosition position) { this.position = position; }
}
