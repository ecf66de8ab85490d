package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;

/**
 * Map fragment for member status. The adapter below lists nearby customers and routes a tapped row
 * to the work-time page, the activity page of a customer already being visited, or a dialog that
 * adds a new visit. The static user and license must be set before a row is tapped, because the
 * visit request and the visit id read them.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {
    private static PreferencesData.User user;
    private static String license;
    private FragmentManager supportFragmentManager;
    private boolean isAllowVisit = false;
    private String token = "";
    private GetVisitHistoryNodeResponse.Data customer_during_visit;
    Dialog dialogLoading;
    LatLngBounds.Builder builder = null;
    boolean flag = true;
    private View view;

    /**
     * Adapter for the nearby-customer list inside the dialog_cusnear dialog. The dialog,
     * recyclerView, lat and lon are kept only so they can be passed on to the visit flow after a
     * row is tapped.
     */
    public class AdapterCustomerTracking extends RecyclerView.Adapter<AdapterCustomerTracking.ViewHolder> {

        private List<CustomerNearByResponse.Datum> customerList;
        private Context context;
        private int selectedPosition;
        private ArrayList<String> checkSelected;
        private RecyclerView recyclerView;
        private ArrayList<GetVisitHistoryNodeResponse.Data> getVisitHistoryList;
        private Dialog dialog_cusnear;
        private String lat, lon;

        public AdapterCustomerTracking(List<CustomerNearByResponse.Datum> customerNearByList, Context context, RecyclerView recyclerView, Dialog dialog_cusnear, ArrayList<GetVisitHistoryNodeResponse.Data> getVisitHistoryList, String lat, String lon) {
            try {
                this.customerList = customerNearByList;
                this.context = context;
                // The constructor argument is only an initial capacity. checkSelected stays empty,
                // whatever the size of the customer list.
                this.checkSelected = new ArrayList<String>(customerNearByList.size());
                // -1 means no row is selected. getS returns this value, and filterList sets it
                // back to -1.
                selectedPosition = -1;
                this.recyclerView = recyclerView;
                this.dialog_cusnear = dialog_cusnear;
                this.getVisitHistoryList = getVisitHistoryList;
                this.lat = lat;
                this.lon = lon;
            } catch (Exception e) {
            }
        }


        public int getS() {
            return selectedPosition;
        }

        /**
         * Call this only after selectedPosition has been set to a valid index. With -1, get throws
         * IndexOutOfBoundsException.
         */
        public CustomerNearByResponse.Datum getDepartment() {
            return customerList.get(selectedPosition);
        }

        @Override
        public AdapterCustomerTracking.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new AdapterCustomerTracking.ViewHolder(inflater.inflate(R.layout.item_customer_near_tracking, parent, false));
        }

        @Override
        public void onBindViewHolder(AdapterCustomerTracking.ViewHolder holder, int position) {
            holder.tvCustomerName.setText(customerList.get(position).CUSTOMERNAME);
            try {
                // A null ADD_NUMBER shows as an empty address. The "-" in the catch is shown only
                // when reading the row throws.
                String Address = customerList.get(position).ADD_NUMBER != null ? customerList.get(position).ADD_NUMBER : "";
                holder.tvCustomerAddress.setText(Address);
                holder.tvCustomerAddress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.tvCustomerAddress.setText("-");
            }
            holder.layout_time.setVisibility(View.GONE);

            // A row is marked as visiting when any history entry has the same CUSTOMER_CODE.
            // Several matches apply the same colour and text. Nothing here resets the colour or
            // text for rows without a match.
            for (int j = 0; j < getVisitHistoryList.size(); j++) {
                if (getVisitHistoryList.get(j).CUSTOMER_CODE.equals(customerList.get(position).CUSTOMER_CODE)) {
                    holder.bg_status.setBackgroundColor(getResources().getColor(R.color.greem_visitting_mkt));
                    holder.tvStatusPlan.setText(R.string.visiting);
                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever reused for the same
            // position. That is why the visiting colour set in onBindViewHolder does not carry
            // over to other rows.
            return position;
        }

        @Override
        public int getItemCount() {
            return customerList.size();
        }

        /**
         * The selection is cleared and the list is replaced. Later taps index into filteredList,
         * not the original list.
         */
        public void filterList(ArrayList<CustomerNearByResponse.Datum> filteredList) {
            selectedPosition = -1;
            checkSelected = new ArrayList<>(filteredList.size());
            customerList = filteredList;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvCustomerName;
            private TextView tvCustomerAddress;
            private LinearLayout bg_status;
            private TextView tvStatusPlan;
            private TextView tvTimeStart;
            private LinearLayout layout_time;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCustomerName = (TextView) itemView.findViewById(R.id.tvCustomerName);
                tvCustomerAddress = (TextView) itemView.findViewById(R.id.tvCustomerAddress);
                bg_status = itemView.findViewById(R.id.bg_status);
                tvStatusPlan = itemView.findViewById(R.id.tvStatusPlan);
                layout_time = itemView.findViewById(R.id.layout_time);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This can be NO_POSITION (-1) while the list is changing.
                        // customerList.get then throws, and the catch below swallows it, so the
                        // tap does nothing.
                        int position = getAdapterPosition();
                        notifyDataSetChanged();

                        // Visits can only start after the member has checked in, as recorded by
                        // the IS_CHECK_IN preference. Otherwise the member is offered the
                        // work-time page.
                        if (checkWorktime()) {
                            try {
                                // flag must be reset before every check. doInBackground only ever
                                // sets it to false. A value left over from an earlier tap would
                                // send this tap to the activity page.
                                flag = true;
                                checkVisit(getActivity(), customerList.get(position).CUSTOMER_CODE, position, recyclerView, dialog_cusnear, lat, lon);

                            } catch (Exception e) {

                            }

                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.notification)
                                    .setMessage(R.string.check_work_time_plan_detail)
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.work_time_page, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog_cusnear.dismiss();
                                            dialog.dismiss();
                                            // An existing NewWorktimeFragment is reused when
                                            // found. Either way, main_content is replaced under
                                            // the tag "WORK_TIME" and the change is added to the
                                            // back stack, so Back returns here.
                                            NewWorktimeFragment homeFragment = (NewWorktimeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
                                            if (homeFragment == null) {
                                                homeFragment = new NewWorktimeFragment();
                                                supportFragmentManager.beginTransaction().replace(R.id.main_content, homeFragment, "WORK_TIME").addToBackStack(null).commit();
                                            } else {
                                                supportFragmentManager.beginTransaction().replace(R.id.main_content, homeFragment, "WORK_TIME").addToBackStack(null).commit();
                                            }
                                        }
                                    }).show();
                        }
                    }
                });


            }

        }

        /**
         * check work time if return false so we must to work time else worked.
         *
         * @return :boolean
         */
        private boolean checkWorktime() {
            boolean is_check_Work = false;
            try {
                // If reading through getActivity throws, the same preference is read through
                // getContext instead. A missing key counts as not checked in.
                is_check_Work = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
            } catch (Exception e) {
                is_check_Work = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
            }
            Log.d("TAG", "onLocationChangedTest checkWorktime: " + is_check_Work);
            if (is_check_Work) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * check from visit history , customer visitting
         *
         * @param activity
         * @param customer_code
         * @param position
         * @param recyclerView
         */
        private void checkVisit(FragmentActivity activity, String customer_code, int position, RecyclerView recyclerView, Dialog dialog_cusnear, String lat, String lon) {
            try {
                ArrayList<VisitHistoryBody> visitHistoryBodies = new ArrayList<>();
                // The request carries exactly one body: username, license and token.
                visitHistoryBodies.add(new VisitHistoryBody(user.getUsername(), license, token));
                new CustomerPresenterNew().getVisitHistory(activity, visitHistoryBodies, new ListenerResponse.getVisitHistory() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                        // Only status "200" together with massage "Success" goes on. Any other
                        // response leaves the screen unchanged and shows no message.
                        if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // Adding is allowed only when the member has no open visit for
                                    // any customer. One open visit elsewhere is enough to block
                                    // it.
                                    if (response.get(0).data.size() > 0) {
                                        isAllowVisit = false;
                                    } else if (response.get(0).data.size() == 0) {
                                        isAllowVisit = true;
                                    }

                                    // A match stores that visit for the navigation in
                                    // onPostExecute. If several entries match, the last one wins.
                                    for (int i = 0; i < response.get(0).data.size(); i++) {
                                        if (response.get(0).data.get(i).CUSTOMER_CODE.equals(customer_code)) {
                                            flag = false;
                                            customer_during_visit = response.get(0).data.get(i);

                                        }
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if (flag) {
                                        if (isAllowVisit) {
                                            dialogAddVisit(getActivity(), customerList, position, recyclerView, dialog_cusnear, lat, lon);
                                        } else {
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(R.string.cannot_add_plan)
                                                    .setMessage(R.string.have_plan_during_visit)
                                                    .setCancelable(true)
                                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            dialog_cusnear.dismiss();
                                                            // After the cannot-add dialog, the customer list
                                                            // opens on the current device location, but only if
                                                            // GPS is on, the network is up and a location is
                                                            // available. If any of these fails except the
                                                            // network check, the dialogs simply close.
                                                            if (Utils.isGPS(getContext())) {
                                                                if (NetworkConnectCheck.isNetworkConnected(getContext())) {
                                                                    LatLng latLng_mylocation = Utils.getLatLng(getContext());
                                                                    if (latLng_mylocation != null) {
                                                                        String mlat = String.valueOf(latLng_mylocation.latitude);
                                                                        String mlon = String.valueOf(latLng_mylocation.longitude);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("SEARCH_CUS_NEAR_LAT", mlat);
                                                                        bundle.putString("SEARCH_CUS_NEAR_LON", mlon);
                                                                        bundle.putInt("onTabSelected", 2);
                                                                        Log.d("TAG", "onClick: findLocation " + mlat + "  " + mlon);
                                                                        CustomerFragment customerFragment = (CustomerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                                                                        if (customerFragment == null) {
                                                                            customerFragment = new CustomerFragment();
                                                                            // Arguments are set only on a newly created
                                                                            // CustomerFragment. A fragment found by id keeps the
                                                                            // arguments it already had.
                                                                            customerFragment.setArguments(bundle);
                                                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR").addToBackStack(null).commit();

                                                                        } else {
                                                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR").addToBackStack(null).commit();

                                                                        }
                                                                    }
                                                                } else {
                                                                    AlertDialog.Builder builder = null;
                                                                    // The Material alert theme is used from API 21
                                                                    // onward. Older versions get the default dialog
                                                                    // theme.
                                                                    if (Build.VERSION.SDK_INT >= 21) {
                                                                        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                                                                    } else {
                                                                        builder = new AlertDialog.Builder(getContext());
                                                                    }
                                                                    builder.setCancelable(true);
                                                                    builder.setIcon(R.drawable.alert);
                                                                    builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                                                                    builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                                                                    builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            try {
                                                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                                                startActivity(intent);
                                                                            } catch (Exception e) {

                                                                            }
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton(R.string.cancel, null);
                                                                    builder.show();
                                                                }
                                                            }

                                                        }
                                                    }).show();
                                        }

                                    } else {
                                        // The nearby-customer dialog is closed before navigating,
                                        // so it is not left on top of the activity page.
                                        dialog_cusnear.dismiss();
                                        //goto activity
                                        Bundle bundle = new Bundle();
                                        // customer_during_visit is always set here, because flag
                                        // only becomes false in the same step that assigns it.
                                        bundle.putString("cus_name", customer_during_visit.CUSTOMERNAME);
                                        bundle.putString("cus_code", customer_during_visit.CUSTOMER_CODE);
                                        bundle.putString("cus_add_code", customer_during_visit.CUSTOMER_ADDRESS_ID);
                                        bundle.putString("cus_visit_code", customer_during_visit.visit_plan_line_id);
                                        bundle.putString("cus_visit_date_in", customer_during_visit.visit_date_in);

                                        ActivityFragment customerFragment = (ActivityFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
                                        if (customerFragment == null) {
                                            customerFragment = new ActivityFragment();
                                            customerFragment.setArguments(bundle);
                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();

                                        } else {
                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();
                                        }

                                    }

                                }
                            }.execute();

                        }
                    }

                    @Override
                    public void onFail(String em) {
                        Log.d("TAG", "connectLogIn onFail: " + em);
                        // dialogLoading must already exist when a failure comes back. This
                        // callback dismisses it without a null check.
                        dialogLoading.dismiss();
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(em)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }

                    @Override
                    public void onError(String e) {
                        dialogLoading.dismiss();
                        Log.d("TAG", "connectLogIn onError: " + e);
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(e)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });

            } catch (Exception e) {
                Log.d("TAG", "connectLogIn: catch2 " + e);
            }

        }


        /**
         * dialog add visit
         *
         * @param customerList
         * @param position
         * @param recyclerView
         */

        private void dialogAddVisit(Activity activity, List<CustomerNearByResponse.Datum> customerList, int position, RecyclerView recyclerView, Dialog dialog_cusnear, String mlat, String mlon) {
            // Both CUSTOMER_ADDRESS_ID and CUSTOMER_CODE must be non-null and non-empty. Otherwise
            // the member gets the noti_branch notice instead.
            if (customerList.get(position).CUSTOMER_ADDRESS_ID != null && !customerList.get(position).CUSTOMER_ADDRESS_ID.equals("") && customerList.get(position).CUSTOMER_CODE != null && !customerList.get(position).CUSTOMER_CODE.equals("")) {
                if (Utils.isGPS(activity)) {
                    if (NetworkConnectCheck.isNetworkConnected(activity)) {
                        LatLng latLng_mylocation = Utils.getLatLng(activity);
                        if (latLng_mylocation != null) {
                            // The visit is recorded at the device's current position. The
                            // constructor's mlat and mlon are only passed on to addVisitPlanLine.
                            String lat = String.valueOf(latLng_mylocation.latitude);
                            String lon = String.valueOf(latLng_mylocation.longitude);
                            // The id is "VT" followed by the username and Utils.getDateTime3().
                            // For example, user "sale01" with a time string "T1" gives
                            // "VTsale01T1". Two adds by the same user get different ids only if
                            // getDateTime3 returns different strings.
                            String visit_plan_line_id = "VT" + user.getUsername() + Utils.getDateTime3();

                            // The visit record is built before the confirmation dialog, so its
                            // times are from when the dialog opened, not from when OK was pressed.
                            AddVisitPlanLineNew visit_add = new AddVisitPlanLineNew(visit_plan_line_id,
                                    customerList.get(position).CUSTOMER_ADDRESS_ID,
                                    "OUT",
                                    "PDA",
                                    customerList.get(position).CUSTOMER_CODE,
                                    Utils.getDateTimeMin(),
                                    "",
                                    lat,
                                    "",
                                    lon,
                                    "",
                                    "",
                                    "visitting",
                                    user.getUsername(),
                                    "YES",
                                    Utils.getDateTime(),
                                    "",
                                    license, token);

                            // The visit is sent only on OK. Cancel adds nothing and leaves the
                            // nearby-customer dialog open.
                            Utils.dialogActionPlan("", activity, activity.getString(R.string.do_you_want), "", "", true, customerList.get(position).CUSTOMERNAME, Utils.getDateTimeMin(), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                    //addvisit
                                    addVisitPlanLine(activity, visit_add, recyclerView, dialog_cusnear, mlat, mlon);
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            }).show();
                        }

                    } else {
                        AlertDialog.Builder builder = null;
                        if (Build.VERSION.SDK_INT >= 21) {
                            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(activity);
                        }
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(activity.getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(activity.getResources().getString(R.string.msg_alert_no_internet));
                        builder.setPositiveButton(activity.getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    activity.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }

                } else {
                    AlertDialog.Builder builder = null;
                    if (Build.VERSION.SDK_INT >= 21) {
                        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.my_location);
                    builder.setTitle(activity.getResources().getString(R.string.location_l));
                    builder.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled) + " " + activity.getResources().getString(R.string.please_turn_on_your_gps));
                    builder.setPositiveButton(activity.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    });
                    // The location dialog has no cancel button. It can still be dismissed because
                    // it is cancelable.
                    builder.show();
                }

            } else {
                Utils.dialogNotiAddress("", "", activity, activity.getString(R.string.notification), activity.getString(R.string.noti_branch), "", "", "", "", false, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {

                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        }
    }
}
