/*
 * Runs the work-time screen: it shows the user's name, clock and photo, and routes check-in and
 * check-out taps to a WkPresenter that calls back through the WorktimeContract view methods to set
 * button states, show alerts or open the camera. setView builds the layout, presenter, loading
 * dialog and listeners, and it runs again on configuration changes, so the presenter and buttons
 * are replaced each time. The "IS_CHECK_IN" preference is written by the button-state callbacks
 * and read by checkWorktime, and count_click lets only one worktime dialog open until the
 * presenter calls countClick. Camera photos go through createImageFile, onActivityResult and
 * presenter.saveFromCamera, with the path kept across recreation through the saved instance state.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.base.BaseFragmentDashboard;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartmentUnSelect;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.more.GroupFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

/**
 * Extends the dashboard base, whose toolbar views (tvTitle, back, profile, profile_hide, notif,
 * getDrawer_button) it shows and hides, and implements the contract view so WkPresenter can drive
 * this screen.
 */
public class NewWorktimeFragment extends BaseFragmentDashboard implements LifecycleOwner, WorktimeContract.workTiomeView {
    /**
     * Request code for the camera intent. onActivityResult matches it with a literal case 0, so
     * changing this value means changing that case too.
     */
    private static final int CAMERA_REQUEST =0 ;
    /**
     * Taken from the activity in setView and used by openHistory, gotoGroup and the
     * nearby-customer jump to replace main_content.
     */
    private FragmentManager supportFragmentManager;
    /**
     * Read from PreferencesData in setView before the presenter is built, because the presenter,
     * the name labels and the visit-history request all use it.
     */
    private PreferencesData.User user;
    private String license;
    /**
     * These find the same two views by the same IDs as button_check_in and button_check_out below.
     * Click listeners go on the second pair, while the presenter callbacks enable, disable and
     * restyle through this pair.
     */
    private Button btnCheckOut, btnCheckIn;
    /**
     * Inflated again on every setView run. showImg looks up the profile image inside it, so it
     * must hold the layout that is currently attached.
     */
    private View view;
    /**
     * Recreated on every setView run, so any state the presenter keeps is lost when the
     * configuration changes.
     */
    private WkPresenter presenter;
    private Button button_check_in, button_check_out;
    /**
     * Shared loading dialog toggled by showLoading and hideLoading. setView dismisses the old one
     * before making a new one, so a rebuild does not leave the previous dialog showing.
     */
    Dialog dl;
    /**
     * Filled by the getMemberGroup response and read by showDialogDep to build its adapter.
     */
    private ArrayList<DepartmentOnlineSpinner> listOfDepartments;
    private ArrayList<String> depCutArray;
    private Boolean isCheckINOut = false;
    private String TAG = "NewWorkTimeFragment";
    /**
     * The root that onCreateView returns. onConfigurationChanged empties it and setView adds a
     * freshly inflated layout, so the layout is swapped without recreating the fragment.
     */
    private FrameLayout frameLayout;
    /**
     * Starts with isCheckINOut's value (false) when the fragment is constructed. onCreateView and
     * onConfigurationChanged then set it from the orientation, and it is passed to
     * presenter.dialogWorktime.
     */
    private Boolean isLandscape = isCheckINOut;
    /**
     * Set in checkVisit's background step to the first response element's data list and read in
     * its onPostExecute and the dialog button handlers.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitdata;
    String selectedImagePath;
    /**
     * Holds the output file Uri for the camera intent. Below Android N, onActivityResult reads the
     * photo path from it; from N on, mCurrentPhotoPath is used.
     */
    private Uri uri;
    /**
     * Tap gate for the worktime dialog: 0 lets a check button or checkVisit open it, and opening
     * sets it to 1. Later taps do nothing until the presenter calls countClick, which puts it back
     * to 0.
     */
    private int count_click=0;

    /**
     * Set by createImageFile. On Android N and later, onActivityResult takes the saved photo path
     * from here.
     */
    String mCurrentPhotoPath;

