/*
 * Picasso callback that adds one customer's marker to the map once an image load ends, whether it
 * succeeded or failed. Both paths render the marker view into a bitmap icon and place it at the
 * customer's coordinates. They then extend the fragment's bounds builder, record the marker in
 * markerList, bump the fragment's customer counter, and call setZoomMapCustomer.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;

import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

class MemberStatusMarkerCallback implements Callback {
    final MemberStatusMapFragmentNew fragment;
    final CustomerNearByResponse.Datum datum;
    final View marker;

    MemberStatusMarkerCallback(MemberStatusMapFragmentNew fragment, CustomerNearByResponse.Datum datum, View marker) {
        this.fragment = fragment;
        this.datum = datum;
        this.marker = marker;
    }

    @Override
    public void onSuccess() {
        // Coordinates pass through Float, so they keep only float precision, about seven
        // significant digits.
        fragment.locationMarker = fragment.mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(Float.valueOf(datum.latitude), Float.valueOf(datum.longitude)))
                .title(datum.CUSTOMERNAME)
                .snippet(datum.ADD_NUMBER)
                .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(fragment.getContext(), marker))));

        // The point joins the bounds and the counter rises before setZoomMapCustomer runs, so that
        // call sees every marker added so far, this one included.
        fragment.builder.include(new LatLng(Float.valueOf(datum.latitude), Float.valueOf(datum.longitude)));
        fragment.markerList.add(fragment.locationMarker);

        fragment.indexCutomer++;

        fragment.setZoomMapCustomer();

    }

    @Override
    public void onError(Exception e) {
        // Same steps as onSuccess, so a failed image still yields a marker, with its icon drawn
        // from the view as it stands. Only the context passed for rendering differs: the activity
        // here.
        fragment.locationMarker = fragment.mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(Float.valueOf(datum.latitude), Float.valueOf(datum.longitude)))
                .title(datum.CUSTOMERNAME)
                .snippet(datum.ADD_NUMBER)
                .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(fragment.getActivity(), marker))));

        fragment.builder.include(new LatLng(Float.valueOf(datum.latitude), Float.valueOf(datum.longitude)));
        fragment.markerList.add(fragment.locationMarker);

        fragment.indexCutomer++;

        fragment.setZoomMapCustomer();
    }
}
