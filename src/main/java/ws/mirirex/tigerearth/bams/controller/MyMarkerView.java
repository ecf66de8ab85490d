/*
 * Shows a chart marker popup with the value at the highlighted point. The constructor keeps two
 * series and two year labels, and picks the background by whether a second series was given.
 * refreshContent runs on each highlight and formats values with thousands separators. It shows
 * either both series' values at the highlighted x index, each labelled by year, or a single value.
 * getOffset centres the popup above the point. The series are looked up by the entry's x cast to
 * int, so x must be a valid index into each list used.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;

public class MyMarkerView extends MarkerView {

    /**
     * tvContent holds the current-year value or the single value; tvContent2 holds the
     * previous-year value and is hidden whenever only one value is shown.
     */
    private final TextView tvContent,tvContent2;
    private ArrayList<Entry> yValues ,yValues2;
    private String mNowYear,mLastYear;
    private LinearLayout layoutMarkerView;

    // constructor, which takes the markerview layout as a parameter
    public MyMarkerView(Context context, int layoutResource, ArrayList<Entry> yValues, ArrayList<Entry> yValues2,String mNowYear,String mLastYear) {
        super(context, layoutResource);

        this.yValues = yValues;
        this.yValues2 = yValues2;
        this.mNowYear = mNowYear;
        this.mLastYear = mLastYear;

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent2 = (TextView) findViewById(R.id.tvContent2);
        layoutMarkerView = (LinearLayout) findViewById(R.id.layoutMarkerView);
        // A non-null second series means a two-year comparison, so the year-style background is
        // used; the background is chosen once here and not changed on refresh.
        if (yValues2!=null){
            layoutMarkerView.setBackground(getResources().getDrawable(R.drawable.bg_markerview_year));
        }else {
            layoutMarkerView.setBackground(getResources().getDrawable(R.drawable.bg_markerview));
        }

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The pattern groups thousands and drops fractions, so 1234567.8 prints as "1,234,568".
        DecimalFormat format = new DecimalFormat("#,###,###");

        String yourFormattedString="";

        // Candle entries show their high value; any other entry shows its y value.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            Log.d("TAG", "refreshContent: " + ce.getX());
            Log.d("TAG", "refreshContent: " + ce.getY());
            Log.d("TAG", "refreshContent: " + ce.getData());

            yourFormattedString = format.format(ce.getHigh());
            if (yValues2!=null){
                // The x value is truncated to an int index; x 3.0 reads element 3 of each list, so
                // both lists need at least four entries.
                float a = yValues.get((int) ce.getX()).getY();
                float b = yValues2.get((int) ce.getX()).getY();

                tvContent.setText(mNowYear+" : "+format.format(a));
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(mLastYear+" : "+format.format(b));
            }else {

                tvContent2.setVisibility(View.GONE);
                tvContent.setText("" + yourFormattedString);
            }
        } else {

            Log.d("TAG", "refreshContent2: e.getX() "+e.getX());
            Log.d("TAG", "refreshContent2: e.getY() "+e.getY());
            Log.d("TAG", "refreshContent2: e.getData() "+e.getData());

            String value = format.format(e.getY());
            Log.d("TAG", "refreshContent2: yourFormattedString " + value);

            // Both series non-empty shows both values with year labels. An empty second series
            // puts the entry's own value in the first view, and this also covers both being empty.
            // Only the first being empty puts the value in the second view.
            if (yValues2.size()>0 && yValues.size()>0){

                float a = yValues.get((int) e.getX()).getY();
                float b = yValues2.get((int) e.getX()).getY();
                tvContent.setText(mNowYear+" : "+format.format(a));
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(mLastYear+" : "+format.format(b));
            }else if (yValues2.isEmpty()){
                tvContent2.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(value);
            }else if (yValues.isEmpty()){
                tvContent.setVisibility(View.GONE);
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(value);
            }

        }


        // The base refreshContent measures and lays out the marker, so it must run after the text
        // and visibility are set, or the popup keeps its previous size.
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        // Shifts by minus half the width and minus the full height, so a 200 by 80 marker is drawn
        // 100 px left of and 80 px above the point, centred over it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
