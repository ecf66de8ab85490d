/*
 * Runs the signed-in main screen. Taps on the bottom bar and the drawer swap a work-time,
 * tracking, customer, more or notification fragment into R.id.main_content, and onBackPressed maps
 * whichever tagged fragment is visible back to its tab. onCreate applies the stored language,
 * writes default day and lead-time settings to preferences on first use, and rebuilds the
 * work-time reminder alarms through setNotif; SQLiteHelper work, such as cleanup and the fake-GPS
 * log upload, is queued or deferred. onStart and onResume repeat the live checks: a Handler-driven
 * auto sync gated by the RUN_SYNC flag, GPS, battery and clock prompts, location permissions, and
 * re-login through LoginPresenter, whose error text chooses a logout or store dialog. onDestroy
 * stores the last position, battery level and close time in KILL_APP, then writes a close-app
 * tracking row.
 */
package ws.mirirex.tigerearth.bams.view.main;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Objects;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.backgroud_service_autovisti.Beaconservice;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.controller.CustomTypefaceSpan;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberStatusMapFragmentNew;
import ws.mirirex.tigerearth.bams.view.fragment.more.MoreNewFragment;
import ws.mirirex.tigerearth.bams.view.fragment.new_noti.NotificationNewFragment;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.squareup.picasso.Picasso;
import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import me.leolin.shortcutbadger.ShortcutBadger;
import org.greenrobot.eventbus.EventBus;
import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetNodeResponse;
import ws.mirirex.tigerearth.bams.CheckInternet.CheckInternetPresenter;
import ws.mirirex.tigerearth.bams.CookieFragment;
import ws.mirirex.tigerearth.bams.background_service_location_noti.BackgroundLocationService;
import ws.mirirex.tigerearth.bams.background_service_notification.AlarmReceiver;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.client.structure.TimeAlertSet;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;
import ws.mirirex.tigerearth.bams.view.device.DeviceSugestion;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.PacketPromotionFragment;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;

