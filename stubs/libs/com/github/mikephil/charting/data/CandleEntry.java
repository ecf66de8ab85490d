// Stand-in for MPAndroidChart's CandleEntry (com.github.PhilJay:MPAndroidChart, not served by any registry).
// A candle of a candle chart: its high and low, with the y value midway between them.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
