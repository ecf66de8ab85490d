package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;

/**
 * Map fragment that loads the user's visit history, then customers within distanceKm of the
 * device, and either draws them as markers or lists them in a picker dialog. The loading dialog is
 * shown when the history request starts and is dismissed from the nearby-customer callbacks, so
 * dialogLoading must exist before any request runs.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {

    GoogleMap mGoogleMap;
    Dialog dialogLoading;
    List<Marker> markerList = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares the same user and license. Both must be
     * set before a request body is built, or the call throws inside the surrounding try and the
     * request is never sent.
     */
    private static PreferencesData.User user;
    private static String license;
    private Handler handler;
    private List<CustomerNearByResponse.Datum> cusData;
    /**
     * Stays null until the first marker batch arrives. It is then replaced for each batch, so the
     * bounds cover only the customers from the latest response.
     */
    LatLngBounds.Builder builder = null;
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList;

    private RecyclerView recyclerViewDepart;
    /**
     * Sent as a string, so 5 goes out as "5". The empty-result alerts use
     * R.string.no_cus_data_five_km, so that text may no longer match if this radius changes.
     */
    int distanceKm = 5;
    private String token = "";

    // delay in milliseconds before the nearby-customer refresh runs again
    private int m = 300000;

    int indexCutomer = 0;

    /**
     * Checks location is enabled before checking the network, so the user is asked to turn on
     * location first. If both are on but no fix is available, it returns without any message.
     */
    private void getCustomerNear() {
        if (Utils.isGPS(getActivity())) {
            if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                LatLng myLatLng = Utils.getLatLng(getActivity());
                if (myLatLng != null) {
                    String lat = String.valueOf(myLatLng.latitude);
                    String lng = String.valueOf(myLatLng.longitude);
                    Log.d("TAG", "getCustomerNear: " + lat + "  " + lng);
                    getCustomerNearOnly(getActivity(), lat, lng);
                }
            } else {
                AlertDialog.Builder builder1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder1 = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder1 = new AlertDialog.Builder(getActivity());
                }
                builder1.setCancelable(true);
                builder1.setIcon(R.drawable.alert);
                builder1.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                builder1.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                builder1.setPositiveButton(getResources().getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // If the settings screen cannot be opened, the error is ignored
                                // and the dialog just closes.
                                try {
                                    Intent callGPSSettingIntent = new Intent(
                                            android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(callGPSSettingIntent);
                                } catch (Exception e) {
                                }
                            }
                        });
                builder1.setNegativeButton(R.string.cancel, null);
                AlertDialog alert = builder1.create();
                alert.show();
            }
        } else {
            // This dialog has no negative button; because it is cancelable, back or an outside tap
            // closes it.
            AlertDialog.Builder builder1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder1 = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder1 = new AlertDialog.Builder(getActivity());
            }
            builder1.setCancelable(true);
            builder1.setIcon(R.drawable.my_location);
            builder1.setTitle(getResources().getString(R.string.location_l));
            builder1.setMessage(getResources().getString(R.string.gps_network_not_enabled) +
                    " " + getResources().getString(R.string.please_turn_on_your_gps));
            builder1.setPositiveButton(
                    getResources().getString(R.string.open_location_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            } catch (Exception e) {
                            }
                        }
                    });
            AlertDialog alert = builder1.create();
            alert.show();
        }
    }

    /**
     * First step of the visit flow: history, then nearby customers, then the picker dialog.
     * visitHistoryList is reset to empty before the request, so anything that reads it before the
     * response sees no history.
     */
    private void getVisitHistory(Activity activity, String mlat, String mlon) {
        try {
            visitHistoryList = new ArrayList<>();
            VisitHistoryBody visitHistoryBody = new VisitHistoryBody(user.getUsername(), license, token);
            ArrayList<VisitHistoryBody> vh = new ArrayList<>();
            vh.add(visitHistoryBody);
            new CustomerPresenterNew().getVisitHistory(activity, vh, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    // Success needs both an exact "200" status and an exact, case-sensitive
                    // "Success" in massage. Any other reply does nothing here.
                    if (response.get(0).status.equals("200") &&
                            response.get(0).massage.equals("Success")) {
                        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                visitHistoryList = response.get(0).data;

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                // Runs on the main thread after the copy, so the picker receives
                                // the history from this response.
                                callApiCustomerNearBy(getActivity(), mlat, mlon, visitHistoryList);


                            }
                        };
                        async.execute();
                    }
                }

                @Override
                public void onFail(String response) {
                    Log.d("TAG", "connectLogIn onFail: " + response);
                    dialogLoading.dismiss();
                    // Not cancelable, so the user has to tap ok to clear the error.
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + response);
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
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
     * Same request as callApiCustomerNearBy, but the result is drawn on the map instead of shown
     * in a picker. onStart does nothing here; the callbacks still dismiss dialogLoading whether or
     * not it was shown.
     */
    private void getCustomerNearOnly(Activity activity, String lat, String lng) {
        try {
            // Emptied before the request, so until the response arrives cusData has no customers.
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, lat, lng, String.valueOf(distanceKm), user.getDep_id(), token);
            ArrayList<CustomerNearByBody> nearByBodies = new ArrayList<>();
            nearByBodies.add(customerNearByBody);
            new CustomerPresenter().getCustomerNear(activity, nearByBodies, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            dialogLoading.dismiss();
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (cusData.size() > 0) {
                                // If the map is not ready yet, nothing is drawn and the next
                                // refresh is not scheduled.
                                if (mGoogleMap != null) {
                                    // Marker list, bounds and customer index are reset together so
                                    // a new batch does not mix with the previous one.
                                    markerList = new ArrayList<>();
                                    builder = new LatLngBounds.Builder();
                                    indexCutomer = 0;
                                    try {

                                        setCustomerMarker(cusData);
                                    } catch (Exception ignored) {
                                    }
                                    // Reschedules r after m milliseconds; 300000 ms is 5 minutes.
                                    handler.postDelayed(r, m);
                                }
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.notification)
                                        .setMessage(R.string.no_cus_data_five_km)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    };
                    async.execute();
                }

                @Override
                public void onFail(String response) {
                    dialogLoading.dismiss();

                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Sends the same nearby request as getCustomerNearOnly, but opens the picker with the history
     * and the coordinates it was given. Those coordinates are passed through to the adapter
     * unchanged.
     */
    private void callApiCustomerNearBy(Activity activity, String lat, String lng, ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList) {
        try {
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, lat, lng, String.valueOf(distanceKm), user.getDep_id(), token);
            ArrayList<CustomerNearByBody> nearByBodies = new ArrayList<>();
            nearByBodies.add(customerNearByBody);
            new CustomerPresenter().getCustomerNear(activity, nearByBodies, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            dialogLoading.dismiss();
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (cusData.size() > 0) {
                                dialogCustomer(visitHistoryList, lat, lng);
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.notification)
                                        .setMessage(R.string.no_cus_data_five_km)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    };
                    async.execute();
                }

                @Override
                public void onFail(String response) {
                    dialogLoading.dismiss();

                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
        }
    }

    private void dialogCustomer(ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList, String lat, String lng) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_customer_near);

        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        EditText editText = dialog.findViewById(R.id.search);
        // The adapter starts with the full cusData list; later filtering passes it filterCustomer
        // instead.
        AdapterCustomerTracking adapterCustomerTracking = new AdapterCustomerTracking(cusData, getContext(), recyclerViewDepart, dialog, visitHistoryList, lat, lng);
        recyclerViewDepart.setAdapter(adapterCustomerTracking);
        // One list is reused for every keystroke. It is cleared and refilled each time, so the
        // adapter is always handed the same instance.
        ArrayList<CustomerNearByResponse.Datum> filterCustomer = new ArrayList<>();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on CUSTOMERNAME. Empty text matches every
                // customer, so clearing the search brings back the full list.
                filterCustomer.clear();
                for (CustomerNearByResponse.Datum b : cusData) {
                    if (b.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        filterCustomer.add(b);
                    }
                }
                adapterCustomerTracking.filterList(filterCustomer);
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDepartment is only called when getS() is not -1. The dialog closes in both
                // cases.
                if (adapterCustomerTracking.getS() != -1) {
                    adapterCustomerTracking.getDepartment();
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Either the close icon or a tap anywhere on the root layout dismisses the tooltip dialog.
     */
    private void dialogStatustooltips() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_status_tooltips);
        ConstraintLayout linearLayout = dialog.findViewById(R.id.linearLayoutall);
        ImageView imageView = dialog.findViewById(R.id.cancelbt);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Root layouts do not take clicks by default, so this is needed for a tap on the
        // background to reach the listener.
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Uploads one visit plan line. mlat and mlon are kept only so the history and nearby requests
     * that follow use the same position.
     */
    private void addVisitPlanLine(Context activity, AddVisitPlanLineNew vpl, RecyclerView recyclerView1, Dialog dialog, String mlat, String mlon) {
        try {
            ArrayList<AddVisitPlanLineNew> vpll = new ArrayList<>();
            vpll.add(vpl);
            new CustomerPresenterNew().uploadVisitPlanLine(activity, vpll, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> response) {

                    // Success needs an exact "200" status, an exact "Success" in massage, and a
                    // non-null, non-empty visit_plan_line_id on the first data item. Any other
                    // reply leaves the dialog open with no message.
                    if (response.get(0).status.equals("200") &&
                            response.get(0).massage.equals("Success") && response.get(0).data.get(0).visit_plan_line_id != null && !response.get(0).data.get(0).visit_plan_line_id.equals("")) {
                        //Success
                        Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        String device_name = Utils.getDevice(activity);
                        // When a mock location is active, the event is written to the local
                        // database first, so that addLogFakeGPS can later mark that row as
                        // uploaded. The refresh then waits for the upload result. Without a mock
                        // location, the refresh happens straight away.
                        if (Utils.isMockLocation(activity)) {
                            SQLiteHelper db = new SQLiteHelper(activity);
                            db.addLogFakeGPS("Visitting", user.getUsername(), device_name, response.get(0).data.get(0).visit_plan_line_id);
                            addLogFakeGPS("Visitting", user.getUsername(), device_name, response.get(0).data.get(0).visit_plan_line_id, db, mlat, mlon);

                        } else {
                            recallApi();
                            getVisitHistory(getActivity(), mlat, mlon);
                        }
                    }
                }

                @Override
                public void onFail(String response) {
                    Log.d("TAG", "connectLogIn onFail: " + response);
                    dialogLoading.dismiss();
                    // Unlike the history errors, these alerts are cancelable.
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + response);
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onStart() {

                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Uploads one fake-GPS log entry. Whatever the outcome, it ends by calling recallApi and
     * reloading the history, so the screen refreshes even if the upload fails.
     */
    private void addLogFakeGPS(String status, String user_id, String device_name, String visit_plan_line_id, SQLiteHelper db, String mlat, String mlon) {
        FakeGpsPresenter presenter = new FakeGpsPresenter(getActivity());
        UploadLogFakeGPS ulfg = new UploadLogFakeGPS(status, user_id, device_name, visit_plan_line_id, license);
        ArrayList<UploadLogFakeGPS> list = new ArrayList<>();
        list.add(ulfg);
        presenter.addLogFakeGPSService(list, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> response) {

                AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Only a successful response marks the local row with "1". After an error
                        // or failure the row keeps its previous status.
                        db.updateStatusUploadFakeGPS(visit_plan_line_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Runs after the local update finishes, so the refresh comes after the row
                        // is marked.
                        recallApi();
                        getVisitHistory(getActivity(), mlat, mlon);
                    }
                };
                async.execute();
            }

            @Override
            public void onError(String response) {
                recallApi();
                getVisitHistory(getActivity(), mlat, mlon);
            }

            @Override
            public void onFail(String response) {
                Log.d("TAG", "addLogFakeGPS onFail");
                recallApi();
                getVisitHistory(getActivity(), mlat, mlon);
            }
        });
    }


}