/**
 * Host screen that swaps the bottom-navigation and drawer destinations into R.id.main_content, and
 * sets up the notification channel, first-launch prompts and deferred cleanup work.
 *
 * Main screen hosting the navigation drawer. It also routes permission and activity results.
 *
 * Main screen activity. Schedules visit-plan reminders for a chosen lead time,
 * handles back-press navigation between fragments, and shows the version and
 * license check results from the login service.
 *
 * Main screen hosting the bottom navigation. It handles re-login, logout, cookie consent and
 * Bluetooth and GPS prompts.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Log tag, also passed to SyncPresenter.checkSync in autoSync as the caller's name.
     */
    private static final String TAG = "MainActivity";
    /**
     * Channel id for the sync progress notification. onCreate creates the channel on Android O and
     * above, and getNotification attaches it on those versions, so the notification can be posted
     * there.
     */
    private static final String CHANNEL_ID = "my_channel_bams_autosync";
    private static final String EXTRA_STATED_FROM_NOTIFICATION = "ws.mirirex.tigerearth.bams.location.stated_from_notification_autosync";
    private static final int NOTI_ID = 1232;

    /**
     * Assigned in onCreate before uploadLogFakeGPS runs. Every later user (startStep3 from
     * onResume, autoSync, closeAppTracking from onDestroy) runs after onCreate, so they see it
     * set.
     */
    private SQLiteHelper db;

    /**
     * Bound in onCreate after setToolbar and FirstRun. onBackPressed and loginStep change its
     * items, so those paths assume onCreate has already reached that point.
     */
    private BottomNavigationView navigation;

    /**
     * Reassigned to the "Fist_Store_Day" file by onCreate, notificationDay and timeAlertSet.
     * Whichever ran last owns the reference, but all of them point at the same preferences file.
     */
    private SharedPreferences mSharePreference;
    /**
     * Backs the "ShowPopUp_Device" flag: onCreate reads it to decide on the battery tips dialog,
     * and dialogSuggest clears it once the dialog is shown.
     */
    private SharedPreferences mSharePreferencePopUpDevice;
    /**
     * Used only by setNotif to read the stored day settings ("day_noti_set") that notificationDay
     * writes on first run.
     */
    private SharedPreferences mSharePreferenceTest;

    private APIInterface apiInterface;
    /**
     * Retrofit-style interface built from HostUrl for the current host. onCreate builds it, and
     * onStart's close-app branch builds it again with freshly read preferences.
     */
    private APIInterface apiInterfaces;

    /**
     * Gson with a fixed "M/d/yy hh:mm a" date format, built in onCreate. The JSON writers in this
     * class create their own plain Gson instances instead.
     */
    private Gson gson;

    private Location mlocation;
    /**
     * The auto-sync task currently posted on handlerSync. stopAutoSync removes exactly this
     * object, so each new schedule must be stored here before it is posted.
     */
    private Runnable runnable;

    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Static, so the values outlive a recreated activity within the process. isLandscape mirrors
     * the latest orientation seen in onCreate or onConfigurationChanged. isCheckInternet decides
     * whether startStep2 may show the offline prompt: the prompt's neutral button clears it, and
     * any successful connectivity check sets it again.
     */
    public static boolean isLandscape,isCheckInternet =  true;
    /**
     * Three wrapper flags that onCreate reloads from "Fist_Store_Day". They are unboxed by the
     * negations there, so they must hold a value before that point; the static block below
     * provides it.
     */
    private static Boolean isFirstNoti;
    private static Boolean isFirstPackage;
    private static Boolean isFirstTimeNoti;

    static {
        // Start all three flags at false, so reading them before onCreate's preference load never
        // unboxes a null.
        Boolean b = false;
        isFirstNoti = b;
        isFirstPackage = b;
        isFirstTimeNoti = b;
    }

    /**
     * Stored language code ("THAI" or "ENGLISH") copied into this field by setNotifWorkTime just
     * before it calls switchCaseWTNoti. While empty, or for any other value, the lead-time label
     * that switchCaseWTNoti builds stays empty.
     */
    private String lang_global = "";
    private boolean isForcePayment = false;
    private ClipboardManager myClipboard;
    /**
     * Set in onCreate. onNewNoti calls it without a check, so sync notifications must not be
     * posted before onCreate; stopNoti does check for null.
     */
    private NotificationManager mNotificationManager;

    private Toolbar toolbar;
    private TextView tvTitle, tv_badge, tvBamsVersoin;
    private Button menu_bar_profile, menu_bar_profile_hide;
    private ImageView menu_filter;
    private ImageView back, notif, drawer_button;
    private TextView tv_notif;
    private TextView titleback;

    //navigation drawer
    private NavigationView navigationView;
    /**
     * Drawer container. The toolbar's drawer button opens it, and drawer item selection closes it.
     */
    DrawerLayout mDrawerLayout;

    /**
     * Current user profile. It must be loaded before setToolbar, because setHeaderNavigationView
     * and notificationDay read it. setBadge, onStart and onBackPressed reload it from preferences.
     */
    private PreferencesData.User user;
    /**
     * Separate profile copy read only in FirstRun to decide whether the beacon service should run.
     */
    private PreferencesData.User userPFD;
    private View navHeader;
    /**
     * Cached in onCreate before FirstRun and before any navigation listener can commit a
     * transaction through it.
     */
    private FragmentManager supportFragmentManager;
    /**
     * Intent extra "id_fragment", read in FirstRun. A value of 1 opens tracking; every other
     * value, including the default 0, opens work time.
     */
    private int id_fragment = 0;
    private BottomNavigationMenuView bottomNavigationMenuView;
    private BottomNavigationItemView itemViewTodolist;
    private BottomNavigationItemView itemViewCalendar;
    /**
     * Day settings decoded by setNotif from "day_noti_set". It is never null after setNotif,
     * because a missing entry becomes an empty list.
     */
    private ArrayList<DayNotification> courseModalArrayList;
    /**
     * Paging state for dialogSuggest. curPos is the shown step page; countClose counts taps on the
     * last page, and a second tap there closes the dialog.
     */
    int curPos = 0;
    int countClose = 0;

    /**
     * Session flag from userPFD. true starts the beacon service and false stops it.
     */
    boolean SESSION;

    /**
     * All location permission requests in this class use this code (34), so permission results
     * must be matched on it.
     */
    // Used in checking for runtime permissions.
    private int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private boolean mAlreadyStartedService = false;
    /**
     * Request code for READ_PHONE_STATE, asked for in onResume. onRequestPermissionsResult
     * restarts the auto sync for this code whether or not the permission was granted.
     */
    private int REQUEST_STATE = 655;
    /**
     * Code of the last chosen section: "0" tracking, "1" work time, "2" customer.
     * onSaveInstanceState saves it under "BottomNave".
     */
    private String bottomNavId = "0";
    private int click_navigation_home = 0;
    /**
     * License key cached from PreferencesData in onCreate and onStart. It filters the fake-GPS
     * rows and is sent with the version check and the group join.
     */
    private String license = "";
    private String device = "";
    /**
     * Last fix collected in onDestroy. When it is still null there, "0" coordinates are stored
     * instead.
     */
    private LatLng latLng = null;
    /**
     * One presenter shared by checkupdate and loginStep for the version check and the login calls.
     */
    private LoginPresenter loginPresenter = new LoginPresenter();
    private Disposable mDisposable = null;
    /**
     * true between onNewNoti and stopNoti, that is, while the ongoing sync notification is posted.
     */
    private boolean isNotificationrunning = false;
    private String qr_scan_status = "0";

    Handler handlerBT = new Handler();
    /**
     * Created during field initialisation on the activity's thread, so the auto-sync runnable and
     * autoSync itself run on the main looper.
     */
    private final Handler handlerSync = new Handler();
    boolean statusOpenvisitauto = false;
    String visitTextSTautovisit = "stop";
    int c = 0;

    /**
     * Bottom-bar handler. Each handled tab records its code in bottomNavId and replaces
     * R.id.main_content on the back stack. Returning true marks the tapped item as selected; false
     * leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // The customer tab may not open a fragment at all: gotoCustomerNear only commits
                // when GPS, network and a fix are all available, and otherwise shows a dialog.
                // loginStep then re-validates the session either way.
                case R.id.navigation_customer: {
                    bottomNavId = "2";
                    click_navigation_home = 0;
                    gotoCustomerNear();
                    loginStep();
                    return true;
                }
                // The more tab leaves bottomNavId unchanged and does not call loginStep. Both
                // branches commit the same replace, tagged "MORE", which onBackPressed later looks
                // up by that tag.
                case R.id.navigation_more: {
                    MoreNewFragment fragment = (MoreNewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_more);
                    if (fragment == null) {
                        fragment = new MoreNewFragment();
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MORE").addToBackStack("MoreNewFragment").commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MORE").addToBackStack("MoreNewFragment").commit();
                    }
                    return true;
                }
                // The tracking filter preferences are cleared before the map fragment is created,
                // so the fragment starts with no saved search, department or status filters.
                case R.id.navigation_tracking: {
                    bottomNavId = "0";
                    cleanPrefTracking();
                    MemberStatusMapFragmentNew fragment = (MemberStatusMapFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment_member_status_new);
                    if (fragment == null) {
                        fragment = new MemberStatusMapFragmentNew();
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MemberStatus").addToBackStack(null).commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MemberStatus").addToBackStack(null).commit();
                    }
                    loginStep();
                    return true;
                }
                // Tagged "WORK_TIME". onBackPressed finds the fragment by this tag to reselect
                // this tab.
                case R.id.navigation_work_time: {
                    click_navigation_home = 0;
                    bottomNavId = "1";
                    NewWorktimeFragment fragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
                    if (fragment == null) {
                        fragment = new NewWorktimeFragment();
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
                    }
                    loginStep();
                    return true;
                }
                // Any other id is refused, so the bar keeps its current selection.
                default:
                    return false;
            }
        }
    };

    public BottomNavigationView getNavigation() {
        return navigation;
    }

    /**
     * Chooses the first fragment shown in R.id.main_content and starts or stops Beaconservice to
     * match the stored session. It must run after setToolbar and after supportFragmentManager is
     * set, because it commits through that manager.
     */
    private void FirstRun() {
        SharedPreferences wmbPreference = getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", MODE_PRIVATE);
        final boolean isFirstRun = wmbPreference.getBoolean("bamsTest.isFirstRun", true);
        userPFD  = PreferencesData.user(this);

        // Read from the launching intent. Only the value 1 changes the first screen; see the
        // branches below.
        id_fragment = getIntent().getIntExtra("id_fragment",0);

        // true starts the beacon service and false stops it. Because this runs on every onCreate,
        // the service follows the stored session state each time the screen is built.
        SESSION = userPFD.isSession();
        if (SESSION){
            System.out.println("testbeacon------------");
            startService(new Intent(this, Beaconservice.class));
            System.out.println("testbeacon------------");
        }else {
            System.out.println("testbeacon------------");
            stopService(new Intent(this, Beaconservice.class));
            System.out.println("testbeacon------------");
        }

        // Example: first run with no extra (0) opens work time; an extra of 1 opens tracking; any
        // other case, such as a later run with 0 or an extra of 2, also opens work time. The
        // "bamsTest.isFirstRun" flag is only read in this class, never written.
        if(isFirstRun && id_fragment == 0){
            NewWorktimeFragment fragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
            if (fragment == null) {
                fragment = new NewWorktimeFragment();
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
            }
        }else if(id_fragment == 1){
            click_navigation_home = 0;
            bottomNavId = "0";
            cleanPrefTracking();
            MemberStatusMapFragmentNew fragment = (MemberStatusMapFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment_member_status_new);
            if (fragment == null) {
                fragment = new MemberStatusMapFragmentNew();
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MemberStatus").addToBackStack(null).commit();
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MemberStatus").addToBackStack(null).commit();
            }
        }else{
            NewWorktimeFragment fragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
            if (fragment == null) {
                fragment = new NewWorktimeFragment();
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "WORK_TIME").addToBackStack(null).commit();
            }
        }
    }

    private boolean checkWorktime(){
        boolean isCheckIn = false;
        // The result normally comes from the "IS_CHECK_IN" preference, defaulting to false. If
        // that read throws, the catch block ends with SQLiteHelper.isWorkTimeCheckIn(), and that
        // value becomes the result.
        try {
            isCheckIn = getBaseContext().getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE).getBoolean("IS_CHECK_IN",false);
        }catch (Exception e){
            isCheckIn = getBaseContext().getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE).getBoolean("IS_CHECK_IN",false);
            isCheckIn = new SQLiteHelper(getBaseContext()).isWorkTimeCheckIn();
        }

        if(isCheckIn){
            return true;
        }else {
            return false;
        }
    }

    /**
     * The stored language is re-applied before anything else, so the locale set by setLanguage
     * stays in effect after the change. Orientations other than landscape or portrait leave
     * isLandscape as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
        if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape=true;
        }
        else if (newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT) {
            isLandscape=false;
        }
        Log.i(TAG, "Found fragment: " + getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Returns the static isLandscape, boxed. It reflects the last orientation this activity saw.
     */
    public static Boolean getOreited(){
        return isLandscape;
    }

    /**
     * Binds the custom toolbar views and the drawer, then installs the toolbar as the support
     * action bar. It must run after setContentView and after user is loaded, since
     * setHeaderNavigationView reads the profile.
     */
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.text_toolbar);
        menu_bar_profile = findViewById(R.id.menu_bar_profile);
        menu_filter  = findViewById(R.id.menu_filter);
        back  = findViewById(R.id.back);
        notif  = findViewById(R.id.notif);
        // The notification icon always opens a new NotificationNewFragment, tagged "NOTIFICATION",
        // on the back stack.
        notif.setOnClickListener(view_click -> supportFragmentManager.beginTransaction().replace(R.id.main_content,
                new NotificationNewFragment(), "NOTIFICATION").addToBackStack(null).commit());
        drawer_button  = findViewById(R.id.drawer_button);
        tv_notif = findViewById(R.id.tv_notif);
        titleback = findViewById(R.id.texttitleback);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Drawer item taps come back to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view of the drawer. setHeaderNavigationView fills it with
        // the user's name, role and picture.
        navHeader = navigationView.getHeaderView(0);
        setHeaderNavigationView();

        menu_bar_profile_hide = findViewById(R.id.menu_bar_profile_hide);
        // The hidden button is given the username as well, so whoever shows it later finds its
        // text already set.
        menu_bar_profile_hide.setText(PreferencesData.user(this).getUsername());
        menu_bar_profile_hide.setVisibility(View.GONE);

        // Setting the support action bar before calling getSupportActionBar is required; otherwise
        // the requireNonNull below would throw.
        setSupportActionBar(toolbar);

        ActionBar getActionBar = getSupportActionBar();
        // Throws NullPointerException if the theme and toolbar yield no action bar. Turning custom
        // display off leaves the toolbar's own views in charge of the title area.
        Objects.requireNonNull(getActionBar).setDisplayShowCustomEnabled(false);

        tvTitle.setText(R.string.title_home);
        // Opens the drawer from the left edge, which matches the START edge that
        // onNavigationItemSelected closes.
        drawer_button.setOnClickListener(view_click -> mDrawerLayout.openDrawer(Gravity.LEFT));
        menu_bar_profile.setText(PreferencesData.user(this).getUsername());
        menu_bar_profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        menu_bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user.getApp_main_page().equals("0")){
                    user.getDashboard().equals("1");
                }
            }
        });


    }

    public void onClickMenuProfile(){
        menu_bar_profile.setOnClickListener(view_click -> {
            if(user.getApp_main_page().equals("0")){
                user.getDashboard().equals("1");
            }
        });
    }

    /**
     * Accessors from here down hand the toolbar and drawer views bound in setToolbar to callers.
     * They return null until setToolbar has run in onCreate.
     */
    public ImageView getMenu_filter() {
        return menu_filter;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Button getMenu_bar_profile() {
        return menu_bar_profile;
    }

    public Button getMenu_bar_profile_hide() {
        return menu_bar_profile_hide;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView gettitleback() {
        return titleback;
    }

    public ImageView getBack() {
        return back;
    }

    public ImageView getNotif() {
        return notif;
    }

    public ImageView getDrawer_button(){return  drawer_button;}

    public TextView getTv_notif() {
        return tv_notif;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Checks every drawer item whose id equals actionId and leaves all the others untouched. An id
     * with no match changes nothing.
     */
    public void updateNavigationBarStateNavigationView(int actionId){
        Menu menu = navigationView.getMenu();
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            boolean b = item.getItemId() == actionId;
            if (b) {
                item.setChecked(true);
            }
        }
    }

    /**
     * Same as the drawer version, but for the bottom bar's menu. It marks the item without running
     * mOnNavigationItemSelectedListener, so no fragment is committed.
     */
    public void updateNavigationBarState(int actionId){
        Menu menu = navigation.getMenu();
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == actionId) {
                item.setChecked(true);
            }
        }
    }

    /**
     * Saves the current section code under "BottomNave" in the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BottomNave",bottomNavId);
    }

    /**
     * The setup order matters: the language comes before setContentView, so inflated text uses the
     * stored locale; the fragment manager is cached before FirstRun commits; user is loaded before
     * setToolbar; and notificationDay runs before setNotif, so the day settings exist when the
     * reminder alarms are rebuilt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the layout and string lookups use the chosen locale.
        setLanguage();

        setContentView(R.layout.activity_main);

        // Initial orientation for the static isLandscape; onConfigurationChanged keeps it current
        // afterwards.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }

        // Cached before FirstRun and the navigation listeners, which all commit through it.
        supportFragmentManager = getSupportFragmentManager();

        // Storage and phone-state permissions are requested with codes 3, 2 and 4.
        // onRequestPermissionsResult acts only on codes 34 and 655, so these results cause no
        // follow-up action here.
        isReadStoragePermissionGranted();
        isWriteStoragePermissionGranted();
        requestPermissionReaadPhoneStatus();

        // Any extras bundle counts as arriving from the splash screen unless it carries
        // "bams.SplashScreenActivity" with a value other than "1". For example, a bundle holding
        // only "id_fragment" gets the default "1" and runs loginStep.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The default "1" applies when the key is absent, so only an explicit different value
            // skips the login check.
            String key = bundle.getString("bams.SplashScreenActivity", "1");
            if(key.equals("1")) {
                Log.e("Main","bundle");

                loginStep();
                Log.e(this.getLocalClassName(), "SplashScreenActivity");


            }
        }else{

            // With no extras, the cookie and welcome checks run one second later on the main
            // thread instead of during onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences preferences_Accept_cookie = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
                    int accept_cookie = preferences_Accept_cookie.getInt("Accept_cookie", 0);
                    Log.e("Main","bundle null");
                    Log.d("Accept_cookie ","Check "+ accept_cookie);
                    // An "Accept_cookie" value of 0 (the default) opens the cookie fragment. Any
                    // other value means consent is stored, and the welcome dialog can appear
                    // instead.
                    if (accept_cookie == 0)
                        openCookie();
                    else{
                        Log.e("Main","bundle null EventBus post");

                        //open dialog tutorial
                        SharedPreferences firstWorktimePreferences = getSharedPreferences("FIRST_WORKTIME", MODE_PRIVATE);
                        // true until dialogWellComeScreen stores false, so the welcome dialog is
                        // shown at most once per install, unless the preference is cleared.
                        boolean first_worktime = firstWorktimePreferences.getBoolean("FIRST_WORKTIME", true);
                        if(first_worktime){
                            dialogWellComeScreen();
                        }
                    }
                }
            }, 1000);
        }

        // License and device id are cached for the fake-GPS upload and the version and login
        // checks; onStart refreshes them.
        license = PreferencesData.license(getApplicationContext());
        device = Utils.getDevice(getApplicationContext());
        Log.d(TAG,"device: "+ device);

        // Created before uploadLogFakeGPS and the timer below, both of which need it.
        db = new SQLiteHelper(this);

        // Total run time is 2000*5 = 10000 ms with 1000 ms ticks. The ticks do nothing, so the
        // only effect is that uploaded tracking rows are deleted 10 seconds after creation. Any
        // exception from the delete is printed and ignored.
        new CountDownTimer(2000*5, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Log.e("cTimerEvenBus","DeleteTrack onFinish");
                try {
                    db.DeleteTrackUploadDone();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();

        // Loaded before setToolbar, whose header and profile button read it.
        user = PreferencesData.user(getApplicationContext());
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getApplicationContext())).create(APIInterface.class);

        // setToolbar must come before FirstRun. FirstRun needs the fragment manager cached above,
        // and the toolbar views must exist before fragments start using the accessors.
        setToolbar();
        FirstRun();

        // Parses and prints dates in the "M/d/yy hh:mm a" pattern, for example 3/7/24 09:15 AM.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();

        { //create chanelid
            // Notification channels exist only on API 26 and above. Creating a channel with an
            // existing id again leaves a single channel with that id, so running this on every
            // onCreate is harmless.
            mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Android O requires a Notification Channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                // Create the channel for the notification
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

                // Set the Notification Channel for the Notification Manager.
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // Clears the tracking filters on every start, so the map never opens with a stale
        // department or status search.
        cleanPrefTracking();

        // The three first-run flags live in "Fist_Store_Day". A missing key reads false, which
        // makes notificationDay and timeAlertSet write their defaults once and set the flag.
        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", MODE_PRIVATE);
        isFirstNoti = mSharePreference.getBoolean("First_Noti_Store_v3",false);
        isFirstPackage = mSharePreference.getBoolean("First_Package_Store",false);
        isFirstTimeNoti = mSharePreference.getBoolean("First_Time_Alert_Store",false);
        // Defaults are written only when "First_Noti_Store_v3" is unset, so later user edits to
        // "day_noti_set" survive restarts.
        if (!isFirstNoti) {
            notificationDay();
        }
        // The lead-time option list is written only once, guarded by "First_Time_Alert_Store".
        if (!isFirstTimeNoti) {
            timeAlertSet();
        }
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Bound after FirstRun, so the first fragment is committed before the bar's listener
        // exists.
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The user-type preference sits under an empty-string key in "bamsTest.PREFERENCE_USER".
        // Only the value "customer" selects the customer title and icon; any other value,
        // including the default, selects the address variant.
        SharedPreferences sharedPreferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
        String language  = sharedPreferences.getString("","");

        if(language.equals("customer") ){
            // Both branches apply the kanit_light font across the whole title through
            // CustomTypefaceSpan. SPAN_INCLUSIVE_INCLUSIVE also covers text inserted at either
            // end.
            Typeface defaultFont = ResourcesCompat.getFont(this.getApplicationContext(), R.font.kanit_light);
            SpannableString address = new SpannableString(getString(R.string.customer_data));
            address.setSpan(new CustomTypefaceSpan("", defaultFont), 0, address.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            navigation.getMenu().findItem(R.id.navigation_customer).setTitle(address);
            navigation.getMenu().findItem(R.id.navigation_customer).setIcon(getDrawable(R.drawable.more_group));
        }else{
            Typeface defaultFont = ResourcesCompat.getFont(this.getApplicationContext(), R.font.kanit_light);
            SpannableString address = new SpannableString(getString(R.string.address_data));
            address.setSpan(new CustomTypefaceSpan("", defaultFont), 0, address.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            navigation.getMenu().findItem(R.id.navigation_customer).setTitle(address);
            navigation.getMenu().findItem(R.id.navigation_customer).setIcon(getDrawable(R.drawable.address_menu));
        }

        // Rebuilds the work-time alarms from the stored day settings. It runs after
        // notificationDay, so the defaults exist on a first launch.
        setNotif(getApplicationContext());

        // The flag defaults to true. dialogSuggest sets it false, but popUpBatteryDevice calls
        // dialogSuggest only for three matched manufacturers, so on other devices the check
        // repeats on every onCreate without showing anything.
        mSharePreferencePopUpDevice = getApplicationContext().getSharedPreferences("ShowPopUp_Device", MODE_PRIVATE);
        boolean isShowPopUp = mSharePreferencePopUpDevice.getBoolean("ShowPopUp_Device",true);
        Log.d(TAG, "onCreate: isShowPopUp "+ isShowPopUp);
        if (isShowPopUp) popUpBatteryDevice();

        // Sends any pending fake-GPS log rows for this license. It must come after db and license
        // are set above.
        uploadLogFakeGPS();
    }

    /**
     * Builds the welcome dialog with the work-time title and raw animation. OK dismisses it;
     * cancel does nothing.
     */
    private void dialogWellComeScreen(){
        Dialog dialog = new WellComeScreen(MainActivity.this).dialogWellComeScreen(this,getString(R.string.work_time_data),R.raw.worktime,new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
            }
        });

        // The flag is cleared before the dialog is shown, so the dialog never appears again,
        // however it is closed.
        SharedPreferences.Editor editor = getSharedPreferences("FIRST_WORKTIME", MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_WORKTIME", false);
        editor.apply();

        dialog.show();
    }

    /**
     * Reads the rows still pending upload for this license. An empty list makes no network call.
     */
    private void uploadLogFakeGPS() {
        ArrayList<UploadLogFakeGPS> uploadLogFakeGPS = db.selectUploadFakeGPS(license);
        // On a response, every row that was sent is marked with status "1" on a background
        // AsyncTask. Error and fail callbacks change nothing, so those rows are sent again on the
        // next onCreate.
        if(uploadLogFakeGPS.size() > 0){
            new FakeGpsPresenter(MainActivity.this).addLogFakeGPSService(uploadLogFakeGPS, new ListenerResponse.add_log_fake_gps() {
                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> logOutNodeResponse) {
                    // Runs the row updates off the main thread, while onPostExecute does nothing
                    // extra. It iterates the same list that was sent, not the response items.
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            for (UploadLogFakeGPS gps : uploadLogFakeGPS){
                                db.updateStatusUploadFakeGPS(gps.getApp_id(),"1");
                            }
                            return null;
                        }
                        @Override
                        protected void onPostExecute(Void v) {
                            super.onPostExecute(v);

                        }
                    }.execute();
                }

                @Override
                public void onError(String error_message) {

                }

                @Override
                public void onFail(String onFail) {

                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Reads the global ALLOW_MOCK_LOCATION setting. Any stored value other than "0" counts as
     * enabled.
     */
    public static Boolean isMockLocationEnabled(Context context) {
        return !Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    /**
     * Returns true if {@code location} object is not null and it came from a
     * mock provider. Always return false in devices with API level < 18.
     *
     * @return boolean true if location came from a mock provider.
     */
    public static boolean isMockLocation(Location location) {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && location != null && location.isFromMockProvider();
    }

    private void stepStopLoop() {
        Log.d("MainActivity", "onCreate: 3");
    }

    //********************************** Device Check
    private void popUpBatteryDevice(){
        // Compares Build.MANUFACTURER, ignoring case, against a fixed list of names. Three matches
        // open dialogSuggest with a lower-case brand key; the other listed names do nothing; an
        // unlisted maker only logs. Exceptions are printed and ignored.
        try
        {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            Log.d("MainActivity", "popUpBatteryDevice: Test "+manufacturer);
            // The keys passed here ("xiaomi", "vivo", "huawei") are exactly the ones dialogSuggest
            // has step pages for.
            if ("xiaomi".equalsIgnoreCase(manufacturer))
            {
                dialogSuggest(this,"xiaomi");
            }
            else if ("oppo".equalsIgnoreCase(manufacturer))
            {
            }
            else if ("vivo".equalsIgnoreCase(manufacturer))
            {
                dialogSuggest(this,"vivo");
            }
            else if ("oneplus".equalsIgnoreCase(manufacturer))
            {
            }
            else if ("Letv".equalsIgnoreCase(manufacturer))
            {
            }
            else if ("Honor".equalsIgnoreCase(manufacturer))
            {
            }
            else if ("huawei".equalsIgnoreCase(manufacturer))
            {
                dialogSuggest(this,"huawei");
            }
            else if ("asus".equalsIgnoreCase(manufacturer))
            {
            }
            else
            {
                Log.e("other phone ","===>" );
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable dialog that pages horizontally through step images for one brand key.
     * Each call resets the paging counters, and the dialog closes either from the close button or
     * after the second forward tap on the last page.
     */
    public void dialogSuggest(Context context, String brand) {
        curPos = 0;
        countClose = 0;
        final Dialog dialog;
        // setCancelable(false) means back and outside taps are ignored; only btnClose or the
        // forward logic below dismisses it.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_device_suggest);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        // The title is a fixed literal followed by the brand key in upper case.
        tvTitle.setText("\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1b\u0e23\u0e30\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e20\u0e32\u0e1e\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e15\u0e32\u0e21 " + brand.toUpperCase());
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        // Horizontal LinearLayoutManager, so smoothScrollToPosition moves between the step pages
        // side by side.
        final RecyclerView recycler_img = dialog.findViewById(R.id.recycler_img);
        recycler_img.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final ArrayList<DeviceSugestion> arrayList = new ArrayList<>();
        // The brand key chooses two or three step pages. Callers in this class pass only the three
        // keys handled here.
        if (brand.equalsIgnoreCase("xiaomi")) {
            arrayList.add(new DeviceSugestion(R.drawable.xioami1, "1. \"\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\" \u0e01\u0e32\u0e23\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e21\u0e2d\u0e31\u0e15\u0e34\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34\n \u0e08\u0e32\u0e01\u0e19\u0e31\u0e49\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e15\u0e31\u0e27\u0e1b\u0e23\u0e30\u0e2b\u0e22\u0e31\u0e14\u0e41\u0e1a\u0e15\u0e40\u0e15\u0e2d\u0e23\u0e35\u0e48\""));
            arrayList.add(new DeviceSugestion(R.drawable.xioami2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e01\u0e32\u0e23\u0e08\u0e33\u0e01\u0e31\u0e14\""));
        } else if (brand.equalsIgnoreCase("huawei")) {
            arrayList.add(new DeviceSugestion(R.drawable.huawei1, "1. \u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\""));
            arrayList.add(new DeviceSugestion(R.drawable.huawei2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e40\u0e23\u0e35\u0e22\u0e01\u0e43\u0e0a\u0e49\u0e41\u0e2d\u0e1b\""));
            arrayList.add(new DeviceSugestion(R.drawable.huawei3, "3. \"\u0e1b\u0e34\u0e14\" \u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e01\u0e32\u0e23\u0e42\u0e14\u0e22\u0e2d\u0e31\u0e15\u0e34\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34 \u0e41\u0e25\u0e30\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e15\u0e32\u0e21\u0e23\u0e39\u0e1b"));
        } else if (brand.equalsIgnoreCase("vivo")) {
            tvMsg.setText("\u0e44\u0e1b\u0e17\u0e35\u0e48\u0e40\u0e21\u0e19\u0e39 \u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32>\u0e41\u0e1a\u0e15\u0e40\u0e15\u0e2d\u0e23\u0e35\u0e48");
            arrayList.add(new DeviceSugestion(R.drawable.vivo1, "1. \"\u0e1b\u0e34\u0e14\" \u0e42\u0e2b\u0e21\u0e14\u0e1b\u0e23\u0e30\u0e2b\u0e22\u0e31\u0e14\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e02\u0e31\u0e49\u0e19\u0e2a\u0e39\u0e07\n\u0e08\u0e32\u0e01\u0e19\u0e31\u0e49\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e01\u0e32\u0e23\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e43\u0e19\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07\""));
            arrayList.add(new DeviceSugestion(R.drawable.vivo2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"Bams Connect\""));
            arrayList.add(new DeviceSugestion(R.drawable.vivo3, "3. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e34\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e21\u0e32\u0e01\u0e43\u0e19\u0e40\u0e1a\u0e37\u0e49\u0e2d\u0e07\u0e2b\u0e25\u0e31\u0e07\""));
        }

        // The adapter shows each page's image and message, plus a "position/total" counter.
        recycler_img.setAdapter(new AdapterInmage(context, arrayList));

        Button btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Forward and back labels. Back starts hidden because the dialog always opens on page 0.
        final TextView tvNext = dialog.findViewById(R.id.tvNext);
        final TextView tvPre = dialog.findViewById(R.id.tvPre);
        // Always true here, since curPos was reset to 0 at the top of this method.
        if (curPos == 0) {
            tvPre.setVisibility(View.GONE);
        }

        // Trace with two pages: the first forward tap moves curPos to 1, which is the last page,
        // so countClose becomes 1 and the label changes to close. A second tap clamps curPos at 1,
        // raises countClose to 2, and dismisses. With three pages, the third tap reaches the last
        // page and a fourth closes.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPos++;
                tvPre.setVisibility(View.VISIBLE);
                // Reaching or passing the last index clamps curPos there and counts a close
                // attempt.
                if (curPos >= arrayList.size() - 1) {
                    tvNext.setVisibility(View.GONE);
                    curPos = arrayList.size() - 1;
                    countClose++;
                    tvNext.setText(R.string.close_windows);
                    tvNext.setVisibility(View.VISIBLE);
                }
                recycler_img.smoothScrollToPosition(curPos);
                // Closes only when the label is already the close text and at least two last-page
                // taps have been counted.
                if (tvNext.getText().equals(context.getString(R.string.close_windows))) {
                    if (countClose >= 2) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // Steps back one page, lowering countClose but never below 0. At page 0 the back label
        // hides again.
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPos--;
                countClose--;
                if (countClose <= 0) {
                    countClose = 0;
                }
                if (curPos <= 0) {
                    curPos = 0;
                    tvPre.setVisibility(View.GONE);
                }
                // Restores the forward label from its literal and shows it again, because leaving
                // the last page means there is a next page.
                tvNext.setText("\u0e16\u0e31\u0e14\u0e44\u0e1b");
                tvNext.setVisibility(View.VISIBLE);
                recycler_img.smoothScrollToPosition(curPos);
            }
        });

        // The flag is cleared as soon as the dialog has been built, not when it closes, so the
        // tips are shown only once.
        mSharePreferencePopUpDevice = getApplicationContext()
                .getSharedPreferences("ShowPopUp_Device", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharePref = mSharePreferencePopUpDevice.edit();
        sharePref.putBoolean("ShowPopUp_Device", false);
        sharePref.apply();

    }

    /**
     * Opens a vendor-specific auto-start settings screen, chosen by Build.BRAND ignoring case.
     * Unknown brands only log. startActivity here is not guarded, so a brand whose component is
     * missing would throw ActivityNotFoundException.
     */
    private void autoHandleSystem() {
        Log.d("MainActivity", "autoHandleSystem: " + Build.BRAND);
        if (Build.BRAND.equalsIgnoreCase("xiaomi")) { // xiaomi
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            startActivity(intent);
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            startActivity(intent);
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) { // huawei
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            startActivity(intent);
        } else if (Build.BRAND.equalsIgnoreCase("huawei")) {
            Log.d("MainActivity", "checkDevice: codition huawei");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            startActivity(intent);
        } else if (Build.BRAND.equalsIgnoreCase("asus")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"));
            startActivity(intent);
        } else {
            Log.e("other phone ", "===>");
        }
    }


    /**
     * For two manufacturers, probes the system setting "POWER_SAVE_MODE_OPEN" with
     * Settings.System.getInt, which throws SettingNotFoundException when the setting is absent.
     * For the first, that only logs; for the second, it opens the system battery-saver screen.
     * Other makers only log.
     */
    private void isPowerSaveModeHuaweiXiaomi() {

        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

            try {
                // Only probes whether the setting exists
                Settings.System.getInt(getContentResolver(), "POWER_SAVE_MODE_OPEN");
            } catch (Settings.SettingNotFoundException e) {
                Log.d("Valor modo bateria:", "Error");
            }
        }else if(Build.MANUFACTURER.equalsIgnoreCase("Huawei")){

            try {
                Settings.System.getInt(getContentResolver(), "POWER_SAVE_MODE_OPEN");
            } catch (Settings.SettingNotFoundException e) {
                Log.d("Valor modo bateria:", "Error " + e.getMessage());
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            }



        }
        else {
            Log.d("MainActivity", "isPowerSaveModeHuaweiXiaomi: "+ Build.MANUFACTURER);
        }

    }
    /**
     * Points an explicit intent at a vendor's auto-start or background-start screen for the
     * matched manufacturer. It starts the intent only when queryIntentActivities finds a matching
     * activity, so a device without that screen is skipped instead of throwing.
     */
    private void checkDevice() {
        try {

            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            Log.d("MainActivity", "checkDevice: Test "+manufacturer);
            if ("xiaomi".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

            }
            else if ("oppo".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

            }
            else if ("vivo".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

            }
            else if ("oneplus".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));

            }
            else if ("Letv".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));

            }
            else if ("Honor".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));

            }
            else if ("huawei".equalsIgnoreCase(manufacturer))
            {
                Log.d("MainActivity", "checkDevice: codition huawei");
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

            }
            else if ("asus".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.asus.mobilemanager",
                        "com.asus.mobilemanager.autostart.AutoStartActivity"));

            }
            else
            {
                Log.e("other phone ","===>" );
            }
            // MATCH_DEFAULT_ONLY limits the match to activities that accept the default category,
            // which is what startActivity would use.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Log.d("MainActivity", "checkDevice: LIST "+ Utils.getGson().toJson(list));
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored language, "THAI" by default, to this activity's resources, then writes
     * the choice back. That makes the default explicit and turns any other stored value into
     * "ENGLISH". The raw stored value, not the rewritten one, goes to Utils.setDefaultLocal and
     * changeMapLanguage2.
     */
    public void setLanguage() {
        SharedPreferences pref = getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        String language = pref.getString("bamsTest.LANGUAGE", "THAI");
        // "THAI" gives the Locale "th"; every other value takes the English branch. The
        // Configuration is built fresh with only its locale set before updateConfiguration.
        if (language.equals("THAI")) {
            Utils.setLocale("THAI");
            Configuration conf = new Configuration();
            conf.locale = new Locale("th");
            getResources().updateConfiguration(conf, null);
            pref.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
        } else {
            Utils.setLocale("ENGLISH");
            Configuration conf = new Configuration();
            conf.locale = Locale.ENGLISH;
            getResources().updateConfiguration(conf, null);
            pref.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
        }

        // A new, unattached MoreNewFragment is created only so changeMapLanguage2 can be called
        // with this activity and the stored language.
        MoreNewFragment moreNewFragment = new MoreNewFragment();
        Utils.setDefaultLocal(language);
        moreNewFragment.changeMapLanguage2(language, this);

    }

    /**
     * Public entry that starts the background sync for the mobile data set and shows its progress
     * in the sync notification.
     */
    public void setSync() {
        syncMobileThailLand();
    }

    /**
     * Removes the saved tracking filters one key at a time, each with a synchronous commit, so the
     * map fragment created right after sees them gone.
     */
    private void cleanPrefTracking() {
        SharedPreferences mSharedPreference1 = getApplication().getSharedPreferences("STATE_SEARCH_TRACK", Context.MODE_PRIVATE);
        mSharedPreference1.edit().remove("tracking.SEARCH_Depart").commit();
        mSharedPreference1.edit().remove("tracking.DepartmetID").commit();
        mSharedPreference1.edit().remove("tracking.StatusOnline").commit();
        mSharedPreference1.edit().remove("tracking.StatusOffline").commit();
        mSharedPreference1.edit().remove("tracking.GpsType").commit();
        mSharedPreference1.edit().remove("tracking.SEARCH_Depart").commit();
        mSharedPreference1.edit().remove("tracking.User_name").commit();
    }

    /**
     * Builds the default per-day settings (a DayNotification for each day of the week) and saves
     * them as JSON under "day_noti_set". It also sets "First_Noti_Store_v3", so onCreate never
     * overwrites them again.
     */
    private void notificationDay() {
        ArrayList<DayNotification> arrayLists = new ArrayList<>();
        Boolean nonNoti = false;
        // The first test is covered by the second, so nonNoti is true for any status_config other
        // than "0". For example "1" or "2" gives true and "0" gives false; nonNoti fills the
        // work-time-active field of every day.
        if (user.getStatus_config().equals("1") || !user.getStatus_config().equals("0")) {
            nonNoti = true;
        }
        // Reformats the user's reminder start and end from "HH:mm" to "HH:mm", giving every day
        // the same start and end time.
        String mTimeStartSTore = Utils.formateDateFromstring("HH:mm", "HH:mm", user.getmNoti_start());
        String mTimeEndStore = Utils.formateDateFromstring("HH:mm", "HH:mm", user.getmNoti_end());


        // By the constructor order used in getNumOfCalByCurrent, each row is: Thai and English day
        // names, start, end, active, plan-active, work-time-active, four label literals, work-time
        // lead option 0, plan lead option 0, weekday number, and false check-in and check-out
        // flags.
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e08\u0e31\u0e19\u0e17\u0e23\u0e4c", "Monday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 2, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e2d\u0e31\u0e07\u0e04\u0e32\u0e23", "Tuesday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 3, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e1e\u0e38\u0e18", "Wednesday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 4, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e1e\u0e24\u0e2b\u0e31\u0e2a\u0e1a\u0e14\u0e35", "Thursday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 5, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e28\u0e38\u0e01\u0e23\u0e4c", "Friday ", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 6, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e40\u0e2a\u0e32\u0e23\u0e4c", "Saturday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 7, false, false));
        // Weekday numbers follow Calendar.DAY_OF_WEEK: Sunday is 1 and Monday to Saturday are 2 to
        // 7. Sunday alone is stored inactive, so setNotifWorkTime skips it.
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e2d\u0e32\u0e17\u0e34\u0e15\u0e22\u0e4c", "Sunday", mTimeStartSTore, mTimeEndStore, false, false, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 1, false, false));

        // Serialised without a date format, because DayNotification holds its times as plain
        // strings.
        String day_set = new Gson().toJson(arrayLists);
        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePreference.edit();
        // Setting the flag in the same apply as the data keeps the two consistent: the flag is
        // never saved without the day list.
        editor.putBoolean("First_Noti_Store_v3", true);
        editor.putString("day_noti_set", day_set);
        editor.apply();
    }

    /**
     * Calls the connectivity test service and reports its result in a cancelable dialog on the
     * given activity. Only a first item whose status is "OK" shows a success dialog; any other
     * status shows nothing. Error and fail callbacks show the message under an alert icon.
     */
    public void checkInternet(Context context, Activity activity) {
        try {
            CheckInternetPresenter mCheckInternetPresenter = new CheckInternetPresenter();
            mCheckInternetPresenter.getCheckInternet(context, new ListenerResponse.checkInterNet() {
                @Override
                public void onResponse(ArrayList<CheckInternetNodeResponse> node) {
                    Log.d("MainActivity", "getCheckInternet Res: " + Utils.getGson().toJson(node));
                    // Reads only the first response item, so the response list must hold at least
                    // one element.
                    if (node.get(0).getStatus().equals("OK")) {
                        AlertDialog.Builder builder = Utils.alertDialog(activity, "ทดสอบ internet", "Internet " + node.get(0).getStatus(), R.drawable.ic_info);
                        builder.setCancelable(true);
                        builder.show();
                    }
                }

                @Override
                public void onStart() {

                }

                // onError and onFail show the same dialog shape and differ only in how the message
                // is joined to the text.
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
     * Writes the twelve lead-time options, numbered 0 to 11, as JSON under "time_noti_set" and
     * sets "First_Time_Alert_Store". These numbers are the same option values that
     * switchCaseWTNoti and switchIntervalPlan switch on.
     */
    private void timeAlertSet() {
        ArrayList<TimeAlertSet> List = new ArrayList<>();
        // Each option holds a Thai label, an English label and its option number.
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
        // Saved in the same apply as the flag, so the flag never exists without the list.
        String response = gson.toJson(List);
        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putBoolean("First_Time_Alert_Store", true);
        editor.putString("time_noti_set", response);
        editor.apply();
    }

    /**
     * Posts the sync notification, then subscribes to the mobile data download. The AsyncTask only
     * performs the subscription; the work runs on the io scheduler and every callback runs on the
     * main thread.
     */
    private void syncMobileThailLand() {
        onNewNoti("syncMobileThailLand...");
        final SyncPresenter mSyncPresenter = new SyncPresenter();
        // Local AsyncTask class; doInBackground returns as soon as the subscription has been made,
        // not when the download ends.
        class BackgroundTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // concatArray of a single source behaves like that source. Each emitted string
                // becomes the notification text, and completion removes the notification.
                Observable.concatArray(mSyncPresenter.getThailandMobileNew(db, getApplicationContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each progress string replaces the text of the same notification id rather
                    // than adding a new notification.
                    @Override
                    public void onNext(String res) {
                        Log.d("MainActivity", "onNext: " + res);
                        onNewNoti(res + "...");
                    }

                    // Errors are only logged; stopNoti is called only from onComplete.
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
        }
        BackgroundTask bg = new BackgroundTask();
        bg.execute();
    }

    /**
     * NOTI_ID is shared with stopNoti. Each call replaces the text of the same notification
     * instead of stacking a new one.
     */
    private void onNewNoti(String contentText) {
        isNotificationrunning = true;
        mNotificationManager.notify(NOTI_ID, getNotification(contentText));
    }

    /**
     * Builds the ongoing, high-priority "Sync" notification with the given text as both content
     * and ticker. setOngoing keeps the user from swiping it away, so stopNoti must cancel it.
     */
    private Notification getNotification(String content) {
        String name = "Sync";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentText(content).setContentTitle(name)
                .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(content).setWhen(System.currentTimeMillis());
        // The channel id is attached only on API 26 and above, where onCreate has created that
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }

    /**
     * Cancels the shared notification id, if the manager exists, and clears the running flag.
     */
    private void stopNoti() {
        isNotificationrunning = false;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTI_ID);
        }
    }

    /**
     * Reloads the user, writes the calendar badge count into tv_badge, and sets the launcher badge
     * to today's visit count through ShortcutBadger. A null db is replaced with a new helper for
     * the given context. Any exception is printed and stops at the failing step.
     */
    @SuppressLint("SetTextI18n")
    public void setBadge(SQLiteHelper db, Context context) {
        String efficacy;
        // Today's date as "yyyy-MM-dd" in the app's locale, for example 2024-03-07. It is passed
        // to the per-day badge count query.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).format(Calendar.getInstance().getTime());
        try {
            if (db == null) {
                db = new SQLiteHelper(context);
            }
            user = PreferencesData.user(getApplicationContext());
            // The calendar badge and the launcher badge come from two different queries: the first
            // takes only the username, the second takes the username and today's date.
            efficacy = db.getVisitEventOnDateBadgeCalender(user.getUsername());
            tv_badge.setText("" + efficacy);
            // ShortcutBadger puts this number on the launcher icon, where the launcher supports
            // badges.
            int lastCount = db.getVisitEventOnDateBadgeToDisplay(user.getUsername(), currentDate);
            ShortcutBadger.applyCount(getApplicationContext(), lastCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every resume repeats the checks: battery-optimisation exemption, the phone-state permission,
     * the location start-up chain, the version check and automatic time. The stored language is
     * then applied again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Battery-optimisation exemptions exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            // While the app is not exempt, each resume writes a tracking row with status "6" from
            // the last stored position and then opens the system exemption request.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                String timeNowMillis = String.valueOf(System.currentTimeMillis());
                String timeStamp = Utils.getDateTime();
                // Reads the last position saved by onDestroy or the location service, with "0.0"
                // when none exists. The time falls back to the current epoch milliseconds as a
                // string.
                SharedPreferences mayPreference = getSharedPreferences(BackgroundLocationService.ACTION_LOCATION_LAST, Context.MODE_PRIVATE);
                String lat = mayPreference.getString("bams.extra_latitude_last", "0.0");
                String lng = mayPreference.getString("bams.extra_longitude_last", "0.0");
                String times = mayPreference.getString("bams.extra_time", timeNowMillis);
                // The argument order is longitude, latitude, time, an empty field, status "6",
                // battery percentage, two zero floats, time again and a formatted timestamp. That
                // order matches the row built in closeAppTracking.
                DataTracking dataTracking = new DataTracking(lng, lat, times, "","6",
                        Utils.getBatteryPercentage(getApplicationContext()), 0.0f, 0.0f, times, timeStamp);
                try {
                    db.addTRACKING(dataTracking);
                } catch (Exception e) {
                }

                // The request is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + packageName));
                getApplicationContext().startActivity(intent);
            }
        }
        // The result comes back under REQUEST_STATE, and onRequestPermissionsResult then restarts
        // the auto sync.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_STATE);
        }
        // Starts the chain startStep1 → startStep2 → checkPermissions/requestPermissions →
        // startStep3. Location tracking begins only when Play services, network, permissions and
        // check-in all hold.
        startStep1();
        // Runs the version, version-detail and login calls again; only the version result is
        // handled, in checkupdate's observer.
        checkupdate();
        try {
            // The dialog cannot be dismissed; its only button opens the date settings. Exceptions
            // from the check are printed and ignored.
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
        // Applied again at the end, in case another screen changed the stored language while this
        // one was paused.
        setLanguage();
        isForcePayment = false;
    }

    /**
     * Every activity result is re-posted on the shared ActivityResultBus as an
     * ActivityResultEvent, so listeners registered on that bus receive results started from this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultBus.getInstance().postQueue(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * Starts the auto-sync schedule, shows the GPS prompt if GPS is off, and marks RUN_SYNC
     * "isrun" true. The first sync tick is an interval away, and the runnable reads the flag only
     * when it fires, so it sees true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // startAutoSync removes any earlier schedule first, so repeated onStart calls never stack
        // timers.
        startAutoSync();
        // Only the GPS provider is checked, and the prompt cannot be dismissed without pressing
        // its button.
        dialogGPS();
        String nameDeviceInfo = Utils.getDeviceInfo(getApplicationContext(), Utils.Device.DEVICE_TYPE);
        Log.d("MainActivity", "size " + nameDeviceInfo);

        // The flag that every auto-sync tick reads; onDestroy clears it.
        SharedPreferences.Editor editor = getSharedPreferences("RUN_SYNC", MODE_PRIVATE).edit();
        editor.putBoolean("isrun", true);
        editor.apply();

        // onDestroy stores the last close time under "bams.kill_app". An empty value means no
        // earlier close has been recorded.
        SharedPreferences mPrefsKill = getSharedPreferences("KILL_APP", MODE_PRIVATE);
        String timekill = mPrefsKill.getString("bams.kill_app", "");

        // With a recorded close time and a network connection, the credentials are reloaded and a
        // one-row list is built from the stored close position, battery and time with status "2".
        if (!timekill.equals("")) {
            if (NetworkConnectCheck.isNetworkConnected(getApplicationContext())) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                // Re-read here because the stored license, user or host may have changed since
                // onCreate.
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
                // Same field order as the rows in onResume and closeAppTracking; the close time
                // fills both time fields.
                mTraclist.add(new DataTracking(lng, lat, timekill, "", "2", battery, 0.0f, 0.0f, timekill, timestamp));
            }
        }
    }

    /**
     * Fills the drawer header with the full name, the role and department, and the profile
     * picture. Any exception, for example from a missing profile field, is logged and leaves the
     * header partly filled.
     */
    @SuppressLint("CheckResult")
    private void setHeaderNavigationView() {
        try {
            CircleImageView niv_pre = navHeader.findViewById(R.id.ham_img_profile);
            TextView tv_menu_header1 = navHeader.findViewById(R.id.ham_name);
            TextView tv_menu_header2 = navHeader.findViewById(R.id.ham_position);
            // Example: role "Sales" with department "North" shows "Sales(North)"; an empty
            // department shows just "Sales".
            String depTxt = "";
            if (!user.getDep_name().equals(""))
                depTxt = "(" + user.getDep_name() + ")";
            String position = user.getRole_name() + depTxt;
            tv_menu_header1.setText(user.getName() + " " + user.getLastName());
            tv_menu_header2.setText(position);
            String imgFix;
            imgFix = user.getUserimg();
            // Picasso loads the picture path appended to a fixed image endpoint. On failure it
            // shows the large logo, and an empty path loads nothing.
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
     * Drawer selection mirrors three of the bottom tabs without going through the bottom bar.
     * Other ids only check the item and close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The same fragment tags as the bottom bar ("CUSTOMER_NEAR", "WORK_TIME", "MemberStatus")
        // are used, so onBackPressed recognises fragments opened from either place.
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
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentWorkTime, "WORK_TIME").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentWorkTime, "WORK_TIME").addToBackStack(null).commit();
                }
                break;
            case R.id.nav_tracking:
                click_navigation_home = 0;
                bottomNavId = "0";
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
        // The toggle is overridden by the next line, so the item always ends up checked.
        if (item.isChecked()) item.setChecked(false);
        else item.setChecked(true);
        item.setChecked(true);
        // Closes from the START edge, which is the left edge in left-to-right layouts, where
        // drawer_button opened it.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the nearby-customer list only when GPS is on, the network is connected and Utils
     * returns a fix. It passes latitude and longitude as strings under "SEARCH_CUS_NEAR_LAT" and
     * "SEARCH_CUS_NEAR_LON". A null fix does nothing; no network or no GPS shows a settings dialog
     * instead.
     */
    private void gotoCustomerNear() {
        if (Utils.isGPS(MainActivity.this)) {
            if (NetworkConnectCheck.isNetworkConnected(MainActivity.this)) {
                LatLng latLng = Utils.getLatLng(MainActivity.this);
                // Only a newly created fragment receives the coordinate bundle; an existing one
                // found by id is reused with the arguments it already has.
                if (latLng != null) {
                    String latNear = String.valueOf(latLng.latitude);
                    String lngNear = String.valueOf(latLng.longitude);
                    Bundle bundle = new Bundle();
                    bundle.putString("SEARCH_CUS_NEAR_LAT", latNear);
                    bundle.putString("SEARCH_CUS_NEAR_LON", lngNear);
                    Log.d("TAG", "onClick: findLocation " + latNear + "  " + lngNear);
                    CustomerFragment fragmentCustomer = (CustomerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                    if (fragmentCustomer == null) {
                        fragmentCustomer = new CustomerFragment();
                        fragmentCustomer.setArguments(bundle);
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentCustomer, "CUSTOMER_NEAR").addToBackStack(null).commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragmentCustomer, "CUSTOMER_NEAR").addToBackStack(null).commit();
                    }
                }
            } else {
                // No connection: a cancelable dialog offers the Wi-Fi settings. Failures to open
                // that screen are swallowed.
                AlertDialog.Builder builder;
                // API 21 is the first level that has the Material dialog theme used here.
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

    /**
     * Handles only two request codes. For 34, the location permissions are checked again: still
     * missing shows Utils' snackbar, granted starts startStep3. For 655, the phone-state request
     * from onResume, the auto sync restarts whatever the answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("MainActivity", "onRequestPermissionResult");
        // All location requests in requestPermissions use this code, whether or not they include
        // the background permission.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (!Utils.checkPermissions(this)) {
                Utils.showSnackbar(this);
            } else {
                // Permission granted.
                Log.i("MainActivity", "Permission granted, updates requested, starting location updates");
                startStep3();
            }
        }
        // Restarting here re-reads Sync_Time and replaces the earlier schedule.
        if (requestCode == REQUEST_STATE) {
            startAutoSync();
        }
    }

    /**
     * Shows a snackbar with no time limit, so it stays until its action is tapped or it is
     * replaced.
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
     * Stops the chain when Google Play services are missing. A resolvable problem also shows the
     * Play services dialog, and a long toast follows either way.
     */
    private void startStep1() {
        // Continue only when Google Play services are available.
        if (isGooglePlayServicesAvailable()) {
            startStep2(null);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_google_playservice_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when a network is connected, after dismissing the given dialog and starting the
     * location step. Offline, it prompts only while isCheckInternet is true and returns false. The
     * dialog argument is null when called from startStep1.
     */
    private Boolean startStep2(DialogInterface dialog) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        // A successful check re-enables the offline prompt by setting the static isCheckInternet
        // back to true.
        if (isConnected) {
            isCheckInternet = true;

            // Non-null only when called from the refresh button, so that prompt closes once the
            // network is back.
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
            // After the user picks the neutral button, isCheckInternet is false, so offline
            // resumes stay silent until a connected check sets it again.
            if (isCheckInternet) {
                promptInternetConnect();
            }

        }
        return false;
    }


    /**
     * Three-button offline prompt: refresh retries the network and permission steps, the neutral
     * button turns the prompt off, and cancel only closes it. Exceptions, for example while the
     * activity is finishing, are printed.
     */
    private void promptInternetConnect() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.title_alert_no_intenet);
            builder.setMessage(R.string.msg_alert_no_internet);

            String positiveText = this.getString(R.string.btn_label_refresh);
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes this dialog on, so startStep2 dismisses it once connected.
                            // The permission check that follows repeats the one startStep2 has
                            // already run.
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
                            // Stored in a static field, so the choice lasts for the rest of the
                            // process, not only this activity.
                            isCheckInternet = false;
                        }
                    });

            String negativeText = this.getString(R.string.cancel);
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
     * Starts the location service only while the SQLite work-time state shows a check-in;
     * otherwise nothing happens.
     */
    private void startStep3() {
        if (db.isWorkTimeCheckIn()) {
            StatusServiceLocation.startLocationServiceTest(this);
        }

    }

    /**
     * A missing or outdated Play services install that the user can fix shows Google's error
     * dialog with request code 2404. Every non-success status returns false.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            // An unresolvable status shows no dialog and just returns false; startStep1 then shows
            // its toast.
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }


    /**
     * Fine and coarse location must both be granted. From Android 10 (Q), background location is
     * also required, so a user who allowed only "while in use" fails this check.
     */
    private boolean checkPermissions() {
        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permissionState3 = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED && permissionState3 == PackageManager.PERMISSION_GRANTED;
        } else {
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED;
        }

    }


    /**
     * Always explains first and asks from the dialog's button, using request code 34. On Android
     * 10 and above it also asks for background location. The dialog text differs by API level, and
     * the no-rationale dialog on older versions cannot be cancelled.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Stays false below Q. From Q it becomes true when background location is already granted
        // (PERMISSION_GRANTED is 0), which also selects the rationale branch.
        boolean shouldProvideRationale3 = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shouldProvideRationale3 = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == 0;
        }

        // Provide an additional rationale to the user.
        if (shouldProvideRationale1 || shouldProvideRationale2 || shouldProvideRationale3) {
            // The rationale branch is chosen when the system reports the user has refused before,
            // or when background location is already granted.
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
            // Without a rationale the same dialogs are shown; below Q the dialog is
            // non-cancelable, so the user must press allow.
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
     * On API 23 and above it returns whether READ_PHONE_STATE is granted and, if not, requests it
     * with code 4. Below 23 the permission is granted at install, so it returns true.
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
     * Same pattern for READ_EXTERNAL_STORAGE with request code 3. The boolean is the state before
     * any request, not the user's answer.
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
     * Shutdown order: stop the sync timer and clear "isrun", rebuild the reminder alarms, clear
     * the selected department, collect a last location, save the close state in KILL_APP and
     * ACTION_LOCATION_LAST, and then write the close tracking row before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        // Captured first, so the stored close time is the moment destruction began.
        String datetimeClose = Utils.getDateTime();
        // Removes the posted runnable; setting "isrun" false below also makes any runnable still
        // queued stop on its next run.
        stopAutoSync();
        SharedPreferences statusRUN = getSharedPreferences("RUN_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorkill = statusRUN.edit();
        editorkill.putBoolean("isrun", false);
        editorkill.apply();

        // Cancels and reschedules the work-time alarms, so they stay current after the screen is
        // gone.
        setNotif(getApplicationContext());

        // Clears the chosen department, so the next session starts unfiltered.
        SharedPreferences prefs = getSharedPreferences("DEPARTMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorDepartment = prefs.edit();
        editorDepartment.putString("departmentId", "");
        editorDepartment.putString("departmentName", "");
        editorDepartment.apply();

        // A fix is collected only when GPS is enabled and either location permission is granted;
        // otherwise latLng keeps its last value, which may be null.
        if (Utils.gpsEnabled(getApplicationContext())) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The callback stores any new fix in latLng, but it is removed a few lines later,
                // so latLng normally comes from the last known GPS fix unless a callback arrives
                // before removal.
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
                // report to the same listener, which is removed once the last known GPS fix is read.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 500, mLocationListener);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 500, mLocationListener);

                // getLastKnownLocation returns null when GPS has no cached fix; latLng then keeps
                // its earlier value.
                Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                mLocationManager.removeUpdates(mLocationListener);

            }
        }

        // Writes the position under the same keys that onResume reads for its status "6" row.
        SharedPreferences prefsLAST = getSharedPreferences(BackgroundLocationService.ACTION_LOCATION_LAST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLAST = prefsLAST.edit();

        // KILL_APP holds the close record: status "2", the close time as the string form of
        // Utils.getDateTimeLong, the battery percentage, the coordinates and the formatted close
        // time.
        SharedPreferences prefskill = getSharedPreferences("KILL_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefskill.edit();
        editor.putString("bams.status", "2");
        editor.putString("bams.kill_app", String.valueOf(Utils.getDateTimeLong()));
        editor.putString("bams.Battery", Utils.getBatteryPercentage(getApplicationContext()));

        // With a fix the real coordinates are stored in both files; without one "0" is stored.
        // Both branches record the same close time.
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

            editorLAST.apply();
        }

        // apply updates the in-memory preferences at once, so closeAppTracking, reading the same
        // file right after, sees these values.
        editor.apply();
        Log.d("MainActivity", "onDestroy: EXTRA_LAST_TIME_CLOSE_APP " + datetimeClose);
        // Runs before super.onDestroy while db is still usable, and turns the stored close record
        // into a tracking row.
        closeAppTracking();
        super.onDestroy();
    }

    /**
     * Sets "isrun" back to true and adds one tracking row with status "2", built from the values
     * onDestroy just stored in KILL_APP. A missing value falls back to "0" or the current
     * date-time.
     */
    private void closeAppTracking() {
        Log.d("MainActivity", "closeAppTracking: EXTRA_LAST_TIME_CLOSE_APP ");
        // This reverses the false that onDestroy wrote a moment earlier, so "isrun" is true when
        // this method returns.
        SharedPreferences statusRUN = getSharedPreferences("RUN_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorkill = statusRUN.edit();
        editorkill.putBoolean("isrun", true);
        editorkill.apply();

        SharedPreferences prefskill = getSharedPreferences("KILL_APP", Context.MODE_PRIVATE);
        String kill_app = prefskill.getString("bams.kill_app", "");

        ArrayList<DataTracking> dataTrackingArrayList = new ArrayList<>();

        // Arguments: longitude, latitude, close time, an empty field, status "2", battery, two
        // zeros, close time again and the formatted close timestamp.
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
        // Written to the local tracking table; uploading is left to the sync code.
        db.addTRACKING(dataTracking);
    }

    /**
     * Instance version that reads the "mock_location" secure setting through the application's
     * resolver. "0" means off; anything else logs and returns true.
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
        // First cancels every alarm id saved by the previous scheduling run, then reschedules the
        // work-time alarms from the stored day settings. Those two steps keep old and new alarms
        // from coexisting.
        SharedPreferences sharedPreferencesDel = getSharedPreferences(
                "bamsTest.PREFERENCES_NOTIFICATION", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferencesDel.edit();
        // An empty string means no ids were ever saved, so there is nothing to cancel.
        String json_data_count = sharedPreferencesDel.getString("bamsTest.COUNT", "");

        // ------------------ Delete Notification ------------------
        if (!json_data_count.equals("")) {
            // The ids were stored as a JSON integer array, so a TypeToken for ArrayList<Integer>
            // is needed to decode them.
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
        // Reads the per-day settings that notificationDay wrote. Gson returns null for a missing
        // entry, which is turned into an empty list below.
        String json = mSharePreferenceTest.getString("day_noti_set", null);
        Type type = new TypeToken<ArrayList<DayNotification>>() {
        }.getType();
        courseModalArrayList = gson.fromJson(json, type);

        // An empty list reaches setNotifWorkTime only when nothing was stored under
        // "day_noti_set".
        if (courseModalArrayList == null) {
            courseModalArrayList = new ArrayList<>();
        }
        Calendar c = Calendar.getInstance(); // This returns a Calendar instance for the default time zone and locale.
        // setNotifWorkTime saves the new ids under "bamsTest.COUNT" for the next cancel pass.
        setNotifWorkTime(context, courseModalArrayList);

    }

    /**
     * Maps extra 0 to 11 to a lead-time option and returns {message, start time, end time}. The
     * times are taken from the first DayNotification and shifted by the Utils helper named for
     * that option; for example, extra 4 passes both times through getTimeDel30min. Any other extra
     * returns three empty strings. Every handled extra reads index 0, so the list must not be
     * empty.
     */
    private String[] switchCaseWTNoti(ArrayList<DayNotification> courseModalArrayList, int extra) {
        // The array slots are fixed: 0 is the label, 1 is the start time and 2 is the end time.
        // The handled cases overwrite all three.
        String[] noti = {"", "", ""};
        String msgNoti = "";
        String start_timeNoti = "";
        String end_timeNoti = "";
        switch (extra) {
            case 0:
                start_timeNoti = courseModalArrayList.get(0).getStart_noti();
                end_timeNoti = courseModalArrayList.get(0).getEnd_noti();
                // The label follows lang_global, which setNotifWorkTime sets just before calling.
                // Any other value leaves the label empty while the times are still set.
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
                // The resource label is assigned first and kept only when lang_global is neither
                // "THAI" nor "ENGLISH"; otherwise it is replaced by the literal below.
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
            case 11:
                // A day earlier is the same time of day.
                start_timeNoti = courseModalArrayList.get(0).getStart_noti();
                end_timeNoti = courseModalArrayList.get(0).getEnd_noti();
                if (lang_global.equals("THAI")) {
                    msgNoti = "อีก 1 วัน";
                } else if (lang_global.equals("ENGLISH")) {
                    msgNoti = "Another 1 day";
                }
                break;
        }

        // Fills the array in one place at the end, so every branch, including an unmatched extra,
        // returns three strings.
        noti[0] = msgNoti;
        noti[1] = start_timeNoti;
        noti[2] = end_timeNoti;


        return noti;
    }

    /**
     * Rebuilds a wider set of reminders: it cancels the ids saved under "bamsTest.COUNT", then
     * schedules visit-plan reminders, one immediate work-time reminder and, when daily work-time
     * reminders are on, start and end reminders over 15 days. The new ids are saved in place of
     * the old ones.
     */
    public void setNotifConfig(Context context) {
        SharedPreferences shared = getSharedPreferences("bamsTest.PREFERENCES_NOTIFICATION", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Same cancel pass as setNotif; an empty string means no earlier ids.
        String json = shared.getString("bamsTest.COUNT", "");
        if(!json.equals("")){
            Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
            ArrayList<Integer> mVgAlam = new Gson().fromJson(json, type);
            for(Integer id : mVgAlam){
                NotificationScheduler.cancelReminder(context, AlarmReceiver.class,id);
            }
        }
        // Fresh id list; this run's ids replace the old list under "bamsTest.COUNT".
        ArrayList<Integer> mVgAlam = new ArrayList<>();
        // Ids start at 100 and grow by 100 for each scheduled alarm. setNotifWorkTime uses the
        // same numbering, so whichever runs last owns the stored list.
        int ReqID = 100;
        String TITLE = context.getString(R.string.noti_visit_reminder);
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        PreferencesData.User user = PreferencesData.user(context);
        // Plans fetched with argument 1 get an alarm 10 minutes before the visit, labelled with
        // the minute string; those fetched with 0 get an alarm 1 hour before, labelled with the
        // hour string.
        ArrayList<SQLiteEventOnDate> listEneMin = sqLiteHelper.getVisitPlanNotification(user.getUsername(), 1);
        for(SQLiteEventOnDate e : listEneMin){
            // The visit's "yyyy-MM-dd HH:mm:ss" stamp is reduced to "HH:mm" for the message, for
            // example "2024-03-07 14:30:00" becomes 14:30.
            String time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
            String BODY = context.getString(R.string.time)+" "+time+" - "+e.getCustomerName().trim()+ " ("+context.getString(R.string.min)+")";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            try {
                // A stamp that cannot be parsed skips that visit, and its id is not used up, so
                // the ids stay consecutive.
                cal.setTime(simpleDateFormat.parse(Utils.getDateTimeDelete10min(e.getDateTime())));
                NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, TITLE, BODY, ReqID);
                mVgAlam.add(ReqID);
                ReqID+=100;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        ArrayList<SQLiteEventOnDate> listOneHour = sqLiteHelper.getVisitPlanNotification(user.getUsername(), 0);
        for(SQLiteEventOnDate v : listOneHour){
            String time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", v.getDateTime());
            String BODY = context.getString(R.string.time)+" "+time+" - "+v.getCustomerName().trim()+ " ("+context.getString(R.string.hour)+")";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            try {
                cal.setTime(simpleDateFormat.parse(Utils.getDateTimeDelete1hour(v.getDateTime())));
                NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, TITLE, BODY, ReqID);
                mVgAlam.add(ReqID);
                ReqID+=100;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //worktime in now
        String time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_start());
        // The immediate work-time reminder fires at Calendar.getInstance(), that is, now. Its body
        // shows the start time reformatted from "HH:mm:ss" to "HH:mm".
        String BODY = this.getString(R.string.now_remider)+" "+time+" "+this.getString(R.string.now_start_worktime);
        // Every run schedules this immediate reminder and records its id.
        NotificationScheduler.setReminder(context, AlarmReceiver.class, Calendar.getInstance(), this.getString(R.string.title_alert_worktime_in), BODY, ReqID);
        mVgAlam.add(ReqID);
        ReqID+=100;
        //ทุกวัน
        if(user.getmNoti_worktime().equals("1")){
            // stamp1 and stamp2 hold the last date used for start and end reminders, so each loop
            // pass moves one day forward.
            String stamp1 = "";
            String stamp2 = "";
            // Fifteen passes cover fifteen consecutive days. Example: on a Friday at 10:00 with
            // start 08:30:00, today has passed, so the first date is Saturday. Saturdays and
            // Sundays are skipped, leaving 10 weekday start reminders.
            for(int i = 0; i < 15; i++){
                //noti worktime in
                String time2 = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_start());
                // The same body text is rebuilt on each pass; only the calendar date changes.
                String BODY2 = this.getString(R.string.now_remider)+" "+time2+" "+this.getString(R.string.now_start_worktime);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                try {
                    // Today's date plus the stored start time, parsed only to test whether today's
                    // start is still ahead.
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+user.getmNoti_start()));
                    String dateTime;
                    // The first pass picks today if the start time is still to come, or tomorrow
                    // if not. Later passes add one day to the previous date.
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            dateTime = Utils.getDate()+" "+user.getmNoti_start();
                            stamp1 = Utils.getDate();
                        }else{
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+user.getmNoti_start();
                            stamp1 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        // Utils.getDatePlus1Day is applied to the last used date, so dates stay
                        // consecutive even when a pass is skipped.
                        dateTime = Utils.getDatePlus1Day(stamp1)+" "+user.getmNoti_start();
                        stamp1 = Utils.getDatePlus1Day(stamp1);
                    }
                    // Parsed again with the chosen date, so the weekday check below sees the
                    // reminder's real day.
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    //where day of week says if saturday or sunday we skip the reminder
                    if( cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                            cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                        //should be blank
                    }else{
                        // Weekdays only: a reminder is scheduled and its id recorded; weekend
                        // passes still advance the date.
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, this.getString(R.string.title_alert_worktime_in), BODY2, ReqID);
                        mVgAlam.add(ReqID);
                        ReqID+=100;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //noti worktime out
                String time3 = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_end());
                // The end reminder uses a literal body with the end time reformatted to "HH:mm";
                // its title is also a literal.
                String BODY3 = "ขณะนี้เวลา "+time3+" ถึงเวลาเลิกงานแล้ว";
                Calendar calOut = Calendar.getInstance();
                SimpleDateFormat simpleDateFormatOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                try {
                    // The end loop mirrors the start loop with its own date cursor, stamp2, and
                    // the stored end time.
                    calOut.setTime(simpleDateFormatOut.parse(Utils.getDate()+" "+user.getmNoti_end()));
                    String dateTime;
                    // Same first-pass rule as stamp1: today while the end time is still ahead,
                    // otherwise tomorrow.
                    if(stamp2.equals("")){
                        if(calOut.after(Calendar.getInstance())){
                            dateTime = Utils.getDate()+" "+user.getmNoti_end();
                            stamp2 = Utils.getDate();
                        }else{
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+user.getmNoti_end();
                            stamp2 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        dateTime = Utils.getDatePlus1Day(stamp2)+" "+user.getmNoti_end();
                        stamp2 = Utils.getDatePlus1Day(stamp2);
                    }
                    calOut.setTime(simpleDateFormatOut.parse(dateTime));
                    //where day of week says if saturday or sunday we skip the reminder
                    if( calOut.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                            calOut.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                        //should be blank
                    }else{
                        // Weekday end reminders share the id sequence with the start reminders, so
                        // ids alternate between the two kinds.
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calOut, "แจ้งเตือนเวลาเลิกงาน", BODY3, ReqID);
                        mVgAlam.add(ReqID);
                        ReqID+=100;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        //save all ReqID
        editor.putString("bamsTest.COUNT", new Gson().toJson(mVgAlam));
        // apply writes in the background; the next setNotif or setNotifConfig reads these ids back
        // to cancel them.
        editor.apply();
        // Refreshes the launcher badge with today's visit count; any exception here is swallowed.
        try {
            // Today's date in "yyyy-MM-dd" selects the day that is counted.
            String current = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).format(Calendar.getInstance().getTime());
            int badgeCount = new SQLiteHelper(context).getVisitEventOnDateBadgeToDisplay(PreferencesData.user(context).getUsername(), current);
            ShortcutBadger.applyCount(context, badgeCount);
        } catch (Exception e) {
        }
    }
    /**
     * Schedules up to seven start and seven end reminders, one per weekday, from the per-day
     * settings. Each reminder is shifted by that day's lead option and skipped for inactive or
     * already-stamped days. The saved id list always begins with 100, which is added before any
     * alarm exists; the real alarms start at 200.
     */
    public void setNotifWorkTime(Context context, ArrayList<DayNotification> listDayNotification) {
        // Collects every id set in this run; it is written to "bamsTest.COUNT" at the end.
        ArrayList<Integer> mVgAlam = new ArrayList<>();
        int ReqID = 100;
        // 100 is recorded even though ReqID moves to 200 before the first real alarm, so the
        // stored list always has at least one entry.
        mVgAlam.add(ReqID);
        // The language comes from the stored preference, "THAI" by default, and fills lang_global
        // for switchCaseWTNoti's labels.
        SharedPreferences lanPreferenceSave = this.getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
        lang_global = lanPreferenceSave.getString("bamsTest.LANGUAGE","THAI");
        Log.d("MainActivity", "setNotifWorkTime: "+lang_global);
        //ทุกวัน
        if(user.getmNoti_worktime().equals("1")){
            // Scheduling starts at 200 when daily reminders are on. Otherwise nothing is scheduled
            // and only [100] is saved.
            ReqID+=100;
            // stamp1 is the date cursor for start reminders and stamp2 for end reminders. Both
            // stay empty until the first pass of their loop picks today or tomorrow.
            String stamp1 = "";
            String stamp2 = "";
            //noti worktime in


            for(int j = 0; j < 7; j++){
                // A new Calendar and formatter each pass. The pattern "yyyy-MM-dd HH:mm:ss" stops
                // parsing after the seconds, so the trailing ".00000" added to every time string
                // is ignored.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                //set transaction date
                try {
                    // The first lookup uses today's weekday only to decide whether today's shifted
                    // start time has already passed.
                    int getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // Returns a copy of the matching day entry. Every weekday from 1 to 7 must be
                    // present in the list, because index 0 is read right away.
                    ArrayList<DayNotification> currentDay = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    // dataSwitch[1] is the start time shifted by the day's lead option; for option
                    // 0 it is the start time itself.
                    String[] dataSwitch = switchCaseWTNoti(currentDay, currentDay.get(0).getInterval_wt());
                    String date = Utils.getDate();
                    String time = user.getmNoti_start();
                    // For example, a shifted time of "07:30" on 2024-03-07 parses as 07:30:00 that
                    // day.
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+dataSwitch[1]+":00.00000"));
                    String dateTime;
                    // The first pass picks today if the shifted time is still ahead, otherwise
                    // tomorrow. Later passes step stamp1 forward one day, so seven passes cover
                    // seven consecutive days.
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }else{
                            date = Utils.getDatePlus1Day(Utils.getDate());
                            time = user.getmNoti_start();
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        date = Utils.getDatePlus1Day(stamp1);
                        time = user.getmNoti_start();
                        dateTime = Utils.getDatePlus1Day(stamp1)+" "+dataSwitch[1]+":00.00000";
                        stamp1 = Utils.getDatePlus1Day(stamp1);
                    }
                    // Parsed at the chosen date, so the weekday below is the reminder's own day.
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    // The day entry is fetched again for the chosen date, because tomorrow may
                    // have a different lead option or active flags.
                    getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // The fresh copy replaces the first one, so the checks below use the target
                    // day's settings.
                    currentDay = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    dataSwitch = switchCaseWTNoti(currentDay, currentDay.get(0).getInterval_wt());
                    // The body shows the day's unshifted start time as "HH:mm"; the shift appears
                    // only in the title label.
                    String wt_time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", currentDay.get(0).getStart_noti()+":00.00000");
                    String TITLE = "";
                    String BODY = "";
                    // Title and body follow lang_global; for any other value both stay empty.
                    if(lang_global.equals("THAI")){
                        TITLE = "แจ้งเตือนเวลาเริ่มงาน";
                        BODY = currentDay.get(0).getDay()+" ขณะนี้เวลา "+wt_time+" ได้เวลาเริ่มงานแล้ว";
                    }else if(lang_global.equals("ENGLISH")){
                        TITLE = "WorkTimeIn Reminder";
                        BODY = currentDay.get(0).getDay_en()+" now "+wt_time + " It's time to start work.";
                    }

                    // stamp1 is already set by the block above, so this always takes the else
                    // branch. It rebuilds dateTime from stamp1 with the target day's shifted time,
                    // without moving the date again.
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }else{
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }
                    }else{
                        // Keeps the date chosen above; only the time changes, to the target day's
                        // lead setting.
                        date = stamp1;
                        time = user.getmNoti_start();
                        dateTime = stamp1+" "+dataSwitch[1]+":00.00000";
                    }
                    // This is the alarm time before the possible one-day step back below.
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    Log.d("MainActivity", "setNotifWorkTime: "+ Utils.getGson().toJson(cal));
                    // A weekday number of 0 marks an entry that is never scheduled.
                    if(currentDay.get(0).getNumOfCal() != 0){
                        // This match always holds for the entry fetched by this weekday, so it
                        // only confirms that the lookup found the right day.
                        if(cal.get(Calendar.DAY_OF_WEEK) == currentDay.get(0).getNumOfCal()){
                            // A lead time that reaches back past midnight (1 day, or a time later
                            // than the work time) is set on the day before.
                            if(currentDay.get(0).getInterval_wt() == 11 || cal.getTime().after(simpleDateFormat.parse(stamp1+" "+currentDay.get(0).getStart_noti()+":00.00000")))
                                cal.add(Calendar.DAY_OF_MONTH, -1);
                            // Scheduled only when the day is active, work-time reminders are on
                            // for it, and that day's entry is not already checked in.
                            if(currentDay.get(0).getActive() &&
                                    currentDay.get(0).getWTActive() &&
                                    !currentDay.get(0).isCheckIn()){
                                // The title carries the lead-time label in parentheses, for
                                // example the English title followed by "( Another 30 minutes )".
                                NotificationScheduler.setReminder(context, AlarmReceiver.class,
                                        cal, TITLE+" ( "+dataSwitch[0]+" ) ", BODY, ReqID);
                                mVgAlam.add(ReqID);
                                ReqID+=100;
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //*******************************************************************************************
            //worktime in
            //*******************************************************************************************
            for(int j = 0; j < 7; j++){
                // End-reminder loop: the same steps as the start loop, using dataSwitch[2], the
                // end times, stamp2 and the check-out flag.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                //set transaction date
                try {
                    // The first lookup uses today's weekday only to decide whether today's shifted
                    // end time has passed.
                    int getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    ArrayList<DayNotification> dayNotificationArrayList = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    String[] dataSwitch = switchCaseWTNoti(dayNotificationArrayList, dayNotificationArrayList.get(0).getInterval_wt());
                    String date = Utils.getDate();
                    String time = user.getmNoti_end();
                    // Today plus the shifted end time, for the "still ahead?" test.
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+dataSwitch[2]+":00.00000"));
                    String dateTime;
                    // First pass: today while the shifted end time is ahead, otherwise tomorrow.
                    // Later passes step stamp2 forward one day.
                    if(stamp2.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }else{
                            date = Utils.getDatePlus1Day(Utils.getDate());
                            time = user.getmNoti_end();
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        date = Utils.getDatePlus1Day(stamp2);
                        time = user.getmNoti_end();
                        dateTime = Utils.getDatePlus1Day(stamp2)+" "+dataSwitch[2]+":00.00000";
                        stamp2 = Utils.getDatePlus1Day(stamp2);
                    }
                    // Parsed at the chosen date to find the target weekday.
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // Re-fetched so the target day's own lead option and flags apply.
                    dayNotificationArrayList = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    dataSwitch = switchCaseWTNoti(dayNotificationArrayList, dayNotificationArrayList.get(0).getInterval_wt());
                    // The body shows the unshifted end time as "HH:mm".
                    String wt_time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", dayNotificationArrayList.get(0).getEnd_noti()+":00.00000");
                    String TITLE = "";
                    String BODY = "";
                    if(lang_global.equals("THAI")){
                        TITLE = "แจ้งเตือนเวลาเลิกงาน";
                        BODY = dayNotificationArrayList.get(0).getDay()+" ขณะนี้เวลา "+wt_time+" ถึงเวลาเลิกงานแล้ว";
                    } else if(lang_global.equals("ENGLISH")){
                        TITLE = "WorkTimeOut Reminder";
                        BODY = dayNotificationArrayList.get(0).getDay_en()+" now "+wt_time + " It's time to end work.";
                    }


                    // stamp2 is already set, so this takes the else branch and keeps the chosen
                    // date with the target day's shifted end time.
                    if(stamp2.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }else{
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }
                    }else{
                        date = stamp2;
                        time = user.getmNoti_end();
                        dateTime = stamp2+" "+dataSwitch[2]+":00.00000";
                    }
                    // This is the alarm time before the possible one-day step back.
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    // Weekday 0 is never scheduled.
                    if(dayNotificationArrayList.get(0).getNumOfCal() != 0){
                        // Confirms the entry matches the alarm's weekday.
                        if(cal.get(Calendar.DAY_OF_WEEK) == (dayNotificationArrayList.get(0).getNumOfCal())){
                            // Option 11 (one day early) keeps the same clock time, so it is moved
                            // to the previous day. A shifted time later than the end time on that
                            // date is moved back as well. Example: if a 00:10 end becomes 23:40,
                            // 23:40 on that date is later, so the alarm goes on the day before.
                            if(dayNotificationArrayList.get(0).getInterval_wt() == 11 || cal.getTime().after(simpleDateFormat.parse(stamp2+" "+dayNotificationArrayList.get(0).getEnd_noti()+":00.00000")))
                                cal.add(Calendar.DAY_OF_MONTH, -1);
                            // Scheduled only for an active day with work-time reminders on that is
                            // not yet checked out.
                            if(dayNotificationArrayList.get(0).getActive() &&
                                    dayNotificationArrayList.get(0).getWTActive() &&
                                    !dayNotificationArrayList.get(0).isCheckOut()) {
                                // The same title format as start reminders, with the end-of-work
                                // title.
                                NotificationScheduler.setReminder(context, AlarmReceiver.class,
                                        cal, TITLE+" ( "+dataSwitch[0]+" ) ", BODY, ReqID);
                                mVgAlam.add(ReqID);
                                ReqID+=100;
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //*******************************************************************************************
            //worktime out
            //*******************************************************************************************
        }
        // The ids set here are the ones setNotif cancels before the next scheduling.
        getSharedPreferences("bamsTest.PREFERENCES_NOTIFICATION", MODE_PRIVATE).edit()
                .putString("bamsTest.COUNT", new Gson().toJson(mVgAlam)).apply();
    }

    // Returns a copy of the first day notification whose call count matches, or an empty list.
    private ArrayList<DayNotification> getNumOfCalByCurrent(int numOfCal, ArrayList<DayNotification> dayNotificationOld) {
        // Fresh list, so the caller can read index 0 or find an empty result without touching the
        // stored settings.
        ArrayList<DayNotification> arrayList = new ArrayList<>();
        // Weekday numbers follow Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), matching the rows
        // built by notificationDay.
        for (DayNotification dayNotification : dayNotificationOld) {
            // Only the first entry with that weekday is copied; duplicates after it are ignored.
            if (dayNotification.getNumOfCal() == numOfCal) {

                String day = dayNotification.getDay();
                String day_en = dayNotification.getDay_en();
                String start_noti = dayNotification.getStart_noti();
                String end_noti = dayNotification.getEnd_noti();
                Boolean active = dayNotification.getActive();
                Boolean pActive = dayNotification.getPActive();
                Boolean wtActive = dayNotification.getWTActive();
                String timeAlertP_th = dayNotification.getTimeAlertP_th();
                String timeAlertP_en = dayNotification.getTimeAlertP_en();
                String timeAlertWT_th = dayNotification.getTimeAlertWT_th();
                String timeAlertWT_en = dayNotification.getTimeAlertWT_en();
                int interval_wt = dayNotification.getInterval_wt();
                int intervalNoti = dayNotification.getInterval_plan();
                int numOfCal1 = dayNotification.getNumOfCal();
                boolean check_in = dayNotification.isCheckIn();
                boolean check_out = dayNotification.isCheckOut();

                // The copy uses the same constructor argument order as notificationDay, so every
                // field, including the check-in and check-out flags, carries over.
                DayNotification dayNotification1 = new DayNotification(day, day_en, start_noti, end_noti, active, pActive, wtActive, timeAlertP_th, timeAlertP_en, timeAlertWT_th, timeAlertWT_en, interval_wt, intervalNoti, numOfCal1, check_in, check_out);
                arrayList.add(dayNotification1);
                // Stops at the first match, so the result holds at most one element.
                break;
            }
        }
        return arrayList;
    }

    // Schedules a visit-plan reminder for each planned visit, shifted earlier by the chosen interval.
    private void switchIntervalPlan(int intervalNotiTmp, Context context) {
        // Collects this run's request codes; each case restarts codes at 100.
        ArrayList<Integer> requestCodeArrayList = new ArrayList<>();

        // Every reminder shares the visit-reminder title; the lead time appears only in the
        // message.
        String titleNoti = context.getString(R.string.noti_visit_reminder);
        SQLiteHelper db = new SQLiteHelper(context);
        PreferencesData.User saleInfo = PreferencesData.user(context);
        // Cases 0 to 11 use the same option numbers as the lead-time list from timeAlertSet. The
        // database query receives the same number, so each option reads its own set of plans.
        switch (intervalNotiTmp) {
            // Option 0 fires at the visit time itself; its message has no lead label.
            case 0:
                // The query takes the username and the option number.
                ArrayList<SQLiteEventOnDate> dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 0);
                int requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim();
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // The stamp is parsed as-is; a parse failure skips the visit without using
                        // up a code.
                        Date date = sdf.parse(e.getDateTime());
                        calendar.setTime(date);
                        // Codes step by 100 per scheduled visit, so three visits use 100, 200 and
                        // 300.
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Options 1 to 11 shift the visit time earlier through the Utils helper for that lead,
            // then format and schedule the same way as option 0.
            case 1:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 1);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // Example: a 14:30:00 visit with the 5-minute helper is parsed at the
                        // shifted time that Utils returns.
                        Date date = sdf.parse(Utils.getDateTimeDelete5min(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 2:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 2);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.ten_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete10min(e.getDateTime()));
                        calendar.setTime(date);

                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Option 3 shifts by 15 minutes through getDateTimeDelete15min; its label is taken
            // from the five_min resource.
            case 3:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 3);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    // The label resource is five_min even though the helper used below shifts by
                    // 15 minutes.
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete15min(e.getDateTime()));
                        calendar.setTime(date);

                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 4:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 4);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.thirty_min) + ")";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete30min(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 5:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 5);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.one_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete1Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 6:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 6);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.two_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete2Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 7:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 7);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.four_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete4Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 8:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 8);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.six_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete6Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 9:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 9);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.eight_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete8Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 10:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 10);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.twelve_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete12Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Option 11 parses the visit stamp after getDateTimeDelete1Day, so the reminder is set
            // on the previous day.
            case 11: // for one day
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 11);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.one_day) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // The helper returns a "yyyy-MM-dd HH:mm:ss" string, which is parsed
                        // before scheduling.
                        Date date = sdf.parse(Utils.getDateTimeDelete1Day(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Any option outside 0 to 11 schedules nothing.
            default:
                break;

        }
    }

    /**
     * Schedules a reminder alarm for each visit-plan event of the current user.
     * The "option" value selects how long before the visit the reminder fires:
     * at the visit time, or a number of minutes, hours or a day before it.
     * <p>
     * The message of each reminder holds the visit time and the customer name.
     * Reminder ids start at 100 and grow by 100 for each scheduled visit.
     * </p>
     * @param option
     * @param context
     */
    private void switchIntervalPlanNew(int option, Context context) {
        // Codes used in this run; each case resets id to 100 before its loop.
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Starts at 100; with no matching case it stays 100 and nothing is scheduled.
        int id = 100;

        String title = context.getString(R.string.noti_visit_reminder);
        String text;
        SQLiteHelper sql = new SQLiteHelper(context);
        final PreferencesData.User user = PreferencesData.user(context);

        ArrayList<SQLiteEventOnDate> record;
        switch (option) {
            // Option 0 reminders fire at the visit time, with only the time and customer name in
            // the text.
            case 0:
                // Reset per case, so codes always begin at 100 whichever option is chosen.
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 0);

                for (SQLiteEventOnDate in : record) {

                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());

                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim();

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // A stamp that cannot be parsed skips that visit and does not use up an
                        // id.
                        calendar.setTime(format.parse(in.getDateTime()));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Options 1 to 11 follow the same loop, shifting the stamp through the matching Utils
            // helper and adding the lead label to the text.
            case 1:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 1);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // The shifted string is parsed with the same "yyyy-MM-dd HH:mm:ss" pattern
                        // as the source stamp.
                        calendar.setTime(format.parse(Utils.getDateTimeDelete5min(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 2);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.ten_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete10min(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 3);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete15min(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 4);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.thirty_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete30min(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 5);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.one_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete1Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 6);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.two_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete2Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 7);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.four_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete4Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 8);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.six_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete6Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 9);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.eight_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete8Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 10);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.twelve_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete12Hr(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Option 11 moves the reminder to the day before through getDateTimeDelete1Day.
            case 11:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 11);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.one_day) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        calendar.setTime(format.parse(Utils.getDateTimeDelete1Day(in.getDateTime())));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Click target for a back control: runs the same logic as the system back key, then hides the
     * soft keyboard using the clicked view's window.
     */
    public void onBack(View view) {
        onBackPressed();
        // hideSoftKeyBoardOnTabClicked ignores a null view, so a null argument only performs the
        // back step.
        hideSoftKeyBoardOnTabClicked(view);
    }

    /**
     * When back key is pressed, selects the bottom navigation tab that matches
     * the visible fragment (work time, customer, tracking or more). Otherwise
     * pops the back stack of the tagged fragments, or goes to the tracking tab
     * when only one entry is left.
     */
    @Override
    public void onBackPressed() {
        // Reloads the profile, so a changed main-page setting takes effect on the next back press.
        user = PreferencesData.user(getApplicationContext());
        Log.d("MainActivity", "onBackPressed: "+user.getApp_main_page()+"  "+(user.getDashboard().equals("1")));
        // When the main-page setting is "0", this branch changes nothing and the tag checks below
        // run.
        if(user.getApp_main_page().equals("0")){
            user.getDashboard().equals("1");
        }else{
            // For any other main-page value, a visible work-time fragment reselects its tab and
            // returns at once, skipping the checks below.
            NewWorktimeFragment workTimeNewFragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentByTag("WORK_TIME");


            // setSelectedItemId runs the bottom-bar listener, which commits the tab's fragment
            // again and adds a new back-stack entry.
            if (workTimeNewFragment!=null && workTimeNewFragment.isVisible()){
                navigation.setSelectedItemId(R.id.navigation_work_time);
                return;
            }
        }

        // Each fragment is looked up by the tag given at commit time: "WORK_TIME",
        // "CUSTOMER_NEAR", "MemberStatus" and "MORE".
        NewWorktimeFragment workTimeNewFragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentByTag("WORK_TIME");
        CustomerFragment customerFragment = (CustomerFragment) getSupportFragmentManager().findFragmentByTag("CUSTOMER_NEAR");
        MemberStatusMapFragmentNew statusMapFragment = (MemberStatusMapFragmentNew) getSupportFragmentManager().findFragmentByTag("MemberStatus");
        MoreNewFragment moreNewFragment = (MoreNewFragment) getSupportFragmentManager().findFragmentByTag("MORE");
        // The first visible tagged fragment decides which tab is reselected. The order is work
        // time, customer, tracking, then more.
        if (workTimeNewFragment!=null && workTimeNewFragment.isVisible()){
            navigation.setSelectedItemId(R.id.navigation_work_time);
        }else{
            if (customerFragment!=null && customerFragment.isVisible()){
                navigation.setSelectedItemId(R.id.navigation_customer);
            }else if(statusMapFragment!=null && statusMapFragment.isVisible()){
                navigation.setSelectedItemId(R.id.navigation_tracking);
            }else if(moreNewFragment!=null && moreNewFragment.isVisible()) {
                navigation.setSelectedItemId(R.id.navigation_more);

            }else{
                // With none of the four visible, for example on the notification screen, the back
                // stack is handled directly.
                FragmentManager fragmentManager = getSupportFragmentManager();
                // With more than one entry, one pop is queued for each tagged fragment currently
                // added.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    // Example: with fragments tagged "NOTIFICATION" and "WORK_TIME" added, two
                    // pops are requested on their fragment manager.
                    for (Fragment item : fragmentManager.getFragments()) {
                        if(item.getTag()!=null){
                            getSupportFragmentManager().findFragmentByTag(item.getTag()).getFragmentManager().popBackStack();
                        }
                    }
                } else if (fragmentManager.getBackStackEntryCount()==1) {
                    // With exactly one entry left, the tracking tab is selected instead of closing
                    // the screen. With zero entries nothing happens.
                    navigation.setSelectedItemId(R.id.navigation_tracking);
                }
            }
        }
    }

    /**
     * Hides the keyboard for the window that holds v. HIDE_NOT_ALWAYS leaves a keyboard open that
     * the user opened explicitly.
     */
    public void hideSoftKeyBoardOnTabClicked(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the view's application window token, so it works for views inside dialogs of
            // this window too.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Rewraps a menu item's title in the kanit_light font, as onCreate does for the customer tab.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = ResourcesCompat.getFont(getApplicationContext(),
                R.font.kanit_light);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // Spans the whole title, inclusive at both ends.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Starts the version check, the version-detail fetch and a login call for the stored license
     * and user. Only the version observable is subscribed here, and its error message chooses the
     * response: an internet toast, a license-expiry or license-missing dialog, a store update
     * dialog, or a plain toast.
     */
    public void checkupdate(){
        final String msg = getString(R.string.msg_version_update);
        // The observable reports problems through onError only; onNext and onComplete do nothing
        // here.
        Observable<String> versionNodeNew=loginPresenter.checkVersionNode(getApplicationContext(), license);
        // Called for its effect inside the presenter; nothing here reads its result.
        loginPresenter.getVersionDetailNew(getApplicationContext(), license);
        loginPresenter.loginNodeNew(getApplicationContext(), user.getPassword(), user.getUsername(), license);
        // observeOn moves the callbacks to the main thread, where the dialogs and toasts below
        // must run.
        versionNodeNew.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("MainActivity", "onError: checkVersion 1 "+e);
                                // The message strings are matched exactly, so each check fires
                                // only for that precise text from the presenter.
                                if (e.getMessage().equals("internet")){
                                    Toast.makeText(getApplicationContext(), "" + getString(R.string.connect_internet), Toast.LENGTH_LONG).show();
                                }else if (e.getMessage().equals("ERROR#getdomain_2")) {

                                    // The expiry date is read from the host preferences to build
                                    // the message; an empty date leaves the text ending with the
                                    // "on date" word.
                                    SharedPreferences host_user_pref = getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0);
                                    String PREF_LICENSE_EXPIRE = host_user_pref.getString("LICENSE_EXPIRE", "");

                                    // Message: the license-expired text, the "on date" word and
                                    // the stored expiry date.
                                    String msg = getString(R.string.msg_license_exp) + " " + getString(R.string.on_date) + " " + PREF_LICENSE_EXPIRE;
                                    // Non-cancelable. Renew opens the renewal page for this
                                    // license; login runs callServiceLogout to clear the device
                                    // and session.
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setIcon(R.drawable.ic_alert)
                                            .setTitle(R.string.notification)
                                            .setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.renew, (dialog, which) -> {

                                                // The license key is passed as a query parameter to
                                                // the renewal page.
                                                String url = "https://license-portal.example/renew/index.php?lic=" + license;
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                startActivity(i);

                                            })
                                            .setNegativeButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else if (e.getMessage().equals("ERROR#getdomain_3")) {
                                    // The license is not found or not usable: the only option is
                                    // to log out through callServiceLogout.
                                    String msg = getString(R.string.msg_license_found);
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setIcon(R.drawable.ic_alert)
                                            .setTitle(R.string.notification)
                                            .setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else if (e.getMessage().equals("version")) {
                                    // A newer version is required: one button opens the store
                                    // listing, the other logs out.
                                    Utils.Alert(MainActivity.this, getString(R.string.alert), msg).setCancelable(false)
                                            .setPositiveButton("Google Play Store", (dialog, which) -> {
                                                final String appPackageName = getPackageName();
                                                try {
                                                    // The market: scheme goes to an installed store app;
                                                    // when no activity handles it,
                                                    // ActivityNotFoundException falls back to the web
                                                    // listing.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); }
                                            })
                                            .setNegativeButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else {
                                    // Any other message is shown as a short toast.
                                    Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    /**
     * Checks the app version, then logs in again with the stored credentials. concatArray starts
     * the login only after the version check completes, so a version error ends the chain before
     * any login. A success reapplies the customer-tab title and opens cookies or posts "done"; an
     * error is mapped by its message to a dialog.
     */
    public void loginStep() {

        String username = PreferencesData.user(getApplicationContext()).getUsername();
        String password = PreferencesData.user(getApplicationContext()).getPassword();
        String userLicense = PreferencesData.license(getApplicationContext());
        // The result is observed on the main thread because onNext and onError touch views and
        // dialogs.
        Observable.concatArray(
                loginPresenter.checkVersionNode(getApplicationContext(), userLicense),
                loginPresenter.loginNodeNew(getApplicationContext(), password, username, userLicense))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                Log.d("MainActivity", s);
                // Only this exact string counts as a completed login; other emitted strings are
                // just logged.
                if (s.equals("success login")) {
                    Log.e("MainActivity", "success login done");
                    SharedPreferences preferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
                    // Same empty-string key as in onCreate. "customer" selects the customer title
                    // and icon for the middle tab.
                    String user_type = preferences.getString("", "");
                    if (user_type.equals("customer")) {
                        Typeface myFont = ResourcesCompat.getFont(getApplicationContext(), R.font.kanit_light);
                        SpannableString sps = new SpannableString(getString(R.string.customer_data));
                        sps.setSpan(new CustomTypefaceSpan("", myFont), 0, sps.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        navigation.getMenu().findItem(R.id.navigation_customer).setTitle(sps);
                        navigation.getMenu().findItem(R.id.navigation_customer).setIcon(getDrawable(R.drawable.more_group));
                    } else {
                        Typeface myFont = ResourcesCompat.getFont(getApplicationContext(), R.font.kanit_light);
                        SpannableString sps = new SpannableString(getString(R.string.address_data));
                        sps.setSpan(new CustomTypefaceSpan("", myFont), 0, sps.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        navigation.getMenu().findItem(R.id.navigation_customer).setTitle(sps);
                        navigation.getMenu().findItem(R.id.navigation_customer).setIcon(getDrawable(R.drawable.address_menu));
                    }
                    // No stored cookie consent opens the cookie fragment; otherwise "done" is
                    // posted on the default EventBus.
                    int cookies = preferences.getInt("Accept_cookie",0);
                    if(cookies == 0) {
                        openCookie();
                    } else {
                        // Posted on EventBus's default instance; subscribers registered for String
                        // events receive it.
                        EventBus.getDefault().post("done");
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MainActivity", "loginStep Main onError: " + e.getMessage());
                // The exact expiry messages are tested first. Both also contain "Login#_", so the
                // order keeps them from reaching the general "Login#_" branch below.
                if (e.getMessage().equals("Login#_User Expire")) {
                    openNoti_promotion(false);
                } else if (e.getMessage().equals("Login#_User Expire host")) {
                    // The host-expiry form passes true, so openNoti_promotion stores user_host
                    // "0".
                    openNoti_promotion(true);
                } else if (e.getMessage().contains("wrongUsernameOrPassword")) {
                    // Wrong credentials: after OK, the session is cleared locally and the login
                    // screen opens. No logout call is made to the server.
                    new AlertDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.sys_alert)
                            .setMessage(getString(R.string.error_login))
                            .setCancelable(false)
                            .setNegativeButton(R.string.ok, (di, i) -> {
                                // Local logout: the session flag is set false, the token is
                                // emptied, and the location service is stopped before leaving.
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putBoolean("bamsTest.Session", false).apply();
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putString("TOKEN_KEY", "").apply();
                                // The location service is stopped before the login screen opens,
                                // so tracking does not continue without a session.
                                StatusServiceLocation.stopLocationServiceTest( MainActivity.this);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // finishAffinity closes this activity and every activity below it
                                // with the same affinity, leaving only the login screen.
                                finishAffinity();
                            })
                            .show();
                } else if (e.getMessage().toLowerCase().contains("user trash")) {
                    // Deleted account: the same local logout path, with the deleted-account
                    // message.
                    new AlertDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.sys_alert)
                            .setMessage(getString(R.string.error_login_delete))
                            .setCancelable(false)
                            .setNegativeButton(R.string.ok, (di, i) -> {
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putBoolean("bamsTest.Session", false).apply();
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putString("TOKEN_KEY", "").apply();
                                StatusServiceLocation.stopLocationServiceTest( MainActivity.this);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            })
                            .show();
                } else if (e.getMessage().toLowerCase().contains("user inactive")) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.sys_alert)
                            .setMessage(getString(R.string.error_login_closed))
                            .setCancelable(false)
                            .setNegativeButton(R.string.ok, (di, i) -> {
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putBoolean("bamsTest.Session", false).apply();
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putString("TOKEN_KEY", "").apply();
                                StatusServiceLocation.stopLocationServiceTest( MainActivity.this);

                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            })
                            .show();
                } else if (e.getMessage().equals("version")) {
                    // A version error here gives the same store-or-logout dialog as checkupdate.
                    String msg = getString(R.string.msg_version_update);
                    Utils.Alert(MainActivity.this,
                            getString(R.string.alert),
                            msg)
                            .setCancelable(false)
                            .setPositiveButton("Google Play Store", (dialog, i) -> {
                                String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            })
                            .setNegativeButton(R.string.login, (dialog, i) -> callServiceLogout(MainActivity.this))
                            .show();
                } else if (e.getMessage().contains("Login#_")) {
                    // Any other login message carrying "Login#_" asks the user to log out through
                    // the server call.
                    Utils.Alert(MainActivity.this,
                            getString(R.string.alert),
                            getString(R.string.msg_user_change))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, i) -> callServiceLogout(MainActivity.this))
                            .show();
                } else if (e.getMessage().toString().contains("NumberFormatException")) {
                    // The message is shown with the NumberFormatException prefix removed, then the
                    // same local logout path follows.
                    new AlertDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.sys_alert)
                            .setMessage(e.getMessage().replace("java.lang.NumberFormatException: For input string:", ""))
                            .setCancelable(false)
                            .setNegativeButton(R.string.ok, (di, i) -> {
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putBoolean("bamsTest.Session", false).apply();
                                getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                        .putString("TOKEN_KEY", "").apply();
                                StatusServiceLocation.stopLocationServiceTest( MainActivity.this);

                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            })
                            .show();
                } else {
                    // Any other error is shown as a short toast.
                    Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the package promotion dialog for an expired user. Its close callback waits 500 ms,
     * then clears the session and token, stops the location service and opens the login screen.
     */
    private void openNoti_promotion(Boolean aBoolean) {
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).edit();
        editor1.putInt("packet_type", 1);
        // These flags are written before the dialog is created, for the promotion screen to read.
        editor1.putString("user_host", aBoolean ? "0" : "1"); // true -> flag 0 || false -> flag 1
        editor1.apply();

        // The runnable passed to PacketPromotionFragment is what performs the logout.
        PacketPromotionFragment packetPromotionFragment_new = new PacketPromotionFragment(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay runs on the main looper before the session is cleared and the
                // task is finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                .putBoolean("bamsTest.Session", false).apply();
                        getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                .putString("TOKEN_KEY", "").apply();

                        StatusServiceLocation.stopLocationServiceTest(MainActivity.this);

                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                }, 500);
            }
        });
        // Shown as a dialog fragment through the activity's fragment manager, with an empty tag.
        packetPromotionFragment_new.show(getSupportFragmentManager(), "");
    }

    /**
     * Prompts the user to turn Bluetooth on only when three things hold: beacon check-in is
     * enabled in the host settings, Bluetooth is off or unavailable, and the user is checked in.
     */
    private void dialogBluetooth(){
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        SharedPreferences check_host_pref = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        // A stored 0, or no value, means beacon check-in is off, and no prompt is shown.
        int get_beacon_checkin = check_host_pref.getInt("bamsTest.get_beacon_checkin",0);
        boolean beacon_checkin = get_beacon_checkin != 0;

        boolean isBluetoothEnabled;
        // A missing adapter or any other failure counts as Bluetooth being off.
        try {
            isBluetoothEnabled = btManager.getAdapter().isEnabled();
        } catch (Exception e) {
            isBluetoothEnabled = false;
        }
        // Bluetooth off alone is not enough; beacon check-in must be on too.
        if (!isBluetoothEnabled && beacon_checkin) {
            // checkWorktime reads the check-in state, so the prompt appears only during a
            // checked-in period.
            if(checkWorktime()) {
                AlertDialog.Builder alert_Bluetooth;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alert_Bluetooth = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alert_Bluetooth = new AlertDialog.Builder(MainActivity.this);
                }
                alert_Bluetooth.setCancelable(false);
                alert_Bluetooth.setIcon(R.drawable.bluetooth);
                alert_Bluetooth.setTitle(getResources().getString(R.string.bluetooth));
                alert_Bluetooth.setMessage(getResources().getString(R.string.Bluetooth_not_enabled) + " \n" + getResources().getString(R.string.please_turn_on_your_bluetooth));
                alert_Bluetooth.setPositiveButton(getResources().getString(R.string.open_bluetooth_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                alert_Bluetooth.show();
            }
        }
    }

    /**
     * Prompts for location only when the GPS provider is off; network-only location still triggers
     * the prompt.
     */
    private void dialogGPS(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled;
        try {
            // Any exception while checking the provider counts as GPS being off.
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            gps_enabled = false;
        }
        // GPS on shows nothing.
        if (!gps_enabled) {
            AlertDialog.Builder alert_GPS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert_GPS = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alert_GPS = new AlertDialog.Builder(MainActivity.this);
            }
            // Cannot be dismissed by back or outside taps; its button opens the location settings.
            alert_GPS.setCancelable(false);
            alert_GPS.setIcon(R.drawable.my_location);
            alert_GPS.setTitle(getResources().getString(R.string.location_l));
            alert_GPS.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " \n" + getResources().getString(R.string.please_turn_on_your_gps));
            alert_GPS.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            alert_GPS.show();
        }
    }

    /**
     * Clears this device's login on the server. A progress dialog shows from onStart until a
     * response, error or failure arrives. Only a status "200" with the message "Clear Device
     * Success" clears the local session and opens the login screen.
     */
    private void callServiceLogout(Activity activity) {
        // Utils supplies the progress dialog; every callback checks it for null before use.
        Dialog dialogDownload = Utils.dialogDownload(activity);
        try {
            String license = PreferencesData.license(getApplicationContext());
            // The stored token, empty when none is saved, is sent with the license and username.
            String token = activity.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).getString("TOKEN_KEY", "");
            PreferencesData.User user = PreferencesData.user(activity);
            ArrayList<LogOutBody> oute = new ArrayList<>();
            oute.add(new LogOutBody(license, user.getUsername(), token));
            // One logout body per call; the presenter reports back through the four callbacks
            // below.
            new LoginPresenter().logOut(activity, oute, new ListenerResponse.logOut() {
                @Override
                public void onStart() {
                    // Shown only once the presenter starts the request.
                    if (dialogDownload != null) {
                        dialogDownload.show();
                    }
                }

                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> response) {
                    if (dialogDownload != null) {
                        dialogDownload.dismiss();
                    }
                    // Any other status only dismisses the dialog; it shows no message.
                    if (response.get(0).status.equals("200")) {
                        // A "200" status with any other message shows a toast with the status and
                        // keeps the user signed in.
                        if (response.get(0).massage.equals("Clear Device Success")) {
                            getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                    .putBoolean("bamsTest.Session", false).apply();
                            getSharedPreferences("bamsTest.PREFERENCE_USER", 0).edit()
                                    .putString("TOKEN_KEY", "").apply();

                            StatusServiceLocation.stopLocationServiceTest( activity);

                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        } else {
                            // The toast shows the returned status code.
                            Toast.makeText(activity, "Logout Return Status " + response.get(0).status, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(String massage) {
                    if (dialogDownload != null) {
                        dialogDownload.dismiss();
                    }
                    // Errors and failures both dismiss the dialog and show a short toast with the
                    // message.
                    Toast.makeText(activity, "LogOut Error " + massage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String massage) {
                    if (dialogDownload != null) {
                        dialogDownload.dismiss();
                    }
                    Toast.makeText(activity, "LogOut Fail " + massage, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

            // An exception while building the request only dismisses the dialog.
            if (dialogDownload != null) {
                dialogDownload.dismiss();
            }
        }

    }
    /**
     * Opens the cookie-consent fragment inside R.id.drawer_layout rather than R.id.main_content,
     * tagged "ADD_USER" and added to the back stack.
     */
    public void openCookie(){
        // Looked up by the fragment_cookie container id. When found, that same instance is
        // committed again without new arguments.
        CookieFragment cookieFragment = (CookieFragment) supportFragmentManager.findFragmentById(R.id.fragment_cookie);
        final Bundle bundle = new Bundle();
        // EDIT_USER false is passed to a newly created cookie fragment.
        bundle.putBoolean("EDIT_USER",false);
        if (cookieFragment == null) {
            CookieFragment fragment = new CookieFragment();
            fragment.setArguments(bundle);

            // The replace targets the drawer layout itself, so the consent screen takes the place
            // of the drawer's current child fragments.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.drawer_layout, fragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();

        } else {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.drawer_layout, cookieFragment, "ADD_USER")
                    .addToBackStack(null)
                    .commit();

        }
    }
    /**
     * Adapts MemberPresenter's group-join callbacks to the caller's JoinGroup listener: success to
     * onSuccess, cannot change to onCannotJoin, and fail to onError with the message. onStart is
     * not forwarded.
     */
    private void joinGroupService(String depId, ListenerResponse.JoinGroup callback) {
        // The current username and cached license are sent with the department id.
        new MemberPresenter().joinGroupService(getApplicationContext(), depId,
                user.getUsername(), license, new ListenerResponse.update_dep_service() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onCannotChange() {
                        callback.onCannotJoin();
                    }

                    @Override
                    public void onFail(String massage) {
                        callback.onError(massage);
                    }
                });
    }

    /**
     * Shows a non-cancelable message dialog with one OK button; the close and undo controls are
     * hidden.
     */
    private void dialogSuccess(Context context, String massage) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        // Hidden but kept in the layout, so the OK button stays in place.
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        frClose.setVisibility(View.INVISIBLE);
        // The undo row is removed from the layout, leaving only OK.
        layoutUndo.setVisibility(View.GONE);

        tvWarning.setText(massage);
        tvTitleDialog.setText(R.string.notification);
        tvTitleDialog.setTextColor(getApplication().getResources().getColor(R.color.blue_new_mkt));
        layoutOk.setBackground(getApplication().getDrawable(R.drawable.bg_blue_squre_web));
        tvOk.setText(R.string.ok);

        layoutOk.setOnClickListener(view -> dialog.dismiss());
        frClose.setOnClickListener(view -> dialog.dismiss());
        layoutUndo.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }

    /**
     * While RUN_SYNC "isrun" is set, every Sync_Time minutes: moduleDep, checkSync, the downloads
     * its data_chk asks for, then the pending uploads, with their progress in the sync
     * notification. Starting again replaces the earlier schedule.
     */
    public void startAutoSync() {
        // Cancels any earlier schedule first, so only one sync runnable is ever pending.
        stopAutoSync();
        // Sync_Time is read as minutes. For example "5" gives 5 × 60 × 1000 = 300000 ms. A
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        long interval = Long.parseLong(PreferencesData.user(getApplicationContext()).getSync_Time()) * 60 * 1000;
        // A new runnable each time, stored in runnable, so stopAutoSync can remove it.
        runnable = new Runnable() {
            @Override
            public void run() {
                // "isrun" is checked on every firing; once it is false the schedule removes itself
                // instead of syncing.
                if (!getSharedPreferences("RUN_SYNC", MODE_PRIVATE).getBoolean("isrun", false)) {
                    stopAutoSync();
                    return;
                }
                autoSync();
                // Reposts itself after autoSync returns. autoSync only starts asynchronous work,
                // so syncs can overlap if one outlasts the interval.
                handlerSync.postDelayed(this, interval);
            }
        };
        // The first sync runs one interval after start, not immediately.
        handlerSync.postDelayed(runnable, interval);
    }

    private void stopAutoSync()
    {
        // Removes the pending runnable from handlerSync; a tick that is already running finishes.
        handlerSync.removeCallbacks(runnable);
    }

    /**
     * One sync pass: it posts the notification, runs moduleDep, and in its callback runs
     * checkSync. checkSync's flags choose the downloads, which finish before the picture and file
     * uploads start. Every emitted string updates the notification, and completion or any error
     * removes it.
     */
    private void autoSync() {
        Context context = getApplicationContext();
        SyncPresenter sync = new SyncPresenter();
        SyncUploadPresenter upload = new SyncUploadPresenter();
        // Posts the ongoing "Sync" notification; stopNoti removes it at the end of the pass.
        onNewNoti("Sync...");
        // checkSync starts only in moduleDep's completion callback, so the department modules are
        // refreshed first.
        sync.moduleDep(context, () -> sync.checkSync(db, TAG, context, new ListenerResponse.checkSync() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Integer[] percent, CheckSyncNodeResponse.DatumCheck check, CheckSyncNodeResponse response, Integer[] inService) {
                // data_chk has no flag for settings, file types and visit summaries: each asks only for rows newer than its own.
                Observable<String> downloads = check == null ? Observable.empty() : Observable.concatArray(
                        sync.getworktime(db, context, check.chk_work_time, APIClientNode.timeout_sync),
                        check.chk_thailand.equals("1") ? sync.getThailandMobileNew(db, context) : Observable.empty(),
                        sync.getSysSetting(db, context, "1", APIClientNode.timeout_sync),
                        sync.getFileTypeNode(db, context, "1", APIClientNode.timeout_sync),
                        sync.getVisitSummaryHistoryNode(db, context, "1", APIClientNode.timeout_sync));
                // concat runs the downloads, then the picture upload, then the file upload in
                // order. An error in any of them ends the rest and calls stopNoti.
                Observable.concat(downloads, upload.uploadPicture(context, APIClientNode.timeout_sync_upload),
                        upload.uploadFile(context, APIClientNode.timeout_sync_upload))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res -> onNewNoti(res), e -> stopNoti(), () -> stopNoti());
            }

            // A failed checkSync skips both downloads and uploads and just removes the
            // notification.
            @Override
            public void onError(Throwable e) {
                stopNoti();
            }
        }));
    }

    /**
     * Adapter for dialogSuggest's step pages. Each page binds an image resource, its message, and
     * a counter in the form position/total.
     */
    private class AdapterInmage extends RecyclerView.Adapter<AdapterInmage.ViewHolder> {
        private ArrayList<DeviceSugestion> listPath;
        private Context context;

        /**
         * Keeps the caller's list rather than a copy, so changes to it after construction show on
         * the next bind.
         */
        AdapterInmage(Context context, ArrayList<DeviceSugestion> listPath) {
            this.context = context;
            this.listPath = listPath;
        }

        @Override
        public AdapterInmage.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_suggest, parent, false);
            return new AdapterInmage.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterInmage.ViewHolder holder, int position) {
            // getPic_path holds a drawable resource id, set from R.drawable in dialogSuggest.
            holder.iv.setImageResource(listPath.get(position).getPic_path());
            holder.tvMsg.setText(listPath.get(position).getMsg());
            // Counter example: the first of three pages shows "1/3".
            holder.tvOrder.setText((position + 1) + "/" + getItemCount());
        }

        @Override
        public int getItemCount() {
            // The page count, which dialogSuggest also uses to detect the last page.
            return listPath.size();
        }

        /**
         * Caches the image, message and counter views, so binding does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tvMsg, tvOrder;

            /**
             * Finds the three views once, when the item layout is inflated.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tvMsg = itemView.findViewById(R.id.tvMsg);
                tvOrder = itemView.findViewById(R.id.tvOrder);
            }
        }

    }
}
