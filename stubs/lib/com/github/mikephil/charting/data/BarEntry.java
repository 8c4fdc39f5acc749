/*
 * Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data), which no registry here
 * serves: one bar's value, with the data object it carries.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
