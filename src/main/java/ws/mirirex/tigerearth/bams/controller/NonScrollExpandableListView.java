/*
 * An ExpandableListView that measures to the full height of its content instead of scrolling, so
 * it can sit inside another scrolling container, and that gives up focus for itself and its
 * children.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;

public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    /**
     * An empty list gives focus search no candidates inside this view.
     */
    @Override
    public ArrayList<View> getFocusables(int direction) {
        return new ArrayList<>();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits;
            // AT_MOST with it lets the list measure all rows rather than one screen.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the layout params keeps the full height on later
            // layout passes; if anything throws, such as missing layout params, a normal measure
            // with the parent's spec is used.
            params.height = getMeasuredHeight();
        }catch (Exception e){
            e.printStackTrace();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Reports focus as handled without passing it to any child.
        return true;
    }
}
