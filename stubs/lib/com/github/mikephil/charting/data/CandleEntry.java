/*
 * Stand-in for MPAndroidChart's CandleEntry (com.github.mikephil.charting.data), which no registry
 * here serves: one candle's high, low, open and close; its y is the middle of high and low.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float shadowHigh;

    public CandleEntry(float x, float shadowHigh, float shadowLow, float open, float close) {
        super(x, (shadowHigh + shadowLow) / 2f);
        this.shadowHigh = shadowHigh;
    }

    public float getHigh() {
        return shadowHigh;
    }
}
