// Stand-in for MPAndroidChart's MarkerView (com.github.PhilJay:MPAndroidChart, not served by any registry).
// A view inflated from a layout that a chart draws over a highlighted value, shifted by getOffset().
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the highlighted entry; measures and lays the marker out for its current content. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top left corner sits relative to the highlighted point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Draws the marker at the highlighted point (posX, posY), shifted by getOffset(). */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
