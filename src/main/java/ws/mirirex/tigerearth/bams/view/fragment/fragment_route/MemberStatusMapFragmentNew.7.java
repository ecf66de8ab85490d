package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;

/**
 * Shows each member's status rows and map markers. Tapping a row opens tracking, and tapping a
 * photo moves the map to that member.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {

    private View view;

    private FragmentManager supportFragmentManager;

    GoogleMap mGoogleMap;

    private LatLng latLng2;

    Dialog dialog;

    private SlidingUpPanelLayout sliding_layout;

    private String mUsername = "";

    private String mSearchGpsType = "";

    /**
     * One marker per member row, in the same order as the member data.
     */
    List<Marker> markerList = new ArrayList<>();

    // ================================ RecyclerView Adapter Member ================================
    private class AdapterMember extends RecyclerView.Adapter<AdapterMember.ViewHolder> {

        private List<MemberStatusOnMapResponse.SourceDetail.Datum> data;
        private List<Marker> markerList;
        private String mDate = Utils.getDate();
        private String sTime = "00:00";

        public AdapterMember(List<MemberStatusOnMapResponse.SourceDetail.Datum> data, List<Marker> markerList) {
            this.data = data;
            this.markerList = markerList;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row gets its own view type, so a holder is never reused for another position.
            // Rows never reset what they hide with GONE at the member filter or the empty customer
            // plan, so reuse would carry that state across rows.
            return position;
        }

        @Override
        public AdapterMember.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_member_map_new, parent, false));
        }

        /**
         * This copies into the held list instead of swapping the reference, so anyone sharing that
         * list sees the change. Passing in the very list this adapter holds empties it, because
         * clear runs before addAll.
         */
        public void updateMarker(List<Marker> markerList) {
            this.markerList.clear();
            this.markerList.addAll(markerList);
            notifyDataSetChanged();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(AdapterMember.ViewHolder holder, int position) {

            MemberStatusOnMapResponse.SourceDetail.Datum datum = data.get(position);

            // An empty string and this sentinel timestamp both mean no update was recorded, so no
            // date is formatted.
            if (datum.updateDate.equals("") || datum.updateDate.equals("1900-01-01 00:00:00.000")){
                // ไม่พบข้อมูล
                holder.tvActivityLastTime.setText("  " + getActivity().getString(R.string.not_found_));
            }else {
                // The pattern strings name the stored layout and the shown layout. The stored
                // seconds and fraction are not part of the output pattern.
                String _dates = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);
                String language = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
                // The suffix is added only for the THAI setting. Any other or missing value falls
                // back to "ENGLISH" and shows the bare date.
                if (language.equals("THAI")){
                    holder.tvActivityLastTime.setText("  " + _dates+" น.");
                }else {
                    holder.tvActivityLastTime.setText("  " + _dates);
                }
            }

            holder.tvName.setText(datum.firstname + " " + datum.lastname);

            // A null online value throws inside the try and shows ic_close_app. A code outside the
            // listed ones leaves the layout's image.
            try {
                if (datum.online.equals("1") || datum.online.equals("30")) { // เปิดหาพิกัด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
                }else if (datum.online.equals("4") || datum.online.equals("33")) { // ไม่เคลื่อนไหว 1 นาที
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
                }else if (datum.online.equals("99")){// สัญญาณ GPS หลุด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
                }else if (datum.online.equals("0")){// ไม่เชื่อมต่ออินเตอร์เน็ต
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
                }
            } catch (Exception e) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }

            // Only "A" and "i" show an OS icon. Other values leave the layout's visibility, and a
            // null device hides the icon.
            try {
                if (datum.device.equals("A")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_android_mkt);
                } else if (datum.device.equals("i")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_apple_mkt);
                }
            } catch (Exception e) {
                holder.os_icon.setVisibility(View.INVISIBLE);
            }

            try {
                // A status outside the four known ones leaves the layout's text and colour. An
                // empty or null status shows the no-visit text in gray.
                if (!datum.Last_visit_status.equals("")) {
                    if (datum.Last_visit_status.equals("visited")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.green_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.vistted));
                    } else if (datum.Last_visit_status.equals("visitting")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.greem_visitting_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visitting));
                    } else if (datum.Last_visit_status.equals("cancle")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.red_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_cancle));
                    }else if (datum.Last_visit_status.equals("gps Lost")){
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

            try {
                // A null or empty customer name hides the field instead of showing blank text.
                if (!datum.Last_Cust_visit.equals("")) {
                    holder.customer_plan.setText(datum.Last_Cust_visit);
                } else {
                    holder.customer_plan.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.customer_plan.setVisibility(View.GONE);
            }

            try {
                if (datum.online.equals("1") || datum.online.equals("30")) { // เปิดหาพิกัด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
                }else if (datum.online.equals("4") || datum.online.equals("33")) { // ไม่เคลื่อนไหว 1 นาที
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
                }else if (datum.online.equals("99")){// สัญญาณ GPS หลุด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
                }else if (datum.online.equals("0")){// ไม่เชื่อมต่ออินเตอร์เน็ต
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
                }
            } catch (Exception e) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }

            try {
                // Only "1" counts as online here. A member on "30" gets the locate tooltip above
                // but the offline dot.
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

            // A non-empty mUsername limits the list to that one member. Other rows are hidden, not
            // removed, so getItemCount still counts them.
            if(!mUsername.equals("") && !mUsername.equals(datum.username)){
                holder.card_member.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
            }

            // battery is expected to be empty or an integer string. Worked values: 100 or more
            // shows b1, 85 shows b2, 40 to 69 shows b3, 20 to 39 shows b4, and anything under 20,
            // including 0 and negatives, shows b5. An empty value leaves the layout's icon and
            // text.
            if (!datum.battery.equals("")) {
                holder.tvBatteryLastStatus.setText(datum.battery + "%");
                int battery = Integer.parseInt(datum.battery);
                if (battery >= 100) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b1);
                } else if (battery >= 70) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b2);
                } else if (battery >= 40) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b3);
                } else if (battery >= 20) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b4);
                } else if (battery <= 0) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                } else {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                }
            }

            String imgPath = "";
            // userimg is appended to the query string as is. An empty value falls through to the
            // bundled placeholder.
            if (!datum.userimg.equals("")) {
                imgPath = "http://www.photo-host.example/images/app_image.php?ftp_path=" + datum.userimg;
            }

            if (!imgPath.equals("")) {
                Picasso.get().load(imgPath)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)
                        .into(holder.roundedImageViewUserImg);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)
                        .into(holder.roundedImageViewUserImg);
            }

            // If the sliding panel is open it collapses first, so the tracking screen is not
            // covered. Collapsed and hidden states are left as they are.
            holder.itemView.setOnClickListener(view -> {

                if (sliding_layout != null && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                // The row's data is read again at click time using the position captured at bind.
                MemberStatusOnMapResponse.SourceDetail.Datum datum1 = data.get(position);

                final String imgPath1;
                if (!datum1.userimg.equals("")) {
                    imgPath1 = "http://www.photo-host.example/images/app_image.php?ftp_path=" + datum1.userimg;
                } else {
                    imgPath1 = "";
                }

                Bundle bundle = new Bundle();
                // These keys are the contract with the receiving fragment's arguments, so renaming
                // one here alone breaks that link.
                bundle.putBoolean("tracking.SEARCH", false);
                bundle.putString("tracking.username", datum1.username);
                bundle.putString("tracking.FirstAndLastname", datum1.firstname + " " + datum1.lastname);
                bundle.putString("tracking.Img", imgPath1);
                bundle.putString("tracking.Status", datum1.online);
                bundle.putString("tracking.GpsType", mSearchGpsType);
                bundle.putString("tracking.LastUpdate", datum1.updateDate);
                bundle.putString("tracking.StatusPlan", datum1.Last_visit_status);
                bundle.putString("tracking.CusPlan", datum1.Last_Cust_visit);
                bundle.putString("tracking.UserOS", datum1.device);
                bundle.putDouble("latitude", latLng2.longitude);
                bundle.putDouble("longitude", latLng2.latitude);

                // When a fragment is already found, it is put back in without the new bundle, so
                // it keeps the arguments it was created with.
                TrackingUserFragment fragment = (TrackingUserFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
                if (fragment == null) {
                    fragment = new TrackingUserFragment();
                    fragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.left_to_right_animation, R.anim.right_to_left_animation, R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out)
                            .replace(R.id.main_content, fragment, "TRACKING_USER")
                            .addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.left_to_right_animation, R.anim.right_to_left_animation, R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out)
                            .replace(R.id.main_content, fragment, "TRACKING_USER")
                            .addToBackStack(null).commit();
                }
            });

            holder.roundedImageViewUserImg.setOnClickListener(view -> {
                // Any failure in this handler is swallowed, including a parse error on the
                // coordinates or a missing marker, so tapping a photo never crashes the list.
                try {
                    if (sliding_layout != null && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }

                    MemberStatusOnMapResponse.SourceDetail.Datum datum12 = data.get(position);
                    LatLng latLng = null;

                    // Only the latitude is checked. An empty value or "0.0" counts as no known
                    // position, shows the toast, and leaves the camera and info window alone.
                    if (datum12.latitudeNow.equals("") || datum12.latitudeNow.equals("0.0")) {
                        Toast.makeText(getActivity(), "ไม่พบพิกัดล่าสุด", Toast.LENGTH_SHORT).show();
                    } else {
                        latLng = new LatLng(Double.parseDouble(datum12.latitudeNow), Double.parseDouble(datum12.longtitudeNow));
                    }

                    if (latLng != null) {
                        // Move Camera
                        if (mGoogleMap != null) {
                            // Zoom 20 is close street level. GoogleMap clamps it to the highest
                            // zoom the map type allows.
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20.0f));
                        }

                        // Display marker
                        if (markerList != null && markerList.get(position) != null) {
                            markerList.get(position).showInfoWindow();
                        }
                    }
                } catch (Exception ignored) {}
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout card_member;
            private ImageView imgStatus, os_icon, imgStatustooltip, imgBatteryLast, icon_status_gps;
            private CircleImageView roundedImageViewUserImg;
            private TextView tvName, tvGpsLastStatus, tvBatteryLastStatus, tvActivityLastTime, status_plan, customer_plan;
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

    }
    // ================================ RecyclerView Adapter Member ================================

    // ================================ RecyclerView Adapter visit History ================================
    private class AdapterVisitHistory extends RecyclerView.Adapter<AdapterVisitHistory.ViewHolder> {

        private ArrayList<GetVisitHistoryNodeResponse.Data> visitList;
        private int lastPosition = -1;
        private int selectedPosition;
        private Dialog dialog;

        AdapterVisitHistory(ArrayList<GetVisitHistoryNodeResponse.Data> visitList, Dialog dialog) {
            this.visitList = visitList;
            // -1 means nothing is selected yet.
            selectedPosition = -1;
            this.dialog = dialog;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void filterList(ArrayList<GetVisitHistoryNodeResponse.Data> filteredList) {
            visitList = filteredList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AdapterVisitHistory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_near_tracking, parent, false));
        }

        @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull AdapterVisitHistory.ViewHolder holder, int position) {

            holder.tvName.setText(visitList.get(position).CUSTOMERNAME);

            // The start-time field first holds the customer name. It is overwritten only when
            // datetime is present.
            holder.tvTimeStart.setText(visitList.get(position).CUSTOMERNAME);
            if (visitList.get(position).datetime != null) {
                holder.tvTimeStart.setText(visitList.get(position).datetime);
            }
            // A null end time leaves the layout's placeholder text.
            if (visitList.get(position).datetime_end != null) {
                holder.tvTimeEnd.setText(visitList.get(position).datetime_end);
            }

            holder.tvstatus_plan.setText(visitList.get(position).status);
            holder.tvstatus_plan.setTextColor(getResources().getColor(R.color.greem_visitting_mkt));

            // Parts are joined with single spaces, and a null part prints as "null" through string
            // concatenation.
            holder.tvcustomer_address.setText(visitList.get(position).ADD_NUMBER + " " + visitList.get(position).SOI + " " + visitList.get(position).ROAD + " " + visitList.get(position).TAMBOL + " " + visitList.get(position).AMPHUR + " " + visitList.get(position).PROVINCE + " " + visitList.get(position).POSTCODE);

            holder.tvStatusPlan.setText(R.string.visit);

        }

        public int getS() {
            return selectedPosition;
        }

        /**
         * selectedPosition must be a valid index first. At -1 this get throws.
         */
        public GetVisitHistoryNodeResponse.Data getDepartment() {
            return visitList.get(selectedPosition);
        }

        @Override
        public int getItemCount() {
            return visitList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvName, tvTimeStart, tvTimeEnd, tvstatus_plan, tvcustomer_address;
            TextView tvStatusPlan;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvCustomerName);
                tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
                tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
                tvstatus_plan = itemView.findViewById(R.id.status_plan);
                tvcustomer_address = itemView.findViewById(R.id.tvCustomerAddress);
                tvStatusPlan = itemView.findViewById(R.id.tvStatusPlan);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                        // getAdapterPosition returns -1 while the item is detached or being laid
                        // out. Every get below uses this index.
                        int adapterPosition = getAdapterPosition();
                        lastPosition = adapterPosition;
                        notifyDataSetChanged();

                        // The dialog is dismissed before the transaction so it does not stay over
                        // the activity screen.
                        dialog.dismiss();

                        Bundle bundle = new Bundle();
                        bundle.putString("cus_name", visitList.get(adapterPosition).CUSTOMERNAME);
                        bundle.putString("cus_code", visitList.get(adapterPosition).CUSTOMER_CODE);
                        bundle.putString("cus_add_code", visitList.get(adapterPosition).CUSTOMER_ADDRESS_ID);
                        bundle.putString("cus_visit_code", visitList.get(adapterPosition).visit_plan_line_id);
                        bundle.putString("cus_visit_date_in", visitList.get(adapterPosition).visit_date_in);
                        ActivityFragment fragment = (ActivityFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_activity);

                        // An existing ActivityFragment is put back in without the new bundle and
                        // keeps its first arguments.
                        if (fragment == null) {
                            fragment = new ActivityFragment();
                            fragment.setArguments(bundle);
                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        }

                    }
                });

            }
        }

    }
    // ================================ RecyclerView Adapter visit History ================================
}
