package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;

/**
 * Map screen that lists members in a sliding panel and uses the map's markers to locate them.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {

    private View view;
    GoogleMap mGoogleMap;
    private FragmentManager supportFragmentManager;
    private LatLng latLng2;
    List<Marker> markerList = new ArrayList<>();
    private SlidingUpPanelLayout sliding_layout;
    private String mSearchGpsType = "";

    private class AdapterMemberNew extends RecyclerView.Adapter<AdapterMemberNew.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView roundedImageViewUserImg;
            private ImageView imgStatus;
            private ImageView imgBatteryLast;
            private TextView tvName;
            private TextView tvBatteryLastStatus;
            private TextView tvActivityLastTime;
            private TextView status_plan;
            private TextView customer_plan;
            private ImageView imgStatustooltip;
            private ImageView icon_status_gps;
            private TextView tvGpsLastStatus;
            private ImageView os_icon;
            private LinearLayout card_member;
            private FloatingActionButton floatingActionButton3;
            private View view_line;

            ViewHolder(View itemView) {
                super(itemView);

                roundedImageViewUserImg = itemView.findViewById(R.id.roundedImageViewUserImg);
                imgStatus = itemView.findViewById(R.id.imgStatus);
                imgBatteryLast = itemView.findViewById(R.id.imgBatteryLast);
                tvName = itemView.findViewById(R.id.tvName);
                tvBatteryLastStatus = itemView.findViewById(R.id.tvBatteryLastStatus);
                tvActivityLastTime = itemView.findViewById(R.id.tvActivityLastTime);
                status_plan = itemView.findViewById(R.id.status_plan);
                customer_plan = itemView.findViewById(R.id.customer_plan);
                os_icon = itemView.findViewById(R.id.os_icon);
                card_member = itemView.findViewById(R.id.card_member);
                view_line = itemView.findViewById(R.id.view_line);
                icon_status_gps = itemView.findViewById(R.id.icon_status_gps);
                imgStatustooltip = itemView.findViewById(R.id.imgStatustooltip);


            }

        }

        private List<MemberStatusOnMapResponse.SourceDetail.Datum> data;
        private List<Marker> markerList;
        private String mDate = Utils.getDate();
        private String sTime = "00:00";
        private String sTimeEnd = "23:59";

        public AdapterMemberNew(List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList, List<Marker> markerList) {
            this.data = datumList;
            this.markerList = markerList;
        }

        /**
         * Clears and refills the adapter's list in place, so every holder of that list sees the
         * new markers. The argument must not be that same list: clear() would empty it before
         * addAll().
         */
        public void updateMarker(List<Marker> markers) {

            markerList.clear();
            markerList.addAll(markers);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_member_map_new, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Tracking_status, updateDate, battery and userimg are compared outside any try, so
            // each must be non-null.
            MemberStatusOnMapResponse.SourceDetail.Datum datum = data.get(position);

            // Codes "0" to "5" each pick one icon. Any other value leaves the icon as the layout
            // set it.
            if (datum.Tracking_status.equals("0")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
            }
            if (datum.Tracking_status.equals("1")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
            }
            if (datum.Tracking_status.equals("2")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }
            if (datum.Tracking_status.equals("3")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
            }
            if (datum.Tracking_status.equals("4")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
            }
            if (datum.Tracking_status.equals("5")) {
                holder.imgStatustooltip.setImageResource(R.drawable.closenoti);
            }

            // An empty value and the "1900-01-01 00:00:00.000" sentinel both mean no timestamp and
            // show not_found_.
            if (!datum.updateDate.equals("") &&
                    !datum.updateDate.equals("1900-01-01 00:00:00.000")) {

                // Input is read with the pattern "yyyy-MM-dd HH:mm" and rewritten as "dd/MM/yy
                // HH:mm".
                String newFormat1 = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);

                SharedPreferences shared_locale1 = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
                String selectedlanguage1 = shared_locale1.getString("bamsTest.LANGUAGE", "ENGLISH");
                // The THAI setting adds a suffix after the time; any other language shows the time
                // alone. Both keep the two leading spaces.
                if (selectedlanguage1.equals("THAI")) {
                    holder.tvActivityLastTime.setText("  " + newFormat1 + " น.");
                } else {
                    holder.tvActivityLastTime.setText("  " + newFormat1);
                }


            } else {
                holder.tvActivityLastTime.setText("  " + getActivity().getString(R.string.not_found_));
            }


            // Numbering is 1-based: position 0 shows "1. firstname lastname".
            holder.tvName.setText((position+1) + ". " + datum.firstname + " " + datum.lastname);

            // "A" and "i" pick the OS icon; other values leave its visibility as in the layout. A
            // null device is caught and hides the icon.
            try {
                if (datum.device.equals("A")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_android_mkt);
                }
                if (datum.device.equals("i")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_apple_mkt);
                }


            } catch (Exception e) {
                holder.os_icon.setVisibility(View.INVISIBLE);
            }


            try {
                // Empty or null shows no_visit_found in gray. A non-empty value outside the four
                // known ones leaves the text unchanged.
                if (!datum.Last_visit_status.equals("")) {

                    if (datum.Last_visit_status.equals("visited")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.green_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.vistted));
                    }

                    if (datum.Last_visit_status.equals("visitting")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.greem_visitting_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visitting));
                    }

                    if (datum.Last_visit_status.equals("cancle")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.red_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_cancle));
                    }
                    if (datum.Last_visit_status.equals("gps Lost")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_gps_lost));
                    }

                } else {
                    holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                    holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));
                }

            } catch (Exception e) {
                holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));
            }

            holder.roundedImageViewUserImg.setClickable(true);
            holder.imgStatustooltip.setClickable(true);
            holder.imgStatustooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogStatustooltips();
                }
            });

            holder.imgStatus.setClickable(true);
            holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogStatustooltips();
                }
            });

            try {
                // An empty or null customer hides the field.
                if (!datum.Last_Cust_visit.equals("")) {

                    holder.customer_plan.setText(datum.Last_Cust_visit);


                } else {
                    holder.customer_plan.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                holder.customer_plan.setVisibility(View.GONE);
            }

            try {
                // Only "1" shows the online icon; every other value shows offline.
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }

            } catch (Exception e) {
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }
            }

            // A non-empty battery must be an integer string; nothing here catches a parse failure.
            // An empty battery leaves both text and icon untouched.
            if (!datum.battery.equals("")) {

                // 999 means the battery level is unknown
                int iBattery = Integer.parseInt(datum.battery);
                if (iBattery != 999) {
                    holder.tvBatteryLastStatus.setText(datum.battery + "%");
                } else {
                    holder.tvBatteryLastStatus.setText("-");
                }

                // Bands: 0 uses b5, 1–9 (and negatives) bat_below_10, 10–29 bat_below_30, 30–59
                // bat_50 (e.g. 45), 60–79 bat_80, and 80 or more bat_full.
                if (iBattery == 999) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_null);
                } else if (iBattery == 0) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                } else if (iBattery < 10) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_below_10);
                } else if (iBattery < 30) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_below_30);
                } else if (iBattery < 60) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_50);
                } else if (iBattery < 80) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_80);
                } else if (iBattery >= 80) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_full);
                }
            }

            String imagePath = "";
            if (!datum.userimg.equals("")) {
                // userimg is appended to the query as it is, without encoding.
                imagePath = "http://www.images.example/app/app_image.php?ftp_path=" + datum.userimg;
            }

            if (!imagePath.equals("")) {
                // Placeholder and error image are the same default profile picture, so a slow or
                // failed load still shows an avatar.
                Picasso.get().load(imagePath)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile).into(holder.roundedImageViewUserImg);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile).into(holder.roundedImageViewUserImg);
            }

            holder.itemView.setOnClickListener(view -> {

                // Collapse an expanded or anchored panel before the tracking screen replaces
                // main_content.
                if (sliding_layout != null) {
                    if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                            sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

                // position is the value captured at bind time, so data must still hold that index
                // when the row is clicked.
                MemberStatusOnMapResponse.SourceDetail.Datum dt = data.get(position);
                String imagePath1 = "";
                if (!dt.userimg.equals("")) {
                    imagePath1 = "http://www.images.example/app/app_image.php?ftp_path=" + dt.userimg;
                }

                Bundle bundle = new Bundle();

                bundle.putBoolean("tracking.SEARCH", false);
                bundle.putString("tracking.username", dt.username);
                bundle.putString("tracking.FirstAndLastname", dt.firstname + " " + dt.lastname);
                bundle.putString("tracking.Img", imagePath1);
                bundle.putString("tracking.Status", dt.online);
                bundle.putString("tracking.GpsType", mSearchGpsType);

                // In THAI an empty formatted date leaves tracking.LastUpdate out of the bundle.
                // Other languages always put the key, even when it is empty.
                String newFormat2 = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);
                SharedPreferences shared_locale2 = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);

                String selectedlanguage2 = shared_locale2.getString("bamsTest.LANGUAGE", "ENGLISH");
                if (selectedlanguage2.equals("THAI")) {
                    if (!newFormat2.equals("")) {
                        bundle.putString("tracking.LastUpdate", newFormat2 + " น.");
                    }
                } else {
                    bundle.putString("tracking.LastUpdate", newFormat2);
                }

                bundle.putString("tracking.StatusPlan", dt.Last_visit_status);
                bundle.putString("tracking.CusPlan", dt.Last_Cust_visit);

                bundle.putString("tracking.UserOS", dt.device);

                bundle.putDouble("latitude", latLng2.longitude);
                bundle.putDouble("longitude", latLng2.latitude);

                // Only a newly created fragment gets this row's bundle. A fragment already found
                // by id is put back unchanged, keeping its earlier arguments.
                TrackingUserFragment trackingUserFragment = (TrackingUserFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
                if (trackingUserFragment == null) {
                    trackingUserFragment = new TrackingUserFragment();
                    trackingUserFragment.setArguments(bundle);

                    supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.left_to_right_animation, R.anim.right_to_left_animation,
                            R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out
                    )
                            .replace(R.id.main_content, trackingUserFragment, "TRACKING_USER")
                            .addToBackStack(null)
                            .commit();
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.left_to_right_animation, R.anim.right_to_left_animation,
                            R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out

                    )
                            .replace(R.id.main_content, trackingUserFragment, "TRACKING_USER")
                            .addToBackStack(null)
                            .commit();
                }

            });

            // Avatar tap collapses the panel, zooms to the member at level 20 and opens that
            // member's marker info window. Any exception, such as an unparsable coordinate, is
            // swallowed and the tap does nothing more.
            holder.roundedImageViewUserImg.setOnClickListener(view -> {

                try {

                    if (sliding_layout != null) {
                        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }

                    LatLng latLng = null;

                    MemberStatusOnMapResponse.SourceDetail.Datum dt = data.get(position);

                    // Only the latitude is checked. Empty or "0.0" counts as no position and shows
                    // a toast instead. The longitude is parsed as it is.
                    if (!dt.latitudeNow.equals("") && !dt.latitudeNow.equals("0.0")) {
                        latLng = new LatLng(Double.parseDouble(dt.latitudeNow), Double.parseDouble(dt.longtitudeNow));
                    } else {
                        Toast.makeText(getActivity(), "ไม่พบพิกัดล่าสุด", Toast.LENGTH_SHORT).show();
                    }

                    if (latLng != null) {
                        if (mGoogleMap != null) {
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20f));
                        }

                        if (markerList != null) {
                            // Markers are read by adapter position, so markerList must be in the
                            // same order as data. A shorter list throws here, and the catch below
                            // swallows it.
                            if (markerList.get(position) != null) {
                                markerList.get(position).showInfoWindow();
                            }
                        }


                    }

                } catch (Exception e) {

                }

            });


        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only reused for the same
            // position. Views this bind leaves untouched, such as a hidden customer_plan, an
            // unchanged status icon or an unset battery, never carry over to another member's row.
            return position;
        }
    }


}
