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
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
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
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

/**
 * Host screen that swaps the bottom-navigation and drawer destinations into R.id.main_content, and
 * sets up the notification channel, first-launch prompts and deferred cleanup work.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private static final String TAG = "MainActivity";
    private static final String CHANNEL_ID = "my_channel_bams_autosync";
    private static final String EXTRA_STATED_FROM_NOTIFICATION = "ws.mirirex.tigerearth.bams.location.stated_from_notification_autosync";
    private static final int NOTI_ID = 1232;

    private SQLiteHelper db;

    private BottomNavigationView navigation;

    private SharedPreferences mSharePreference;
    private SharedPreferences mSharePreferencePopUpDevice;
    private SharedPreferences mSharePreferenceTest;

    private APIInterface apiInterface;
    private APIInterface apiInterfaces;

    private Gson gson;

    private Location mlocation;
    private Runnable runnable;

    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Only isCheckInternet gets the initializer; isLandscape starts false until onCreate or
     * onConfigurationChanged sets it.
     */
    public static boolean isLandscape,isCheckInternet =  true;
    private static Boolean isFirstNoti;
    private static Boolean isFirstPackage;
    private static Boolean isFirstTimeNoti;

    static {
        // One boxed false is shared by all three flags, so they are never null before onCreate
        // reads the stored values.
        Boolean b = false;
        isFirstNoti = b;
        isFirstPackage = b;
        isFirstTimeNoti = b;
    }

    private String lang_global = "";
    private boolean isForcePayment = false;
    private ClipboardManager myClipboard;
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
    DrawerLayout mDrawerLayout;

    private PreferencesData.User user;
    private PreferencesData.User userPFD;
    private View navHeader;
    private FragmentManager supportFragmentManager;
    private int id_fragment = 0;
    private BottomNavigationMenuView bottomNavigationMenuView;
    private BottomNavigationItemView itemViewTodolist;
    private BottomNavigationItemView itemViewCalendar;
    private ArrayList<DayNotification> courseModalArrayList;
    int curPos = 0;
    int countClose = 0;

    boolean SESSION;

    private int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private boolean mAlreadyStartedService = false;
    private int REQUEST_STATE = 655;
    private String bottomNavId = "0";
    private int click_navigation_home = 0;
    private String license = "";
    private String device = "";
    private LatLng latLng = null;
    private LoginPresenter loginPresenter = new LoginPresenter();
    private Disposable mDisposable = null;
    private boolean isNotificationrunning = false;
    private String qr_scan_status = "0";

    Handler handlerBT = new Handler();
    boolean statusOpenvisitauto = false;
    String visitTextSTautovisit = "stop";
    int c = 0;

    /**
     * Returning true marks the tapped item as selected. The default case returns false, so unknown
     * ids leave the selection unchanged. bottomNavId is saved in onSaveInstanceState, and the more
     * tab leaves it as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_customer: {
                    bottomNavId = "2";
                    click_navigation_home = 0;
                    gotoCustomerNear();
                    loginStep();
                    return true;
                }
                case R.id.navigation_more: {
                    // Both branches commit the same replace; the lookup only decides whether a new
                    // instance is built.
                    MoreNewFragment fragment = (MoreNewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_more);
                    if (fragment == null) {
                        fragment = new MoreNewFragment();
                        // This is the only entry pushed with a name; the other tabs push unnamed
                        // back-stack entries.
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MORE").addToBackStack("MoreNewFragment").commit();
                    } else {
                        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "MORE").addToBackStack("MoreNewFragment").commit();
                    }
                    return true;
                }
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
                default:
                    return false;
            }
        }
    };

    public BottomNavigationView getNavigation() {
        return navigation;
    }

    /**
     * Chooses the first fragment from the "id_fragment" extra (default 0): 1 opens the member
     * status map, and every other value opens work time. Needs supportFragmentManager to be
     * assigned first, which onCreate does before calling this.
     */
    private void FirstRun() {
        SharedPreferences wmbPreference = getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", MODE_PRIVATE);
        // An absent key counts as a first run.
        final boolean isFirstRun = wmbPreference.getBoolean("bamsTest.isFirstRun", true);
        userPFD  = PreferencesData.user(this);

        id_fragment = getIntent().getIntExtra("id_fragment",0);

        SESSION = userPFD.isSession();
        // The beacon service runs only while the stored user has a session, and every launch
        // without one stops it.
        if (SESSION){
            System.out.println("testbeacon------------");
            startService(new Intent(this, Beaconservice.class));
            System.out.println("testbeacon------------");
        }else {
            System.out.println("testbeacon------------");
            stopService(new Intent(this, Beaconservice.class));
            System.out.println("testbeacon------------");
        }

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

    /**
     * Returns the stored check-in flag. An absent key reads as false, and the SQLite check is
     * consulted only if reading the preference throws.
     */
    private boolean checkWorktime(){
        boolean isCheckIn = false;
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
     * Language is reapplied on every configuration change. Orientations other than landscape or
     * portrait leave isLandscape as it was.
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
     * Exposes the static orientation flag so code without an activity reference can read it.
     */
    public static Boolean getOreited(){
        return isLandscape;
    }

    /**
     * Must run after setContentView so the views exist. The profile listener reads the user field,
     * so onCreate assigns user before calling this.
     */
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.text_toolbar);
        menu_bar_profile = findViewById(R.id.menu_bar_profile);
        menu_filter  = findViewById(R.id.menu_filter);
        back  = findViewById(R.id.back);
        notif  = findViewById(R.id.notif);
        drawer_button  = findViewById(R.id.drawer_button);
        tv_notif = findViewById(R.id.tv_notif);
        titleback = findViewById(R.id.texttitleback);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        menu_bar_profile_hide = findViewById(R.id.menu_bar_profile_hide);
        // The hidden button carries the same username as the visible one.
        menu_bar_profile_hide.setText(PreferencesData.user(this).getUsername());
        menu_bar_profile_hide.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        ActionBar getActionBar = getSupportActionBar();
        // setSupportActionBar was just called with the toolbar, so an action bar is expected;
        // requireNonNull fails fast if it is missing.
        Objects.requireNonNull(getActionBar).setDisplayShowCustomEnabled(false);

        tvTitle.setText(R.string.title_home);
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

    /**
     * Replaces the listener installed in setToolbar.
     */
    public void onClickMenuProfile(){
        menu_bar_profile.setOnClickListener(view_click -> {
            if(user.getApp_main_page().equals("0")){
                user.getDashboard().equals("1");
            }
        });
    }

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
     * Only the item whose id matches is checked. An id not in the drawer menu changes nothing.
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
     * Same rule for the bottom bar: a non-matching id leaves every item as it was.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current tab id ("0" tracking, "1" work time, "2" customer) is saved under
        // "BottomNave".
        outState.putString("BottomNave",bottomNavId);
    }

    /**
     * The call order matters. Language comes before inflation so the layout picks up the chosen
     * locale. The fragment manager and user are assigned before setToolbar and FirstRun use them.
     * db is built before the timer and the fake GPS upload touch it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLanguage();

        setContentView(R.layout.activity_main);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }

        supportFragmentManager = getSupportFragmentManager();

        isReadStoragePermissionGranted();
        isWriteStoragePermissionGranted();
        requestPermissionReaadPhoneStatus();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing key defaults to "1", so any extras bundle without it still runs loginStep.
            String key = bundle.getString("bams.SplashScreenActivity", "1");
            if(key.equals("1")) {
                Log.e("Main","bundle");

                loginStep();
                Log.e(this.getLocalClassName(), "SplashScreenActivity");


            }
        }else{

            // With no extras, the prompts wait 1000 ms. An Accept_cookie of 0, which is also the
            // value when the key is unset, opens the cookie dialog. Otherwise the work time
            // welcome appears while its flag is still true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences preferences_Accept_cookie = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
                    int accept_cookie = preferences_Accept_cookie.getInt("Accept_cookie", 0);
                    Log.e("Main","bundle null");
                    Log.d("Accept_cookie ","Check "+ accept_cookie);
                    if (accept_cookie == 0)
                        openCookie();
                    else{
                        Log.e("Main","bundle null EventBus post");

                        //open dialog tutorial
                        SharedPreferences firstWorktimePreferences = getSharedPreferences("FIRST_WORKTIME", MODE_PRIVATE);
                        boolean first_worktime = firstWorktimePreferences.getBoolean("FIRST_WORKTIME", true);
                        if(first_worktime){
                            dialogWellComeScreen();
                        }
                    }
                }
            }, 1000);
        }

        license = PreferencesData.license(getApplicationContext());
        device = Utils.getDevice(getApplicationContext());
        Log.d(TAG,"device: "+ device);

        db = new SQLiteHelper(this);

        // Runs for 2000*5 = 10000 ms with 1000 ms ticks that do nothing. Only onFinish, about 10 s
        // after creation, deletes uploaded tracks. Any exception is printed instead of crashing
        // the activity.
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

        user = PreferencesData.user(getApplicationContext());
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getApplicationContext())).create(APIInterface.class);

        setToolbar();
        FirstRun();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are parsed and written with a one- or two-digit month and day, a two-digit year,
        // and a 12-hour clock with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();

        { //create chanelid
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

        cleanPrefTracking();

        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", MODE_PRIVATE);
        // Each flag reads as false when its key is absent, so a fresh install schedules both the
        // day notification and the time alert.
        isFirstNoti = mSharePreference.getBoolean("First_Noti_Store_v3",false);
        isFirstPackage = mSharePreference.getBoolean("First_Package_Store",false);
        isFirstTimeNoti = mSharePreference.getBoolean("First_Time_Alert_Store",false);
        if (!isFirstNoti) {
            notificationDay();
        }
        if (!isFirstTimeNoti) {
            timeAlertSet();
        }
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        SharedPreferences sharedPreferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
        String language  = sharedPreferences.getString("","");

        // The stored value "customer" gets the customer label and group icon. Any other value,
        // including a missing one, gets the address label and icon.
        if(language.equals("customer") ){
            Typeface defaultFont = ResourcesCompat.getFont(this.getApplicationContext(), R.font.kanit_light);
            SpannableString address = new SpannableString(getString(R.string.customer_data));
            // The span covers the whole title, from 0 to length, so the entire label draws in
            // kanit_light.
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

        setNotif(getApplicationContext());

        mSharePreferencePopUpDevice = getApplicationContext().getSharedPreferences("ShowPopUp_Device", MODE_PRIVATE);
        boolean isShowPopUp = mSharePreferencePopUpDevice.getBoolean("ShowPopUp_Device",true);
        Log.d(TAG, "onCreate: isShowPopUp "+ isShowPopUp);

        uploadLogFakeGPS();
    }

    /**
     * The flag is written before show(), so the welcome appears at most once even if the dialog is
     * closed without pressing ok. Cancel does nothing and only ok dismisses.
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

        SharedPreferences.Editor editor = getSharedPreferences("FIRST_WORKTIME", MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_WORKTIME", false);
        editor.apply();

        dialog.show();
    }

    /**
     * Sends the stored fake GPS entries for the current license. An empty list sends no request.
     * On error or failure the rows keep their current status.
     */
    private void uploadLogFakeGPS() {
        ArrayList<UploadLogFakeGPS> uploadLogFakeGPS = db.selectUploadFakeGPS(license);
        if(uploadLogFakeGPS.size() > 0){
            new FakeGpsPresenter(MainActivity.this).addLogFakeGPSService(uploadLogFakeGPS, new ListenerResponse.add_log_fake_gps() {
                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> logOutNodeResponse) {
                    // Status updates run on a background thread so the database writes stay off
                    // the main thread.
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Every row that was sent is marked "1", whatever the response list
                            // contains.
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

}
