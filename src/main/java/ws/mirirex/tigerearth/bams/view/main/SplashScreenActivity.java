/*
 * Splash screen that applies the saved language, resets a few stored flags, reads the saved
 * session, and asks for location permissions before moving on. Once permissions pass, a delayed
 * runnable sends the user to MainActivity when a session exists, or otherwise resolves a Firebase
 * Dynamic Link into stored deep-link data and opens LoginActivity. The handler and runnable are
 * shared by onResume, onStop and the permission callback, so at most one delayed navigation is
 * pending. loginStep chains the server calls for version, login, menu and modules, then routes to
 * the main screen. If that chain fails, it posts an error report to LINE Notify on a background
 * task.
 */
package ws.mirirex.tigerearth.bams.view.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;
import ws.mirirex.tigerearth.bams.view.login.LoginPresenter;

public class SplashScreenActivity extends AppCompatActivity {
    private APIInterface apiInterface, apiInterface_http;
    private Gson gson;
    private TextView tvConnecttoserver;
    private ProgressBar progressBarSplash;
    private SQLiteHelper db;
    private static final String TAG = "SplashScreenActivity";
    private String security_Guard, pf_license;
    /**
     * Read once in onCreate. It picks the runnable's path and gates the failure report in
     * loginStep, while gotomain re-reads the session from PreferencesData, so the two can disagree
     * if stored state changes in between.
     */
    private boolean SESSION;
    /**
     * onRequestPermissionsResult matches this code, and results carrying any other code are
     * ignored there.
     */
    private int REQUEST_PERMISSIONS_REQUEST_CODE = 156;
    private SharedPreferences preferences;
    private LoginPresenter loginPresenter = new LoginPresenter();
    private boolean isGo = false;
    private Handler handler;
    /**
     * The same Runnable instance is both posted and removed, and removeCallbacks matches by
     * identity. It must therefore be created once in onCreate, before onResume or the permission
     * result can post it.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        db = new SQLiteHelper(getApplicationContext());
        // A failure while building either client is only logged; the field stays null and onCreate
        // carries on.
        try {
            apiInterface = APIClient.getClient("").create(APIInterface.class);
            apiInterface_http = APIClient.getClientHttp().create(APIInterface.class);
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are parsed as month/day/two-digit year followed by a 12-hour time with an AM/PM
        // marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();

        tvConnecttoserver = findViewById(R.id.tvConnecttoserver);
        progressBarSplash = findViewById(R.id.progressBarSplash);
        SharedPreferences preferences_lanlocale = getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
        String language = preferences_lanlocale.getString("bamsTest.LANGUAGE", Locale.getDefault().getLanguage() == "en" ? "ENGLISH" : "THAI");
        // A stored language wins over the device default, and any value other than THAI falls to
        // ENGLISH. The choice is written back so later reads find an explicit value.
        if (language.equals("THAI")) {
            Utils.setLocale("THAI");
            preferences_lanlocale.edit().putString("bamsTest.LANGUAGE", "THAI").apply();
        } else {
            Utils.setLocale("ENGLISH");
            preferences_lanlocale.edit().putString("bamsTest.LANGUAGE", "ENGLISH").apply();
        }

        SharedPreferences preferencesFirstRun = getSharedPreferences("bamsTest.PREFERENCE_ACTIVITY_HOME", MODE_PRIVATE);
        boolean isFirstRun = preferencesFirstRun.getBoolean("bamsTest.isFirstRun", true);
        // A stored false is reset to true; a missing or true value is left as it is, so from here
        // the flag always reads true.
        if (!isFirstRun)
            preferencesFirstRun.edit().putBoolean("bamsTest.isFirstRun", true).apply();

        // commit writes synchronously, so the cleared value is on disk before onCreate continues,
        // unlike the apply calls used elsewhere.
        getSharedPreferences("time_visit_selected", MODE_PRIVATE).edit().putString("time_visit_selected", "").commit();
        preferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
        // With nothing stored, the session is false and the guard value is "0", so a fresh install
        // takes the login path.
        SESSION = preferences.getBoolean("bamsTest.Session", false);
        security_Guard = preferences.getString("bamsTest.security_Guard", "0");
        SharedPreferences license_preferences = getSharedPreferences("bamsTest.PREFERENCE_LICENSE", MODE_PRIVATE);
        pf_license = license_preferences.getString("bamsTest.license", "");

        Log.e("Splash", "SESSION " + SESSION);
        handler = new Handler();
        runnable = () -> {
            if (SESSION)
                gotomain();
            else gotoLogin();
        };

        // Only missing permissions trigger a request. Navigation still waits for onResume or
        // onRequestPermissionsResult to post the runnable.
        if (!Utils.checkPermissions(this)) {
            requestPermissions();
        }
    }

    /**
     * Listeners are registered with this activity, so the Tasks API drops them when it stops.
     * Every outcome ends in LoginActivity with DEEPLINK_TRUE set to true or false first, so the
     * login screen can tell a link launch from a normal one.
     */
    private void openWebFromLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        String username = "";
                        String license = "";
                        String code = "";
                        Log.w(TAG, "deepLink getDynamicLink:onSuccess " + (pendingDynamicLinkData == null));
                        // Null data means the app was not opened from a dynamic link, which leads
                        // to the else branch that stores DEEPLINK_TRUE as false.
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink;
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.d(TAG, "deepLink " + deepLink);
                            String code_ = deepLink.getQueryParameter("code");
                            String username_ = deepLink.getQueryParameter("username");
                            String license_ = deepLink.getQueryParameter("license");

