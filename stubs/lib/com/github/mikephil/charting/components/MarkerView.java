/*
 * Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting.components), which no
 * registry here serves: the bubble a chart shows over a touched value. It inflates the given layout
 * into itself; refreshContent lays it out at its content's size, and getOffset places it relative to
 * the touched point. No chart is rebuilt here, only what a marker needs.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Called with the touched entry; a subclass sets its texts first, then calls this. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /** Where the marker's top left corner goes relative to the touched point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
