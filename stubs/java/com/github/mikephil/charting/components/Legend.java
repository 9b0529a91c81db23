// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Legend), which no registry
// serves: whether LineChart draws the labels of its data sets at its top.
package com.github.mikephil.charting.components;

public class Legend {
    boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
