package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.RoundedImageView;
import ws.mirirex.tigerearth.bams.controller.Utils;

/**
 * Fragment that places customers and online/offline members as markers on a GoogleMap, one item
 * per call, and fits the camera around everything placed. mGoogleMap must be assigned before any
 * marker method runs.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {

    private View view;
    GoogleMap mGoogleMap;
    Marker locationMarker = null;
    /**
     * Must be assigned before markers are placed: include() on null throws and ends that chain.
     * Bounds build up across customers and both member lists, so each refit covers every point
     * placed so far.
     */
    LatLngBounds.Builder builder = null;
    
    /**
     * Shared by all three lists, in placement order. It gets one entry per data item, skipped ones
     * included, so positions line up with the source list.
     */
    List<Marker> markerList = new ArrayList<>();
   

    
    private AdapterMemberNew adapterMemberNew ;
    private AdapterMember adapterMember ;
    

    private List<CustomerNearByResponse.Datum> cusData;

    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_online;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_offline;

    /**
     * Index of the next item to place in each list. They are only ever incremented here, so a
     * fresh list needs them reset to 0 first.
     */
    int indexCutomer = 0;
    int indexOnLine = 0;
    int indexOffLine = 0;
    
    
    // Adds the marker of the next customer and refits the camera.
    private void setCustomerMarker(final List<CustomerNearByResponse.Datum> datum) {
        if (datum == null) {
            return;
        }
        Log.d("MemberStatusMapFragmentNew", "setCustomerMarker: " + datum.size());
        try {
            // Each call places at most one customer and refits; nothing here calls it again for
            // the next one.
            if (indexCutomer == datum.size()) {
                setZoomMapCustomer();
                return;
            }
            CustomerNearByResponse.Datum ss = cusData.get(indexCutomer);
            String ar = ss.latitude;
            String lo = ss.longitude;

            // Only latitude is tested; "", "0.0" and "0" mean no position. A null latitude or a
            // non-numeric value throws, and the catch ends the run without a refit.
            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_worktime);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);

                // The icon is a bitmap snapshot of the inflated view, so the view must be fully
                // set up before this call.
                locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(ar), Float.valueOf(lo)))
                        .title(ss.CUSTOMERNAME)
                        .snippet(ss.ADD_NUMBER)
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                );

                // Float.valueOf rounds to float precision: between 64 and 128 degrees the step is
                // about 7.6e-6 degrees.
                this.builder.include(new LatLng(Float.valueOf(ar), Float.valueOf(lo)));
                markerList.add(locationMarker);
                indexCutomer++;
                setZoomMapCustomer();
            } else {
                // Appends the last placed marker, or null before any, so the index stays aligned
                // with the data list.
                markerList.add(locationMarker);
                indexCutomer++;
                setZoomMapCustomer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds one online member marker per call, then calls itself for the next member;
    // when all are placed the camera is fitted to them.
    private void setMemberMarkerOnLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList) {
        if (datumList == null) {
            return;
        }
        Log.d("MemberStatusMapFragmentNew", "setMemberMarkerOnLine: "+datumList.size());
        try {
            // Once the index equals the size, further calls only refit. If the list shrinks below
            // the index, this test never matches and get() throws into the catch.
            if (indexOnLine == datumList.size()) {
                setZoomMapMemberMarkerOnLine(datumList);
                return;
            }
            final MemberStatusOnMapResponse.SourceDetail.Datum datumOnLine = member_online.get(indexOnLine);
            String ar = datumOnLine.latitudeNow;
            String lo = datumOnLine.longtitudeNow;

            // Same rule as for customers: only latitude decides whether the member gets a marker.
            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_online_member);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);

                String imgPath = "";
                // A null userimg throws here and ends the chain for the remaining members.
                if (!datumOnLine.userimg.equals("")) {

                    imgPath = "http://images.example/app/app_image.php?ftp_path=" + datumOnLine.userimg;

                }

                if (!imgPath.equals("")) {
                    // The marker is added only in the callbacks, after Picasso has drawn the photo
                    // or the error drawable into roundUser. That way the snapshot includes it, and
                    // the next member waits for this load.
                    Picasso.get().load(imgPath).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundUser, new com.squareup.picasso.Callback() {
                        // These callbacks run later on the main thread, outside the enclosing try,
                        // so anything they throw is not caught here.
                        @Override
                        public void onSuccess() {
                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                            // indexOnLine is read before the increment, so titles are 1-based.
                            // Skipped members still use up a number, e.g. the third entry shows
                            // "3." even if the second was skipped.
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOnLine++;

                            setMemberMarkerOnLine(datumList);

                        }

                        @Override
                        public void onError(Exception ee) {

                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOnLine++;
                            setMemberMarkerOnLine(datumList);

                        }
                    });
                } else {
                    // Without a photo the next call is made directly, so a run of such members
                    // adds one stack frame each.
                    String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                            .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                            .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                    );
                    this.builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                    markerList.add(locationMarker);
                    indexOnLine++;
                    setMemberMarkerOnLine(datumList);

                }
            } else {
                // Keeps markerList aligned with the member list; see the customer branch.
                markerList.add(locationMarker);
                indexOnLine++;
                setMemberMarkerOnLine(datumList);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();

        }
    }
    // Adds one offline member marker per call, then calls itself for the next member;
    // when all are placed the camera is fitted to them.
    private void setMemberMarkerOffLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList) {
        if (datumList == null) {
            return;
        }
        try {
            if (indexOffLine == datumList.size()) {
                setZoomMapMemberMarkerOffLine(datumList);
                return;
            }
            final MemberStatusOnMapResponse.SourceDetail.Datum datumOffLine = member_offline.get(indexOffLine);
            String ar = datumOffLine.latitudeNow;
            String lo = datumOffLine.longtitudeNow;

            // Same latitude-only test as for online members.
            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {

                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_offline_member);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);
                String imgPath = "";
                if (!datumOffLine.userimg.equals("")) {

                    imgPath = "http://images.example/app/app_image.php?ftp_path=" + datumOffLine.userimg;

                }

                // Failures while placing the marker are ignored silently.
                try {
                if (!imgPath.equals("")) {
                    Picasso.get().load(imgPath).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundUser, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOffLine++;
                            setMemberMarkerOffLine(datumList);
                        }

                        @Override
                        public void onError(Exception ee) {

                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOffLine++;
                            setMemberMarkerOffLine(datumList);

                        }
                    });
                } else {
                    // Direct recursion as in the online branch; a throw here is swallowed by the
                    // inner catch and ends the chain.
                    String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                            .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                            .snippet(getResources().getString(R.string.time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                    );
                    this.builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                    markerList.add(locationMarker);
                    indexOffLine++;
                    setMemberMarkerOffLine(datumList);

                }
                } catch (Exception e) {
                }
            } else {
                // Keeps markerList aligned with the member list.
                markerList.add(locationMarker);
                indexOffLine++;
                setMemberMarkerOffLine(datumList);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();

        }
    }

    /**
     * Fits the camera around all points placed so far, then passes the whole markerList to
     * adapterMember.
     */
    private void setZoomMapMemberMarker(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {

        try {
            if (this.builder != null) {

                // build() throws IllegalStateException when nothing was included, e.g. every
                // coordinate was skipped. That goes to the fixed fallback in the catch.
                LatLngBounds bounds = this.builder.build();

                // 50 is kept only if reading the display metrics throws, e.g. when getActivity()
                // is null.
                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    // For a 1080 px wide screen this gives 216 px on every side.
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // newLatLngBounds with only a padding throws if the map has not been laid out yet;
                // the catch then moves to the fixed fallback instead.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                // Fixed position at zoom 5, used when no bounds exist.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        // Outside the try, so a null adapterMember throws to the caller. The adapter gets all
        // markers, customers included.
        adapterMember.updateMarker(markerList);
    }

    /**
     * Customer counterpart of the zoom methods; it updates no adapter.
     */
    final void setZoomMapCustomer() {

        try {
            Log.d("MemberStatusMapFragmentNew", "setZoomMapCustomer:onResponse ");

            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width

                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }


    }


    /**
     * Called once every online member is handled; afterwards markerList goes to adapterMemberNew.
     */
    private void setZoomMapMemberMarkerOnLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {
        try {
            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        // The same shared markerList goes to adapterMemberNew here and after the offline list, so
        // whichever list finishes last sets the adapter's content.
        adapterMemberNew.updateMarker(markerList);
    }
    /**
     * Called once every offline member is handled; same fitting and fallback as for online
     * members.
     */
    private void setZoomMapMemberMarkerOffLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {
        try {
            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        adapterMemberNew.updateMarker(markerList);
    }
    
  
    
}
