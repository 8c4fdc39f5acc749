package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.widget.TextView;

import b.b.a.a.d.d_2;
import b.b.a.a.h.e_2;
import b.b.a.a.h.i;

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
 */
public class MyMarkView extends MarkerView {
    private TextView tvContent;

    public MyMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        // layoutResource must contain R.id.tvContent, otherwise a() fails when it sets the text.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry e, d_2 highlight) {
        // The specific entry types are tested first. The final else handles any other Entry.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(String.valueOf(i.h(ce.h(), 0, true)));
        } else if (e instanceof PieEntry) {
            PieEntry entry = (PieEntry) e;
            tvContent.setText(String.valueOf(entry.g() + ":" + NumberUtils.format(String.valueOf(entry.h()))));
        } else if (e instanceof BarEntry) {
            BarEntry barEntry = (BarEntry) e;
            tvContent.setText(barEntry.a().toString());
        } else {
            tvContent.setText(String.valueOf(i.h(e.c(), 0, true)));
        }
        super.a(e, highlight);
    }

    @Override
    public e_2 getOffset() {
        // Uses integer halving: a width of 201 and a height of 80 give an offset of (-100, -80).
        return new e_2(-(getWidth() / 2), -getHeight());
    }
}
