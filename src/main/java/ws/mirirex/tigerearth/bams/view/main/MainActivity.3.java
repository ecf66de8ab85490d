package ws.mirirex.tigerearth.bams.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.leolin.shortcutbadger.ShortcutBadger;

import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetNodeResponse;
import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetPresenter;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_location_noti.BackgroundLocationService;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.TimeAlertSet;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberStatusMapFragmentNew;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;

/**
 * Main screen hosting the navigation drawer. It also routes permission and activity results.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    private SharedPreferences mSharePreference;

    // Used in checking for runtime permissions.
    private int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private int REQUEST_STATE = 655;

    DrawerLayout mDrawerLayout;
    private FragmentManager supportFragmentManager;
    private SQLiteHelper db;
    private NotificationManager mNotificationManager;
    private Disposable mDisposable = null;
    private APIInterface apiInterfaces;
    private PreferencesData.User user;
    private TextView tv_badge;
    private View navHeader;
    private LatLng latLng = null;

    /**
     * Holds the bottomNavId values "0", "1" and "2" set by drawer selections.
     */
    private String bottomNavId = "0";
    private int click_navigation_home = 0;
    private boolean isNotificationrunning = false;

    private boolean isForcePayment = false;
    private String license = "", device = "";

    public void checkInternet(Context context, Activity activity) {
        try {
            CheckInternetPresenter mCheckInternetPresenter = new CheckInternetPresenter();
            mCheckInternetPresenter.getCheckInternet(context, new ListenerResponse.checkInterNet() {
                @Override
                public void onResponse(ArrayList<CheckInternetNodeResponse> node) {
                    Log.d("MainActivity", "getCheckInternet Res: " + Utils.getGson().toJson(node));
                    // Reads only the first node. Any status other than "OK" shows nothing.
                    if (node.get(0).getStatus().equals("OK")) {
                        AlertDialog.Builder builder = Utils.alertDialog(activity, "ทดสอบ internet", "Internet " + node.get(0).getStatus(), R.drawable.ic_info);
                        builder.setCancelable(true);
                        builder.show();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(String s) {
                    Log.d("MainActivity", "getCheckInternet onError3 " + s);
                    AlertDialog.Builder builder = Utils.alertDialog(activity, "ทดสอบ internet", "Internet Fail \n" + s, R.drawable.ic_alert);
                    builder.setCancelable(true);
                    builder.show();

                }

                @Override
                public void onFail(String s) {
                    AlertDialog.Builder builder = Utils.alertDialog(activity, "ทดสอบ internet", "Internet Fail\n" + s, R.drawable.ic_alert);
                    builder.setCancelable(true);
                    builder.show();
                }
            });
        } catch (Exception e) {
            Log.d("MainActivity", "getCheckInternet: catch2 " + e);
        }
    }

    /**
     * Stores the alert offsets as JSON under "time_noti_set", and sets the First_Time_Alert_Store
     * flag. The third value runs 0 to 11 in list order, from "Beginning time" to "1 day early".
     * Code reading this JSON must use the same TimeAlertSet shape.
     */
    private void timeAlertSet() {
        ArrayList<TimeAlertSet> List = new ArrayList<>();
        List.add(new TimeAlertSet("เวลาเริ่ม", "Beginning time", 0));
        List.add(new TimeAlertSet("ก่อน 5 นาที", "5 minutes early", 1));
        List.add(new TimeAlertSet("ก่อน 10 นาที", "10 minutes early", 2));
        List.add(new TimeAlertSet("ก่อน 15 นาที", "15 minutes early", 3));
        List.add(new TimeAlertSet("ก่อน 30 นาที", "30 minutes early", 4));
        List.add(new TimeAlertSet("ก่อน 1 ชั่วโมง", "1 hour early", 5));
        List.add(new TimeAlertSet("ก่อน 2 ชั่วโมง", "2 hour early", 6));
        List.add(new TimeAlertSet("ก่อน 4 ชั่วโมง", "4 hour early", 7));
        List.add(new TimeAlertSet("ก่อน 6 ชั่วโมง", "6 hour early", 8));
        List.add(new TimeAlertSet("ก่อน 8 ชั่วโมง", "8 hour early", 9));
        List.add(new TimeAlertSet("ก่อน 12 ชั่วโมง", "12 hour early", 10));
        List.add(new TimeAlertSet("ก่อน 1 วัน", "1 day early", 11));
        Gson gson = new Gson();
        String response = gson.toJson(List);
        // Reassigns the shared preference field to the "Fist_Store_Day" file.
        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putBoolean("First_Time_Alert_Store", true);
        editor.putString("time_noti_set", response);
        editor.apply();
    }

    private void syncMobileThailLand() {
        onNewNoti("syncMobileThailLand...");
        final SyncPresenter mSyncPresenter = new SyncPresenter();
        class BackgroundTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each progress message from the sync updates the notification. Completion removes
                // it.
                Observable.concatArray(mSyncPresenter.getThailandMobileNew(db, getApplicationContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String res) {
                        Log.d("MainActivity", "onNext: " + res);
                        onNewNoti(res + "...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("MainActivity", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.d("MainActivity", "onComplete: syncMobileThailLand");
                        stopNoti();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                stopNoti();
            }
        }
        BackgroundTask bg = new BackgroundTask();
        bg.execute();
    }

    /**
     * Id 1232 is shared with stopNoti. Each call replaces the text of the same notification
     * instead of stacking a new one.
     */
    private void onNewNoti(String contentText) {
        isNotificationrunning = true;
        mNotificationManager.notify(1232, getNotification(contentText));
    }

    private Notification getNotification(String content) {
        String name = "Sync";
        String CHANNEL_ONE_ID = "my_channel_bams_autosync";
        // Ongoing, so the user cannot swipe it away; only stopNoti removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentText(content).setContentTitle(name)
                .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(content).setWhen(System.currentTimeMillis());
        // Notification channels exist only on Android 8.0 (O) and later, so the channel id is set
        // just there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        return builder.build();
    }

    /**
     * Guards against the notification manager not yet being set.
     */
    private void stopNoti() {
        isNotificationrunning = false;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(1232);
        }
    }

    /**
     * The db parameter shadows the field. A null one is replaced by a new helper for this call
     * only.
     */
    @SuppressLint("SetTextI18n")
    public void setBadge(SQLiteHelper db, Context context) {
        String efficacy;
        // Date format yyyy-MM-dd, e.g. "2024-03-07"; the launcher badge shows only that day's
        // count.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).format(Calendar.getInstance().getTime());
        try {
            if (db == null) {
                db = new SQLiteHelper(context);
            }
            user = PreferencesData.user(getApplicationContext());
            efficacy = db.getVisitEventOnDateBadgeCalender(user.getUsername());
            tv_badge.setText("" + efficacy);
            int lastCount = db.getVisitEventOnDateBadgeToDisplay(user.getUsername(), currentDate);
            ShortcutBadger.applyCount(getApplicationContext(), lastCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so while the app is not exempt from battery optimization it logs one
     * tracking row and reopens the exemption request on each return. Only checked on Android 6.0
     * (M) and later, where the exemption exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                String timeNowMillis = String.valueOf(System.currentTimeMillis());
                String timeStamp = Utils.getDateTime();
                SharedPreferences mayPreference = getSharedPreferences(BackgroundLocationService.ACTION_LOCATION_LAST, Context.MODE_PRIVATE);
                String lat = mayPreference.getString("bams.extra_latitude_last", "0.0");
                String lng = mayPreference.getString("bams.extra_longitude_last", "0.0");
                String times = mayPreference.getString("bams.extra_time", timeNowMillis);
                // The type code "6" marks this row. Coordinates fall back to "0.0" and the time to
                // the current millis when no last fix was stored.
                DataTracking dataTracking = new DataTracking(lng, lat, times, "","6",
                        Utils.getBatteryPercentage(getApplicationContext()), 0.0f, 0.0f, times, timeStamp);
                // An insert failure is ignored so the exemption request below still opens.
                try {
                    db.addTRACKING(dataTracking);
                } catch (Exception e) {
                }

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The activity is started from the application context, which has no task of its
                // own, so NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + packageName));
                getApplicationContext().startActivity(intent);
            }
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_STATE);
        }
        startStep1();
        checkupdate();
        try {
            // The dialog cannot be cancelled, so the user has to pick the setting button. It
            // reappears on every resume while automatic time stays off.
            boolean isSetup = Utils.isTimeAutomatic(getApplicationContext());
            if (!isSetup) {
                Utils.alertDialog(this,
                        getString(R.string.alert),
                        getString(R.string.error_auto_time),
                        R.drawable.alert).setCancelable(false)
                        .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLanguage();
        // Cleared on every resume.
        isForcePayment = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ActivityResultBus so hosted fragments receive it as well.
        ActivityResultBus.getInstance().postQueue(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAutoSync();
        dialogGPS();
        String nameDeviceInfo = Utils.getDeviceInfo(getApplicationContext(), Utils.Device.DEVICE_TYPE);
        Log.d("MainActivity", "size " + nameDeviceInfo);

        // Flags that sync may run for as long as the activity is started.
        SharedPreferences.Editor editor = getSharedPreferences("RUN_SYNC", MODE_PRIVATE).edit();
        editor.putBoolean("isrun", true);
        editor.apply();

        SharedPreferences mPrefsKill = getSharedPreferences("KILL_APP", MODE_PRIVATE);
        // An empty string means no app-close time was stored.
        String timekill = mPrefsKill.getString("bams.kill_app", "");

        if (!timekill.equals("")) {
            if (NetworkConnectCheck.isNetworkConnected(getApplicationContext())) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                license = PreferencesData.license(getApplicationContext());
                device = Utils.getDevice(getApplicationContext());
                user = PreferencesData.user(getApplicationContext());
                apiInterfaces = APIClient.getClient(HostUrl.host_url(getApplicationContext())).create(APIInterface.class);
                String username = user.getUsername();
                ArrayList<DataTracking> mTraclist = new ArrayList<>();
                String lat = mPrefsKill.getString("bams.lat", "0");
                String lng = mPrefsKill.getString("bams.lng", "0");
                String battery = mPrefsKill.getString("bams.Battery", "0");
                String timestamp = mPrefsKill.getString("EXTRA_LAST_TIME_CLOSE_APP", Utils.getDateTime());
                mTraclist.add(new DataTracking(lng, lat, timekill, "", "2", battery, 0.0f, 0.0f, timekill, timestamp));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void setHeaderNavigationView() {
        try {
            CircleImageView niv_pre = navHeader.findViewById(R.id.ham_img_profile);
            TextView tv_menu_header1 = navHeader.findViewById(R.id.ham_name);
            TextView tv_menu_header2 = navHeader.findViewById(R.id.ham_position);
            String depTxt = "";
            // Builds e.g. role "Manager" and department "IT" into "Manager(IT)". With an empty
            // department it is just the role. A null name ends up in the catch below.
            if (!user.getDep_name().equals(""))
                depTxt = "(" + user.getDep_name() + ")";
            String position = user.getRole_name() + depTxt;
            tv_menu_header1.setText(user.getName() + " " + user.getLastName());
            tv_menu_header2.setText(position);
            String imgFix;
            imgFix = user.getUserimg();
            // The image is loaded only for a non-empty path. A failed load shows bam_logo_big.
            if (!imgFix.isEmpty()) {
                Picasso
                        .get()
                        .load("http://www.photos.example/app/app_image.php?ftp_path=" + imgFix)
                        .error(R.drawable.bam_logo_big)
                        .into(niv_pre);
            }
        } catch (Exception e) {
            Log.d("MainActivity", "setHeaderNavigationView: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Every item resets click_navigation_home and records the matching bottomNavId: tracking "0",
     * work time "1", customer "2".
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_customer:
                click_navigation_home = 0;
                bottomNavId = "2";
                gotoCustomerNear();
                break;

            case R.id.nav_worktime:
                click_navigation_home = 0;
                bottomNavId = "1";
                NewWorktimeFragment fragmentWorkTime = (NewWorktimeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
                if (fragmentWorkTime == null) {
                    fragmentWorkTime = new NewWorktimeFragment();
                    // Added to the back stack so Back returns to the previous screen.
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentWorkTime, "WORK_TIME").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentWorkTime, "WORK_TIME").addToBackStack(null).commit();
                }
                break;
            case R.id.nav_tracking:
                click_navigation_home = 0;
                bottomNavId = "0";
                // Tracking preferences are cleared before the map screen opens.
                cleanPrefTracking();
                MemberStatusMapFragmentNew fragmentMemberStatus = (MemberStatusMapFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment_member_status_new);
                if (fragmentMemberStatus == null) {
                    fragmentMemberStatus = new MemberStatusMapFragmentNew();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentMemberStatus, "MemberStatus").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentMemberStatus, "MemberStatus").addToBackStack(null).commit();
                }
                break;
        }
        if (item.isChecked()) item.setChecked(false);
        else item.setChecked(true);
        item.setChecked(true);
        // The drawer always closes. Returning true marks the item as selected.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Needs GPS on, then a network, then a known location. When the location is null, nothing
     * happens and no message is shown.
     */
    private void gotoCustomerNear() {
        if (Utils.isGPS(MainActivity.this)) {
            if (NetworkConnectCheck.isNetworkConnected(MainActivity.this)) {
                LatLng latLng = Utils.getLatLng(MainActivity.this);
                if (latLng != null) {
                    String latNear = String.valueOf(latLng.latitude);
                    String lngNear = String.valueOf(latLng.longitude);
                    Bundle bundle = new Bundle();
                    // Coordinates travel as strings, e.g. "13.75" and "100.5".
                    bundle.putString("SEARCH_CUS_NEAR_LAT", latNear);
                    bundle.putString("SEARCH_CUS_NEAR_LON", lngNear);
                    Log.d("TAG", "onClick: findLocation " + latNear + "  " + lngNear);
                    CustomerFragment fragmentCustomer = (CustomerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                    if (fragmentCustomer == null) {
                        fragmentCustomer = new CustomerFragment();
                        // Arguments are set only on a newly created fragment.
                        fragmentCustomer.setArguments(bundle);
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentCustomer, "CUSTOMER_NEAR").addToBackStack(null).commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentCustomer, "CUSTOMER_NEAR").addToBackStack(null).commit();
                    }
                }
            } else {
                AlertDialog.Builder builder;
                // The Material alert theme exists from API 21 on.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(MainActivity.this);
                }
                builder.setCancelable(true);
                builder.setIcon(R.drawable.alert);
                builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            final Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
                // A null listener just dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } else {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 21) {
                builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(MainActivity.this);
            }
            builder.setCancelable(true);
            builder.setIcon(R.drawable.my_location);
            builder.setTitle(getResources().getString(R.string.location_l));
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i("MainActivity", "onRequestPermissionResult");
        // Checks the permissions through Utils.checkPermissions rather than grantResults. Step 3
        // runs only when that check passes; otherwise the snackbar is shown.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (!Utils.checkPermissions(this)) {
                Utils.showSnackbar(this);
            } else {
                // Permission granted.
                Log.i("MainActivity", "Permission granted, updates requested, starting location updates");
                startStep3();
            }
        }
        // The phone-state request starts auto sync whether or not the permission was granted.
        if (requestCode == REQUEST_STATE) {
            startAutoSync();
        }
    }

    /**
     * The snackbar stays indefinitely, until its action is tapped or it is dismissed.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Step 2 runs only when Google Play services are available; otherwise a toast explains why.
     */
    private void startStep1() {
        // Continue only when Google Play services are available.
        if (isGooglePlayServicesAvailable()) {
            startStep2(null);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_google_playservice_available, Toast.LENGTH_LONG).show();
        }
    }
}