    /**
     * Each resume registers for EventBus events, sets the toolbar for this screen and asks the
     * presenter to check the time zone. presenter exists here because onCreateView runs setView
     * before the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause. EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        // The toolbar fields come from the base class and the cast assumes a MainActivity host.
        // Any exception here is dropped, so a failure only leaves the toolbar unchanged.
        try {
            tvTitle.setText(R.string.work_time_data);
            back.setVisibility(View.GONE);
            profile.setVisibility(View.VISIBLE);
            profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            profile_hide.setVisibility(View.GONE);
            notif.setVisibility(View.GONE);
            getDrawer_button.setVisibility(View.GONE);
            ((MainActivity) getActivity()).updateNavigationBarState(R.id.navigation_work_time);
        } catch (Exception e) {
        }

        presenter.checkTimeZone();
    }

    /**
     * Unregisters from EventBus, so doThis gets events only while the fragment is resumed, and
     * shows the back control again for the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        // unregister event bus
        EventBus.getDefault().unregister(this);
        back.setVisibility(View.VISIBLE);

    }

    /**
     * Saves the photo path and Uri so a camera result can still be resolved if the fragment is
     * recreated while the camera app is in front. onCreateView restores both.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putParcelable("uri", uri);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new root container is made for each view creation, and setView adds the inflated
        // layout to it.
        frameLayout = new FrameLayout(getActivity());
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            uri = savedInstanceState.getParcelable("uri");
        }
        // Orientations other than landscape or portrait leave isLandscape at its earlier value.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        // setView must run first: it loads user and license, creates the presenter and attaches
        // the layout.
        setView(inflater,container);
        // Runs only at view creation, not after onConfigurationChanged rebuilds the layout.
        dialogBluetooth();
        return frameLayout;
    }

    /**
     * Builds the whole screen: toolbar state, permission requests, loading dialog, presenter, name
     * labels, clock, button listeners and the first presenter load. It is called from onCreateView
     * and from onConfigurationChanged, which passes a null container.
     */
    private void setView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout root's own layout params are not applied. The
        // view is added to frameLayout only after everything is wired, at the end of this method.
        view = inflater.inflate(R.layout.fragment_new_worktime,null);

        // Assumes the fragment is attached. getActivity() would be null otherwise.
        supportFragmentManager = getActivity().getSupportFragmentManager();

        // adjust drawer views state
        try {
            tvTitle.setText(R.string.work_time_data);
            back.setVisibility(View.GONE);
            notif.setVisibility(View.GONE);
            getDrawer_button.setVisibility(View.GONE);
            ((MainActivity) getActivity()).onClickMenuProfile();
        } catch (Exception e) {
        }

