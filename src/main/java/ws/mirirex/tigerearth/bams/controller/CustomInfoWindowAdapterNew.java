/*
 * Supplies the inside of a Google Maps marker info window: it inflates a layout and fills its
 * title and subtitle from the marker's title and snippet, while the map draws the window frame.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import ws.mirirex.tigerearth.bams.R;

public class CustomInfoWindowAdapterNew implements GoogleMap.InfoWindowAdapter {
    private Activity context;
    private FragmentActivity Activity;
    /**
     * Static, so all instances share one map reference and each three-argument construction
     * overwrites it; the one-argument constructor leaves it unchanged and leaves Activity null.
     */
    private static GoogleMap mGoogleMap;

    public CustomInfoWindowAdapterNew(Activity context, FragmentActivity Activity, GoogleMap mGoogleMap) {
        this.context = context;
        this.Activity = Activity;
        CustomInfoWindowAdapterNew.mGoogleMap = mGoogleMap;
    }
    public CustomInfoWindowAdapterNew(Activity context) {
        this.context = context;
    }
    @Override
    public View getInfoContents(Marker marker) {
        View view = context.getLayoutInflater().inflate(R.layout.newcustominfowindow, null);


        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subtitle =  (TextView) view.findViewById(R.id.tv_subtitle);
        TextView CustomerAddCustomer =  (TextView) view.findViewById(R.id.addcustomer);

        tv_title.setText(marker.getTitle());
        tv_subtitle.setText(marker.getSnippet());

        return view;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Returning null makes the map draw its default window frame and then call getInfoContents
        // for the body.
        return null;
    }

}