                            if (code_ != null) code = code_;
                            // The username is base64-decoded and kept only if the result is
                            // letters only. A result such as "abc1" fails [a-zA-Z]+ and the raw
                            // parameter is used instead. If decoding throws, the raw value goes
                            // into license, not username.
                            if (username_ != null) {
                                try {
                                    username = Utils.base64Decode(username_);
                                    if (!username.matches("[a-zA-Z]+")) username = username_;
                                } catch (Exception e) {
                                    license = username_;
                                }
                            }

                            // A separate license parameter is used only when no code parameter is
                            // present, and a license that fails to decode is stored raw. The
                            // username is then re-checked, so a non-letter value again falls back
                            // to the raw parameter.
                            if (license_ != null && code_ == null) {
                                try {
                                    license = Utils.base64Decode(license_);
                                    username = username.matches("[a-zA-Z]+") ? username : username_;
                                } catch (Exception ignored) {
                                    license = license_;
                                }
                            }


                            // All four values are stored together. Absent parameters leave code
                            // and license as empty strings.
                            SharedPreferences preferences = getSharedPreferences("DEEPLINK_DATA", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("DEEPLINK_TRUE", true);
                            editor.putString("DEEPLINK_USERNAME", username);
                            editor.putString("DEEPLINK_LICENSE", license);
                            editor.putString("DEEPLINK_CODE", code);
                            editor.apply();

                            Log.d(TAG, "deepLink onSuccess: send " + username);
                            Log.d(TAG, "deepLink onSuccess: send2 " + license);
                        } else {
                            SharedPreferences preferences = getSharedPreferences("DEEPLINK_DATA", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("DEEPLINK_TRUE", false);
                            editor.apply();
                        }
                        // finishAffinity closes every activity in this task, not just the splash,
                        // so back navigation cannot return here. Failures to start the activity
                        // are swallowed.
                        try {
                            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        } catch (Exception e) {
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup is treated like no link: the flag is cleared and login
                        // opens the same way as on success.
                        Log.w(TAG, "deepLink getDynamicLink:onFailure", e);
                        try {
                            SharedPreferences preferences = getSharedPreferences("DEEPLINK_DATA", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("DEEPLINK_TRUE", false);
                            editor.apply();
                            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();

                        } catch (Exception e1) {

                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the runnable again when permissions pass, or shows the snackbar when
        // they do not. A post still pending from a permission grant is replaced, so it runs once.
        if (Utils.checkPermissions(this)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1500);
        } else {
            Utils.showSnackbar(this);
        }
    }

    /**
     * Cancels a pending navigation so it cannot start an activity while this one is hidden; the
     * next onResume posts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    /**
     * The progress views are shown first because the chain below may take a while before gotomain
     * finally leaves the screen.
     */
    public void loginStep(String user_code, String username, String license) {
        tvConnecttoserver.setVisibility(View.VISIBLE);
        progressBarSplash.setVisibility(View.VISIBLE);

        // concatArray subscribes to each source only after the previous one completes, so the
        // steps run strictly in order. An error in any step stops the rest and goes to onError.
        Observable.concatArray(
                loginPresenter.checkVersion(getApplicationContext(), license),
                loginPresenter.loginNodeNew(getApplicationContext(), user_code, username, license),
                loginPresenter.menuConfig(getApplicationContext()),
                loginPresenter.moduleDep(getApplicationContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(TAG, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        // Both the error and the completion paths call gotomain, which re-checks
                        // the stored session and falls back to the login flow if loginNodeNew did
                        // not leave one.
                        gotomain();
                        // A report is sent only with a connection and a session read at startup.
                        // The arguments are username, license and the error message tagged with
                        // the service name.
                        if (NetworkConnectCheck.isNetworkConnected(getApplicationContext()) && SESSION) {
                            new LineMessageService().execute(username, license, e.getMessage() + "\n" + "service nodeJs");
                        }
                    }

                    @Override
                    public void onComplete() {
                        gotomain();
                    }
                });
    }

    /**
     * The session is read from PreferencesData at call time rather than taken from the SESSION
     * field.
     */
    private void gotomain() {
        PreferencesData.User pf_user = PreferencesData.user(getApplicationContext());
        Log.e("Splash", "SESSION User " + pf_user.isSession());
        if (pf_user.isSession()) {
            // The deep-link flag is cleared so a later login screen does not act on stale link
            // data.
            SharedPreferences preferences = getSharedPreferences("DEEPLINK_DATA", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("DEEPLINK_TRUE", false);
            editor.apply();
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            // finish closes only the splash, unlike finishAffinity in the login path.
            intent.putExtra("bams.SplashScreenActivity", "1");
            startActivity(intent);
            finish();
        } else {
            gotoLogin();
        }
    }

    /**
     * Login always goes through the dynamic-link lookup, which then opens LoginActivity itself.
     */
    public void gotoLogin() {
        openWebFromLink();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (Utils.checkPermissions(this)) {
                // The resume that follows a grant replaces this post with its own 1500 ms one.
                handler.postDelayed(runnable, 1000);
            } else {
                Utils.showSnackbar(this);
            }
        }
    }

    private void requestPermissions() {
        // Phone state's rationale flag is computed here but plays no part in the branch below.
        boolean shouldProvideRationale_ACCESS_FINE_LOCATION = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale_ACCESS_COARSE_LOCATION = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean shouldProvideRationale_READ_PHONE_STATE = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
        boolean shouldProvideRationale_ACCESS_BACKGROUND_LOCATION;
        // On API 29 and later, this flag is true when background location is already granted, and
        // that grant also sends the request through the snackbar.
        if (Build.VERSION.SDK_INT >= 29) {
            shouldProvideRationale_ACCESS_BACKGROUND_LOCATION = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            shouldProvideRationale_ACCESS_BACKGROUND_LOCATION = false;
        }

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.

        // Request permission. It's possible this can be auto answered if device policy
        // sets the permission in a given state or the user denied the request
        // previously and checked "Never ask again".

        if (shouldProvideRationale_ACCESS_FINE_LOCATION || shouldProvideRationale_ACCESS_COARSE_LOCATION || shouldProvideRationale_ACCESS_BACKGROUND_LOCATION) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            // Notify the user via a SnackBar that they have rejected a core permission for the
            // app, which makes the Activity useless. In a real app, core permissions would
            // typically be best requested during a welcome-screen flow.

            // Additionally, it is important to remember that a permission might have been
            // rejected without asking the user for permission (device policy or "Never ask
            // again" prompts). Therefore, a user interface affordance is typically implemented
            // when permissions are denied. Otherwise, your app could appear unresponsive to
            // touches or interactions which have required permissions.
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, view -> {
                        // Request permission
                        if (Build.VERSION.SDK_INT >= 29) {
                            ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                        } else {
                            ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                        }

                    });

        } else {
            Log.i(TAG, "Requesting permission");
            if (Build.VERSION.SDK_INT >= 29) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS_REQUEST_CODE);
            }
        }

    }

    /**
     * LENGTH_INDEFINITE keeps the bar on screen until its action is tapped or it is dismissed, so
     * the request waits for the user.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }


    /**
     * The blocking OkHttp call runs in doInBackground, off the main thread, where Android would
     * reject network access.
     */
    private class LineMessageService extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {

            // Built from username, license and error message in that order. For example,
            // ["ab","L1","timeout"] gives "[ab]L1", then "Title: Login Failed Server Error", then
            // "ErrorMessage:timeout" and the time, each on its own line.
            String msg = "[" + strings[0] + "]" +
                    strings[1] + "\n" + "Title: " + "Login Failed " + "Server Error" + "\n" +
                    "ErrorMessage:" + strings[2] + "\n" +
                    "Time: " + Utils.getDateTime();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS) // connect timeout
                    .writeTimeout(10, TimeUnit.SECONDS) // write timeout
                    .readTimeout(30, TimeUnit.SECONDS) // read timeout
                    .build();
            // LINE Notify reads the text from a form field named message.
            FormBody body = new FormBody.Builder()
                    .add("message", msg)
                    .build();
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", "Bearer " + "YOUR_LINE_NOTIFY_TOKEN")
                    .url("https://notify-api.line.me/api/notify")
                    .post(body)
                    .build();
            // Any IOException is only printed, the task returns null, and login navigation has
            // already happened, so a failed report has no effect on the user.
            try {
                Response response = client.newCall(request).execute();
                Log.d(TAG, "line code: " + response.code());
                Log.d(TAG, "line body: " + response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
