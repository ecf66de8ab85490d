/*
 * Draws a circular image with an optional ring over its edge, whose colour and width callers set
 * at run time.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A RoundedImageView with a ring drawn round the circle.
 */
public class RoundedImageBorderView extends RoundedImageView {

    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageBorderView(Context context) {
        super(context);
        init();
    }

    public RoundedImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; width 0 means no ring until setStrokeSize is given a positive
     * size.
     */
    private void init() {
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(Color.WHITE);
        stroke.setStrokeWidth(0);
    }

    /**
     * A colour text such as "#FFFFFF".
     */
    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it can't read.
        stroke.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * The ring's width in pixels.
     */
    public void setStrokeSize(int size) {
        stroke.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = stroke.getStrokeWidth();
        // Skipping zero matters: a Paint of width 0 still draws a one-pixel hairline.
        if (width > 0) {
            // The stroke is centred on the circle, so half its width is taken off to keep the ring
            // inside the view: a 100 by 80 view with width 4 gives radius 38 and an outer edge at
            // 40.
            float radius = Math.min(getWidth(), getHeight()) / 2f - width / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, stroke);
        }
    }
}
