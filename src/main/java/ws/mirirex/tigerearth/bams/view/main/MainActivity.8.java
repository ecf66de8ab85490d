package ws.mirirex.tigerearth.bams.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import ws.mirirex.tigerearth.bams.CookieFragment;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.controller.CustomTypefaceSpan;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.device.DeviceSugestion;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.noti_promotion.PacketPromotionFragment;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;

/**
 * Main screen hosting the bottom navigation. It handles re-login, logout, cookie consent and
 * Bluetooth and GPS prompts.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private FragmentManager supportFragmentManager;
    private PreferencesData.User user;
    private BottomNavigationView navigation;

    private String license = "";

    private LoginPresenter loginPresenter = new LoginPresenter();

    /**
     * Runs the version check and then the login with the stored credentials and license. On
     * success it adjusts the bottom navigation and the cookie flow. Each known error message leads
     * to its own dialog or screen.
     */
    public void loginStep() {

        String username = PreferencesData.user(getApplicationContext()).getUsername();
        String password = PreferencesData.user(getApplicationContext()).getPassword();
        String userLicense = PreferencesData.license(getApplicationContext());
        // concatArray subscribes to the login call only after the version check completes, so an
        // error from the version check ends the chain before any login request is made.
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
                // Only the "success login" emission changes the UI; any other emitted string is
                // just logged.
                if (s.equals("success login")) {
                    Log.e("MainActivity", "success login done");
                    SharedPreferences preferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
                    String user_type = preferences.getString("", "");
                    // Any other stored value, including a missing one, gives the address title and
                    // icon instead of the customer ones.
                    if (user_type.equals("customer")) {
                        Typeface myFont = ResourcesCompat.getFont(getApplicationContext(), R.font.kanit_light);
                        SpannableString sps = new SpannableString(getString(R.string.customer_data));
                        // The span covers the whole title so that every character uses the Kanit
                        // font.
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
                    // A missing or zero "Accept_cookie" opens the cookie screen; any other value
                    // posts "done" on the default EventBus instead.
                    int cookies = preferences.getInt("Accept_cookie",0);
                    if(cookies == 0) {
                        openCookie();
                    } else {
                        EventBus.getDefault().post("done");
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MainActivity", "loginStep Main onError: " + e.getMessage());
                // The exact "Login#_User Expire" checks must stay ahead of the broader
                // contains("Login#_") branch below, or expired users would get the user-change
                // alert instead of the promotion screen.
                if (e.getMessage().equals("Login#_User Expire")) {
                    openNoti_promotion(false);
                } else if (e.getMessage().equals("Login#_User Expire host")) {
                    openNoti_promotion(true);
                } else if (e.getMessage().contains("wrongUsernameOrPassword")) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.ic_alert)
                            .setTitle(R.string.sys_alert)
                            .setMessage(getString(R.string.error_login))
                            .setCancelable(false)
                            .setNegativeButton(R.string.ok, (di, i) -> {
                                // The session flag and token are cleared before the location
                                // service stops and the login screen opens. finishAffinity closes
                                // every activity in this task, so Back cannot return here.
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
                } else if (e.getMessage().toLowerCase().contains("user trash")) {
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
                    String msg = getString(R.string.msg_version_update);
                    Utils.Alert(MainActivity.this,
                            getString(R.string.alert),
                            msg)
                            .setCancelable(false)
                            .setPositiveButton("Google Play Store", (dialog, i) -> {
                                String appPackageName = getPackageName();
                                // The market: scheme needs a store app to handle it. When none is
                                // installed, the same package page opens over https.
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
                    Utils.Alert(MainActivity.this,
                            getString(R.string.alert),
                            getString(R.string.msg_user_change))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, i) -> callServiceLogout(MainActivity.this))
                            .show();
                } else if (e.getMessage().toString().contains("NumberFormatException")) {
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
                    // The "" prefix turns a null message into the text "null" rather than passing
                    // null to makeText.
                    Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Marks packet type 1 and the host flag, then shows the promotion screen. When that screen
     * calls back, the user is logged out locally.
     */
    private void openNoti_promotion(Boolean aBoolean) {
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).edit();
        // The promotion screen reads these values. Both are written before the fragment is shown.
        editor1.putInt("packet_type", 1);
        // Host users are stored as "0" and all others as "1".
        editor1.putString("user_host", aBoolean ? "0" : "1"); // true -> flag 0 || false -> flag 1
        editor1.apply();

        PacketPromotionFragment packetPromotionFragment_new = new PacketPromotionFragment(new Runnable() {
            @Override
            public void run() {
                // The logout and the jump to the login screen run 500 ms after the fragment
                // invokes this callback.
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
        packetPromotionFragment_new.show(getSupportFragmentManager(), "");
    }

    /**
     * Shows a non-cancelable prompt pointing to Bluetooth settings when beacon check-in needs
     * Bluetooth and it is off.
     */
    private void dialogBluetooth(){
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        SharedPreferences check_host_pref = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        int get_beacon_checkin = check_host_pref.getInt("bamsTest.get_beacon_checkin",0);
        // Any nonzero stored value turns beacon check-in on. A missing key reads as 0, which means
        // off.
        boolean beacon_checkin = get_beacon_checkin != 0;

        boolean isBluetoothEnabled;
        try {
            // getAdapter() returns null on devices without Bluetooth. The catch treats that, and
            // any other failure, as Bluetooth being off.
            isBluetoothEnabled = btManager.getAdapter().isEnabled();
        } catch (Exception e) {
            isBluetoothEnabled = false;
        }
        if (!isBluetoothEnabled && beacon_checkin) {
            // The prompt appears only when Bluetooth is off, beacon check-in is on and
            // checkWorktime() returns true.
            if(checkWorktime()) {
                AlertDialog.Builder alert_Bluetooth;
                // The Material alert theme is applied only on API 21 and above. Older devices get
                // the default dialog theme.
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
                        // If no activity handles the settings intent, the tap does nothing instead
                        // of crashing.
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
     * Shows a non-cancelable prompt pointing to location settings whenever the GPS provider is not
     * enabled.
     */
    private void dialogGPS(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled;
        try {
            // Any failure reading the provider counts as GPS off, so the dialog is shown.
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            gps_enabled = false;
        }
        if (!gps_enabled) {
            AlertDialog.Builder alert_GPS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert_GPS = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alert_GPS = new AlertDialog.Builder(MainActivity.this);
            }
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

    private void callServiceLogout(Activity activity) {
        // The progress dialog is shown in onStart and dismissed on every outcome, including an
        // exception while the request is being built. Each use is null-checked.
        Dialog dialogDownload = Utils.dialogDownload(activity);
        try {
            String license = PreferencesData.license(getApplicationContext());
            String token = activity.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).getString("TOKEN_KEY", "");
            PreferencesData.User user = PreferencesData.user(activity);
            ArrayList<LogOutBody> oute = new ArrayList<>();
            // The logout request always carries exactly one body: the stored license, the username
            // and the current token.
            oute.add(new LogOutBody(license, user.getUsername(), token));
            new LoginPresenter().logOut(activity, oute, new ListenerResponse.logOut() {
                @Override
                public void onStart() {
                    if (dialogDownload != null) {
                        dialogDownload.show();
                    }
                }

                @Override
                public void onResponse(ArrayList<LogOutNodeResponse> response) {
                    if (dialogDownload != null) {
                        dialogDownload.dismiss();
                    }
                    // Only the first response entry is read. A status other than "200" gives no
                    // feedback. A "200" with any other message shows the status in a toast, and
                    // the session is kept.
                    if (response.get(0).status.equals("200")) {
                        // Local session data is cleared only after the server confirms the device
                        // was cleared.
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
                            Toast.makeText(activity, "Logout Return Status " + response.get(0).status, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(String massage) {
                    if (dialogDownload != null) {
                        dialogDownload.dismiss();
                    }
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

            if (dialogDownload != null) {
                dialogDownload.dismiss();
            }
        }

    }
    private void openCookie(){
        // An existing fragment in the cookie container is reused. Only a new one receives the
        // EDIT_USER=false arguments.
        CookieFragment cookieFragment = (CookieFragment) supportFragmentManager.findFragmentById(R.id.fragment_cookie);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("EDIT_USER",false);
        if (cookieFragment == null) {
            CookieFragment fragment = new CookieFragment();
            fragment.setArguments(bundle);

            // Replaces the whole drawer container under tag "ADD_USER". The back-stack entry lets
            // Back pop the cookie screen off again.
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
     * Converts the member service callbacks to JoinGroup callbacks: onCannotChange maps to
     * onCannotJoin, and onStart is ignored. It uses the user and license fields as they are at
     * call time.
     */
    private void joinGroupService(String depId, ListenerResponse.JoinGroup callback) {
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
     * Shows a single-button notice with the given message. The close and undo controls stay
     * hidden, so OK is the only way to dismiss it.
     */
    private void dialogSuccess(Context context, String massage) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_delete_group_user);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        TextView tvTitleDialog = dialog.findViewById(R.id.tvTitleDialog);
        FrameLayout frClose = dialog.findViewById(R.id.frClose);
        frClose.setVisibility(View.INVISIBLE);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout layoutOk = dialog.findViewById(R.id.layoutOk);
        LinearLayout layoutUndo = dialog.findViewById(R.id.layoutUndo);
        frClose.setVisibility(View.INVISIBLE);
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

    public void startAutoSync() {

    }

    private void stopAutoSync()
    {

    }

    /**
     * Binds a drawable, a message and a position counter for each DeviceSugestion.
     */
    private class AdapterInmage extends RecyclerView.Adapter<AdapterInmage.ViewHolder> {
        private ArrayList<DeviceSugestion> listPath;
        private Context context;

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
            holder.iv.setImageResource(listPath.get(position).getPic_path());
            holder.tvMsg.setText(listPath.get(position).getMsg());
            // Shows the item's position as one-based over the total, e.g. the third of five items
            // reads "3/5".
            holder.tvOrder.setText((position + 1) + "/" + getItemCount());
        }

        @Override
        public int getItemCount() {
            return listPath.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tvMsg, tvOrder;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tvMsg = itemView.findViewById(R.id.tvMsg);
                tvOrder = itemView.findViewById(R.id.tvOrder);
            }
        }

    }
}
