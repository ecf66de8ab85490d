// Stand-in for Google Maps' MapView (play-services-maps, whose renderer comes from the device's Play
// services, absent from this host). Calls each getMapAsync callback with its GoogleMap once the view
// is attached to a window; draws the map's circles, lines and markers as plain shapes on a plain
// ground; a tap clicks the map or a marker, a drag moves a draggable marker or the camera. Its
// controls sit in a RelativeLayout: the map's surface (id 1) and the my-location button (id 2).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final ImageView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean moved;
    private Marker dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        RelativeLayout controls = new RelativeLayout(context);
        View surface = new View(context);
        surface.setId(1);
        controls.addView(surface, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        myLocationButton = new ImageView(context);
        myLocationButton.setId(2);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setVisibility(GONE);
        RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        corner.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(myLocationButton, corner);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new GoogleMap(this);
        myLocationButton.setOnClickListener(v -> map.myLocationButtonClicked());
    }

    /**
     * These lifecycle calls do nothing here, while the real MapView needs each forwarded from its
     * host to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    void showControls() {
        myLocationButton.setVisibility(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled() ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xe8, 0xe4, 0xd8));
        for (Circle circle : map.getCircles()) {
            float[] at = map.toScreen(circle.getCenter());
            // Only the fill is drawn; the stroke colour and width are ignored, unlike the real
            // map, which outlines circles.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(at[0], at[1], (float) (circle.getRadius() / map.metresPerPixel()), paint);
        }
        // Every line is 4 pixels wide, whatever width was set, where the real map uses that width.
        paint.setStrokeWidth(4f);
        for (Polyline polyline : map.getPolylines()) {
            paint.setColor(polyline.getColor());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] from = map.toScreen(points.get(i - 1)), to = map.toScreen(points.get(i));
                canvas.drawLine(from[0], from[1], to[0], to[1], paint);
            }
        }
        // Each marker is a red dot of radius 12 whatever its icon, where the real map draws the
        // icon.
        paint.setColor(Color.RED);
        for (Marker marker : map.getMarkers()) {
            float[] at = map.toScreen(marker.getPosition());
            canvas.drawCircle(at[0], at[1], 12f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                dragged = map.markerAt(x, y, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A marker drag starts once the finger passes the touch slop, while the real map
                // starts one only after a long press.
                if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    if (dragged != null) {
                        map.drag(dragged, x, y, -1);
                    }
                } else if (moved && dragged != null) {
                    map.drag(dragged, x, y, 0);
                }
                if (moved && dragged == null) {
                    map.pan(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    map.tap(x, y);
                } else if (dragged != null) {
                    map.drag(dragged, x, y, 1);
                }
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
