package ws.mirirex.tigerearth.bams.view.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_location_noti.BackgroundLocationService;
import ws.mirirex.tigerearth.bams.background_service_notification.AlarmReceiver;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;

public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * All location permission requests in this class use this code (34), so permission results
     * must be matched on it.
     */
    private int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static boolean isCheckInternet = false;
    private SQLiteHelper db;
    private SharedPreferences mSharePreferenceTest;
    private LatLng latLng = null;
    private ArrayList<DayNotification> courseModalArrayList;
    private String  lang_global = "";

    /**
     * Checks for an active, connected network. When connected, it sets isCheckInternet, dismisses
     * the given dialog (null is allowed), moves on to the location permission step and returns
     * true. When offline, it returns false and may show the no-internet prompt.
     */
    private Boolean startStep2(DialogInterface dialog) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            isCheckInternet = true;

            if (dialog != null) {
                dialog.dismiss();
            }

            // Continue
            if (checkPermissions()) {
                startStep3();
            } else {
                requestPermissions();
            }
            return true;
        } else {
            // The no-internet prompt is shown only while isCheckInternet is true. The prompt's
            // neutral button clears it, which stops further prompts until a later successful check
            // sets it again. The field is static, so this choice is shared by every instance of
            // the activity for the life of the process.
            if (isCheckInternet) {
                promptInternetConnect();
            }

        }
        return false;
    }


    private void promptInternetConnect() {
        // Any exception while building or showing the dialog is printed and swallowed, so callers
        // never see it.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.title_alert_no_intenet);
            builder.setMessage(R.string.msg_alert_no_internet);

            String positiveText = this.getString(R.string.btn_label_refresh);
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // startStep2 gets this dialog so it can dismiss it once a connection
                            // is found. While still offline it returns false and, with
                            // isCheckInternet still set, opens a fresh prompt.
                            if (startStep2(dialog)) {

                                // Now make sure about location permission.
                                if (checkPermissions()) {
                                    startStep3();
                                } else if (!checkPermissions()) {
                                    requestPermissions();
                                }

                            }
                        }
                    });

            String neutralText = this.getString(R.string.not_alert);
            builder.setNeutralButton(neutralText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isCheckInternet = false;
                        }
                    });

            String negativeText = this.getString(R.string.cancel);
            // The negative button has no listener, so the dialog just closes and isCheckInternet
            // keeps its value. The prompt can therefore return on the next offline check.
            builder.setNegativeButton(negativeText,
                    null);

            // Create the alert dialog
            AlertDialog dialog = builder.create();

            // Show the Alert Dialog box
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The location service starts only when db.isWorkTimeCheckIn() is true; otherwise this does
     * nothing.
     */
    private void startStep3() {
        if (db.isWorkTimeCheckIn()) {
            StatusServiceLocation.startLocationServiceTest(this);
        }

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. If the user can resolve the error, the
     * library's error dialog is shown with request code 2404 before returning false. Other errors
     * return false with no UI.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }


    /**
     * On Android 10 (Q) and later, background location must also be granted for this to return
     * true. Earlier versions need only fine and coarse location.
     */
    private boolean checkPermissions() {
        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permissionState3 = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED && permissionState3 == PackageManager.PERMISSION_GRANTED;
        } else {
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED;
        }

    }


    /**
     * Every path ends in a dialog whose allow button requests fine and coarse location, plus
     * background location on Q and later, under REQUEST_PERMISSIONS_REQUEST_CODE. The rationale
     * branch differs only in its log line. Among the four dialogs, only the pre-Q one on the
     * non-rationale path is non-cancelable.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean shouldProvideRationale3 = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This flag is true when background location is already granted; 0 is the value of
            // PackageManager.PERMISSION_GRANTED.
            shouldProvideRationale3 = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == 0;
        }

        // Provide an additional rationale to the user.
        if (shouldProvideRationale1 || shouldProvideRationale2 || shouldProvideRationale3) {
            Log.i("MainActivity", "Displaying permission rationale to provide additional context.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_dialog_title_background)
                        .setMessage(R.string.permission_dialog_background)
                        .setPositiveButton(R.string.permission_dialog_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_dialog_title)
                        .setMessage(R.string.permission_dialog)
                        .setPositiveButton(R.string.permission_dialog_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }

        } else {
            // Request permission.
            Log.i("MainActivity", "Requesting permission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_dialog_title_background)
                        .setMessage(R.string.permission_dialog_background)
                        .setPositiveButton(R.string.permission_dialog_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_dialog_title)
                        .setMessage(R.string.permission_dialog)
                        .setCancelable(false)
                        .setPositiveButton(R.string.permission_dialog_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }

        }
    }

    /**
     * Returns true at once when READ_PHONE_STATE is held, or below API 23 where it is granted at
     * install. Otherwise it starts an asynchronous request with code 4 and returns false. The
     * user's answer arrives later through the permission result callback, not through this return
     * value.
     */
    private boolean requestPermissionReaadPhoneStatus() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainActivity", "Permission is granted1");
                return true;
            } else {

                Log.v("MainActivity", "Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Same pattern for READ_EXTERNAL_STORAGE with request code 3. A false return means a request
     * was just started, not that the user refused.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainActivity", "Permission is granted1");
                return true;
            } else {

                Log.v("MainActivity", "Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("MainActivity", "Permission is granted1");
            return true;
        }
    }

    //Check storage permission
    public boolean isWriteStoragePermissionGranted() {
        // Same pattern for WRITE_EXTERNAL_STORAGE with request code 2.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainActivity", "Permission is granted2");
                return true;
            } else {

                Log.v("MainActivity", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("MainActivity", "Permission is granted2");
            return true;
        }
    }

    /**
     * Order matters here. The KILL_APP values (status "2", kill time, battery, position and close
     * time) are written and applied before closeAppTracking() runs, because it reads them back
     * from the same preferences to build the tracking row. RUN_SYNC "isrun" is set false here, but
     * closeAppTracking() sets it true, so true is the value left stored after onDestroy.
     */
    @Override
    public void onDestroy() {
        String datetimeClose = Utils.getDateTime();
        startAutoSync();
        SharedPreferences statusRUN = getSharedPreferences("RUN_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorkill = statusRUN.edit();
        editorkill.putBoolean("isrun", false);
        editorkill.apply();

        setNotif(getApplicationContext());

        // Department id and name are reset to empty strings on every destroy.
        SharedPreferences prefs = getSharedPreferences("DEPARTMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorDepartment = prefs.edit();
        editorDepartment.putString("departmentId", "");
        editorDepartment.putString("departmentName", "");
        editorDepartment.apply();

        // Location callbacks requested below are delivered later on this thread's looper, so they
        // cannot change the values written in this method. Only the last known GPS fix, read right
        // after the requests, can replace latLng here. If GPS is off or neither permission is
        // held, latLng keeps whatever value it already had, which may be null.
        if (Utils.gpsEnabled(getApplicationContext())) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationListener mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(final Location location) {
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                };

                // Both providers use a 1000 ms minimum interval and a 500 m minimum distance and
                // report to the same listener, so whichever fires last sets latLng.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 500, mLocationListener);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 500, mLocationListener);

                Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }

            }
        }

        // The ACTION_LOCATION_LAST constant is also used as the name of this preferences file.
        SharedPreferences prefsLAST = getSharedPreferences(BackgroundLocationService.ACTION_LOCATION_LAST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLAST = prefsLAST.edit();

        SharedPreferences prefskill = getSharedPreferences("KILL_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefskill.edit();
        editor.putString("bams.status", "2");
        editor.putString("bams.kill_app", String.valueOf(Utils.getDateTimeLong()));
        editor.putString("bams.Battery", Utils.getBatteryPercentage(getApplicationContext()));

        // When no position is known, "0" is stored for lat and lng rather than leaving the keys
        // out, so readers such as closeAppTracking() get 0,0.
        if (latLng != null) {
            editor.putString("bams.lat", String.valueOf(latLng.latitude));
            editor.putString("bams.lng", String.valueOf(latLng.longitude));
            editorLAST.putString("bams.extra_latitude_last", String.valueOf(latLng.latitude));
            editorLAST.putString("bams.extra_longitude_last", String.valueOf(latLng.longitude));
            editor.putString("EXTRA_LAST_TIME_CLOSE_APP", datetimeClose);

            editorLAST.apply();

        } else {
            editor.putString("bams.lat", "0");
            editor.putString("bams.lng", "0");

            editorLAST.putString("bams.extra_latitude_last", "0");
            editorLAST.putString("bams.extra_longitude_last", "0");
            editor.putString("EXTRA_LAST_TIME_CLOSE_APP", datetimeClose);

            editor.apply();
        }

        editor.apply();
        Log.d("MainActivity", "onDestroy: EXTRA_LAST_TIME_CLOSE_APP " + datetimeClose);
        closeAppTracking();
        super.onDestroy();
    }

    /**
     * Builds one DataTracking row with status "2" from the KILL_APP values and stores it through
     * db.addTRACKING. The kill_app time fills two fields. Missing keys fall back to "0" for lng,
     * lat and battery, and to the current date-time for the close time.
     */
    private void closeAppTracking() {
        Log.d("MainActivity", "closeAppTracking: EXTRA_LAST_TIME_CLOSE_APP ");
        SharedPreferences statusRUN = getSharedPreferences("RUN_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorkill = statusRUN.edit();
        editorkill.putBoolean("isrun", true);
        editorkill.apply();

        SharedPreferences prefskill = getSharedPreferences("KILL_APP", Context.MODE_PRIVATE);
        String kill_app = prefskill.getString("bams.kill_app", "");

        ArrayList<DataTracking> dataTrackingArrayList = new ArrayList<>();

        DataTracking dataTracking = new DataTracking(
                prefskill.getString("bams.lng", "0"),
                prefskill.getString("bams.lat", "0"),
                kill_app,
                "",
                "2",
                prefskill.getString("bams.Battery", "0"),
                0,
                0,
                kill_app,
                prefskill.getString("EXTRA_LAST_TIME_CLOSE_APP", Utils.getDateTime())

        );
        dataTrackingArrayList.add(dataTracking);
        Log.d("MainActivity", "onStart: EXTRA_LAST_TIME_CLOSE_APP " + prefskill.getString("EXTRA_LAST_TIME_CLOSE_APP", Utils.getDateTime()));
        Log.d("MainActivity", "onStart: " + Utils.getGson().toJson(dataTracking));
        db.addTRACKING(dataTracking);
    }

    /**
     * Returns false only when the secure setting "mock_location" equals "0". Any other value is
     * treated as mock location being enabled.
     */
    public boolean isMockLocationEnabled() {
        if (Settings.Secure.getString(getApplication().getContentResolver(), "mock_location").equals("0")) {
            Log.d("GPS", "GPS false");
            return false;
        }
        Log.d("GPS", "GPS FAKE");
        return true;
    }

    /**
     * ----------------- Notification Function -----------------
     */

    public void setNotif(Context context) {
        // First cancels every alarm whose id is in the JSON list under "bamsTest.COUNT"; an empty
        // string means there is no list and nothing is cancelled. It then reloads the saved
        // DayNotification list and hands it to setNotifWorkTime.
        SharedPreferences sharedPreferencesDel = getSharedPreferences(
                "bamsTest.PREFERENCES_NOTIFICATION", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferencesDel.edit();
        String json_data_count = sharedPreferencesDel.getString("bamsTest.COUNT", "");

        // ------------------ Delete Notification ------------------
        if (!json_data_count.equals("")) {
            Type typeMonth = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<Integer> list_delete = gson.fromJson(json_data_count, typeMonth);
            for (int id : list_delete) {
                NotificationScheduler.cancelReminder(context, AlarmReceiver.class, id);

            }
        }

        // ------------------ Again Notification and Start at this runing ------------------
        mSharePreferenceTest = getSharedPreferences("Fist_Store_Day", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mSharePreferenceTest.getString("day_noti_set", null);
        Type type = new TypeToken<ArrayList<DayNotification>>() {
        }.getType();
        courseModalArrayList = gson.fromJson(json, type);

        // A missing "day_noti_set" key makes Gson return null, so an empty list is used instead.
        // courseModalArrayList is therefore never null after this.
        if (courseModalArrayList == null) {
            courseModalArrayList = new ArrayList<>();
        }
        Calendar c = Calendar.getInstance(); // This returns a Calendar instance for the default time zone and locale.
        setNotifWorkTime(context, courseModalArrayList);

    }

    /**
     * Maps extra 0 to 10 to a lead-time option and returns {message, start time, end time}. The
     * times are taken from the first DayNotification and shifted by the Utils helper named for
     * that option; for example, extra 4 passes both times through getTimeDel30min. Any other extra
     * returns three empty strings. Every handled extra reads index 0, so the list must not be
     * empty.
     */
    private String[] switchCaseWTNoti(ArrayList<DayNotification> courseModalArrayList, int extra) {
        String[] noti = {"", "", ""};
        String msgNoti = "";
        String start_timeNoti = "";
        String end_timeNoti = "";
        switch (extra) {
            case 0:
                start_timeNoti = courseModalArrayList.get(0).getStart_noti();
                end_timeNoti = courseModalArrayList.get(0).getEnd_noti();
                // The message is set only when lang_global is "THAI" or "ENGLISH". With its
                // initial value "" the message stays empty.
                if (lang_global.equals("THAI")) {
                    msgNoti = "ค่าเริ่มต้น";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Default";
                }
                break;
            case 1:
                start_timeNoti = Utils.getTimeDel5min(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel5min(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 5 นาที";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 5 minutes";
                }
                break;
            case 2:
                start_timeNoti = Utils.getTimeDel10min(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel10min(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 10 นาที";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 10 minutes";
                }
                break;
            case 3:
                start_timeNoti = Utils.getTimeDel15min(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel15min(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 15 นาที";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 15 minutes";
                }
                break;
            case 4:
                start_timeNoti = Utils.getTimeDel30min(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel30min(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 30 นาที";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 30 minutes";
                }
                break;
            case 5:
                start_timeNoti = Utils.getTimeDel1Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel1Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 1 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 1 hour";
                }
                break;
            case 6:
                start_timeNoti = Utils.getTimeDel2Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel2Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 2 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 2 hour";
                }
                break;
            case 7:
                start_timeNoti = Utils.getTimeDel4Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel4Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 4 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 4 hour";
                }
                break;
            case 8:
                start_timeNoti = Utils.getTimeDel6Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel6Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 6 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 6 hour";
                }
                break;
            case 9:
                // In this case the resource string is set first and is overwritten only for THAI
                // or ENGLISH, so any other lang_global value keeps R.string.eight_hr.
                msgNoti = getString(R.string.eight_hr);
                start_timeNoti = Utils.getTimeDel8Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel8Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 8 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 8 hour";
                }
                break;
            case 10:
                start_timeNoti = Utils.getTimeDel10Hr(courseModalArrayList.get(0).getStart_noti());
                end_timeNoti = Utils.getTimeDel10Hr(courseModalArrayList.get(0).getEnd_noti());
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 12 ชั่วโมง";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 12 hour";
                }
                break;
        }

        noti[0] = msgNoti;
        noti[1] = start_timeNoti;
        noti[2] = end_timeNoti;


        return noti;
    }

}
