/*
 * Runs the login screen's server calls and saves what they return. Most methods return an RxJava
 * Observable<String> that wraps one request and emits a short success text. A failure arrives as
 * an Exception whose message the caller can match. The checkLicense, updateTermPrivacy, logOut and
 * getVersionDetail methods report instead through listener callbacks. Results are stored as side
 * effects: host and license details go to the PREFERENCE_HOST_USER preferences, the user profile,
 * ports and TOKEN_KEY go to PREFERENCE_USER, and menu data goes to SQLite. All Node-client calls
 * share the mDisposable field, and most of them dispose it before starting, so a new request
 * cancels one still in flight.
 */
package ws.mirirex.tigerearth.bams.view.login;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_location.LocationMonitoringService;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.Getdomain;
import ws.mirirex.tigerearth.bams.client.structure.MenuConfig;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckLicense;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckVersion;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LogOutBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.Menuconfig;
import ws.mirirex.tigerearth.bams.client_nodejs.body.ModuleDep;
import ws.mirirex.tigerearth.bams.client_nodejs.body.PivacyBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.VersionDetail;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckLicenseNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckVersionResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LoginResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MenuconfigResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ModuleDepResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.NodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VersionDetailResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.profile.GetVersionCode;

/**
 * Keeps no per-request state apart from mDisposable and preferences, so one instance can serve the
 * whole screen. Node requests started through the same instance can cancel each other through the
 * shared field.
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";
    /**
     * Subscription of the latest Node request. It starts as null, so the first disposing call
     * skips dispose(). Each request overwrites it, and the methods that dispose it first cancel
     * the earlier request, whose observer then gets no further callbacks.
     */
    private Disposable mDisposable = null;
    /**
     * Assigned to the PREFERENCE_USER file by both login methods when a login succeeds, and used
     * there only to read the username stored before. It stays null until a login succeeds.
     */
    SharedPreferences preferences;

    /**
     * Resolves the web host for a license through getdomain. On success it stores the scheme,
     * WEB_IP and WEB_PATH, then emits "success domain" and completes. It fails with
     * "getdomain_result_fail#_" plus the server's error when result is "fail", with
     * "getdomain_server_fail" on a non-200 code, or with the transport error. The request is
     * enqueued, so the io thread from subscribeOn only starts it; the replies arrive later through
     * Retrofit's callback executor.
     */
    public Observable<String> checkVersion(Context context, String licence) {
        return Observable.<String>create(emitter -> {
            String app_version = "";
            try {
                // If the package lookup fails, the bams_version string resource is sent as the
                // version instead, so the request always carries a version.
                app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app_version = context.getResources().getString(R.string.bams_version);
            }
            // The getdomain body pairs the fixed value "request_connection" with the license
            // passed in.
            APIClient.getClientHttp().create(APIInterface.class).getdomain(app_version, new Getdomain(
                    "request_connection", licence)).enqueue(new Callback<List<Getdomain>>() {
                @Override
                public void onResponse(@NonNull Call<List<Getdomain>> call, @NonNull Response<List<Getdomain>> response) {
                    // Only HTTP 200 is parsed. A 201 or 204 is treated the same as a 500.
                    if (response.code() == 200) {
                        // Only the first element of the returned list is read, so the body must
                        // hold at least one entry.
                        Getdomain result = Objects.requireNonNull(response.body()).get(0);
                        if (result.result != null) {
                            // A null result field is the success case and is handled in the else
                            // branch. A non-null field is turned into an error only when it equals
                            // "fail".
                            if (result.result.equals("fail")) {
                                emitter.onError(new Exception("getdomain_result_fail#_" + result.error));
                            }
                        } else {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so readers in the same process see the new host
                            // immediately.
                            SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("bamsTest.host", "https://");
                            editor.putString("bamsTest.WEB_IP", result.WEB_IP);
                            editor.putString("bamsTest.WEB_PATH", result.WEB_PATH);
                            editor.apply();
                            if (!emitter.isDisposed()) {
                                emitter.onNext("success domain");
                                emitter.onComplete();
                            }
                        }
                    } else {
                        // Any other status, such as 404 or 500, ends with this fixed message. The
                        // error body of the reply is not read.
                        emitter.onError(new Exception("getdomain_server_fail"));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Getdomain>> call, @NonNull Throwable t) {
                    // The Throwable from Retrofit, such as an IOException when there is no
                    // connection, is passed on unchanged.
                    call.cancel();
                    emitter.onError(t);
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the menu configuration for the stored role and license from the web host and
     * replaces the SQLite menu table with it. Role and license are read through PreferencesData
     * when the Observable is subscribed. It emits "success menu config" and completes for any
     * parsed status; when the status is not "1" the table is left unchanged.
     */
    public Observable<String> menuConfig(Context context) {
        return Observable.<String>create(emitter -> {
            // A new service is built on every call from what HostUrl.host_url returns at that
            // moment, so a changed host is picked up on the next call.
            APIInterface webService = APIClient.getClient(HostUrl.host_url(context)).create(APIInterface.class);
            PreferencesData.User user = PreferencesData.user(context);
            String licence = PreferencesData.license(context);
            MenuConfig menuConfig = new MenuConfig(user.getRole_id(), licence);
            Call<ResponseBody> call = webService.menu_config(menuConfig);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        String responseApi = null;
                        try {
                            // string() consumes and closes the body, so it can be read only once.
                            // An IOException here ends the Observable before any parsing.
                            responseApi = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                            Log.d(TAG, "menuConfig onError: " + e.getMessage());
                            return;

                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseApi);
                            JSONObject jsonObjectSource_detail = jsonObject.getJSONObject("source_detail");
                            String status = jsonObjectSource_detail.getString("status");
                            // getString also turns a JSON number into text, so a status sent as 1
                            // or as "1" both pass this check.
                            if (status.equals("1")) {
                                Gson gson;
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Date fields in the menu data are parsed with this pattern:
                                // month/day/two-digit year, then 12-hour time with an AM/PM
                                // marker.
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                gson = gsonBuilder.create();
                                MenuConfig.SourceDetail responseMenu = gson.fromJson(jsonObject.getJSONObject("source_detail").toString(), MenuConfig.SourceDetail.class);
                                SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
                                // The old rows are deleted before the new data is added, so the
                                // stored menu is replaced rather than added to.
                                sqLiteHelper.deleteMenuConfig();
                                sqLiteHelper.addMenuConfig(responseMenu.data);


                            }

                            // Reached for every status that parses, so a status other than "1"
                            // still reports success without touching the stored menu.
                            if (!emitter.isDisposed()) {
                                emitter.onNext("success menu config");
                                emitter.onComplete();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            emitter.onError(ex);
                            Log.d(TAG, "menuConfig json onError: " + ex.getMessage());
                        }

                    } else {
                        // A non-200 reply ends with the generic message "failed", and the status
                        // code is not passed on.
                        emitter.onError(new Exception("failed"));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    call.cancel();
                    emitter.onError(t);
                    Log.d(TAG, "menuConfig fail call onError: " + t.getMessage());
                }
            });
        }).subscribeOn(Schedulers.io());

    }

    // Node JS Start ***

    public Observable<String> checkVersionNode(Context context, String licence) {
        // Checks the app version and license against the Node service, and stores host settings
        // when both pass. It emits "success checkVersionLicense" and ends when the inner request
        // completes. Failures arrive as Exceptions with texts the caller can match, such as
        // "version", "internet" or "ERROR#getdomain_2".
        return Observable.<String>create(emitter -> {
            String app_version = "";
            try {
                app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app_version = context.getResources().getString(R.string.bams_version);
            }
            // TOKEN_KEY is written by loginNodeNew, and bamsTest.Username by either login method.
            // Before any login, both read as empty strings.
            SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
            String TOKEN_KEY = preferences.getString("TOKEN_KEY", "");
            String username = preferences.getString("bamsTest.Username", "");


            CheckVersion checkVersion = new CheckVersion("bams connect", app_version, "android", licence, TOKEN_KEY, username);
            Log.d(TAG, "checkVersionNode: " + app_version);

            // This method does not dispose mDisposable first; it only overwrites it. An earlier
            // request keeps running and can no longer be reached through the field. Because of
            // observeOn, the observer runs on the main thread, so the outer emitter also emits
            // there.
            mDisposable = APIClientNode.getApiInstance(context).checkVersionLicense_beacon(checkVersion)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<CheckVersionResponse>() {
                        @Override
                        public void onNext(CheckVersionResponse checkVersionResponse) {
                            Log.d(TAG, "checkVersionNode Return: " + Utils.getGson().toJson(checkVersionResponse));
                            // This log line reads data.get(0) before status is checked, so every
                            // reply is expected to carry at least one data entry.
                            Log.d(TAG, "checkVersionNode versionStatus: " + checkVersionResponse.data.get(0).version_status);

                            // Three nested checks decide the outcome: status, then license_status,
                            // then version_status, each compared with "1". For example, status
                            // "1", license "1" and version "0" ends in the "version" error, with
                            // nothing stored.
                            if (checkVersionResponse.status.equals("1")) {
                                if (checkVersionResponse.data.get(0).license_status.equals("1")) {
                                    if (checkVersionResponse.data.get(0).version_status.equals("1")) {
                                        // On full success, the scheme, the beacon check-in value,
                                        // host, path and license expiry are written in one apply.
                                        // The reply's wep_ip and wep_path go under the same WEB_IP
                                        // and WEB_PATH keys that checkVersion uses.
                                        SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("bamsTest.host", "http://");
                                        editor.putInt("bamsTest.get_beacon_checkin", checkVersionResponse.data.get(0).get_beacon_checkin);
                                        editor.putString("bamsTest.WEB_IP", checkVersionResponse.data.get(0).wep_ip);
                                        editor.putString("bamsTest.WEB_PATH", checkVersionResponse.data.get(0).wep_path);
                                        editor.putString("LICENSE_EXPIRE", checkVersionResponse.data.get(0).expire_date);
                                        editor.apply();
                                        Log.d(TAG, "host_url onNext: " + checkVersionResponse.data.get(0).wep_ip);

                                        // Only onNext is called here. Completion comes from the
                                        // inner onComplete after the reply has been delivered.
                                        emitter.onNext("success checkVersionLicense");
                                    } else {
                                        emitter.onError(new Exception("version"));

                                    }
                                } else {

                                    String messege = "ERROR#getdomain_" + checkVersionResponse.data.get(0).license_status;
                                    switch (checkVersionResponse.data.get(0).license_status) {
                                        case "3":
                                            messege = context.getString(R.string.msg_license_found);

                                            break;
                                        case "2":

                                            messege = context.getString(R.string.msg_license_exp);

                                            break;
                                    }

                                    // Even when the license check fails, the expiry date and
                                    // beacon check-in value are still saved, so they reflect the
                                    // latest reply.
                                    SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("LICENSE_EXPIRE", checkVersionResponse.data.get(0).expire_date);
                                    editor.putInt("bamsTest.get_beacon_checkin", checkVersionResponse.data.get(0).get_beacon_checkin);
                                    editor.apply();
                                    // The error text is built from the raw license_status: "2"
                                    // gives "ERROR#getdomain_2" and "3" gives "ERROR#getdomain_3".
                                    emitter.onError(new Exception("ERROR#" + "getdomain_" + checkVersionResponse.data.get(0).license_status));
                                }
                            } else {

                                // A top-level status other than "1" always ends with this fixed
                                // message, whatever data holds.
                                Log.d(TAG, "onNext: ERROR#getdomain_Login failed ");
                                emitter.onError(new Exception("ERROR#getdomain_Login failed"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "checkVersionNode onError: " + e.getMessage());
                            // Network state is checked when the error arrives. With no network,
                            // the error becomes Exception("internet"); with a network, such as on
                            // a timeout, the original Throwable is passed on.
                            if (NetworkConnectCheck.isNetworkConnected(context)) {
                                emitter.onError(e);
                            } else {
                                emitter.onError(new Exception("internet"));
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The outer Observable ends only after the inner request completes,
                            // which follows the single onNext of a one-reply call.
                            emitter.onComplete();
                            Log.d(TAG, "checkVersionNode onComplete: ");
                        }
                    });

        }).subscribeOn(Schedulers.io());

    }


    /**
     * Looks up the release note for the installed version. It sends a one-element list holding a
     * VersionDetail for "android" and the version name from GetVersionCode. When the first reply's
     * status is "200", it emits the note of that reply's first data entry. Any other status emits
     * nothing, and the Observable only completes.
     */
    public Observable<String> getVersionDetailNew(Context context, String version) {
        return Observable.<String>create(emitter -> {

            GetVersionCode getVersionCode = new GetVersionCode();
            String versionFinal = "";
            try {
                // get() blocks the current io thread until GetVersionCode finishes. If the wait is
                // interrupted or the task fails, versionFinal stays "", and the request is still
                // sent with it.
                versionFinal = getVersionCode.execute().get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            VersionDetail version_detail = new VersionDetail("android", versionFinal);
            ArrayList<VersionDetail> listUser = new ArrayList<>();
            listUser.add(version_detail);

            Log.d(TAG, "getVersionDetailNew: " + Utils.getGson().toJson(listUser));

            // Like checkVersionNode, this overwrites mDisposable without disposing it first.
            mDisposable = APIClientNode.getApiInstanceCheckVersion(context, "9091").getVersiondetail(listUser)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ArrayList<VersionDetailResponse>>() {
                        @Override
                        public void onNext(ArrayList<VersionDetailResponse> versionDetailResponse) {
                            Log.d(TAG, "getVersionDetailNew versionStatus: " + Utils.getGson().toJson(versionDetailResponse));
                            // The status is compared with the text "200". Only then is
                            // data.get(0).note read, so in that case the reply needs at least one
                            // data entry.
                            if (versionDetailResponse.get(0).status.equals("200")) {
                                String config_detail = versionDetailResponse.get(0).data.get(0).note;
                                emitter.onNext(config_detail);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "getVersionDetailNew onError: " + e.getMessage());
                            if (NetworkConnectCheck.isNetworkConnected(context)) {
                                emitter.onError(e);
                            } else {
                                emitter.onError(new Exception("internet"));
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Completion is forwarded whether or not a note was emitted, so a
                            // subscriber can get onComplete with no value.
                            emitter.onComplete();
                            Log.d(TAG, "getVersionDetailNew onComplete: ");
                        }
                    });
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Listener form of the version-detail request, for callers that want the whole reply list. It
     * calls onStart before subscribing, then onResponse with the list or onError with the
     * Throwable's message, which can be null. Completion is not reported to the listener.
     */
    public void getVersionDetail(Activity activity, ArrayList<VersionDetail> versionDetail,
                          ListenerResponse.getVersionDetail responseListener) {

        // Disposing first cancels any Node request this presenter still has in flight. For
        // example, a pending login then receives nothing more.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(activity, "9091")
                .getVersiondetail(versionDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<VersionDetailResponse>>() {
                    @Override
                    public void onNext(ArrayList<VersionDetailResponse> versionDetailResponse) {
                        responseListener.onResponse(versionDetailResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Logs in through the Node login endpoint and saves the returned profile. The body carries the
     * username and online date with spaces removed, the password (hashed when short), the current
     * coordinates, the device name and id, "android", and the saved TOKEN_KEY. Status "1" emits
     * "success login". Another status fails with "Login#_" plus the server message, and an empty
     * reply list fails with "Login2#_ Data Empty!".
     */
    public Observable<String> loginNode(Context context, String Password, String Username, String onlineDate) {
        return Observable.<String>create(emitter -> {
            // short passwords are sent as their MD5 hash
            String hashedPassword = Password;
            // The cut-off includes 15: a 15-character password is hashed, while a 16-character one
            // is sent as typed.
            if (Password.length() <= 15) {
                hashedPassword = Utils.md5(Password);
            }

            // Only loginNodeNew writes TOKEN_KEY. Until it has succeeded, an empty string is sent.
            SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
            String token_user = preferences.getString("TOKEN_KEY", "");

            // latitude and longitude are read directly, so Utils.getLatLng must return a non-null
            // position.
            com.google.android.gms.maps.model.LatLng Latlng = Utils.getLatLng(context);
            // replaceAll removes every space, not just the ones at the ends: "john doe " becomes
            // "johndoe".
            LoginBody loginBody = new LoginBody(Username.replaceAll(" ", "")
                    , hashedPassword, onlineDate.replaceAll(" ", "")
                    , String.valueOf(Latlng.latitude), String.valueOf(Latlng.longitude)
                    , Utils.getDevice(context), "android", "", Utils.getDeviceId(context), token_user);


            // Cancels whatever request mDisposable holds. Pressing login twice leaves only the
            // latest request running.
            if (mDisposable != null) {
                mDisposable.dispose();
            }

            mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_other()).login(loginBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<LoginResponse>>() {
                        @Override
                        public void onNext(List<LoginResponse> loginResponses) {
                            // Only the first element of the reply list is used; any later elements
                            // are ignored.
                            if (!loginResponses.isEmpty()) {
                                LoginResponse response = loginResponses.get(0);


                                // Here status is text compared with "1", while loginNodeNew
                                // compares a numeric field.
                                if (response.status.equals("1")) {
                                    Log.d(TAG, "loginNode onComplete " + Utils.gson().toJson(loginResponses));
                                    LoginPresenter.this.preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);

                                    // Both names are upper-cased, so the match ignores case. A
                                    // stored "jdoe" and a returned "JDOE" match and local data is
                                    // kept. On a first login, the stored default "" differs from
                                    // any non-empty username.
                                    String old_username = LoginPresenter.this.preferences.getString("bamsTest.Username", "").toUpperCase();

                                    if (!old_username.equals(response.Username.toUpperCase())) {
                                        // When the username changes, the SQLite database and the
                                        // stored tracking data are removed. This happens before
                                        // the new profile is written.
                                        SQLiteHelper.deleteDatabase(context);

                                        SharedPreferences mPrefsLocation = context.getSharedPreferences(LocationMonitoringService.MY_LOCATION_BAMS, MODE_PRIVATE);
                                        SharedPreferences.Editor editorLocation = mPrefsLocation.edit();
                                        editorLocation.remove("bams.DATA_TRACKING");
                                        editorLocation.apply();
                                    }

                                    // All profile fields, permission flags and per-service ports
                                    // go into one editor and are applied together after the last
                                    // put.
                                    SharedPreferences.Editor editor = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).edit();
                                    editor.putBoolean("bamsTest.Session", true);
                                    editor.putString("bamsTest.Username", response.Username);
                                    editor.putString("bamsTest.Password", loginBody.getPassword());
                                    editor.putString("bamsTest.firstname", response.firstname);
                                    editor.putString("bamsTest.lastname", response.lastname);

                                    editor.putString("bamsTest.DEP_ID", response.dep_id);
                                    editor.putString("bamsTest.DEP_NAME", response.dep_name);
                                    editor.putString("bamsTest.ROLE_ID", response.role_id);
                                    editor.putString("bamsTest.ROLE_NAME", response.role_name);
                                    editor.putString("bamsTest.EMP_NAME", response.emp_code);
                                    editor.putString("bamsTest.T_config", response.t_config);

                                    editor.putString("bamsTest.module_access", response.module_access);
                                    editor.putString("bamsTest.T_module_visit", response.module_visit);
                                    editor.putString("bamsTest.app_main_page", response.app_main_page);
                                    editor.putString("bamsTest.security_Guard", response.security_Guard);
                                    editor.putString("bamsTest.dashboard", response.dashboard);
                                    editor.putString("bamsTest.sale_record", response.sale_record);
                                    editor.putString("bamsTest.force_activity", response.force_activity);
                                    editor.putString("bamsTest.noti_worktime", response.noti_worktime);
                                    editor.putString("bamsTest.noti_start", response.noti_start);
                                    editor.putString("bamsTest.noti_end", response.noti_end);
                                    editor.putString("bamsTest.noti_end", response.noti_end);
                                    editor.putString("bamsTest.userimg", response.userimg);
                                    editor.putString("bamsTest.userEmail", response.useremail);
                                    editor.putString("bamsTest.usertel", response.usertel);
                                    //Port
                                    editor.putString("key_port_other", response.port_other);
                                    editor.putString("key_port_download", response.port_download);
                                    editor.putString("port_download_visit", response.port_download_visit);
                                    editor.putString("key_port_upload", response.port_upload);
                                    editor.putString("key_port_noti", response.port_noti);
                                    editor.putString("key_port_sale", response.port_sale);
                                    editor.putString("key_port_dashboard", response.port_dashboard);
                                    editor.putString("key_port_worktime", response.port_worktime);
                                    editor.putString("key_port_profile", response.port_profile);
                                    editor.putString("key_port_tracking", response.port_tracking);
                                    editor.putString("key_port_get_tracking", response.port_get_tracking);
                                    editor.putString("key_port_workfromhome", response.port_workfromhome);
                                    editor.putString("bamsTest.activity_done_status", response.activity_done_status);
                                    // Accept_cookie is stored as an int, while most other values
                                    // here are strings.
                                    editor.putInt("Accept_cookie", response.accept_cookie);

                                    editor.apply();

                                    // The license is taken from the request body, not the reply,
                                    // and kept in its own PREFERENCE_LICENSE file.
                                    SharedPreferences.Editor editor_license = context.getSharedPreferences("bamsTest.PREFERENCE_LICENSE", MODE_PRIVATE).edit();
                                    editor_license.putString("bamsTest.license", loginBody.getLicense()).apply();

                                    SQLiteHelper sqLiteHelper = new SQLiteHelper(context);

                                    // Completion follows later from the inner onComplete, which
                                    // first checks isDisposed.
                                    emitter.onNext("success login");

                                } else {
                                    emitter.onError(new Exception("Login#_" + response.msg));
                                }
                            } else {
                                emitter.onError(new Exception("Login2#_ Data Empty!"));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors pass through unchanged. loginNodeNew maps one server message
                            // to a fixed code instead.
                            emitter.onError(e);
                            Log.d(TAG, "loginNode onError: " + e.getMessage());

                        }

                        @Override
                        public void onComplete() {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                                Log.d(TAG, "loginNode onComplete ");
                            }
                        }
                    });

        }).subscribeOn(Schedulers.io());

    }

    /**
     * Newer login flow using loginNodeBalance. It builds the same kind of body as loginNode. On
     * status 1 it writes the same profile keys plus further settings: gallery and visit options,
     * sync and location timing, FTP and database details, rank, host, packet settings and a new
     * TOKEN_KEY, which later calls read back. Outcomes use loginNode's texts, except that one
     * specific server error message becomes Throwable("wrongUsernameOrPassword").
     */
    public Observable<String> loginNodeNew(Context context, String Password, String Username, String onlineDate) {
        return Observable.<String>create(emitter -> {
            // short passwords are sent as their MD5 hash
            String hashedPassword = Password;
            if (Password.length() <= 15) {
                hashedPassword = Utils.md5(Password);
            }
            com.google.android.gms.maps.model.LatLng Latlng = Utils.getLatLng(context);
            SharedPreferences preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
            // The token sent is the one saved by the previous successful loginNodeNew. The reply
            // below replaces it.
            String TOKEN_KEY = preferences.getString("TOKEN_KEY", "");
            Log.d(TAG, "loginNodeNew: token " + (TOKEN_KEY.isEmpty() ? "empty" : "present"));
            LoginBody loginBody = new LoginBody(Username.replaceAll(" ", "")
                    , hashedPassword, onlineDate.replaceAll(" ", "")
                    , String.valueOf(Latlng.latitude), String.valueOf(Latlng.longitude)
                    , Utils.getDevice(context), "android", "", Utils.getDeviceId(context),
                    TOKEN_KEY);


            if (mDisposable != null) {
                mDisposable.dispose();
            }
            Log.d(TAG, "loginNodeNew gson send");
            // Unlike loginNode, the client is obtained without the port_other() argument.
            mDisposable = APIClientNode.getApiInstance(context).loginNodeBalance(loginBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<LoginNewResponse>>() {
                        @Override
                        public void onNext(List<LoginNewResponse> loginResponses) {
                            Log.d(TAG, "loginNodeNew gson Response size " + loginResponses.size());

                            if (!loginResponses.isEmpty()) {
                                LoginNewResponse response = loginResponses.get(0);
                                // status is numeric here: 1 succeeds, and 0 or any other number
                                // takes the error branch with the server's msg.
                                if (response.status == 1) {
                                    LoginPresenter.this.preferences = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
                                    String old_username = LoginPresenter.this.preferences.getString("bamsTest.Username", "").toUpperCase();
                                    // Same username-change rule as loginNode: a case-insensitive
                                    // mismatch removes the database and tracking data before
                                    // anything new is stored.
                                    if (!old_username.equals(response.username.toUpperCase())) {
                                        SQLiteHelper.deleteDatabase(context);
                                        SharedPreferences mPrefsLocation = context.getSharedPreferences(LocationMonitoringService.MY_LOCATION_BAMS, MODE_PRIVATE);
                                        SharedPreferences.Editor editorLocation = mPrefsLocation.edit();
                                        editorLocation.remove("bams.DATA_TRACKING");
                                        editorLocation.apply();
                                    }

                                    SharedPreferences.Editor editor = context.getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE).edit();
                                    editor.putBoolean("bamsTest.Session", true);
                                    editor.putString("bamsTest.Username", response.username);
                                    editor.putString("bamsTest.Password", loginBody.getPassword());
                                    editor.putString("bamsTest.firstname", response.firstname);
                                    editor.putString("bamsTest.lastname", response.lastname);
                                    // String.valueOf turns the reply's non-text values into text,
                                    // so these keys keep the string type that loginNode stores
                                    // under them.
                                    editor.putString("bamsTest.DEP_ID", String.valueOf(response.depId));
                                    editor.putString("bamsTest.DEP_NAME", response.depName);
                                    editor.putString("bamsTest.ROLE_ID", response.roleId);
                                    editor.putString("bamsTest.ROLE_NAME", response.roleName);
                                    editor.putString("bamsTest.EMP_NAME", response.empCode);
                                    editor.putString("bamsTest.T_config", String.valueOf(response.tConfig));
                                    editor.putString("bamsTest.module_access", String.valueOf(response.moduleAccess));
                                    editor.putString("bamsTest.T_module_visit", String.valueOf(response.moduleVisit));
                                    editor.putString("bamsTest.app_main_page", String.valueOf(response.appMainPage));
                                    editor.putString("bamsTest.security_Guard", String.valueOf(response.securityGuard));
                                    editor.putString("bamsTest.dashboard", String.valueOf(response.dashboard));
                                    editor.putString("bamsTest.sale_record", String.valueOf(response.saleRecord));
                                    editor.putString("bamsTest.force_activity", String.valueOf(response.forceActivity));
                                    editor.putString("bamsTest.noti_worktime", String.valueOf(response.notiWorktime));
                                    editor.putString("bamsTest.noti_start", response.notiStart);
                                    editor.putString("bamsTest.noti_end", response.notiEnd);
                                    editor.putString("bamsTest.noti_end", response.notiEnd);
                                    editor.putString("bamsTest.userimg", response.userimg);
                                    editor.putString("bamsTest.userEmail", response.useremail);
                                    editor.putString("bamsTest.usertel", response.usertel);
                                    //Port
                                    editor.putString("key_port_other", response.portOther);
                                    editor.putString("key_port_download", response.portDownload);
                                    editor.putString("port_download_visit", response.portDownloadVisit);
                                    editor.putString("key_port_upload", response.portUpload);
                                    editor.putString("key_port_noti", response.portNoti);
                                    editor.putString("key_port_sale", response.portSale);
                                    editor.putString("key_port_dashboard", response.portDashboard);
                                    editor.putString("key_port_worktime", response.portWorktime);
                                    editor.putString("key_port_profile", response.portProfile);
                                    editor.putString("key_port_tracking", response.portTracking);
                                    editor.putString("key_port_get_tracking", response.portGetTracking);
                                    editor.putString("key_port_workfromhome", response.portWorkfromhome);


                                    editor.putString("Keep_location_time", String.valueOf(response.keepLocationTime));
                                    editor.putString("allow_gallery", response.getAllowGallery());
                                    editor.putString("allow_visit_shift", response.allowVisitShift);
                                    editor.putString("allow_visit_cancel", response.allowVisitCancel);
                                    editor.putString("Sync_Time", response.syncTime);

                                    editor.putString("keep_picture_Visit", response.keepPictureVisit);

                                    editor.putString("ftp_path", response.getFtp_path());
                                    editor.putString("ftp_user", response.getFtp_user());
                                    editor.putString("ftp_password", response.getFtp_password());
                                    editor.putString("User_time_zone", response.getUser_time_zone());
                                    editor.putString("bamsTest.activity_done_status", String.valueOf(response.activityDoneStatus));
                                    editor.putString("DB_IP", response.DB_IP);
                                    editor.putString("DB_Name", response.DB_Name);
                                    editor.putString("DB_USER", response.DB_USER);
                                    editor.putString("DB_PASS", response.DB_PASS);
                                    editor.putString("STATUS_CONFIG", response.status_config);
                                    editor.putString("NICKNAME", response.nickname);
                                    editor.putString("DEP_PROFILE", response.dep_profile);
                                    // The TOKEN_KEY saved here is what checkVersionNode and the
                                    // next login send.
                                    editor.putString("TOKEN_KEY", response.token_key);
                                    editor.putString("SCAN_QR_STATUS", response.scan_qr_status);

                                    editor.putString("Tracking_report_stop", response.tracking_report_stop);
                                    editor.putString("User_rank", response.user_rank);
                                    editor.putString("user_host", response.host);
                                    editor.putString("", response.title_text);
                                    editor.putInt("Accept_cookie", response.accept_cookie);
                                    editor.putInt("packet_type", response.getPacket_type());
                                    editor.putInt("Packet_worktime_pic", response.getPacket_worktime_pic());
                                    // The map type is set back to "Default" on every successful
                                    // login, replacing any earlier choice.
                                    editor.putString("bamsTest.mapstype", "Default");
                                    editor.apply();

                                    SharedPreferences.Editor editor_license = context.getSharedPreferences("bamsTest.PREFERENCE_LICENSE", MODE_PRIVATE).edit();
                                    editor_license.putString("bamsTest.license", loginBody.getLicense()).apply();
                                    SQLiteHelper sqLiteHelper = new SQLiteHelper(context);

                                    emitter.onNext("success login");

                                } else {
                                    System.out.println("------status0000----------");
                                    Log.d(TAG, "loginNodeNew status 0: ");
                                    emitter.onError(new Exception("Login#_" + response.msg));
                                }
                            } else {
                                emitter.onError(new Exception("Login2#_ Data Empty!"));
                                Log.d(TAG, "loginNodeNew Data Empty: ");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only this one server message, matched as a substring, becomes the
                            // fixed code "wrongUsernameOrPassword". Every other error, including
                            // one with a null message, is passed on unchanged.
                            if (e.getMessage() != null && e.getMessage().contains("Username หรือ Password ไม่ถูกต้อง")) {
                                emitter.onError(new Throwable("wrongUsernameOrPassword"));

                            } else {
                                emitter.onError(e);

                            }

                        }

                        @Override
                        public void onComplete() {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                                Log.d(TAG, "loginNode onComplete ");
                            }
                        }
                    });

        }).subscribeOn(Schedulers.io());

    }

    /**
     * Node version of menuConfig. It sends the stored role id and license, and when status is "1"
     * it replaces the SQLite menu with response.data through addMenuConfigNode. It emits "success
     * menu config" for any status and completes when the inner request does. Network errors are
     * passed on unchanged.
     */
    public Observable<String> menuConfigNode(Context context) {
        return Observable.<String>create(emitter -> {

            PreferencesData.User user = PreferencesData.user(context);
            String licence = PreferencesData.license(context);
            Menuconfig menuconfig = new Menuconfig(user.getRole_id(), licence);

            // Disposing here cancels any earlier request in mDisposable, so if this starts while a
            // login is still running, the login is cancelled.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_other())
                    .pdamenuconfig(menuconfig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<MenuconfigResponse>() {
                        @Override
                        public void onNext(MenuconfigResponse response) {

                            if (response.status.equals("1")) {
                                SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
                                sqLiteHelper.deleteMenuConfig();
                                sqLiteHelper.addMenuConfigNode(response.data);
                            }

                            // If the subscriber has already left, the emit is skipped, but the
                            // SQLite update above has still run.
                            if (!emitter.isDisposed()) {
                                emitter.onNext("success menu config");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            emitter.onComplete();
                        }
                    });

        }).subscribeOn(Schedulers.io());

    }

    /**
     * Fetches the comma-separated user list for the stored user's department and visit module. It
     * saves the list as received in the MODULE_DEP preferences and updates customer availability
     * in SQLite from it. It emits "success module dep" whatever the status. A network error ends
     * the Observable with onComplete instead of onError, so subscribers see no failure from the
     * request.
     */
    public Observable<String> moduleDep(Context context) {
        // The helper is created when moduleDep is called, before anyone subscribes, and the
        // observer below uses it.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        return Observable.<String>create(emitter -> {

            PreferencesData.User user = PreferencesData.user(context);
            String licence = PreferencesData.license(context);
            // The body is built from the license, username, department id and visit module read
            // through PreferencesData when the Observable is subscribed.
            ModuleDep moduleDep = new ModuleDep(licence, user.getUsername(), user.getDep_id(), user.getModule_visit());

            if (mDisposable != null) {
                mDisposable.dispose();
            }
            mDisposable = APIClientNode.getApiInstance(context, PreferencesData.user(context).port_other())
                    .pdaGetUserByModuleDep(moduleDep)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ModuleDepResponse>() {
                        @Override
                        public void onNext(ModuleDepResponse response) {

                            if (response.status.equals("1")) {
                                SharedPreferences preferences;
                                preferences = context.getSharedPreferences("bamsTest.MODULE_DEP", MODE_PRIVATE);

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("bamsTest.USER_BY_MODULE_DEP", response.data);
                                editor.apply();

                                // The split list is used only for the logged count: "a,b,c" gives
                                // 3 entries, and an empty string gives 1 entry holding "".
                                String[] res = response.data.split(",");

                                List<String> result = new ArrayList<>(Arrays.asList(res));
                                Log.d(TAG, "onNext:moduleDep " + result.size());
                                // The success text is emitted from inside the SQLite update's
                                // subscription, once for each value that update produces, so it
                                // waits for the update instead of following the preference write.
                                sqLiteHelper.updateCustomerAvailable(response.data).subscribe(value -> {
                                    emitter.onNext("success module dep");
                                });
                            } else {
                                // A status other than "1" skips the preference write and SQLite
                                // update but still reports success.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext("success module dep");
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }
                    });

        }).subscribeOn(Schedulers.io());

    }

    /**
     * Sends the license-check bodies and passes the reply list to the listener. It disposes
     * mDisposable first, calls onStart, then calls onResponse or onError with the error message.
     * Completion is not forwarded.
     */
    public void checkLicense(Context mContext, ArrayList<CheckLicense> checkLicense, ListenerResponse.checkLicense responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(mContext, "9102", 10L)
                .checkLicense(checkLicense)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CheckLicenseNodeResponse>>() {
                    @Override
                    public void onNext(List<CheckLicenseNodeResponse> checkLicenseResponses) {
                        // The cast needs the deserialized list to be an ArrayList; any other List
                        // type would throw ClassCastException here.
                        responseListener.onResponse((ArrayList<CheckLicenseNodeResponse>) checkLicenseResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the terms and privacy acceptance bodies through the client from
     * getApiInstanceCheckInternet. It reports through the same onStart, onResponse and onError
     * sequence as checkLicense.
     */
    public void updateTermPrivacy(Context mContext, ArrayList<PivacyBody> pivacyBody, ListenerResponse.privacy responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstanceCheckInternet(mContext, 8L)
                .update_terms(pivacyBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<NodeResponse>>() {
                    @Override
                    public void onNext(List<NodeResponse> privacyResponses) {
                        Log.d("DevTAG", "acceptPrivacy Response: " + Utils.getGson().toJson(privacyResponses));

                        // Same ArrayList cast requirement as in checkLicense.
                        responseListener.onResponse((ArrayList<NodeResponse>) privacyResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the logout bodies and reports through the listener like checkLicense. Because it
     * disposes mDisposable first, calling it while another Node request from this presenter is
     * running cancels that request without notice; for example, a pending menuConfigNode then
     * never emits.
     */
    public void logOut(Context mContext, ArrayList<LogOutBody> logOutBody, ListenerResponse.logOut responseListener) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        responseListener.onStart();
        mDisposable = APIClientNode.getApiInstance(mContext, "9114", 10L)
                .logOut(logOutBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<LogOutNodeResponse>>() {
                    @Override
                    public void onNext(List<LogOutNodeResponse> logOutResponses) {
                        // Same ArrayList cast requirement as in checkLicense. The listener gets
                        // the whole list, and nothing is cleared from preferences here.
                        responseListener.onResponse((ArrayList<LogOutNodeResponse>) logOutResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
