package ws.mirirex.tigerearth.bams.view.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.view.device.DeviceSugestion;
import ws.mirirex.tigerearth.bams.view.fragment.more.MoreNewFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private SharedPreferences mSharePreference;
    private SharedPreferences mSharePreferencePopUpDevice;

    private TextView tvTitle;
    private PreferencesData.User user;
    /**
     * Position and close count live in fields because the anonymous click listeners below must
     * change them. They are shared by every dialog this activity opens.
     */
    int curPos = 0;
    int countClose = 0;

    public static Boolean isMockLocationEnabled(Context context) {
        // Any value other than "0" counts as enabled.
        return !Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    /**
     * Returns true if {@code location} object is not null and it came from a
     * mock provider. Always return false in devices with API level < 18.
     *
     * @return boolean true if location came from a mock provider.
     */
    public static boolean isMockLocation(Location location) {

        // isFromMockProvider exists only from API 18. The version check short-circuits before it
        // is called, and a null location also yields false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && location != null && location.isFromMockProvider();
    }

    /**
     * Only writes a debug log line and has no other effect.
     */
    private void stepStopLoop() {
        Log.d("MainActivity", "onCreate: 3");
    }

    //********************************** Device Check
    private void popUpBatteryDevice(){
        try
        {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            Log.d("MainActivity", "popUpBatteryDevice: Test "+manufacturer);
            // Only three manufacturers get the guide dialog. Every other branch shows nothing, and
            // any exception is only printed.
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

    public void dialogSuggest(Context context, String brand) {
        // Resets the shared paging state so each new dialog starts on the first step with no close
        // taps counted.
        curPos = 0;
        countClose = 0;
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled with the back key or an outside touch. Only btnClose or
        // the Next-to-close path dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_device_suggest);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1b\u0e23\u0e30\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e20\u0e32\u0e1e\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e15\u0e32\u0e21 " + brand.toUpperCase());
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        final RecyclerView recycler_img = dialog.findViewById(R.id.recycler_img);
        // A horizontal layout lets smoothScrollToPosition page through one step image at a time.
        recycler_img.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final ArrayList<DeviceSugestion> arrayList = new ArrayList<>();
        if (brand.equalsIgnoreCase("xiaomi")) {
            arrayList.add(new DeviceSugestion(R.drawable.xioami1, "1. \"\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\" \u0e01\u0e32\u0e23\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e21\u0e2d\u0e31\u0e15\u0e34\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34\n \u0e08\u0e32\u0e01\u0e19\u0e31\u0e49\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e15\u0e31\u0e27\u0e1b\u0e23\u0e30\u0e2b\u0e22\u0e31\u0e14\u0e41\u0e1a\u0e15\u0e40\u0e15\u0e2d\u0e23\u0e35\u0e48\""));
            arrayList.add(new DeviceSugestion(R.drawable.xioami2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"\u0e44\u0e21\u0e48\u0e21\u0e35\u0e01\u0e32\u0e23\u0e08\u0e33\u0e01\u0e31\u0e14\""));
        } else if (brand.equalsIgnoreCase("huawei")) {
            arrayList.add(new DeviceSugestion(R.drawable.huawei1, "1. \u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\""));
            arrayList.add(new DeviceSugestion(R.drawable.huawei2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e40\u0e23\u0e35\u0e22\u0e01\u0e43\u0e0a\u0e49\u0e41\u0e2d\u0e1b\""));
            arrayList.add(new DeviceSugestion(R.drawable.huawei3, "3. \"\u0e1b\u0e34\u0e14\" \u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e01\u0e32\u0e23\u0e42\u0e14\u0e22\u0e2d\u0e31\u0e15\u0e34\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34 \u0e41\u0e25\u0e30\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e15\u0e32\u0e21\u0e23\u0e39\u0e1b"));
        } else if (brand.equalsIgnoreCase("vivo")) {
            // Only this branch sets the message text. The other brands keep whatever tvMsg holds
            // in the layout.
            tvMsg.setText("\u0e44\u0e1b\u0e17\u0e35\u0e48\u0e40\u0e21\u0e19\u0e39 \u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32>\u0e41\u0e1a\u0e15\u0e40\u0e15\u0e2d\u0e23\u0e35\u0e48");
            arrayList.add(new DeviceSugestion(R.drawable.vivo1, "1. \"\u0e1b\u0e34\u0e14\" \u0e42\u0e2b\u0e21\u0e14\u0e1b\u0e23\u0e30\u0e2b\u0e22\u0e31\u0e14\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e02\u0e31\u0e49\u0e19\u0e2a\u0e39\u0e07\n\u0e08\u0e32\u0e01\u0e19\u0e31\u0e49\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e21\u0e19\u0e39 \"\u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e01\u0e32\u0e23\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e43\u0e19\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07\""));
            arrayList.add(new DeviceSugestion(R.drawable.vivo2, "2. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"Bams Connect\""));
            arrayList.add(new DeviceSugestion(R.drawable.vivo3, "3. \u0e40\u0e25\u0e37\u0e2d\u0e01 \"\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e34\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1e\u0e25\u0e31\u0e07\u0e07\u0e32\u0e19\u0e21\u0e32\u0e01\u0e43\u0e19\u0e40\u0e1a\u0e37\u0e49\u0e2d\u0e07\u0e2b\u0e25\u0e31\u0e07\""));
        }

        recycler_img.setAdapter(new AdapterInmage(context, arrayList));

        Button btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView tvNext = dialog.findViewById(R.id.tvNext);
        final TextView tvPre = dialog.findViewById(R.id.tvPre);
        // curPos was just reset to 0, so Back always starts hidden.
        if (curPos == 0) {
            tvPre.setVisibility(View.GONE);
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPos++;
                tvPre.setVisibility(View.VISIBLE);
                // Once Next reaches or passes the last index, the position is clamped to it, the
                // close counter goes up, and the label switches to the close text. With two steps,
                // the first Next tap only relabels the button. A second tap raises countClose to 2
                // and dismisses the dialog. With three steps, the dialog closes on the third tap.
                if (curPos >= arrayList.size() - 1) {
                    tvNext.setVisibility(View.GONE);
                    curPos = arrayList.size() - 1;
                    countClose++;
                    tvNext.setText(R.string.close_windows);
                    tvNext.setVisibility(View.VISIBLE);
                }
                recycler_img.smoothScrollToPosition(curPos);
                // The close decision compares the visible label with the localized close string,
                // so any change to that label or resource changes when the dialog closes.
                if (tvNext.getText().equals(context.getString(R.string.close_windows))) {
                    if (countClose >= 2) {
                        dialog.dismiss();
                    }
                }
            }
        });

        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPos--;
                // Going back lowers the close count, floored at 0. Leaving the last page therefore
                // means reaching it again and tapping once more before the dialog closes.
                countClose--;
                if (countClose <= 0) {
                    countClose = 0;
                }
                if (curPos <= 0) {
                    curPos = 0;
                    tvPre.setVisibility(View.GONE);
                }
                // Restores the Next label after a Back tap, replacing the close text set on the
                // last page.
                tvNext.setText("\u0e16\u0e31\u0e14\u0e44\u0e1b");
                tvNext.setVisibility(View.VISIBLE);
                recycler_img.smoothScrollToPosition(curPos);
            }
        });

        // Records that the popup was shown as soon as the dialog opens, whether or not the user
        // pages to the end.
        mSharePreferencePopUpDevice = getApplicationContext()
                .getSharedPreferences("ShowPopUp_Device", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharePref = mSharePreferencePopUpDevice.edit();
        sharePref.putBoolean("ShowPopUp_Device", false);
        sharePref.apply();

    }

    /**
     * This method matches on Build.BRAND, while checkDevice and popUpBatteryDevice match on
     * Build.MANUFACTURER. One device can report different values for the two.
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


    private void isPowerSaveModeHuaweiXiaomi() {

        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

            // The value read is discarded. Only the SettingNotFoundException path has any effect.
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
                // When the system setting is absent, this opens the battery saver settings screen
                // instead.
                startActivity(new Intent(Settings.ACTION_VOICE_CONTROL_BATTERY_SAVER_MODE));
            }



        }
        else {
            Log.d("MainActivity", "isPowerSaveModeHuaweiXiaomi: "+ Build.MANUFACTURER);
        }

    }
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
            // The activity is started only if some installed app resolves the intent. This avoids
            // ActivityNotFoundException when a device lacks the vendor settings screen.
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

    public void setLanguage() {
        SharedPreferences pref = getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        // Defaults to "THAI" when nothing is stored. Any value other than "THAI" selects English
        // and is written back as "ENGLISH".
        String language = pref.getString("bamsTest.LANGUAGE", "THAI");
        if (language.equals("THAI")) {
            Utils.setLocale("THAI");
            Configuration conf = new Configuration();
            conf.locale = new Locale("th");
            // Applies the chosen locale to this activity's resources. Passing null metrics keeps
            // the current display metrics.
            getResources().updateConfiguration(conf, null);
            pref.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
        } else {
            Utils.setLocale("ENGLISH");
            Configuration conf = new Configuration();
            conf.locale = Locale.ENGLISH;
            getResources().updateConfiguration(conf, null);
            pref.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
        }

        // A new, unattached fragment instance is created only to call changeMapLanguage2.
        MoreNewFragment moreNewFragment = new MoreNewFragment();
        // The raw stored value is passed on here, not the normalized "THAI"/"ENGLISH" written to
        // preferences.
        Utils.setDefaultLocal(language);
        moreNewFragment.changeMapLanguage2(language, this);

    }

    public void setSync() {
        syncMobileThailLand();
    }

    private void cleanPrefTracking() {
        SharedPreferences mSharedPreference1 = getApplication().getSharedPreferences("STATE_SEARCH_TRACK", Context.MODE_PRIVATE);
        // Each removal uses its own editor and commit(), so every key is written to disk
        // synchronously before the next one.
        mSharedPreference1.edit().remove("tracking.SEARCH_Depart").commit();
        mSharedPreference1.edit().remove("tracking.DepartmetID").commit();
        mSharedPreference1.edit().remove("tracking.StatusOnline").commit();
        mSharedPreference1.edit().remove("tracking.StatusOffline").commit();
        mSharedPreference1.edit().remove("tracking.GpsType").commit();
        mSharedPreference1.edit().remove("tracking.SEARCH_Depart").commit();
        mSharedPreference1.edit().remove("tracking.User_name").commit();
    }

    private void notificationDay() {
        ArrayList<DayNotification> arrayLists = new ArrayList<>();
        Boolean nonNoti = false;
        // Status values other than "0" turn nonNoti on, so the "1" test adds nothing. The user and
        // its status config must be non-null, or this throws.
        if (user.getStatus_config().equals("1") || !user.getStatus_config().equals("0")) {
            nonNoti = true;
        }
        // The same "HH:mm" pattern is used for input and output, so the stored start and end times
        // are expected in that form.
        String mTimeStartSTore = Utils.formateDateFromstring("HH:mm", "HH:mm", user.getmNoti_start());
        String mTimeEndStore = Utils.formateDateFromstring("HH:mm", "HH:mm", user.getmNoti_end());


        // The integer before the two trailing flags follows java.util.Calendar day numbering:
        // Monday is 2 through Saturday 7, and Sunday is 1. The list itself starts on Monday.
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e08\u0e31\u0e19\u0e17\u0e23\u0e4c", "Monday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 2, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e2d\u0e31\u0e07\u0e04\u0e32\u0e23", "Tuesday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 3, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e1e\u0e38\u0e18", "Wednesday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 4, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e1e\u0e24\u0e2b\u0e31\u0e2a\u0e1a\u0e14\u0e35", "Thursday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 5, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e28\u0e38\u0e01\u0e23\u0e4c", "Friday ", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 6, false, false));
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e40\u0e2a\u0e32\u0e23\u0e4c", "Saturday", mTimeStartSTore, mTimeEndStore, true, true, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 7, false, false));
        // Sunday is the only day built with the first two flags false. Monday to Saturday all get
        // true.
        arrayLists.add(new DayNotification("\u0e27\u0e31\u0e19\u0e2d\u0e32\u0e17\u0e34\u0e15\u0e22\u0e4c", "Sunday", mTimeStartSTore, mTimeEndStore, false, false, nonNoti, "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", "\u0e40\u0e27\u0e25\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21", "Beginning time", 0, 0, 1, false, false));

        // The whole week is stored as one Gson JSON string. Readers must deserialize it back into
        // DayNotification objects with the same field layout.
        String day_set = new Gson().toJson(arrayLists);
        // Readers must use this exact preference file name, "Fist_Store_Day", and the keys below
        // to find the stored schedule.
        mSharePreference = getApplicationContext().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putBoolean("First_Noti_Store_v3", true);
        editor.putString("day_noti_set", day_set);
        editor.apply();
    }
}
