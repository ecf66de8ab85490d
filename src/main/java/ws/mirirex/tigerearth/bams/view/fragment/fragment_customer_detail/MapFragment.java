/*
 * Shows one customer's stored position on an embedded Google map. onCreateView reads the search
 * arguments, looks the customer up in SQLite and attaches a SupportMapFragment whose async
 * callback is onMapReady. That callback puts a marker at zoom 14 when both coordinates are
 * non-zero, and otherwise shows a fixed wide view at zoom 6.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteSearchCustomer;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    private SupportMapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private Marker mMarker;
    private String cusCode,txtSearch,empCode,filter,empCodelist;
    private SQLiteHelper db;
    private SQLiteSearchCustomer searchCustomer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_map,container,false);
        // The caller must set the arguments, because a null bundle would throw at the first
        // getString below.
        Bundle bundle = this.getArguments();

        db  = new SQLiteHelper(getActivity());

        cusCode = bundle.getString("bamsTest.customer_code");
        txtSearch = bundle.getString("bamsTest.txtSearch");
        empCode = bundle.getString("bamsTest.empCode");
        filter = bundle.getString("bamsTest.filter");
        empCodelist = bundle.getString("bamsTest.empCode.list");
        // The lookup finishes before getMapAsync is registered, so onMapReady always sees its
        // result.
        searchCustomer = db.searchCustomerByID(cusCode,txtSearch,empCode,filter,empCodelist);
        // The SupportMapFragment is created once per fragment instance and reused if the view is
        // recreated; its callback is registered only when it is created.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map,mapFragment).commit();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if(searchCustomer != null){
            // Empty strings mean no stored position, and the camera is then left at its default.
            // Non-numeric text would throw NumberFormatException from parseDouble.
            if(!searchCustomer.getLat().equals("") && !searchCustomer.getLon().equals("")){

                double Lat= Double.parseDouble(searchCustomer.getLat());
                double Lon= Double.parseDouble(searchCustomer.getLon());
                Log.d("TAG", "onMapReady: " + Lat + " " + Lon);

                // A value of exactly 0 in either coordinate takes the fallback; for example Lat
                // 13.7 with Lon 0 gives the wide view.
                if (Lat != 0 && Lon != 0) {
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Lat,Lon))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bigcity)));
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMarker.getPosition(), 14));

                } else {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862,100.8120713), 6));
                }
            }

        }



    }
}
