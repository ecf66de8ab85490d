package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.MemberStatusOnMap;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.RoundedImageView;
import ws.mirirex.tigerearth.bams.controller.Utils;

// Map screen showing members' locations and online status, with a member list.
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {
    GoogleMap mGoogleMap;

    Marker locationMarker = null;

    /**
     * One entry per contact in display order, rebuilt on each redraw.
     */
    List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Collects only the positions of placed markers; members skipped for a zero latitude are not
     * included.
     */
    LatLngBounds.Builder builder = null;

    Dialog dialog;
    private AdapterMemberNew adapterMemberNew;
    private RecyclerView list_member;

    private Handler handler;

    /**
     * Static, so the presenter, license and user are shared by every instance of this fragment.
     */
    private static MemberPresenter mMemberPresenter;
    private static String license;
    private static PreferencesData.User user;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_online,member_offline,member_all;
    /**
     * Filter flags. Online only keeps online "1", offline only keeps "0", both set keeps every
     * member, and neither set uses the unfiltered response list.
     */
    private boolean isSearchOnline = false;
    private boolean isSearchOffline = false;
    private String token = "";
    private int m = 5000*60; // refresh delay in milliseconds, 5 minutes

    private void getMemberNew(String depID) {

        Log.d("MemberStatusMapFragmentNew", "getMemberNew: On Finish isOnLine " + isSearchOnline + "   is OffLine " + isSearchOffline + "  depID " + depID);

        member_all = new ArrayList<>();
        member_online = new ArrayList<>();
        member_offline = new ArrayList<>();

        Log.d("MemberStatusMapFragmentNew", "getMemberNew: " + Utils.getGson().toJson(new MemberStatusOnMap(user.getUsername(),license,depID,token)));
        mMemberPresenter.getMemberNode(getActivity(), user.getUsername(), license, depID, new ListenerResponse.member() {

            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onResponse(List<MemberStatusOnMapResponse> mMemberResponse) {
                // Old markers are removed before the new response is drawn.
                if (mGoogleMap != null)
                    mGoogleMap.clear();

                // Only the first source detail of the first response is read; further entries are
                // ignored.
                MemberStatusOnMapResponse.SourceDetail sourceDetail = mMemberResponse.get(0).sourceDetail.get(0);
                if (dialog.isShowing())
                    dialog.dismiss();

                if (sourceDetail != null) {
                    if (sourceDetail.data != null) {

                        // An exception for one entry, such as a null online field, skips that
                        // entry and the loop continues.
                        for (MemberStatusOnMapResponse.SourceDetail.Datum result : sourceDetail.data) {
                            try {
                                if (isSearchOnline && !isSearchOffline) {
                                    if (result.online.equals("1"))
                                        member_online.add(result);
                                } else if (isSearchOffline && !isSearchOnline) {
                                    if (result.online.equals("0"))
                                        member_offline.add(result);
                                } else if (isSearchOnline && isSearchOffline) {
                                    member_all.add(result);
                                }
                            } catch (Exception e) {

                            }
                        }

                        try {
                            if (isSearchOnline && !isSearchOffline) {
                                adapterMemberNew = new AdapterMemberNew(member_online, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (isSearchOffline && !isSearchOnline) {
                                adapterMemberNew = new AdapterMemberNew(member_offline, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (isSearchOnline && isSearchOffline) {
                                adapterMemberNew = new AdapterMemberNew(member_all, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (!isSearchOnline && !isSearchOffline) {
                                adapterMemberNew = new AdapterMemberNew(sourceDetail.data, markerList);
                                list_member.setAdapter(adapterMemberNew);

                            }
                        } catch (Exception e) {

                        }

                        // An empty result for the active filter shows a no-data dialog whose
                        // listeners take no action.
                        if (isSearchOnline && !isSearchOffline) {
                            if (member_online.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }

                        } else if (isSearchOffline && !isSearchOnline) {
                            if (member_offline.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        } else if (isSearchOffline && isSearchOnline) {
                            if (member_all.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        } else if (!isSearchOnline && !isSearchOffline) {
                            if (sourceDetail.data.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        }

                        // Markers are redrawn only once the map is ready. The bounds builder and
                        // the counters are reset first because the marker methods continue from
                        // the stored index, and a stale index would skip members or end the chain
                        // at once.
                        if (mGoogleMap != null) {
                            markerList = new ArrayList<Marker>();
                            builder = new LatLngBounds.Builder();
                            index = 0;
                            indexOnLine = 0;
                            indexOffLine = 0;

                                try {
                                    if (isSearchOnline && !isSearchOffline) {
                                        setMemberMarkerOnLine(member_online);

                                    } else if (isSearchOffline && !isSearchOnline) {
                                        setMemberMarkerOffLine(member_offline);

                                    } else if (isSearchOnline && isSearchOffline) {
                                        setMemberMarker(member_all);

                                    } else if (!isSearchOnline && !isSearchOffline) {
                                        setMemberMarker(sourceDetail.data);
                                    }

                                } catch (Exception e) {
                                }

                            // Posts r after m milliseconds (300000, five minutes). Within this
                            // callback only this branch posts it; the no-data branches, onError
                            // and onFail do not.
                            handler.postDelayed(r, m);
                        }

                    } else {
                            // No data list: the member list is emptied and the camera moves to a
                            // fixed default position at zoom level 5.
                            list_member.setAdapter(null);
                            if (mGoogleMap != null) {
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
                            }

                        }
                    } else {
                        // Same fallback as for a null data list, here for a null source detail.
                        list_member.setAdapter(null);
                        if (mGoogleMap != null) {
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
                        }
                    }
                }

            @Override
            public void onError(String error) {
                // The map keeps its current markers; only the member list is emptied.
                list_member.setAdapter(null);
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onFail(String fail) {
                list_member.setAdapter(null);
                try {
                    // Dismissal is skipped while the activity is finishing. Any exception here,
                    // including one from a detached fragment, is ignored.
                    if (!getActivity().isFinishing()) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Position of the next contact to place. It is shared by the recursive calls and the image
     * callbacks, so only one marker chain should run at a time. All three counters are reset
     * together at the start of each redraw.
     */
    int index = 0;
    int indexOnLine = 0;
    int indexOffLine = 0;

    // Adds one marker per call and recurses with the next index; zooms once all are placed.
    private void setMemberMarker(final List<MemberStatusOnMapResponse.SourceDetail.Datum> contact) {
        Log.d("MemberStatusMapFragmentNew", "setMemberMarker: " + contact.size());
        if (contact == null)
            return;

        try {

            // Recursion end: every contact has been handled, so the map can be zoomed to the
            // collected bounds.
            if (index == contact.size()) {
                setZoomMapMemberMarker(contact);
                return;
            }

            final MemberStatusOnMapResponse.SourceDetail.Datum datum = contact.get(index);

            // A member with an empty or zero latitude gets no marker, but one entry is still
            // appended so markerList keeps one slot per contact index. That slot holds whatever
            // locationMarker currently is. Only the latitude is checked.
            if (datum.latitudeNow.equals("") || datum.latitudeNow.equals("0.0") || datum.latitudeNow.equals("0")) {
                markerList.add(locationMarker);
                index++;
                setMemberMarker(contact);
                return;
            }

            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View marker = mInflater.inflate(R.layout.custom_marker_worktime, null);
            ImageView imgUser = (ImageView) marker.findViewById(R.id.imgUser);
            final RoundedImageView roundedImageView = (RoundedImageView) marker.findViewById(R.id.roundedImageViewUserMarker);

            String imageUploadURL = "";
            // A photo URL is built only when userimg is non-empty; an empty URL selects the
            // synchronous path below.
            if (!datum.userimg.equals("")) {
                imageUploadURL = "http://img.example/app/app_image.php?ftp_path=" + datum.userimg;

                try {
                    // Icon by status: "1" is online, "0" is offline, and anything else, or a null
                    // field via the catch, gets the work-time marker.
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }
            }

            // Without a photo the marker is added at once and the recursion continues
            // synchronously, one nested call per member.
            if (imageUploadURL.equals("")) {
                try {
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }

                String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                // Coordinates are parsed as float, which keeps about 7 significant digits; for a
                // longitude near 100 that is a step of about 8e-6 degrees, under a metre. A value
                // that does not parse throws, and the outer catch ends the chain, so later members
                // and the final zoom are skipped. The title number is index + 1, so the first
                // member reads "1.".
                locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                        .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), marker))));
                builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                markerList.add(locationMarker);

                index++;
                setMemberMarker(contact);
            } else {
                try {
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }

                // Picasso loads asynchronously, so the next marker is placed only from its
                // callbacks. This keeps placement strictly sequential and lets the icon bitmap be
                // taken after the photo is in roundedImageView. Both onSuccess and onError add the
                // marker, so a failed image load still places the member with the fallback
                // drawable.
                try {
                    Picasso.get()
                            .load(imageUploadURL)
                            .placeholder(R.drawable.kisspng_profile)
                            .error(R.drawable.kisspng_profile)
                            .into(roundedImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                                    try {
                                        // index is still this member's position here because it is
                                        // incremented only after the marker is added.
                                        locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                                        title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                                                .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), marker))));
                                        builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                                        markerList.add(locationMarker);

                                        index++;
                                        setMemberMarker(contact);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                                    title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                                            .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), marker))));
                                    builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                                    markerList.add(locationMarker);

                                    index++;
                                    setMemberMarker(contact);
                                }
                            });
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
        e.printStackTrace();
    }
    }


}
