/*
 * Supplies a chart marker whose text depends on the kind of entry touched and which sits centred
 * above the touched point.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

/**
 * Chart marker that shows the touched entry's value in tvContent. It is placed using the offset
 * from getOffset.
 * Marker layout: {@code R.layout.view_mark}.
 */
public class MyMarkView extends MarkerView {
    /**
     * Looked up once in the constructor and reused on every refresh.
     */
    private TextView tvContent;

    public MyMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        // layoutResource must contain R.id.tvContent, otherwise refreshContent() fails when it sets the text.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Subclass checks come before the plain Entry fallback; candles show their high value, and
        // pie entries show label and value.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else if (e instanceof PieEntry) {
            PieEntry entry = (PieEntry) e;
            tvContent.setText(entry.getLabel() + ":" + NumberUtils.format(String.valueOf(entry.getValue())));
        } else if (e instanceof BarEntry) {
            BarEntry barEntry = (BarEntry) e;
            // Bar entries must carry a data object, since its toString is what appears.
            tvContent.setText(barEntry.getData().toString());
        } else {
            tvContent.setText(Utils.formatNumber(e.getY(), 0, true));
        }
        // Called after the text is set so the marker is measured and laid out with the new
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division; for example, width 120 and height 40 give (-60, -40), centring the
        // marker horizontally with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
