package ws.mirirex.tigerearth.bams.view.main;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_notification.AlarmReceiver;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.controller.CustomTypefaceSpan;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberStatusMapFragmentNew;
import ws.mirirex.tigerearth.bams.view.fragment.more.MoreNewFragment;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;

/**
 * Main screen activity. Schedules visit-plan reminders for a chosen lead time,
 * handles back-press navigation between fragments, and shows the version and
 * license check results from the login service.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private PreferencesData.User user;

    private BottomNavigationView navigation;

    private LoginPresenter loginPresenter= new LoginPresenter();

    private String license="";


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
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Each case restarts at 100, so one call gives ids 100, 200, 300 to the first, second and
        // third visit that parse. A visit whose date fails to parse gets no id, and the next visit
        // takes the id it would have had.
        int id = 100;

        String title = context.getString(R.string.noti_visit_reminder);
        String text;
        SQLiteHelper sql = new SQLiteHelper(context);
        final PreferencesData.User user = PreferencesData.user(context);

        ArrayList<SQLiteEventOnDate> record;
        // The option number selects the lead time and is also passed unchanged to
        // getVisitPlanNotificationNew. Any option outside 0 to 11 matches no case and schedules
        // nothing.
        switch (option) {
            case 0:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 0);

                for (SQLiteEventOnDate in : record) {

                    // Stored event times must use the pattern yyyy-MM-dd HH:mm:ss. For example, a
                    // visit at 09:30:00 is shown as 09:30 in the message.
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());

                    // The customer name is trimmed so that stray spaces do not appear after the
                    // dash.
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim();

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // With option 0 the reminder fires at the visit time itself.
                        // Calendar.getInstance() only supplies the default time zone, because
                        // setTime replaces its date and time.
                        calendar.setTime(format.parse(in.getDateTime()));
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, title, text, id);
                        // The id is stored and advanced only after setReminder has been called, so
                        // every id in the list belongs to a scheduled reminder.
                        arrayList.add(id);
                        id = id + 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                id = 100;
                record = sql.getVisitPlanNotificationNew(user.getUsername(), 1);

                for (SQLiteEventOnDate in : record) {
                    String timenoti = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", in.getDateTime());
                    // The message shows the visit's own HH:mm, taken from the unshifted date, and
                    // not the earlier time at which the reminder fires.
                    text = context.getString(R.string.time) + " " + timenoti + " - " + in.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // The reminder time is the string returned by the Utils helper, parsed
                        // with the same pattern. That helper must return yyyy-MM-dd HH:mm:ss, or
                        // the visit is skipped through the ParseException branch.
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
    public void onBack(View view) {
        // Back is handled first. The view then only supplies the window token for hiding the
        // keyboard, so a null view leaves the keyboard open.
        onBackPressed();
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
        // The user is reloaded from preferences on every press, so a changed main-page setting
        // applies at once.
        user = PreferencesData.user(getApplicationContext());
        Log.d("MainActivity", "onBackPressed: "+user.getApp_main_page()+"  "+(user.getDashboard().equals("1")));
        // When the main page setting is "0", the early work-time check below is passed over.
        // Otherwise a visible WORK_TIME fragment reselects its tab and returns before any other
        // check runs.
        if(user.getApp_main_page().equals("0")){
            user.getDashboard().equals("1");
        }else{
            NewWorktimeFragment workTimeNewFragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentByTag("WORK_TIME");


            if (workTimeNewFragment!=null && workTimeNewFragment.isVisible()){
                navigation.setSelectedItemId(R.id.navigation_work_time);
                return;
            }
        }

        // These tags must match the ones used when the fragments were added. Otherwise
        // findFragmentByTag returns null and the tab is not reselected.
        NewWorktimeFragment workTimeNewFragment = (NewWorktimeFragment) getSupportFragmentManager().findFragmentByTag("WORK_TIME");
        CustomerFragment customerFragment = (CustomerFragment) getSupportFragmentManager().findFragmentByTag("bamsTest.customer");
        MemberStatusMapFragmentNew statusMapFragment = (MemberStatusMapFragmentNew) getSupportFragmentManager().findFragmentByTag("MemberStatus");
        MoreNewFragment moreNewFragment = (MoreNewFragment) getSupportFragmentManager().findFragmentByTag("MORE");
        // Back on a visible top-level fragment selects that fragment's bottom tab instead of
        // popping the stack.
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
                FragmentManager fragmentManager = getSupportFragmentManager();
                // With more than one back-stack entry, this pops once for every tagged fragment
                // the manager holds, so one back press can undo several entries. Untagged
                // fragments are skipped.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    for (Fragment item : fragmentManager.getFragments()) {
                        if(item.getTag()!=null){
                            getSupportFragmentManager().findFragmentByTag(item.getTag()).getFragmentManager().popBackStack();
                        }
                    }
                } else if (fragmentManager.getBackStackEntryCount()==1) {
                    navigation.setSelectedItemId(R.id.navigation_tracking);
                }
            }
        }
    }

    public void hideSoftKeyBoardOnTabClicked(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only when it was not shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = ResourcesCompat.getFont(getApplicationContext(),
                R.font.kanit_light);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title. INCLUSIVE_INCLUSIVE extends the font to text inserted
        // at either end.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    public void checkupdate(){
        final String msg = getString(R.string.msg_version_update);
        // Only the version check's stream is subscribed to here. All three calls receive the same
        // license value.
        Observable<String> versionNodeNew=loginPresenter.checkVersionNode(getApplicationContext(), license);
        loginPresenter.getVersionDetailNew(getApplicationContext(), license);
        loginPresenter.loginNodeNew(getApplicationContext(), user.getPassword(), user.getUsername(), license);
        // Results are observed on the main thread because the error branches show dialogs and
        // toasts.
        versionNodeNew.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            // A successful check produces no UI; only errors are acted on.
                            @Override
                            public void onNext(String s) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("MainActivity", "onError: checkVersion 1 "+e);
                                // Errors are told apart by their exact, case-sensitive message
                                // text. Any message that matches none of these four is shown as a
                                // short toast.
                                if (e.getMessage().equals("internet")){
                                    Toast.makeText(getApplicationContext(), "" + getString(R.string.connect_internet), Toast.LENGTH_LONG).show();
                                }else if (e.getMessage().equals("ERROR#getdomain_2")) {

                                    // Mode 0 is MODE_PRIVATE. If no expiry date was saved, the
                                    // message ends with an empty date.
                                    SharedPreferences host_user_pref = getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0);
                                    String PREF_LICENSE_EXPIRE = host_user_pref.getString("LICENSE_EXPIRE", "");

                                    String msg = getString(R.string.msg_license_exp) + " " + getString(R.string.on_date) + " " + PREF_LICENSE_EXPIRE;
                                    // The dialog cannot be cancelled, so the user must pick renew
                                    // or login. Either button closes it.
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setIcon(R.drawable.ic_alert)
                                            .setTitle(R.string.notification)
                                            .setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.renew, (dialog, which) -> {

                                                // The current license value is appended as the lic
                                                // query parameter of the renewal page.
                                                String url = "https://license-portal.example/renew/index.php?lic=" + license;
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                startActivity(i);

                                            })
                                            .setNegativeButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else if (e.getMessage().equals("ERROR#getdomain_3")) {
                                    // This dialog can only be left by choosing login.
                                    String msg = getString(R.string.msg_license_found);
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setIcon(R.drawable.ic_alert)
                                            .setTitle(R.string.notification)
                                            .setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else if (e.getMessage().equals("version")) {
                                    // Here msg is the version-update text from the enclosing
                                    // method. The two license branches declare their own msg in
                                    // their own blocks.
                                    Utils.Alert(MainActivity.this, getString(R.string.alert), msg).setCancelable(false)
                                            .setPositiveButton("Google Play Store", (dialog, which) -> {
                                                final String appPackageName = getPackageName();
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); }
                                            })
                                            .setNegativeButton(R.string.login, (dialog, which) -> callServiceLogout(MainActivity.this))
                                            .show();
                                } else {
                                    // The empty string in front turns a null message into the text
                                    // "null" instead of failing.
                                    Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

}