        // Loaded before the presenter is built because both values are passed to its constructor.
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());

        // permission reader phone
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Requested through the activity, so the result goes to the activity's permission
            // callback with request code 0, not to this fragment.
            int permsRequestCode = 0;
            String[] perms = { Manifest.permission.READ_PHONE_STATE };
            ActivityCompat.requestPermissions(getActivity(), perms, permsRequestCode);
        }

        // permission notification policy
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED) {
            // Same pattern with request code 1. The permission request runs again on every setView
            // call while the permission is not granted.
            int permsRequestCode = 1;
            String[] perms = { Manifest.permission.ACCESS_NOTIFICATION_POLICY };
            ActivityCompat.requestPermissions(getActivity(), perms, permsRequestCode);
        }


        // The old loading dialog has to be closed here, because the field is then replaced and
        // hideLoading could no longer reach it.
        if (dl != null) {
            dl.dismiss();
        }
        dl = Utils.dialogLoading(getActivity());
        // A new presenter with its own SQLiteHelper on each setView run. It reports back through
        // the contract methods further down.
        presenter = new WkPresenter(this, getActivity(),license,user, new SQLiteHelper(getContext()));

        // Any exception while filling the toolbar labels is dropped.
        try {
            profile.setText(PreferencesData.getTitileRight(getContext()));
            profile_hide.setText(user.getUsername());
        } catch (Exception e) {
        }

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvPosition = view.findViewById(R.id.tvPosition);

        // First and last name joined by one space, and the department name shown under them.
        tvName.setText(user.getName() + " " + user.getLastName());
        tvPosition.setText(user.getDep_name());
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnCheckIn = view.findViewById(R.id.button_check_in);
        btnCheckOut = view.findViewById(R.id.button_check_out);


        // Both clocks use the same Kanit Medium typeface. The date clock also takes its text
        // locale from Utils.getLocale().
        TextClock tvClockTime = view.findViewById(R.id.tvClockTime);
        TextClock tvClockDate = view.findViewById(R.id.tvClockDate);

        tvClockDate.setTextLocale(Utils.getLocale());

        // The weekday and month names are computed once, here, in the configuration locale and for
        // the time the method runs. The TextClock then renders only dd and yyyy live.
        Locale current = getResources().getConfiguration().locale;
        Calendar cal = GregorianCalendar.getInstance(TimeZone.getDefault(), current);
        String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, current);
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, current);
        // Single quotes make the names literal text in the TextClock pattern, e.g. day "Monday"
        // and month "March" give 'Monday' dd 'March' yyyy, which renders like Monday 05 March
        // 2025.
        String a = "'"+day+"' dd '"+month+"' yyyy";

        // The same pattern is used for 12- and 24-hour mode, so the date looks the same whatever
        // the device's clock setting.
        tvClockDate.setFormat12Hour(a );
        tvClockDate.setFormat24Hour(a );

        Typeface kanitMedium = ResourcesCompat.getFont(getActivity(), R.font.kanit_medium);
        tvClockDate.setTypeface(kanitMedium);
        tvClockTime.setTypeface(kanitMedium);

        // Check-in flow: with no network it shows a no-internet alert offering Wi-Fi settings.
        // With network but GPS off it shows showAlert. Otherwise it opens the presenter's worktime
        // dialog once, behind the count_click gate.
        button_check_in = view.findViewById(R.id.button_check_in);
        button_check_in.setOnClickListener(v -> {



            boolean isNetwork = NetworkConnectCheck.isNetworkConnected(getActivity());
                    if (isNetwork) {
                        boolean isGPS = Utils.gpsEnabled(getActivity());
                        if (isGPS) {
                            // A second tap before the presenter calls countClick falls through
                            // here and does nothing.
                            if (count_click==0){
                                presenter.dialogWorktime(isLandscape,getActivity());
                                count_click = 1;
                            }

                        } else {
                            showAlert();
                        }
                    } else {

                        AlertDialog.Builder builder;
                        // The Material alert theme exists only from Lollipop, so older versions
                        // get the default builder theme.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(getActivity());
                        }


                        // Cancelable, with Cancel doing nothing beyond closing. Only the settings
                        // button leads anywhere.
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(getResources().getString(R.string.msg_alert_no_internet_2));
                        builder.setPositiveButton(getResources().getString(R.string.setting),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        // Any exception from starting the Wi-Fi settings screen,
                                        // such as no activity to handle it, is dropped.
                                        try {
                                            //Open the WIFI setting so the user can make changes.
                                            Intent intent = new Intent(
                                                    Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }


        });
        // Check-out takes exactly the same path as check-in, including the same presenter dialog
        // and the shared count_click gate, so telling in from out is left to the presenter.
        button_check_out = view.findViewById(R.id.button_check_out);
        button_check_out.setOnClickListener(v -> {
            System.out.println("*-------*checkout*-------*");
            boolean isNetwork = NetworkConnectCheck.isNetworkConnected(getActivity());
                    if (isNetwork) {
                        boolean isGPS = Utils.gpsEnabled(getActivity());
                        if (isGPS) {
                            if (count_click==0){
                                presenter.dialogWorktime(isLandscape,getActivity());
                                count_click = 1;
                            }

                        } else {
                            showAlert();
                        }
                    } else {
                        AlertDialog.Builder builder;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(getActivity());
                        }
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(getResources().getString(R.string.msg_alert_no_internet_2));
                        builder.setPositiveButton(getResources().getString(R.string.setting),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        try {
                                            //Open the WIFI setting so the user can make changes.
                                            Intent intent = new Intent(
                                                    Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
        });


        // Despite its variable name, this button opens the work-time history screen.
        Button btnDepartment = view.findViewById(R.id.button_history_worktime);
        btnDepartment.setOnClickListener(view -> {

            openHistory();

        });

        // Runs after both button pairs are assigned, because the presenter's callbacks such as
        // showBtnIn and showBtnOut restyle btnCheckIn and btnCheckOut.
        presenter.firstLoad();
        frameLayout.addView(view);
    }






    /**
     * Normally returns the IS_CHECK_IN preference, defaulting to false when the key is absent. If
     * that read throws, the catch reads the preference again and then replaces the result with
     * SQLiteHelper.isWorkTimeCheckIn().
     */
    private boolean checkWorktime() {
        SharedPreferences preferences;
        boolean isCheckin = false;
        try {
            preferences = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            isCheckin = preferences.getBoolean("IS_CHECK_IN", false);
        } catch (Exception e) {
            preferences = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            isCheckin = preferences.getBoolean("IS_CHECK_IN", false);
            SQLiteHelper db = new SQLiteHelper(getContext());
            isCheckin = db.isWorkTimeCheckIn();
        }

        // Returns isCheckin unchanged: true gives true and false gives false.
        if (isCheckin) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a non-cancelable Bluetooth alert when the adapter is off, beacon check-in is set and
     * the user is checked in. For example, beacon value 1, adapter disabled and IS_CHECK_IN true
     * show the alert, while beacon value 0 never does.
     */
    private void dialogBluetooth(){
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        SharedPreferences sp = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        // Any nonzero stored value turns beacon check-in on, and a missing key counts as 0,
        // meaning off.
        int beaconCheckIn = sp.getInt("bamsTest.get_beacon_checkin", 0);
        boolean isEnable = false;
        boolean getBeaconCheckin = (beaconCheckIn==0?false:true);
        // getAdapter() returns null on devices without Bluetooth. The resulting exception is
        // caught and treated as "not enabled".
        try {
            isEnable = bluetoothManager.getAdapter().isEnabled();
        }catch (Exception ex){
            isEnable = false;
        }

        // Short-circuit order means checkWorktime only runs once Bluetooth is off and beacon
        // check-in is on.
        if (!isEnable && getBeaconCheckin && checkWorktime()){
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getContext(),android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getContext());
            }


            // Not cancelable and has only a positive button, so the user leaves it through the
            // settings button, which also closes it.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.bluetooth);
            builder.setTitle(getResources().getString(R.string.bluetooth));
            builder.setMessage(getResources().getString(R.string.Bluetooth_not_enabled)
                    + " \n" + getResources().getString(R.string.please_turn_on_your_bluetooth));
            builder.setPositiveButton(getResources().getString(R.string.open_bluetooth_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Any exception from starting the Bluetooth settings screen is
                            // dropped.
                            try {
                                // Open the Bluetooth setting so the user can make changes.
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);

                            } catch (Exception e) {
                            }
                        }
                    });
            builder.show();
        }
    }

    /**
     * Asks the server for the user's visit history before a work-time action. An open visit leads
     * to a choice between finishing it and finding nearby customers. With none open it goes on to
     * the same GPS check and worktime dialog as the check buttons.
     */
    private void checkVisit(){
        try {
            // This local loading dialog shadows the field dl, so hideLoading does not close it.
            // Each response callback dismisses it itself.
            Dialog dl = Utils.dialogLoading(getContext());
            ArrayList<VisitHistoryBody> body = new ArrayList<>();
            // The request body is a one-element list with the username, license and token.
            body.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));
            new CustomerPresenterNew().getVisitHistory(getContext(), body, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dl.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> arrayList) {
                    dl.dismiss();
                    // Only the first response element is checked. A status other than "200" or a
                    // message other than "Success" ends with only the loading dialog dismissed.
                    if (arrayList.get(0).status.equals("200") && arrayList.get(0).massage.equals("Success")){
                        // The background step only moves the response list into visitdata, and the
                        // dialogs are built in onPostExecute on the UI thread.
                        new AsyncTask<Void, Void, Void>(){

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // The new empty list is replaced right away, so visitdata ends up
                                // holding the response's own data list.
                                visitdata = new ArrayList<>();
                                visitdata = arrayList.get(0).data;
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void unused) {
                                try {
                                    // A non-empty list means a visit is still open. Only its first
                                    // entry is used by the buttons below.
                                    if ( visitdata.size() > 0){
                                        new AlertDialog.Builder(getContext())
                                                .setTitle(R.string.msg_work_time_out_new)
                                                .setMessage(R.string.titleWtimeout)
                                                .setCancelable(true)
                                                .setNegativeButton(getString(R.string.outwork), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Opens the customer activity screen in
                                                        // "worktimeout" mode, carrying the first visit's
                                                        // customer, address, plan line and check-in time.
                                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("cus_name",visitdata.get(0).CUSTOMERNAME);
                                                        bundle.putString("cus_code",visitdata.get(0).CUSTOMER_CODE);
                                                        bundle.putString("cus_add_code",visitdata.get(0).CUSTOMER_ADDRESS_ID);
                                                        bundle.putString("cus_visit_code",visitdata.get(0).visit_plan_line_id);
                                                        bundle.putString("cus_visit_date_in",visitdata.get(0).visit_date_in);
                                                        bundle.putString("status_page", "worktimeout");
                                                        // If an ActivityFragment is already found, it is
                                                        // reused as it is, and the bundle built above is
                                                        // attached only to a newly created one.
                                                        ActivityFragment fragment = (ActivityFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
                                                        if (fragment == null) {
                                                            fragment = new ActivityFragment();
                                                            fragment.setArguments(bundle);
                                                            fm.beginTransaction().replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();
                                                        } else {
                                                            fm.beginTransaction().replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();
                                                        }
                                                    }
                                                })
                                                .setPositiveButton(R.string.workvisite_page, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Navigates to the nearby-customer tab only when GPS
                                                        // is on, the network is up and a location is known.
                                                        // If GPS is off or the location is null, nothing
                                                        // further happens.
                                                        dialog.dismiss();
                                                        if (Utils.isGPS(getContext())){
                                                            boolean isNetwork = NetworkConnectCheck.isNetworkConnected(getContext());
                                                            if (isNetwork){
                                                                // The coordinates are passed as strings, and
                                                                // onTabSelected 2 selects the customer list tab.
                                                                LatLng latLng = Utils.getLatLng(getContext());
                                                                if (latLng!=null){
                                                                    String SEARCH_CUS_NEAR_LAT = String.valueOf(latLng.latitude);
                                                                    String SEARCH_CUS_NEAR_LON = String.valueOf(latLng.longitude);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("SEARCH_CUS_NEAR_LAT", SEARCH_CUS_NEAR_LAT);
                                                                    bundle.putString("SEARCH_CUS_NEAR_LON", SEARCH_CUS_NEAR_LON);
                                                                    bundle.putInt("onTabSelected", 2);
                                                                    android.util.Log.d("TAG", "onClick: findLocation " + SEARCH_CUS_NEAR_LAT +"  "+SEARCH_CUS_NEAR_LON);
                                                                    // An existing CustomerFragment is reused without the
                                                                    // new coordinates, just as with the ActivityFragment
                                                                    // above.
                                                                    CustomerFragment fragment = (CustomerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                                                                    if (fragment == null) {
                                                                        fragment = new CustomerFragment();
                                                                        fragment.setArguments(bundle);
                                                                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "CUSTOMER_NEAR").addToBackStack(null).commit();
                                                                    } else {
                                                                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "CUSTOMER_NEAR").addToBackStack(null).commit();
                                                                    }
                                                                }
                                                            } else {
                                                                AlertDialog.Builder builder;
                                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                                                    builder = new AlertDialog.Builder(getContext(),android.R.style.Theme_Material_Dialog_Alert);
                                                                } else {
                                                                    builder = new AlertDialog.Builder(getContext());
                                                                }
                                                                builder.setCancelable(true);
                                                                builder.setIcon(R.drawable.alert);
                                                                builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                                                                builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                                                                builder.setPositiveButton(getResources().getString(R.string.setting),
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog,
                                                                                                int id) {
                                                                                try {
                                                                                    //Open the WIFI setting so the user can make changes.
                                                                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                                                    startActivity(intent);
                                                                                } catch (Exception ex) {
                                                                                }
                                                                            }
                                                                        });
                                                                builder.setNegativeButton(R.string.cancel, null);
                                                                builder.show();
                                                            }
                                                        }
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // No open visit, so the screen goes straight to the GPS
                                        // check and the count_click-gated worktime dialog, without
                                        // a second network check.
                                        boolean isGPS = Utils.gpsEnabled(getActivity());
                                        if (isGPS) {
                                            if (count_click==0){
                                                presenter.dialogWorktime(isLandscape,getActivity());
                                                count_click = 1;
                                            }
                                        } else {
                                            showAlert();
                                        }
                                    }
                                } catch (Exception ex){
                                    // Any exception while building the dialogs, for example a null
                                    // visitdata, ends in a generic error dialog.
                                    dl.dismiss();
                                    new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.notification)
                                            .setMessage(R.string.error)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                super.onPostExecute(unused);
                            }
                        }.execute();
                    }
                }

                // Server-side failure: the message from the presenter is shown in a non-cancelable
                // dialog with one OK button.
                @Override
                public void onFail(String message) {
                    android.util.Log.d("TAG", "connectLogIn onFail: "+message);
                    dl.dismiss();
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.notification)
                            .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                }

                // Error path: same handling as onFail, with the error text shown and logged.
                @Override
                public void onError(String ex) {
                    dl.dismiss();
                    android.util.Log.d("TAG", "connectLogIn onError: "+ex);
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.notification)
                            .setMessage(ex)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    android.util.Log.d("TAG", "connectLogIn onError: "+ex);
                }
            });
        } catch (Exception ex){
            // Exceptions thrown while setting up the request are only logged, so no dialog
            // appears.
            android.util.Log.d("TAG", "connectLogIn: catch2 "+ex);
        }
    }


    /**
     * Receives every String posted to EventBus while the fragment is registered, on the main
     * thread. The event text is only logged, and the welcome dialog opens if the FIRST_WORKTIME
     * flag is still true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doThis(String event){
        Log.e("doThis",""+event);
        // FIRST_WORKTIME defaults to true, so a fresh install shows the welcome once.
        // dialogWellComeScreen then writes false.
        SharedPreferences sp  = getContext().getSharedPreferences("FIRST_WORKTIME", Context.MODE_PRIVATE);
        boolean getFirst = sp.getBoolean("FIRST_WORKTIME",true);
        if (getFirst){
            dialogWellComeScreen();
        }
    }

    /**
     * Builds the welcome dialog with the work-time title and the worktime raw resource. OK closes
     * it and cancel does nothing.
     */
    private void dialogWellComeScreen(){
        WellComeScreen well =  new WellComeScreen(getActivity());
        Dialog dialog = well.dialogWellComeScreen(getActivity(), getActivity().getString(R.string.work_time_data),R.raw.worktime, new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        // The flag is cleared before the dialog is shown, so it will not appear again even if it
        // is closed some other way.
        SharedPreferences sp = getContext().getSharedPreferences("FIRST_WORKTIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FIRST_WORKTIME", false);
        editor.apply();
        dialog.show();
    }

    /**
     * Shows GroupFragment in main_content under tag "NOTIFICATION_MORE" and adds it to the back
     * stack. An existing instance is reused and a new one is made only when none is found.
     */
    public void gotoGroup() {
        GroupFragment fm = (GroupFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_group);
        if (fm == null) {
            fm = new GroupFragment();
            supportFragmentManager.beginTransaction().replace(R.id.main_content, fm, "NOTIFICATION_MORE").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, fm, "NOTIFICATION_MORE").addToBackStack(null).commit();
        }
    }

    /**
     * Fetches the user's departments and shows them in a dialog only if the list is not empty.
     * Errors and failures are ignored without any message.
     */
    private void getMemberGroup() {

        new MemberPresenter().getDepartmentNode(getActivity(), user.getUsername(), license, new ListenerResponse.department() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<DepartmentOnlineSpinner> array) {
                listOfDepartments = array;
                if (listOfDepartments.size() > 0) {
                    showDialogDep();
                }
            }

            @Override
            public void onError(String exception) {
            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    /**
     * Shows the departments read-only: the search row and OK button are hidden, and Cancel is
     * relabelled to close the window.
     */
    private void showDialogDep() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_department_list);

        RecyclerView mRecyclerView = dialog.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button btnOk = dialog.findViewById(R.id.buttonOk);
        Button btnCancel = dialog.findViewById(R.id.buttonCancel);
        LinearLayout layoutSearch = dialog.findViewById(R.id.layoutSearch);
        LinearLayout layoutTitle = dialog.findViewById(R.id.layoutTitle);
        layoutTitle.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
        btnCancel.setText(R.string.close_windows);

        // Uses whatever list getMemberGroup stored last, so it must run after that response.
        AdapterDepartmentUnSelect adapter = new AdapterDepartmentUnSelect(listOfDepartments, getContext());
        mRecyclerView.setAdapter(adapter);
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();

        });

        dialog.show();
    }

    /**
     * Replaces main_content with the history screen and adds it to the back stack, so Back returns
     * here. An existing HistoryWorktimeFragment is reused.
     */
    private void openHistory() {
        // Closing the loading dialog first keeps it from staying over the history screen.
        hideLoading();
        HistoryWorktimeFragment fm = (HistoryWorktimeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_history_worktime);
        if (fm == null) {
            fm = new HistoryWorktimeFragment();
            supportFragmentManager.beginTransaction().replace(R.id.main_content, fm, "WORK_TIME_HISTORY").addToBackStack(null).commit();
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_content, fm, "WORK_TIME_HISTORY").addToBackStack(null).commit();
        }
    }

    /**
     * Both loading methods skip a null dialog, so calls before setView has run do nothing.
     */
    @Override
    public void showLoading() {

        if (dl != null) {
            dl.show();
        }
    }

    @Override
    public void hideLoading() {

        if (dl != null) {
            dl.dismiss();
        }
    }

    /**
     * Shows the error text in an error toast. Any exception while showing it is dropped.
     */
    @Override
    public void showError(String ex) {
        try {
            Toasty.error(getActivity(), "Error " + ex, Toast.LENGTH_SHORT, true).show();
        } catch (Exception ex2) {
        }
    }

    /**
     * The argument is not used, and the toast always shows the fixed success string.
     */
    @Override
    public void showSuccess(String ex) {
        Toasty.success(getActivity(), getString(R.string.success) + "").show();
    }

    /**
     * Location-off alert whose settings button opens the location source settings. Any exception
     * from starting that screen is dropped.
     */
    @Override
    public void showAlert() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setCancelable(true);
        builder.setIcon(R.drawable.my_location);
        builder.setTitle(getResources().getString(R.string.location_l));
        builder.setMessage(getResources().getString(R.string.gps_network_not_enabled)
                + " \n" + getResources().getString(R.string.please_turn_on_your_gps));
        builder.setPositiveButton(getResources().getString(R.string.open_location_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Open the location setting so the user can make changes.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            startActivity(intent);


                        } catch (Exception e) {
                        }
                    }
                });
        builder.show();
    }

    /**
     * Time-zone mismatch alert. The message combines a fixed text with the value passed in and the
     * user's stored time zone from user.getUser_time_zone().
     */
    @Override
    public void showAlertTimezone(String automatic_date_time) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setCancelable(true);
        builder.setIcon(R.drawable.alert);
        builder.setTitle(getResources().getString(R.string.error));
        builder.setMessage("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e40\u0e27\u0e25\u0e32 TimeZone \n\u0e08\u0e32\u0e01 : "+automatic_date_time+"   \u0e40\u0e1b\u0e47\u0e19 : "+user.getUser_time_zone());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Loads the profile picture into the round image view. An empty path shows the bundled default
     * drawable, and a non-empty one is fetched from the app's image endpoint with the path as a
     * query parameter.
     */
    @Override
    public void showImg() {
        CircleImageView img_profile = view.findViewById(R.id.roundedImageBorderView);

        // A null image path makes isEmpty() throw. The catch only prints the trace, so the image
        // view keeps what it had.
        try {
            String IMG_URL = user.getUserimg();
            if (IMG_URL.isEmpty()) {
                Picasso.get()
                        .load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)
                        .into(img_profile);
            } else {
                // The default drawable is shown if the remote load fails, but there is no
                // placeholder while it loads.
                Picasso.get()
                        .load("http://www.app-host.example/app/app_image.php?ftp_path=" + IMG_URL)
                        .error(R.drawable.kisspng_profile)
                        .into(img_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog now and opens the history screen 300 ms later, through a Handler
     * bound to the calling thread's looper.
     */
    @Override
    public void openHistoryView() {
        hideLoading();
        Log.e(TAG,"openHistoryView");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openHistory();
            }
        },300);

    }

    /**
     * Puts the buttons in the checked-in state (check-out enabled and highlighted) after a
     * check-in. Unlike showBtnOut it does not write IS_CHECK_IN.
     */
    @Override
    public void showcatchsyncWorkTimesOut() {

        hideLoading();
        btnCheckIn.setEnabled(false);
        btnCheckOut.setEnabled(true);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_out));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));

        // With power-save mode on, a battery-saver warning with a settings button replaces the
        // usual confirmation message.
        final PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        final boolean isPowerSaveMode = pm.isPowerSaveMode();
        if (isPowerSaveMode){
            Utils.alertDialog(getActivity(),getString(R.string.save_mode),getString(R.string.msg_save_mode),R.drawable.alert)
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                                startActivity(intent);
                            }catch (Exception ex){}
                        }
                    }).show();
        } else {
            Utils.alertDialog(getActivity(),getString(R.string.alert),getString(R.string.msg_work_time_out),R.drawable.alert)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Puts the buttons back in the checked-out state after a check-out, stores IS_CHECK_IN false,
     * then shows the power-save warning or the work-time-in message.
     */
    @Override
    public void showcatchsyncWorkTimesIn() {
        hideLoading();
        btnCheckIn.setEnabled(true);
        btnCheckOut.setEnabled(false);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_in));

        // Any exception while writing the preference is dropped, so the button state can change
        // even if the flag was not saved.
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_CHECK_IN", false);
            editor.apply();
        } catch (Exception ex) { }

        final PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        final boolean isPowerSaveMode = pm.isPowerSaveMode();
        if (isPowerSaveMode){
            Utils.alertDialog(getActivity(),getString(R.string.save_mode),getString(R.string.msg_save_mode),R.drawable.alert)
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                                startActivity(intent);
                            }catch (Exception ex){}
                        }
                    }).show();
        } else {
            Utils.alertDialog(getActivity(),getString(R.string.alert),getString(R.string.msg_work_time_in),R.drawable.alert)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Checked-out state: IS_CHECK_IN false, check-in enabled, check-out disabled, and the loading
     * dialog closed.
     */
    @Override
    public void showBtnIn() {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_CHECK_IN", false);
            editor.apply();
        } catch (Exception ex) { }

        Log.d(TAG, "showBtnIn: KEEMSHOW");
        hideLoading();
        btnCheckIn.setEnabled(true);
        btnCheckOut.setEnabled(false);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_in));
    }

    /**
     * Checked-in state: IS_CHECK_IN true, check-out enabled and highlighted, white text on both.
     * It does not close the loading dialog.
     */
    @Override
    public void showBtnOut() {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_CHECK_IN", true);
            editor.apply();
        } catch (Exception ex) { }

        Log.d(TAG, "showBtnOut: KEEMSHOW");
        btnCheckIn.setEnabled(false);
        btnCheckOut.setEnabled(true);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_out));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));
        btnCheckIn.setTextColor(Color.WHITE);
        btnCheckOut.setTextColor(Color.WHITE);
    }

    /**
     * Same stored flag and button state as showBtnIn, plus white text, but it leaves the loading
     * dialog as it is.
     */
    @Override
    public void showBtnInOut() {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_CHECK_IN", false);
            editor.apply();
        } catch (Exception ex) { }

        Log.d(TAG, "showBtnInOut: KEEMSHOW");
        btnCheckIn.setEnabled(true);
        btnCheckOut.setEnabled(false);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_in));
        btnCheckIn.setTextColor(Color.WHITE);
        btnCheckOut.setTextColor(Color.WHITE);
    }

    /**
     * Same stored flag and button state as showBtnOut, but it keeps the current text colours.
     */
    @Override
    public void showBtnInOut2() {
        Log.d(TAG, "showBtnInOut2: KEEMSHOW");
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_CHECK_IN", true);
            editor.apply();
        } catch (Exception ex) { }

        btnCheckIn.setEnabled(false);
        btnCheckOut.setEnabled(true);
        btnCheckOut.setBackground(getResources().getDrawable(R.drawable.bg_check_out));
        btnCheckIn.setBackground(getResources().getDrawable(R.drawable.bg_check_inout));
    }

    /**
     * Called by the presenter to reopen the tap gate. Until it runs, neither check button nor
     * checkVisit opens the worktime dialog again.
     */
    @Override
    public void countClick() {
        count_click=0;
    }

    /**
     * No-GPS-signal alert with a fixed message and a button to the location settings. Any
     * exception from starting the settings screen is dropped.
     */
    @Override
    public void showAlertGps() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setCancelable(true);
        builder.setIcon(R.drawable.my_location);
        builder.setTitle(getResources().getString(R.string.location_l));
        builder.setMessage("BAMS\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13 GPS\n\n\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1b\u0e34\u0e14\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13 GPS \u0e2b\u0e23\u0e37\u0e2d \u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19\u0e17\u0e35\u0e48\u0e21\u0e35\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13 GPS [\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e42\u0e25\u0e48\u0e07] ");
        builder.setPositiveButton(getResources().getString(R.string.open_location_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Open the location setting so the user can make changes.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            startActivity(intent);


                        } catch (Exception e) {
                        }
                    }
                });
        builder.show();
    }


    /**
     * Non-cancelable alert whose only button opens the date and time settings. It is used when the
     * presenter finds automatic time off.
     */
    @Override
    public void alertDialogTimeAutomatic() {
        Utils.alertDialog(getActivity(),getString(R.string.alert),getString(R.string.error_auto_time),R.drawable.alert)
                .setCancelable(false)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    /**
     * Asks whether to continue the check without GPS. OK goes on to the camera and Cancel only
     * closes the loading dialog. The butId argument is not read.
     */
    @Override
    public void alertDialogTimeNull(String butId) {
        Utils.alertDialog(getActivity(),getString(R.string.nav_work_time),getString(R.string.a_check_without_gps),R.drawable.my_location)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showCamera();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try{
                            hideLoading();
                        }catch (Exception ex){ }
                    }
                })
                .show();
    }

    /**
     * Starts taking a photo for the check, on N and later through a FileProvider Uri and on older
     * versions through a plain file Uri.
     */
    @Override
    public void showCamera() {
        // The permission request is asynchronous: the code below launches the camera right away
        // without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    30);
        }

        // The loading dialog is closed before the camera app takes over the screen.
        hideLoading();
        // From Android N the photo goes through a FileProvider content Uri. Older versions pass a
        // plain file Uri to the camera app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.util.Log.d(TAG, "onClick: DialogInterface 1 ");
            dispatchTakePictureIntent();
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = createImageFile();
                uri = Uri.fromFile(photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A missing camera app and any other failure are only logged, so the user sees no
                // message.
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), CAMERA_REQUEST);
            } catch (ActivityNotFoundException e) {
                android.util.Log.e(TAG,"No camera: "+e);
            } catch (Exception e) {
                android.util.Log.e(TAG,"Cannot make photo: "+e);
            }


        }
    }

    /**
     * Launches the camera only if some activity can handle the capture intent, and silently does
     * nothing otherwise.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // If the file cannot be created, the exception text is shown as a toast and photoFile
            // stays null, so no camera launches.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                try {
                    Toast.makeText(getContext(),""+ex,Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),""+ex,Toast.LENGTH_SHORT).show();
                }
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest, otherwise
                // getUriForFile throws.
                uri = FileProvider.getUriForFile(getContext(), "ws.bams.develop.bams_connect.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A launch failure shows a fixed toast and prints the trace.
                try {
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                } catch (Exception ex) {
                    Toast.makeText(getContext(), "\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e2b\u0e49\u0e2a\u0e34\u0e17\u0e18\u0e4c\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e16\u0e36\u0e07\u0e01\u0e25\u0e49\u0e2d\u0e07", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its absolute path
     * for onActivityResult. createTempFile adds a unique number between the prefix and the suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Prefix pattern: "JPEG_" plus the yyyyMMdd_HHmmss timestamp plus "_". The date format
        // uses the default locale.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The directory is created if it is missing, because createTempFile requires an existing
        // directory.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()){
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for onActivityResult
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Passes the captured photo's path and file name to the presenter. A cancelled or failed
     * capture returns early, so nothing is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("onActivityResult", "requestCode " + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Matches CAMERA_REQUEST (0). Other request codes fall through with nothing done.
            case 0:
                try {
                    // This version split must match the one in showCamera. N and later wrote the
                    // photo through a FileProvider content Uri, whose getPath() is not a file
                    // path, so the absolute path stored by createImageFile is used instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        selectedImagePath = mCurrentPhotoPath;
                    }else{
                        selectedImagePath = uri.getPath(); //extract file path from image path
                    }
                    Log.d("onActivityResult", "path " + selectedImagePath);

                    // The file name is the text after the last slash, e.g. /a/b/JPEG_x_123.jpg
                    // gives JPEG_x_123.jpg. With no slash, lastIndexOf gives -1 and the whole path
                    // is used.
                    String   fileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                    // Any exception here, such as a null path, is dropped and the presenter is not
                    // called.
                    presenter.saveFromCamera(selectedImagePath,fileName);

                } catch (Exception ex) {

                }
        }
    }

    /**
     * Called only for changes the activity declares it handles itself. It reapplies the saved
     * language, updates isLandscape and rebuilds the whole layout and presenter in the same
     * frameLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears the old layout first, because setView adds a new one to the same container.
        frameLayout.removeAllViews();
        // A missing language value counts as THAI. Any stored value other than "THAI" is treated
        // as English and written back as "ENGLISH".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        String checkLang = sharedPreferences.getString("bamsTest.LANGUAGE", "THAI");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (checkLang.equals("THAI")){
            Utils.setLocale("THAI");
            Configuration configuration = new Configuration();
            configuration.locale = new Locale("th");
            // The new Configuration sets only the locale, so the other resource configuration
            // fields take their defaults.
            getResources().updateConfiguration(configuration, null);
            sharedPreferences.edit().putString("bamsTest.LANGUAGE" , "THAI").apply();
        } else {
            Utils.setLocale("ENGLISH");
            Configuration configuration = new Configuration();
            configuration.locale = Locale.ENGLISH;
            getResources().updateConfiguration(configuration, null);
            sharedPreferences.edit().putString("bamsTest.LANGUAGE" , "ENGLISH").apply();
        }

        // Checks the orientation of the screen
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandscape = true;
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            isLandscape = false;
        }

        // Rebuilds with a null container, which re-runs the permission requests, replaces the
        // presenter and loading dialog, and calls presenter.firstLoad again.
        setView(inflater,null);

    }

    /**
     * Shows the profile label again, right-aligned, and hides the username label. Any exception
     * from the base-class toolbar fields is dropped.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            profile.setVisibility(View.VISIBLE);
            profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            profile_hide.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }
}
