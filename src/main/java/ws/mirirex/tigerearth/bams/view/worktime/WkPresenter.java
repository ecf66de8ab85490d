/*
 * Drives the work-time check-in and check-out screen. It pushes unsent work-time rows to the
 * server, pulls newer ones, and then asks the local database whether the user is checked in, which
 * decides between the check-in and check-out button. A dialog with a live map keeps the device
 * position in the shared latLng field. Its button leads through checkTimeZone (and, for check-out,
 * first through a visit-history query) to saveWorkTime, which writes the local row, refreshes
 * today's notification flags and syncs again. Network calls use RxJava on the io scheduler and
 * return on the main thread, database steps run as AsyncTasks, and the isCheckINOut field set by
 * the checkInOut task steers both the button and the save branch.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.WorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DownloadWorkTime;
import ws.mirirex.tigerearth.bams.client_nodejs.response.DatumWorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SourceDetailWorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUploadResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeUploadResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.RoundedImageBorderView;
import ws.mirirex.tigerearth.bams.controller.StatusServiceLocation;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.visit.ListenerResponseVisit;
import ws.mirirex.tigerearth.bams.view.fragment.visit.VisitPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Acts as the work-time presenter for the view contract. The map callback actually used by the
 * dialogs is an anonymous one created in dialogWorktime, not this class's onMapReady. The context
 * passed in must be an Activity, because getLocationPermission casts it, and a MainActivity,
 * because updateNotificationWorkTime casts it.
 */
public class WkPresenter implements WorktimeContract.workTiomePresenter, OnMapReadyCallback {

    /**
     * Requested together as one array by getLocationPermission, which sets
     * mLocationPermissionsGranted only when each of the pair is already granted.
     */
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Request code handed to ActivityCompat.requestPermissions; Android delivers the grant result
     * with this value to the hosting activity's onRequestPermissionsResult, not to this class.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Assigned in dialogWkFunction when GPS updates are registered and read by stopLocation to
     * remove them. Both stay null until a map dialog has reached that registration.
     */
    protected LocationManager locationManager;
    protected LocationListener locationListener;
    /**
     * The work-time dialog currently shown. Each dialogWorktime call replaces it. saveFromCamera
     * and checkTimeZone dismiss it before saving, and the visit-history failure alerts are built
     * on its context.
     */
    Dialog dialog = null;
    /**
     * Latest position seen by the map dialog. Each dialogWorktime call resets it to null, then the
     * fused last-location result and every GPS update overwrite it, so a button press uses
     * whichever fix arrived last. A null value at press time leads only to the no-location alert.
     */
    private LatLng latLng;
    /**
     * Becomes true only when getLocationPermission finds both permissions already granted, and
     * nothing here sets it back. While it is false, getDeviceLocation does nothing, so a dialog
     * opened while the permission request is still pending gets no fused fix.
     */
    private Boolean mLocationPermissionsGranted = false;
    /**
     * The single position marker on the dialog map; every new fix removes the old marker before
     * adding a new one, so at most one is shown.
     */
    private Marker perth;
    Context context;
    /**
     * Created only in checkVisit's post-execute step, before the alert whose leave-work button
     * calls endVisit, so endVisit relies on checkVisit having run first.
     */
    private VisitPresenter visitPresenter;
    private PreferencesData.User user;

    private SQLiteHelper db;

    private WorktimeContract.workTiomeView view = null;

    /**
     * True while the database reports an open check-in; only the checkInOut task writes it. The
     * dialog countdowns use it to label the button, and saveWorkTime uses it to choose between
     * inserting a check-in and closing the open one, so firstLoad has to have finished before a
     * dialog is used.
     */
    private Boolean isCheckINOut = false;

    private WorkTimeApi workTimeApi;

    /**
     * Shared by uploadWorkTimeNode, getworktime and uploadPointTrack. Each one disposes whatever
     * this holds before storing its own subscription, so starting one request cancels another
     * still in flight. For that reason the chains start each request only from the previous one's
     * callback.
     */
    private Disposable mDisposable = null;
    private String license="";

    /**
     * Only stores the collaborators and builds the WorkTimeApi used by uploadImageWT. Nothing is
     * loaded here; firstLoad starts the work.
     */
    public WkPresenter(WorktimeContract.workTiomeView view, Context context, String license, PreferencesData.User user, SQLiteHelper db) {
        this.view = view;
        this.context = context;
        this.license = license;

        Log.e("WkPresenter","WkPresenter create");

        this.db = db;
        this.user = user;
        workTimeApi = new WorkTimeApi(context);
    }

    /**
     * Logs when the garbage collector reclaims the presenter, pairing with the constructor's log
     * to show presenter lifetimes.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e("WkPresenter","WkPresenter finalize");
    }

    /**
     * Sends every row that the database returns for this license as not yet uploaded, then
     * rewrites the local rows using the codes in the server's answer. The callback's onSuccess
     * fires when there is nothing to send, or when any response arrives, even one whose status is
     * not "1". onError fires only from the observable's error path. The loading indicator shown
     * here is not hidden in this method; the checkInOut task that firstLoad runs afterwards hides
     * it.
     */
    public void uploadWorkTimeNode(ListenerResponse.Callback listenerResponse) {
        view.showLoading();
        String device = Utils.getDevice(context);
        ArrayList<WorkTimeUpload.Data> arrayList = db.getWorkTimeToUpload(license);
        String date = Utils.getDateTime();

        // A null list and an empty list both count as nothing to upload and go straight to
        // onSuccess, so whatever is chained after this still runs.
        if (arrayList != null && arrayList.size() > 0) {

            // The token is read from the user preference file under TOKEN_KEY, the same source
            // getworktime and uploadPointTrack use. A missing key gives an empty token rather than
            // null.
            String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getString("TOKEN_KEY", "");

            WorkTimeUpload workTimeUplod = new WorkTimeUpload(date, device, arrayList, license, token);
            Log.d("uploadWorkTimeNode", "Dialog: " + Utils.gson().toJson(workTimeUplod));

                if (mDisposable != null) {
                    mDisposable.dispose();
                }

                mDisposable = APIClientNode.getApiInstance(context,PreferencesData.user(context).port_worktime())
                        .uploadWorkTimeNode(workTimeUplod)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<WorkTimeUploadResponse>>() {
                            @Override
                            public void onNext(List<WorkTimeUploadResponse> workTimeUploadResponseList) {
                                Log.d("workTimeUpload", "onResponse: " + Utils.gson().toJson(workTimeUploadResponseList));
                                // Only the first response and its first source_detail are read.
                                // With status "1", each returned datum starts its own
                                // updateWorkTimeDatabase task, which rewrites the row and then
                                // relinks and uploads its pictures. For three data items that
                                // queues three such chains before onSuccess below runs; they
                                // finish later, and the next step does not wait for them.
                                if (!workTimeUploadResponseList.isEmpty()) {
                                    WorkTimeUploadResponse workTimeUploadResponse = workTimeUploadResponseList.get(0);
                                    if (!workTimeUploadResponse.source_detail.isEmpty()) {
                                        SourceDetailWorkTimeUpload sourceDetailWorkTimeUpload = workTimeUploadResponse.source_detail.get(0);
                                        if (sourceDetailWorkTimeUpload.status.equals("1")) {
                                            List<DatumWorkTimeUpload> list = sourceDetailWorkTimeUpload.data;
                                            for (int i = 0; i < list.size(); i++) {
                                                DatumWorkTimeUpload datum = list.get(i);
                                                String OLD_CODE = datum.OLD_CODE;
                                                String NEW_CODE = datum.NEW_CODE;
                                                String address_start = datum.address_start;
                                                String address_start_en = datum.address_start_en;
                                                String address_end = datum.address_end;
                                                String address_end_en = datum.address_end_en;


                                                new updateWorkTimeDatabase(NEW_CODE,OLD_CODE,address_start,address_start_en,address_end,address_end_en).execute();

                                                Log.d("TAG", "onResponse: "+datum);
                                            }
                                        }
                                    }
                                }

                                // Called whatever the status was, so firstLoad moves on to the
                                // download even when the server rejected the batch.
                                listenerResponse.onSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("uploadWorkTimeNode", "onError: " + e.getMessage());
                                view.showError("uploadWorkTimeNode");
                                // The throwable's message is concatenated into a new Exception; a
                                // throwable without a message produces the text "null".
                                listenerResponse.onError(new Exception(""+e.getMessage()));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

        }else {
            listenerResponse.onSuccess();
        }
    }



    /**
     * Cancels whichever request mDisposable currently holds and drops the view. The picture upload
     * in uploadImageWT and the AsyncTasks are not held in mDisposable, so this call does not reach
     * them.
     */
    @Override
    public void onDestroy() {
        try {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            view = null;
        } catch (Exception e) {

        }
    }

    /**
     * Runs the upload, then the download, then the check-in state query, each started from the
     * previous step's callback so the shared mDisposable is not cancelled midway. Both the success
     * and the failure callbacks of each step lead to checkInOut, so the buttons get set and the
     * loading indicator is hidden whatever the network does.
     */
    @Override
    public void firstLoad() {
        Log.d("WkPresenter", "firstLoad");

        view.showImg();
        view.showLoading();

        uploadWorkTimeNode(new ListenerResponse.Callback() {
            @Override
            public void onSuccess() {
                getworktime(new ListenerResponse.Callback() {
                    @Override
                    public void onSuccess() {
                        new checkInOut().execute();
                    }

                    @Override
                    public void onError(Exception e) {
                        new checkInOut().execute();
                    }
                });

            }

            @Override
            public void onError(Exception e) {
                new checkInOut().execute();

            }

        });
    }

    /**
     * Shows the automatic-time alert unless both automatic date and time and automatic time zone
     * are on; with both on, nothing happens.
     */
    @Override
    public void checkTimeZone() {
        boolean isTimeAutomatic = Utils.isTimeAutomatic(context);
        boolean isTimeZoneAutomatic = Utils.isTimeZoneAutomatic(context);
        if (isTimeAutomatic && isTimeZoneAutomatic) {
            //okTime
        } else {
            view.alertDialogTimeAutomatic();
        }
    }

    @Override
    public void syncWorkTimes(String oldDate, String syncDate) {

    }

    /**
     * Reads the open-check-in state off the main thread and then applies it to the buttons and to
     * the background location service. isCheckINOut is updated in doInBackground, before
     * onPostExecute runs; the dialog countdowns read it only when they finish.
     */
    public class checkInOut extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A failed read is retried once. If the retry also throws, the task returns false,
            // which shows the check-in button and stops the location service, while isCheckINOut
            // keeps whatever value it had before.
            try {
                isCheckINOut = db.isWorkTimeCheckIn2();
            } catch (Exception e) {
                // retry once before giving up
                try {
                    isCheckINOut = db.isWorkTimeCheckIn2();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.printStackTrace();
                    Log.d("checkWorkTimeInOut", "isWorkTimeCheckIn: " + isCheckINOut);
                    return false;
                }
            }
            return isCheckINOut;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.d("checkWorkTimeInOut", "isWorkTimeCheckIn data : " + aBoolean);
            view.hideLoading();
            // True selects the check-out button and starts the location service; false selects
            // check-in and stops it. Each completed run makes one of these calls, so the service
            // state follows the database every time firstLoad runs.
            if (aBoolean) {
                view.showBtnOut();
                StatusServiceLocation.startLocationServiceTest(context);
            } else {
                view.showBtnIn();
                StatusServiceLocation.stopLocationServiceTest(context);
            }
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {

    }


    /**
     * Finishes a save after the camera step that checkTimeZone opens when photos are required. It
     * reads the latLng field as it is now, which must not be null. The photo path goes to
     * saveWorkTime, whose callback stores it with the new work-time row.
     */
    @Override
    public void saveFromCamera(String path,String date) {
        if (dialog != null) {
            dialog.dismiss();
        }
        new saveWorkTime(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude),path).execute();
        stopLocation();
    }

    /**
     * Starts the picture upload built by WorkTimeApi. It reports success(true) only from
     * onComplete; onError only logs, so the callback is not called on a failure. The subscription
     * is not stored in mDisposable, so the other requests do not cancel it.
     */
    private void uploadImageWT(final WorktimeContract.workTimeBoolean workTimeBoolean) {
        workTimeApi
                .uploadPictureWokrtime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("TAG", "uploadPictureWokrtime: onSubscribe");
                    }

                    @Override
                    public void onNext(String s) {
                        Log.e("TAG", "uploadPictureWokrtime: onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "uploadPictureWokrtime: onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.e("TAG", "uploadPictureWokrtime: onComplete");
                        workTimeBoolean.onSuccess(true);
                    }
                });


    }

    /**
     * Downloads work-time rows changed since the database's last-update value and merges them
     * locally. onSuccess fires only after addWorkTimeNodeDatabase has finished and returned to the
     * main thread. A status other than "1", an empty response, a request error or no network all
     * go to onError. The no-network case uses the localized connect_internet text as its message.
     */
    private void getworktime(ListenerResponse.Callback callback) {

        // The connectivity check comes first, so no database read or request happens while
        // offline.
        if (NetworkConnectCheck.isNetworkConnected(context)){

            String latestUpdate = db.getWorkTimeLastUpdate();
            PreferencesData.User userPref = PreferencesData.user(context);
            String querydatetime = Utils.getDateTime();

            String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getString("TOKEN_KEY", "");

            DownloadWorkTime downloadWorkTime = new DownloadWorkTime(Utils.getDevice(context), userPref.getUsername(), latestUpdate, querydatetime,license,token);

            if (mDisposable != null) {
                mDisposable.dispose();
            }
            Log.e("TAG", "getworktime body "+PreferencesData.user(context).port_worktime()+"  :  " + Utils.gson().toJson(downloadWorkTime));


            mDisposable = APIClientNode.getApiInstance(context,PreferencesData.user(context).port_worktime(),8L)
                    .pdaWorktime_download(downloadWorkTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<WorkTimeResponse>>() {
                        @Override
                        public void onNext(List<WorkTimeResponse> response) {

                            Log.e("WorkTime", "WorkTime Response "+Utils.gson().toJson(response));


                            // All three guards are needed before the status is read: an empty list
                            // or an empty sourceDetail would make get(0) throw. Only status "1"
                            // stores data. Any other outcome is reported with the fixed text
                            // "response status 0", whatever the status actually was.
                            if (!response.isEmpty() && !response.get(0).sourceDetail.isEmpty() && response.get(0).sourceDetail.get(0).status.equals("1")) {
                                new addWorkTimeNodeDatabase(response.get(0).sourceDetail.get(0).data, new WorktimeContract.workTimeBoolean() {
                                    @Override
                                    public void onSuccess(Boolean b) {
                                        // Reached from the merge task's onPostExecute, so the
                                        // caller's next step runs with the downloaded rows already
                                        // in the database.
                                        callback.onSuccess();
                                    }

                                }).execute();
                            }else {
                                callback.onError(new Exception("response status 0"));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("WorkTime", "onError");
                            callback.onError(new Exception(" "+e.getMessage()));
                        }

                        @Override
                        public void onComplete() {
                            Log.d("WorkTime", "onComplete");
                        }
                    });
        }else {
            callback.onError(new Exception(""+context.getString(R.string.connect_internet)));
        }
    }

    /**
     * Second step for one server datum: in the background it passes OLD_CODE and NEW_CODE to
     * db.updatePictureFromWorkTimeID, then on the main thread it starts a picture upload. The
     * upload starts from onPostExecute, so the database rewrite has already finished when it
     * begins.
     */
    private class updatePictureFromWorkTimeIDDatabase extends AsyncTask<String, String, String> {
        String NEW_CODE;
        String OLD_CODE;

        public updatePictureFromWorkTimeIDDatabase(String NEW_CODE, String OLD_CODE) {
            this.NEW_CODE = NEW_CODE;
            this.OLD_CODE = OLD_CODE;
        }

        @Override
        protected String doInBackground(String... strings) {
            db.updatePictureFromWorkTimeID(OLD_CODE, NEW_CODE);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The callback is empty, so the outcome of this upload does not affect anything else.
            uploadImageWT(new WorktimeContract.workTimeBoolean() {
                @Override
                public void onSuccess(Boolean call) {

                }
            });

        }
    }

    /**
     * First step for one server datum. Off the main thread it rewrites the work-time row with the
     * two codes and the start and end addresses, including their _en variants, and then chains the
     * picture step with the same two codes. Each instance handles exactly one datum.
     */
    private class updateWorkTimeDatabase extends AsyncTask<String, String, String> {
        String NEW_CODE;
        String OLD_CODE;

        String address_start;
        String address_start_en;
        String address_end;
        String address_end_en;

        public updateWorkTimeDatabase(String NEW_CODE, String OLD_CODE,String address_start,String address_start_en,String address_end,String address_end_en) {
            this.NEW_CODE = NEW_CODE;
            this.OLD_CODE = OLD_CODE;


            this.address_start= address_start;
            this.address_start_en = address_start_en;
            this.address_end= address_end;
            this.address_end_en = address_end_en;
        }

        @Override
        protected String doInBackground(String... strings) {
            db.updateWorkTime(NEW_CODE, OLD_CODE,address_start,address_start_en,address_end,address_end_en);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            new updatePictureFromWorkTimeIDDatabase(NEW_CODE, OLD_CODE).execute();
        }
    }


    /**
     * Merges downloaded rows in the background and reports success on the main thread.
     * db.ListWorkTimeNodeID receives the list and "1" and returns a map; each entry is then passed
     * to db.updatePictureWorkTimeID as (value, key). An empty map skips the loop and still reports
     * success.
     */
    private class addWorkTimeNodeDatabase extends AsyncTask<String, String, String> {
        List<WorkTimeResponse.SourceDetail.Datum> datalist;
        WorktimeContract.workTimeBoolean callback;

        public addWorkTimeNodeDatabase(List<WorkTimeResponse.SourceDetail.Datum> datalist, WorktimeContract.workTimeBoolean callback) {
            this.datalist = datalist;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... strings) {

            Map<String, String> map = db.ListWorkTimeNodeID(datalist, "1");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String workTimeID = entry.getValue();
                db.updatePictureWorkTimeID(workTimeID, key);
                Log.d("addWorkTimeNodeDatabase", "key: " + key + "  value: " + workTimeID);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Passes true in every case; getworktime's callback then continues its caller's chain.
            callback.onSuccess(true);
        }
    }



    /**
     * Entry point for saving with a given position. With no position, it shows an alert naming the
     * device's short time-zone name and clears the Statustomeout flag. With a position and a
     * packet_worktime_pic value of 0, it saves immediately without a photo; any other value opens
     * the camera, and saveFromCamera finishes the save. An exception here, for example while
     * reading the user preferences, also clears the flag.
     */
    public void checkTimeZone(LatLng latlon) {

        TimeZone timeZone = TimeZone.getDefault();
        // Short, non-daylight display name of the default zone, used only as text in the alert.
        String zoneName = timeZone.getDisplayName(false, TimeZone.SHORT);

        if (latlon == null) {
            view.alertDialogTimeNull(zoneName);

            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPref = pref.edit();
            editorPref.putBoolean("Statustomeout", false);
            editorPref.apply();

        } else {

            try {
                PreferencesData.User userpref = PreferencesData.user(context);
                Log.e("getPacket_worktime_pic", "" + userpref.getPacket_worktime_pic());

                // With 0 the photo step is skipped and "" is passed as the picture path. The
                // saveWorkTime callbacks then store an empty filename, because lastIndexOf("/") is
                // -1 and substring(0) of "" is "". Here GPS updates are stopped; the camera branch
                // leaves them to the caller.
                if (userpref.getPacket_worktime_pic() == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    new saveWorkTime(String.valueOf(latlon.latitude), String.valueOf(latlon.longitude),"").execute();
                    stopLocation();
                } else {
                    view.showCamera();
                }
            }catch (Exception e){
                SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorPref = pref.edit();
                editorPref.putBoolean("Statustomeout", false);
                editorPref.apply();
            }



        }
    }


    /**
     * Builds and shows the check-in/check-out dialog: a date and time clock, the user's picture, a
     * map that follows the device, and one action button whose meaning is fixed when a
     * three-second countdown ends. latLng is cleared first so that a fix from an earlier dialog is
     * not reused. The activity is kept for opening settings and swapping fragments later.
     */
    public void dialogWorktime(Boolean landscape, FragmentActivity activity) {
        latLng = null;

        this.activity = activity;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Layout choice: a device type other than "Mobile" gets dialog_worktime_landscape in
        // landscape, a "Mobile" device gets dialog_worktime_landscape_normal in landscape, and
        // both get dialog_worktime in portrait. Each of these layouts must contain every view id
        // looked up below, because most lookups are dereferenced without a null check.
        if (!Utils.getDeviceInfo(context, Utils.Device.DEVICE_TYPE).equals("Mobile")) {
            if (landscape) {
                dialog.setContentView(R.layout.dialog_worktime_landscape);
            } else {
                dialog.setContentView(R.layout.dialog_worktime);
            }
        } else {
            if (landscape) {
                dialog.setContentView(R.layout.dialog_worktime_landscape_normal);
            } else {
                dialog.setContentView(R.layout.dialog_worktime);
            }
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

        TextClock tvClockDate = dialog.findViewById(R.id.tvClockDate);

        // The localized weekday and month names are read once, when the dialog opens, and embedded
        // as quoted literals in the TextClock pattern; dd and yyyy are still formatted by the
        // clock. For an English locale on a Tuesday in June, the pattern becomes 'Tuesday' dd
        // 'June' yyyy. The same pattern is set for both 12- and 24-hour modes, so the date line
        // ignores that device setting.
        Locale locale = context.getResources().getConfiguration().locale;
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getDefault(), locale);
        String dayStr = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
        String monthStr = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);

        tvClockDate.setFormat12Hour("\'" + dayStr + "\' dd \'" + monthStr + "\' yyyy");
        tvClockDate.setFormat24Hour("\'" + dayStr + "\' dd \'" + monthStr + "\' yyyy");

        TextClock tvClockTime = dialog.findViewById(R.id.tvClockTime);

        Typeface myfont = ResourcesCompat.getFont(context, R.font.roboto);
        tvClockDate.setTypeface(myfont);
        tvClockTime.setTypeface(myfont);


        RoundedImageBorderView roundedImageBorderView2 = dialog.findViewById(R.id.roundedImageBorderView2);
        roundedImageBorderView2.setStrokeColor("#FFFFFF");
        roundedImageBorderView2.setStrokeSize(10);

        // A non-empty user image path is loaded from the image server, with kisspng_profile as the
        // error image; an empty path loads that drawable directly. A null path makes isEmpty
        // throw, and the catch only logs it, leaving the image view unset.
        try {
            String ftp_path = user.getUserimg();
            if (!ftp_path.isEmpty()) {
                String url = "http://images.example/app_image.php?ftp_path=" + ftp_path;
                Picasso.get().load(url).error(R.drawable.kisspng_profile).into(roundedImageBorderView2);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundedImageBorderView2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvCheckInOut = dialog.findViewById(R.id.tvCheckInOut);
        Button btn_check_inout = dialog.findViewById(R.id.btn_check_inout);
        // One-element array so the click lambda can read a value the countdown writes later, since
        // a captured local must be effectively final. It starts false, and onFinish then sets it
        // to true for check-in or false for check-out.
        boolean[] checkin = new boolean[1];


        try {
            // For about three seconds the button stays grey, unclickable and labelled
            // looking_for_lat_lon, while the map callbacks have time to fill latLng; onTick runs
            // roughly once per 1000 ms step. onFinish then enables the button and labels it from
            // isCheckINOut, so a state loaded after the dialog opened but before the countdown
            // ends is still used.
            CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    btn_check_inout.setText(R.string.looking_for_lat_lon);
                    btn_check_inout.setClickable(false);
                    btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
                }

                @Override
                public void onFinish() {
                    btn_check_inout.setClickable(true);
                    if (isCheckINOut) {
                        btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_check_out));
                        tvCheckInOut.setText(R.string.a_confirm_check_out);
                        btn_check_inout.setText(R.string.CheckOut);
                        checkin[0] = false;
                    } else {
                        btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_check_in));
                        tvCheckInOut.setText(R.string.a_confirm_check_in);
                        btn_check_inout.setText(R.string.CheckIn);
                        checkin[0] = true;
                    }
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A MapView inside a dialog gets no lifecycle from a fragment, so its calls are forwarded
        // by hand: onCreate receives the dialog's saved state here, and dismissing the dialog
        // pauses and destroys it. Every close path that dismisses the dialog therefore also
        // releases the map.
        try {
            MapView mMapView = dialog.findViewById(R.id.mapView);
            MapsInitializer.initialize(context);
            Bundle dialogSavedInstaceState = dialog.onSaveInstanceState();
            mMapView.onCreate(dialogSavedInstaceState);
            mMapView.onResume();// needed to get the map to display immediately
            dialog.setOnDismissListener(d -> {
                mMapView.onPause();
                mMapView.onDestroy();
            });
            // The permission check runs first, so mLocationPermissionsGranted is current before
            // dialogWkFunction calls getDeviceLocation.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mGoogleMap) {

                    getLocationPermission();
                    dialogWkFunction(mGoogleMap, mMapView);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // In this lambda, this is the presenter, so this.view is the presenter's view and not the
        // clicked button passed in as view. With a connection, a check-in goes straight to
        // checkTimeZone, while a check-out first goes through checkVisit to deal with any visits
        // in the history. Without a connection nothing is saved, and an alert offers the Wi-Fi
        // settings.
        btn_check_inout.setOnClickListener(view -> {
            this.view.countClick();
            this.view.hideLoading();
            if (NetworkConnectCheck.isNetworkConnected(context)) {
                if (checkin[0]) {
                    checkTimeZone(latLng);
                    // When latLng is null, checkTimeZone only shows the no-location alert. GPS
                    // updates are therefore left running, so a later press can use a new fix.
                    if (latLng != null) {
                        stopLocation();
                    }
                } else {
                    checkVisit(dialog);
                }
            } else {
                this.view.hideLoading();

                AlertDialog.Builder alertDialog;
                if (Build.VERSION.SDK_INT >= 21) {
                    alertDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(context);
                }

                alertDialog.setCancelable(true);
                alertDialog.setIcon(R.drawable.alert);
                alertDialog.setTitle(context.getResources().getString(R.string.title_alert_no_intenet));
                alertDialog.setMessage(context.getResources().getString(R.string.msg_alert_no_internet_2));
                alertDialog.setPositiveButton(context.getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            activity.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

                alertDialog.setNegativeButton(R.string.cancel, null);
                alertDialog.show();
            }
        });

        // Cancel and close behave the same: they count the click, stop GPS updates and dismiss the
        // dialog, which also releases the map through the dismiss listener.
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(view -> {
            this.view.countClick();
            stopLocation();

            dialog.dismiss();
        });

        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(view -> {
            this.view.countClick();
            stopLocation();
            dialog.dismiss();
        });

    }

    /**
     * Fetches the user's visit history, stores it in visitdata, and then runs checkTimeZone with
     * the position passed in, not the latLng field. Unlike checkVisit, it does not look at the
     * history's contents. Every failure clears Statustomeout: a non-"200" status, a message other
     * than "Success", onFail, onError or an exception. onFail and onError also build an alert on
     * the dialog field's context, so a work-time dialog must already exist.
     */
    public void checkVisit2(LatLng latLng) {

        try {

            Dialog dialogLoading = Utils.dialogLoading(context);


            ArrayList<VisitHistoryBody> arrayList = new ArrayList<>();
            arrayList.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));
            new CustomerPresenterNew().getVisitHistory(context, arrayList, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    dialogLoading.dismiss();
                    // Only the first response element is checked, so the response must hold at
                    // least one element.
                    if (response.get(0).status.equals("200")) {
                        if (response.get(0).massage.equals("Success")) {

                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                // visitdata is replaced by the response's data list in the
                                // background. onPostExecute runs after this finishes, so the field
                                // is set when the main-thread step reads it.
                                @Override
                                protected Void doInBackground(Void... voids) {

                                    visitdata = new ArrayList<>();
                                    visitdata = response.get(0).data;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    try {

                                        checkTimeZone(latLng);
                                    } catch (Exception e) {
                                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editorPref = pref.edit();
                                        editorPref.putBoolean("Statustomeout", false);
                                        editorPref.apply();
                                        dialogLoading.dismiss();
                                        new AlertDialog.Builder(context)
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
                                    super.onPostExecute(aVoid);
                                }

                            }.execute();


                        } else {
                            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorPref = pref.edit();
                            editorPref.putBoolean("Statustomeout", false);
                            editorPref.apply();
                        }
                    } else {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();
                    }
                }

                @Override
                public void onFail(String fail) {
                    Log.d("TAG", "connectLogIn onFail: " + fail);
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(dialog.getContext())
                            .setTitle(R.string.notification)
                            .setMessage(fail)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }

                @Override
                public void onError(String err) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + err);
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                    new AlertDialog.Builder(dialog.getContext())
                            .setTitle(R.string.notification)
                            .setMessage(err)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    Log.d("TAG", "connectLogIn onError: " + err);
                }
            });

        } catch (Exception e) {
            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPref = pref.edit();
            editorPref.putBoolean("Statustomeout", false);
            editorPref.apply();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    private void endVisit(String visit_plan_line_id, String visit_date_in, boolean visit_btn) {

        if (Utils.isGPS(context)) {
            if (NetworkConnectCheck.isNetworkConnected(context)) {
               LatLng latLng = Utils.getLatLng(context);
                if (latLng!=null){
                    String lat = String.valueOf(latLng.latitude);
                    String lon = String.valueOf(latLng.longitude);
                    // The plan line id, position, status "visited", the original visit-in time and
                    // the current time from Utils.getDateTime go in; the other text fields are
                    // left empty.
                    UpdateVisit data = new UpdateVisit("", visit_plan_line_id, "", lat, "", lon, "", "visited", user.getUsername(), visit_date_in, Utils.getDateTime(), license, user.getToken());

                    visitPresenter.updateVisit(data, new ListenerResponseVisit.updateEndVisit() {
                        @Override
                        public void onSuccess(ArrayList<UploadVisitNodeResponse> arrayList) {
                            //update visit success add endvisit
                            String visit_line_todo_id = "TD" + user.getUsername() + Utils.getDateTime3();
                            AddVisitTodoLineNew data = new AddVisitTodoLineNew(visit_line_todo_id, arrayList.get(0).data.get(0).visit_plan_line_id, "1", "1", "finish", "", "", user.getUsername(), Utils.getDateTimeMin(), user.getUsername(), Utils.getDateTimeMin(), license, user.getToken());
                            visitPresenter.addVisitTodoLine(data, Utils.getDateTimeMin(), new ListenerResponseVisit.uploadTodoListLine() {
                                @Override
                                public void onSuccess(ArrayList<UploadVisitTodoNodeResponse> arrayList, String lastupdate) {
                                    //update visit todo line success add endvisit
                                    String qlog_id = "QL" + user.getUsername() + Utils.getDateTime3();
                                    AddQlog data = new AddQlog(qlog_id, arrayList.get(0).data.get(0).visit_line_todo_id, "write", "", "", "MOBILE", "1", "1", "1", "1", user.getUsername(), lastupdate, user.getUsername(), lastupdate, license, user.getToken());
                                    visitPresenter.addQlog(data, new ListenerResponseVisit.uploadQlog() {
                                        @Override
                                        public void onSuccess(ArrayList<UploadQlogNewNodeResponse> arrayList) {

                                        }

                                        @Override
                                        public void onFail(String fail) {

                                        }
                                    });

                                }

                                @Override
                                public void onFail(String fail) {
                                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorPref = pref.edit();
                                    editorPref.putBoolean("Statustomeout", false);
                                    editorPref.apply();
                                }
                            });

                        }

                        @Override
                        public void onFail(String fail) {
                            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorPref = pref.edit();
                            editorPref.putBoolean("Statustomeout", false);
                            editorPref.apply();
                        }
                    });

                }
            } else {

                visitPresenter.alertNoInternet(new ListenerResponseVisit.dialogVisitListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();

                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();

                    }

                    @Override
                    public void addPlanFail() {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();

                    }

                    @Override
                    public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> arrayList, String lastupdate) {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();

                    }
                });


            }
        } else {

            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPref = pref.edit();
            editorPref.putBoolean("Statustomeout", false);
            editorPref.apply();

            visitPresenter.alertCloseGPS(new ListenerResponseVisit.dialogVisitListener() {
                @Override
                public void ok(Dialog dialog) {
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                }

                @Override
                public void cancel(Dialog dialog) {
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                }

                @Override
                public void addPlanFail() {
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                }

                @Override
                public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> arrayList, String lastupdate) {
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                }
            });

        }

    }

    /**
     * Visit history from the latest checkVisit or checkVisit2 response. checkVisit only checks
     * whether it is empty and, when ending a visit, reads its first entry.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitdata;

    /**
     * Check-out path from the dialog button. It loads the visit history; if any entries come back,
     * it asks whether to leave work or go to the visits page, otherwise it goes straight to
     * checkTimeZone with the current latLng. dialogfull is the work-time dialog, and either alert
     * choice dismisses it. Rejected or failed requests clear Statustomeout, and onFail and onError
     * also show an alert. An exception while setting up the request is only logged.
     */
    private void checkVisit(Dialog dialogfull) {

        try {

            Dialog dialogLoading = Utils.dialogLoading(context);

            ArrayList<VisitHistoryBody> arrayList = new ArrayList<>();
            arrayList.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));
            new CustomerPresenterNew().getVisitHistory(context, arrayList, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    dialogLoading.dismiss();
                    if (response.get(0).status.equals("200")) {
                        if (response.get(0).massage.equals("Success")) {

                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    visitdata = new ArrayList<>();
                                    visitdata = response.get(0).data;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    try {
                                        visitPresenter = new VisitPresenter(context, user, license);
                                        // A null data list makes size() throw; the catch below
                                        // then clears the flag, dismisses the loading dialog and
                                        // shows a generic error alert.
                                        if (visitdata.size() > 0) {
                                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                                    .setTitle(R.string.msg_work_time_out_new)
                                                    .setMessage(R.string.titleWtimeout)
                                                    .setCancelable(true)
                                                    .setNegativeButton(R.string.outwork, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            TimeZone tz = TimeZone.getDefault();
                                                            String tzn = tz.getDisplayName(false, TimeZone.SHORT);


                                                            // Leave-work choice. With no fix, it only shows the
                                                            // time alert and the work-time dialog stays open.
                                                            // With a fix, it sets Statustomeout to true, stops
                                                            // GPS updates, closes the dialog, ends the first
                                                            // visit and then saves the check-out through
                                                            // checkTimeZone. Each of these two steps has its own
                                                            // catch, so a throw from endVisit still lets the
                                                            // check-out run; either catch resets the flag
                                                            // through the same editor.
                                                            if (latLng == null) {
                                                                view.alertDialogTimeNull(tzn);
                                                            } else {
                                                                SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editorPref = pref.edit();
                                                                editorPref.putBoolean("Statustomeout", true);
                                                                editorPref.apply();

                                                                stopLocation();
                                                                view.countClick();
                                                                dialogfull.dismiss();

                                                                try {
                                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                                } catch (Exception e) {
                                                                    editorPref.putBoolean("Statustomeout", false);
                                                                    editorPref.apply();
                                                                }
                                                                try {
                                                                    checkTimeZone(latLng);
                                                                } catch (Exception e) {
                                                                    editorPref.putBoolean("Statustomeout", false);
                                                                    editorPref.apply();
                                                                }
                                                            }
                                                        }
                                                    })
                                                    .setPositiveButton(R.string.workvisite_page, new DialogInterface.OnClickListener() {
                                                        // Visits-page choice: closes the dialog without
                                                        // checking out. When GPS, the network and a location
                                                        // are all available, it opens the customer screen on
                                                        // tab 2 near the current position. With GPS off or
                                                        // no location nothing more happens; only a missing
                                                        // network shows an alert.
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            view.countClick();
                                                            stopLocation();
                                                            dialogfull.dismiss();

                                                            boolean isGPS = Utils.isGPS(context);
                                                            if (isGPS) {
                                                                boolean isNetworkConnected = NetworkConnectCheck.isNetworkConnected(context);
                                                                if (isNetworkConnected) {
                                                                    // This local latLng comes from Utils.getLatLng and
                                                                    // shadows the field, so the map dialog's fix is not
                                                                    // used for the customer search.
                                                                    LatLng latLng = Utils.getLatLng(context);
                                                                    if (latLng != null) {
                                                                        String LAT_ = String.valueOf(latLng.latitude);
                                                                        String LON_ = String.valueOf(latLng.longitude);

                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("SEARCH_CUS_NEAR_LAT", LAT_);
                                                                        bundle.putString("SEARCH_CUS_NEAR_LON", LON_);

                                                                        bundle.putInt("onTabSelected", 2);
                                                                        Log.d("TAG", "onClick: findLocation " + LAT_ + "  " + LON_);

                                                                        // An existing CustomerFragment found under
                                                                        // fragment_customer is swapped into main_content as
                                                                        // it is, without the new bundle; only a newly
                                                                        // created fragment receives the position and tab
                                                                        // arguments. Both transactions go on the back stack
                                                                        // with the tag CUSTOMER_NEAR.
                                                                        CustomerFragment customerFragment = (CustomerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                                                                        if (customerFragment == null) {
                                                                            customerFragment = new CustomerFragment();
                                                                            customerFragment.setArguments(bundle);
                                                                            activity.getSupportFragmentManager().beginTransaction()
                                                                                    .replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR")
                                                                                    .addToBackStack(null).commit();
                                                                        } else {
                                                                            activity.getSupportFragmentManager().beginTransaction()
                                                                                    .replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR")
                                                                                    .addToBackStack(null)
                                                                                    .commit();
                                                                        }
                                                                    }
                                                                } else {
                                                                    AlertDialog.Builder alertDialog;
                                                                    if (Build.VERSION.SDK_INT >= 21) {
                                                                        alertDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                                                                    } else {
                                                                        alertDialog = new AlertDialog.Builder(context);
                                                                    }

                                                                    alertDialog.setCancelable(true);
                                                                    alertDialog.setIcon(R.drawable.alert);
                                                                    alertDialog.setTitle(context.getString(R.string.title_alert_no_intenet));
                                                                    alertDialog.setMessage(context.getString(R.string.msg_alert_no_internet));
                                                                    alertDialog.setPositiveButton(context.getString(R.string.setting), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            try {
                                                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                                                activity.startActivity(intent);
                                                                            } catch (Exception e) {

                                                                            }
                                                                        }
                                                                    });

                                                                    alertDialog.setNegativeButton(R.string.cancel, null);
                                                                    alertDialog.show();
                                                                }
                                                            }
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            // With no history entries, the check-out is saved
                                            // directly with the dialog's current fix; a null fix
                                            // only triggers the no-location alert.
                                            checkTimeZone(latLng);
                                        }
                                    } catch (Exception e) {
                                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editorPref = pref.edit();
                                        editorPref.putBoolean("Statustomeout", false);
                                        editorPref.apply();
                                        dialogLoading.dismiss();
                                        new AlertDialog.Builder(context)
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
                                    super.onPostExecute(aVoid);
                                }
                            }.execute();


                        } else {
                            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorPref = pref.edit();
                            editorPref.putBoolean("Statustomeout", false);
                            editorPref.apply();
                        }
                    } else {
                        SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorPref = pref.edit();
                        editorPref.putBoolean("Statustomeout", false);
                        editorPref.apply();
                    }
                }

                @Override
                public void onFail(String fail) {
                    Log.d("TAG", "connectLogIn onFail: " + fail);
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(dialog.getContext())
                            .setTitle(R.string.notification)
                            .setMessage(fail)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }

                @Override
                public void onError(String err) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + err);
                    SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorPref = pref.edit();
                    editorPref.putBoolean("Statustomeout", false);
                    editorPref.apply();
                    new AlertDialog.Builder(dialog.getContext())
                            .setTitle(R.string.notification)
                            .setMessage(err)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    Log.d("TAG", "connectLogIn onError: " + err);
                }
            });

        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }


    }

    /**
     * Builds the same dialog as the two-argument version and resets the shared fields latLng,
     * activity and dialog the same way, so opening either one replaces the other's state. Its
     * cancel and close handlers are anonymous classes whose onClick parameter named view hides the
     * field, which is why they reach the presenter's view through WkPresenter.this.
     */
    public void dialogWorktime(Boolean landscape, FragmentActivity activity, String s) {
        latLng = null;

        this.activity = activity;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        if (!Utils.getDeviceInfo(context, Utils.Device.DEVICE_TYPE).equals("Mobile")) {
            if (landscape) {
                dialog.setContentView(R.layout.dialog_worktime_landscape);
            } else {
                dialog.setContentView(R.layout.dialog_worktime);
            }
        } else {
            if (landscape) {
                dialog.setContentView(R.layout.dialog_worktime_landscape_normal);
            } else {
                dialog.setContentView(R.layout.dialog_worktime);
            }
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

        TextClock tvClockDate = dialog.findViewById(R.id.tvClockDate);

        Locale locale = context.getResources().getConfiguration().locale;
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getDefault(), locale);
        String dayStr = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
        String monthStr = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);

        tvClockDate.setFormat12Hour("\'" + dayStr + "\' dd \'" + monthStr + "\' yyyy");
        tvClockDate.setFormat24Hour("\'" + dayStr + "\' dd \'" + monthStr + "\' yyyy");

        TextClock tvClockTime = dialog.findViewById(R.id.tvClockTime);

        Typeface myfont = ResourcesCompat.getFont(context, R.font.roboto);
        tvClockDate.setTypeface(myfont);
        tvClockTime.setTypeface(myfont);


        RoundedImageBorderView roundedImageBorderView2 = dialog.findViewById(R.id.roundedImageBorderView2);
        roundedImageBorderView2.setStrokeColor("#FFFFFF");
        roundedImageBorderView2.setStrokeSize(10);

        try {
            String ftp_path = user.getUserimg();
            if (!ftp_path.isEmpty()) {
                String url = "http://images.example/app_image.php?ftp_path=" + ftp_path;
                Picasso.get().load(url).error(R.drawable.kisspng_profile).into(roundedImageBorderView2);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundedImageBorderView2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvCheckInOut = dialog.findViewById(R.id.tvCheckInOut);
        Button btn_check_inout = dialog.findViewById(R.id.btn_check_inout);
        boolean[] checkin = new boolean[1];

        try {
            // Same countdown as the other overload. Here checkin[0] is set before the labels,
            // which makes no difference because both happen in the same onFinish call.
            CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    btn_check_inout.setText(R.string.looking_for_lat_lon);
                    btn_check_inout.setClickable(false);
                    btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
                }

                @Override
                public void onFinish() {
                    btn_check_inout.setClickable(true);
                    if (isCheckINOut) {
                        checkin[0] = false;
                        btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_check_out));
                        tvCheckInOut.setText(R.string.a_confirm_check_out);
                        btn_check_inout.setText(R.string.CheckOut);
                    } else {
                        btn_check_inout.setBackground(context.getResources().getDrawable(R.drawable.bg_check_in));
                        tvCheckInOut.setText(R.string.a_confirm_check_in);
                        btn_check_inout.setText(R.string.CheckIn);
                        checkin[0] = true;
                    }
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MapView mMapView = dialog.findViewById(R.id.mapView);
            MapsInitializer.initialize(context);
            Bundle savedInstanceState = dialog.onSaveInstanceState();
            mMapView.onCreate(savedInstanceState);
            mMapView.onResume();// needed to get the map to display immediately
            dialog.setOnDismissListener(d -> {
                mMapView.onPause();
                mMapView.onDestroy();
            });
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mGoogleMap) {
                    getLocationPermission();
                    dialogWkFunction(mGoogleMap, mMapView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same decision as the other overload: a check-in saves through checkTimeZone, a check-out
        // goes through checkVisit, and with no network the handler only offers the Wi-Fi settings.
        btn_check_inout.setOnClickListener(view -> {
            this.view.countClick();
            this.view.hideLoading();
            if (NetworkConnectCheck.isNetworkConnected(context)) {
                if (checkin[0]) {
                    checkTimeZone(latLng);
                    if (latLng != null) {
                        stopLocation();
                    }
                } else {
                    checkVisit(dialog);
                }
            } else {
                this.view.hideLoading();

                AlertDialog.Builder alertDialog;
                if (Build.VERSION.SDK_INT >= 21) {
                    alertDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(context);
                }

                alertDialog.setCancelable(true);
                alertDialog.setIcon(R.drawable.alert);
                alertDialog.setTitle(context.getResources().getString(R.string.title_alert_no_intenet));
                alertDialog.setMessage(context.getResources().getString(R.string.msg_alert_no_internet_2));
                alertDialog.setPositiveButton(context.getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            activity.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

                alertDialog.setNegativeButton(R.string.cancel, null);
                alertDialog.show();

            }
        });

        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WkPresenter.this.view.countClick();
                stopLocation();
                dialog.dismiss();
            }
        });

        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WkPresenter.this.view.countClick();
                stopLocation();
                dialog.dismiss();
            }
        });

    }

    /**
     * Kept from the last dialogWorktime call. It is used to open the Wi-Fi settings and to reach
     * the fragment manager from checkVisit, so those paths need a dialog to have been opened
     * first.
     */
    FragmentActivity activity;

    /**
     * Prepares the dialog map to show the device position: the my-location layer when fine
     * location is granted, a fixed camera with gestures off, a fused last-location lookup, and a
     * GPS listener kept in the fields so that stopLocation can remove it. latLng is written from
     * both sources, and the later write wins.
     */
    private void dialogWkFunction(GoogleMap mGoogleMap, MapView mMapView) {

        // Below API 23 this whole block is skipped, so the my-location layer and the button
        // placement below happen only on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);

                // location button
                View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).
                        getParent()).findViewById(Integer.parseInt("2"));
                // The view found this way must have RelativeLayout.LayoutParams, or the cast
                // throws. The rule is cleared with 0 before being set to TRUE, and setMargins
                // takes left, top, right and bottom in pixels, so the view gets 180 px top and
                // right margins.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // align to the top of the parent
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                rlp.setMargins(0, 180, 180, 0);

            }
        }
        // With every gesture off the user cannot pan or zoom; the camera moves only when code
        // centres it on a new fix at zoom 15.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);

        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                getDeviceLocation(mGoogleMap);
                // Return false so that we don't consume the event and the default behavior still occurs
                // (the camera animates to the user's current position).
                return false;
            }
        });

        getDeviceLocation(mGoogleMap);


        try {

            locationManager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);
            // The GPS listener is registered when either fine or coarse permission is held; its
            // callbacks run on the main thread, so writing latLng here does not race the button
            // handler.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                locationListener = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            Log.d("GpsLocation", location.getLatitude() + " : " + location.getLongitude());


                            latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15f);
                            mGoogleMap.moveCamera(cu);

                            if (perth != null) {
                                perth.remove();
                            }
                            perth = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .draggable(true));
                        }
                    }


                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                };

                // A minimum time of 0 ms and a minimum distance of 0 m deliver every fix the GPS
                // provider produces, and each one replaces latLng, recentres the camera and
                // replaces the marker. Any exception, such as a missing GPS provider, is
                // swallowed, leaving the fused lookup as the only source.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener);

            }
        } catch (Exception ex) {

        }

    }

    /**
     * Asks the fused provider for its last known location, but only once
     * mLocationPermissionsGranted is true. A successful task can still carry a null location; the
     * inner catch then drops the resulting exception silently, leaving latLng and the marker
     * unchanged. An unsuccessful task shows a short toast instead.
     */
    private void getDeviceLocation(GoogleMap mGoogleMap) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            if (mLocationPermissionsGranted) {
                Task location = fusedLocationProviderClient.getLastLocation();

                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            Location currentLocation = (Location) task.getResult();

                            try {
                                latLng = new LatLng(currentLocation.getLatitude(),
                                        currentLocation.getLongitude());
                                Log.d("TAG", "getDeviceLocation onComplete: " + String.valueOf(latLng));
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15f);
                                mGoogleMap.moveCamera(cu);

                                if (perth != null) {
                                    perth.remove();
                                }
                                perth = mGoogleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .draggable(true)
                                        .title(context.getString(R.string.current_location)));
                            } catch (Exception e) {

                            }
                        } else {
                            Log.d("TAG", "onComplete: current location is null");
                            Toast.makeText(context, "unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("TAG", "getDeviceLocation: SecurityException: " + e.getMessage());

        }
    }

    /**
     * Ends the GPS updates that dialogWkFunction registered, if it got that far.
     */
    private void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Sets mLocationPermissionsGranted only when fine and coarse permission are both already
     * granted. Otherwise it asks for both and returns without changing the flag, because the
     * answer arrives later in the activity. The context must be an Activity for the cast to
     * succeed.
     */
    private void getLocationPermission() {
        String[] permission = {FINE_LOCATION,
                COURSE_LOCATION};

        if (ContextCompat.checkSelfPermission(context,
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(context, COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
            } else {
                ActivityCompat.requestPermissions((Activity) context, permission, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions((Activity) context, permission, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Writes a check-in or a check-out for a position, chosen by isCheckINOut. doInBackground does
     * nothing, so the whole decision runs on the main thread in onPostExecute. A mock location
     * first goes through fake-GPS logging, which writes the work-time row only after the server
     * answers. Otherwise the row is written at once and the photo is recorded through the
     * callback. Statustomeout is cleared at the end on every path except the early return when no
     * open check-in is found.
     */
    public class saveWorkTime extends AsyncTask<Void, Void, Void> {

        String latitude, longitude, pic_path;

        /**
         * This form leaves pic_path null. The class itself only uses the three-argument form,
         * passing "" when no photo was taken.
         */
        public saveWorkTime(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public saveWorkTime(String latitude, String longitude, String path) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.pic_path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // wdaily_id is the current date from Utils.getDate(), and datetime is the current
            // timestamp. A check-in stores both; a check-out needs only datetime, because it
            // closes the row found by getWorkTimeNumberCheckIn.
            String wdaily_id = Utils.getDate();
            String datetime = Utils.getDateTime();
            if (!isCheckINOut) {
                try {
                    boolean isMockLocation = Utils.isMockLocation(context);
                    if (isMockLocation) {//ตรวจสอบ fakeGPS

                        // The fake-GPS app_id is the timestamp and the username joined by "||", so
                        // time T and user U give "T||U". The same id goes to the local log row and
                        // to the server upload, so updateStatusUploadFakeGPS can mark that row
                        // later.
                        String app_id = datetime + "||" + user.getUsername();
                        long addLogFakeGPSID = db.addLogFakeGPS("WorkTimeIn", user.getUsername(), Utils.getDevice(context), app_id);
                        Log.d("TAG", "fake: " + addLogFakeGPSID);

                        addLogFakeServiceCheckIn("WorkTimeIn", user.getUsername(), Utils.getDevice(context), app_id, wdaily_id, datetime, latitude, longitude);

                    } else {
                        addDataCheckIn(wdaily_id, datetime, latitude, longitude, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                                Log.e("TAG", "addDataCheckIn "+id+"  "+workID+"  "+wdaily_id);

                                // The filename is the part after the last "/": "/dcim/a/b.jpg"
                                // gives "b.jpg", a path without "/" is kept whole, and "" stays
                                // "". The picture row links to the new row id and its workID, with
                                // check_status "0" for check-in.
                                String filename = pic_path.substring(pic_path.lastIndexOf("/") + 1);

                                db.addPictureWorkTime(id, workID, filename, pic_path, check_status, user.getUsername());
                            }


                        });
                    }
                } catch (Exception e) {
                    // Any exception in the check-in branch, including one from the database or the
                    // picture callback, shows the view's check-in sync error and then continues to
                    // the flag reset below.
                    view.showcatchsyncWorkTimesIn();

                }
            } else {
                try {
                    // An empty id means there is no open check-in to close; the method returns
                    // here, before the flag reset at the end.
                    String checkinID = db.getWorkTimeNumberCheckIn();
                    if (checkinID.equals("")) {
                        view.hideLoading();
                        return;
                    } else {

                        boolean isMockLocation = Utils.isMockLocation(context);
                        // A mock location on check-out is logged as "WorkTimeOut" with the same
                        // app_id scheme as check-in, and the open row is closed only after the
                        // server answers.
                        if (isMockLocation) {//ตรวจสอบ fakeGPS

                            String app_id = datetime + "||" + user.getUsername();
                            long addLogFakeGPSID = db.addLogFakeGPS("WorkTimeOut", user.getUsername(), Utils.getDevice(context), app_id);

                            addLogFakeServiceCheckOut("WorkTimeOut", user.getUsername(), Utils.getDevice(context), app_id, checkinID, datetime, latitude, longitude);

                            Log.d("TAG", "fakeOut: " + addLogFakeGPSID);


                        } else {
                            Log.e("TAG", "addDataCheckOut before "+checkinID);
                            addDataCheckOut(checkinID, datetime, latitude, longitude,new WorktimeContract.addWorkTiomeCallback() {
                                @Override
                                public void callback(String id, String workID, String wdaily_id, String check_status) {

                                    Log.e("TAG", "addDataCheckOut "+id+"  "+workID+"  "+wdaily_id);

                                    // Same filename rule as check-in; here the callback receives
                                    // the check-in row id, its work-time id read from the
                                    // database, and check_status "1".
                                    String filename = pic_path.substring(pic_path.lastIndexOf("/") + 1);

                                    db.addPictureWorkTime(id, workID, filename, pic_path, check_status, user.getUsername());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    view.showcatchsyncWorkTimesOut();

                }
            }

            // Reached after either branch and after the catch handlers, but before the
            // asynchronous fake-GPS paths have written their rows.
            SharedPreferences pref = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorPref = pref.edit();
            editorPref.putBoolean("Statustomeout", false);
            editorPref.apply();
        }
    }

    /**
     * Rewrites the stored per-day notification list so that only today's entry carries the given
     * check-in/check-out flags and every other entry has both cleared, then calls
     * MainActivity.setNotif. Today is matched by Calendar.DAY_OF_WEEK, Sunday 1 through Saturday
     * 7, against getNumOfCal. After a check-in on a Tuesday, the entry with 3 becomes (true,
     * false) and all others (false, false). The context must be a MainActivity.
     */
    private void updateNotificationWorkTime(Context context, boolean isCheckIn, boolean isCheckOut) {
        SharedPreferences pref = context.getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("day_noti_set", null);
        Type type = new TypeToken<ArrayList<DayNotification>>() {
        }.getType();
        ArrayList<DayNotification> dayNotifications = gson.fromJson(json, type);
        // A missing preference gives null from Gson and is treated as an empty list; the loop then
        // does nothing and "[]" is written back.
        if (dayNotifications == null) {
            dayNotifications = new ArrayList<>();
        }

        Calendar calendar = Calendar.getInstance();
        int current = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<DayNotification> pDayNotifications = getNumOfCalByCurrent(current, dayNotifications);

        // pDayNotifications.get(0) is read on every iteration, so a non-empty list needs an entry
        // for today; without one, get(0) throws.
        for (int i = 0; i < dayNotifications.size(); i++) {
            if (dayNotifications.get(i).getNumOfCal() == pDayNotifications.get(0).getNumOfCal()) {
                // The constructor receives every field copied from the old entry, so only the last
                // two flags differ from what was stored.
                DayNotification dayNotification = new DayNotification(dayNotifications.get(i).getDay(), dayNotifications.get(i).getDay_en(), dayNotifications.get(i).getStart_noti(), dayNotifications.get(i).getEnd_noti(), dayNotifications.get(i).getActive(), dayNotifications.get(i).getPActive(), dayNotifications.get(i).getWTActive(), dayNotifications.get(i).getTimeAlertP_th(), dayNotifications.get(i).getTimeAlertP_en(), dayNotifications.get(i).getTimeAlertWT_th(), dayNotifications.get(i).getTimeAlertWT_en(), dayNotifications.get(i).getInterval_wt(), dayNotifications.get(i).getInterval_plan(), dayNotifications.get(i).getNumOfCal(), isCheckIn, isCheckOut);

                dayNotifications.set(i, dayNotification);

            } else {

                DayNotification dayNotification = new DayNotification(dayNotifications.get(i).getDay(), dayNotifications.get(i).getDay_en(), dayNotifications.get(i).getStart_noti(), dayNotifications.get(i).getEnd_noti(), dayNotifications.get(i).getActive(), dayNotifications.get(i).getPActive(), dayNotifications.get(i).getWTActive(), dayNotifications.get(i).getTimeAlertP_th(), dayNotifications.get(i).getTimeAlertP_en(), dayNotifications.get(i).getTimeAlertWT_th(), dayNotifications.get(i).getTimeAlertWT_en(), dayNotifications.get(i).getInterval_wt(), dayNotifications.get(i).getInterval_plan(), dayNotifications.get(i).getNumOfCal(), false, false);

                dayNotifications.set(i, dayNotification);
            }

        }

        // apply() updates the in-memory preferences immediately and writes them to disk
        // asynchronously.
        Gson gson2 = new Gson();
        String json2 = gson2.toJson(dayNotifications);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString("day_noti_set", json2);
        prefsEditor.apply();

        ((MainActivity) context).setNotif(context);

    }

    /**
     * Returns a list holding a field-by-field copy of the first entry whose getNumOfCal equals
     * current, or an empty list when none matches. break stops at the first match, so a second
     * entry for the same day is ignored.
     */
    private ArrayList<DayNotification> getNumOfCalByCurrent(int current, ArrayList<DayNotification> dayNotifications) {

        ArrayList<DayNotification> dayNotifications2 = new ArrayList<>();
        for (DayNotification item : dayNotifications) {
            if (item.getNumOfCal() == current) {
                String day, day_en, start_noti, end_noti, timeAlertP_th, timeAlertP_en, timeAlertWT_th, timeAlertWT_en;
                Boolean Active, PActive, WTActive;
                int interval_wt, interval_plan, numOfCal;
                boolean isCheckIn;
                boolean isCheckOut;
                day = item.getDay();
                day_en = item.getDay_en();
                start_noti = item.getStart_noti();
                end_noti = item.getEnd_noti();
                Active = item.getActive();
                PActive = item.getPActive();
                WTActive = item.getWTActive();
                timeAlertP_th = item.getTimeAlertP_th();
                timeAlertP_en = item.getTimeAlertP_en();
                timeAlertWT_th = item.getTimeAlertWT_th();
                timeAlertWT_en = item.getTimeAlertWT_en();
                interval_wt = item.getInterval_wt();
                interval_plan = item.getInterval_plan();
                numOfCal = item.getNumOfCal();
                isCheckIn = item.isCheckIn();
                isCheckOut = item.isCheckOut();

                DayNotification dayNotification = new DayNotification(day, day_en, start_noti, end_noti, Active, PActive, WTActive, timeAlertP_th, timeAlertP_en, timeAlertWT_th, timeAlertWT_en, interval_wt, interval_plan, numOfCal, isCheckIn, isCheckOut);

                dayNotifications2.add(dayNotification);
                break;
            }
        }
        return dayNotifications2;
    }


    /**
     * Inserts the check-in row and, on success, runs the follow-ups in order: the success message;
     * the picture callback with the row id, a workID of datetime "||" username, the datetime and
     * check_status "0"; today's notification flags; the check-out button; then the sync chain and
     * the location service. An insert result of -1 is treated as failure and only restores the
     * check-in button.
     */
    private void addDataCheckIn(String wdaily_id, String mDateTime, String latitude_, String longitude_, WorktimeContract.addWorkTiomeCallback callback) {
        CheckInData checkInData = new CheckInData(
                user.getUsername(),
                wdaily_id,
                mDateTime,
                latitude_,
                longitude_,
                "0",
                mDateTime,
                user.getUsername(),
                mDateTime,
                user.getUsername(),
                "IN",
                mDateTime
        );

        long checkIn = db.addNewWorkTimeCheckIn(checkInData, mDateTime);
        if (checkIn != -1) {
            view.showSuccess("");
            callback.callback(String.valueOf(checkIn), mDateTime + "||" + checkInData.getUsername(), mDateTime, "0");

            updateNotificationWorkTime(context,true,false);
            view.showBtnOut();
            // Online, the chain is upload, download, then uploadPointTrack, and every failure also
            // ends at uploadPointTrack; offline it goes there directly. For a check-in,
            // uploadPointTrack is where the history view is opened.
            if (NetworkConnectCheck.isNetworkConnected(context)) {
                uploadWorkTimeNode(new ListenerResponse.Callback() {
                    @Override
                    public void onSuccess() {
                        getworktime(new ListenerResponse.Callback() {
                            @Override
                            public void onSuccess() {
                                uploadPointTrack(latitude_,longitude_);
                            }

                            @Override
                            public void onError(Exception e) {
                                uploadPointTrack(latitude_,longitude_);

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        uploadPointTrack(latitude_,longitude_);
                    }
                });
            }else {
                uploadPointTrack(latitude_,longitude_);

            }

            // Started right after the chain is launched, without waiting for any of its steps.
            StatusServiceLocation.startLocationServiceTest(context);

        } else {
            view.showBtnIn();
        }

    }

    /**
     * Uploads one fake-GPS log entry and writes the check-in from the result callbacks. The
     * callbacks given to addDataCheckIn are empty, so no picture row is stored for a check-in made
     * with a mock location.
     */
    private void addLogFakeServiceCheckIn(String type, String username, String device, String app_id, String wdaily_id, String datetime, String latitude_, String longitude_) {

        FakeGpsPresenter fakeGpsPresenter = new FakeGpsPresenter(context);
        UploadLogFakeGPS uploadLogFakeGPS = new UploadLogFakeGPS(type, username, device, app_id, license);

        ArrayList<UploadLogFakeGPS> arrayList = new ArrayList<>();
        arrayList.add(uploadLogFakeGPS);

        // For a faked check-in, the check-in row is written on every outcome. The local fake log
        // is marked "1" after onResponse and "0" after onFail or onError.
        fakeGpsPresenter.addLogFakeGPSService(arrayList, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> arrayList) {
                //upload fake log success

                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(app_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        //addData
                        addDataCheckIn(wdaily_id, datetime, latitude_, longitude_, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                            }

                        });
                    }
                }.execute();


            }

            @Override
            public void onFail(String fail) {
                onError(fail);
            }

            @Override
            public void onError(String err) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(app_id, "0");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        addDataCheckIn(wdaily_id, datetime, latitude_, longitude_, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                            }

                        });
                    }
                }.execute();
            }
        });
    }

    /**
     * Check-out counterpart of addLogFakeServiceCheckIn. The local fake log is marked "1" after
     * onResponse and "0" after onFail or onError, and in all three cases the check-out against
     * checkinID is written once the status update has finished. Its addDataCheckOut callbacks are
     * empty as well, so no picture row is stored.
     */
    private void addLogFakeServiceCheckOut(String type, String username, String device, String app_id, String checkinID, String datetime, String latitude_, String longitude_) {

        FakeGpsPresenter fakeGpsPresenter = new FakeGpsPresenter(context);
        UploadLogFakeGPS uploadLogFakeGPS = new UploadLogFakeGPS(type, username, device, app_id, license);

        ArrayList<UploadLogFakeGPS> arrayList = new ArrayList<>();
        arrayList.add(uploadLogFakeGPS);

        fakeGpsPresenter.addLogFakeGPSService(arrayList, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> arrayList) {
                //upload fake log success

                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(app_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        //addData
                        addDataCheckOut(checkinID, datetime, latitude_, longitude_, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                            }

                        });
                    }
                }.execute();


            }

            @Override
            public void onFail(String fail) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(app_id, "0");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        addDataCheckOut(checkinID, datetime, latitude_, longitude_, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                            }

                        });
                    }
                }.execute();
            }

            @Override
            public void onError(String err) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(app_id, "0");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        addDataCheckOut(checkinID, datetime, latitude_, longitude_, new WorktimeContract.addWorkTiomeCallback() {
                            @Override
                            public void callback(String id, String workID, String wdaily_id, String check_status) {

                            }

                        });
                    }
                }.execute();
            }
        });

    }


    /**
     * Closes the open check-in row identified by checkinID with the check-out time, the position
     * and the status text "IN | OUT". On success it shows the success message, calls the picture
     * callback with the check-in id, that row's work-time id, the datetime and "1", sets today's
     * flags to check-out and updates the buttons. It then starts the sync chain and stops the
     * location service. A result of -1 is treated as failure and shows showBtnInOut2 instead.
     */
    private void addDataCheckOut(String checkinID, String datetime, String latitude_, String longitude_, WorktimeContract.addWorkTiomeCallback callback) {
        CheckOutData checkOutData = new CheckOutData(
                datetime,
                latitude_,
                longitude_,
                "IN | OUT"
        );


        long addOut = db.updateNewWorkTimeCheckOut(checkOutData, checkinID);


        if (addOut != -1) {
            view.showSuccess("");
            callback.callback(checkinID, db.getWorkTimeIDCheckIn(checkinID),  datetime, "1");

            updateNotificationWorkTime(context,false,true);
            view.showBtnInOut();
            // Online, the chain is upload then download, and the history view opens however each
            // step ends; offline it opens at once. Unlike check-in, no tracking point is sent.
            if (NetworkConnectCheck.isNetworkConnected(context)) {

                uploadWorkTimeNode(new ListenerResponse.Callback() {
                    @Override
                    public void onSuccess() {
                        getworktime(new ListenerResponse.Callback() {
                            @Override
                            public void onSuccess() {
                                view.openHistoryView();

                            }

                            @Override
                            public void onError(Exception e) {
                                view.openHistoryView();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        view.openHistoryView();
                    }
                });
            }else {
                view.openHistoryView();
            }
            // Stopped right after the chain is launched, without waiting for it.
            StatusServiceLocation.stopLocationServiceTest(context);

        } else {
            view.showBtnInOut2();
        }

    }

    /**
     * Sends one tracking point for the check-in position and then opens the history view. If the
     * server does not confirm with status "1", the request fails or there is no network, the point
     * is saved with db.addTRACKINGSet before the history view opens. A response whose first
     * source_detail list is empty does neither.
     */
    private void uploadPointTrack(String lat_,String lon_) {

        String SP_Device = Utils.getDevice(context);
        String token = context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getString("TOKEN_KEY", "");
        // Later checks override earlier ones. Start with "4" if GPS is on, else "0"; then "5" if
        // notifications are off; then "3" if the latitude is "0", "0.0" or empty; then "77" if a
        // mock location is detected. GPS on, notifications off, latitude "13.7" and no mock give
        // "5". The same with latitude "0.0" gives "3", and any mock location gives "77".
        String istGPSProvider = Utils.gpsEnabled(context) ? "4" : "0";
        istGPSProvider = !NotificationManagerCompat.from(context).areNotificationsEnabled() ? "5" : istGPSProvider;
        istGPSProvider = lat_.equals("0") || lat_.equals("0.0") || lat_.equals("") ? "3" : istGPSProvider;
        istGPSProvider = Utils.isMockLocation(context) ? "77" : istGPSProvider;

        // time and lasttime hold the same epoch-millisecond string. The location id is empty and
        // speed and accuracy are 0f for this point.
        String time = String.valueOf(System.currentTimeMillis());
        String lasttime = time;
        String dateTime = Utils.getDateTime();

        ArrayList<DataTracking> arrayList = new ArrayList<>();
        arrayList.add(new DataTracking(
                lon_,
                lat_,
                time,
                "",
                istGPSProvider,
                Utils.getBatteryPercentage(context),
                0f,
                0f,
                lasttime,
                dateTime
        ));


        // The copy keeps the points for local storage on failure. The upload object is rebuilt
        // from the first point with an extra "0" placed before its datetime.
        ArrayList<DataTracking> dataTrackingDebug = new ArrayList<>();
        dataTrackingDebug.addAll(arrayList);
        ArrayList<GetDataTrackingUpload> getDataTrackingUploads  = new ArrayList<>();

        if (arrayList.size() > 0) {
            getDataTrackingUploads.add(
                    new GetDataTrackingUpload(
                            arrayList.get(0).getLongitude(),
                            arrayList.get(0).getLatitude(),
                            arrayList.get(0).getTime(),
                            arrayList.get(0).getLocationId(),
                            arrayList.get(0).getStatus(),
                            arrayList.get(0).getBattery(),
                            arrayList.get(0).getSpeed(),
                            arrayList.get(0).getAccuracy(),
                            arrayList.get(0).getLast_status_date(),
                            "0",
                            arrayList.get(0).getDatetime()
                    )
            );

        }
        // UploadTracking carries the username, the point list, the license, the device id and the
        // token from the user preference file.
        UploadTracking uploadTracking = new UploadTracking(user.getUsername(), getDataTrackingUploads, license, SP_Device, token);


        if (NetworkConnectCheck.isNetworkConnected(context)) {

            if (mDisposable!=null){
                mDisposable.dispose();
            }
            // Replaces whatever request mDisposable held. In the check-in chain that is the
            // download whose callback started this call, so nothing still pending is cancelled.
            mDisposable = APIClientNode.getApiInstanceFirstPoint(context)
                    .tracking_upload(uploadTracking)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<TrackingUploadResponse>>() {
                        @Override
                        public void onNext(List<TrackingUploadResponse> trackingUploadResponses) {
                            // Three outcomes: a non-empty response with status "1" only opens the
                            // history view, a non-empty response with another status stores the
                            // point and then opens it, and an empty response list stores the point
                            // and then opens it.
                            if (!trackingUploadResponses.isEmpty()) {
                                Log.d("WkPresenter", "uploadTracking1Mins NotEmpmty 5");
                                TrackingUploadResponse trackingUploadResponse = trackingUploadResponses.get(0);
                                if (!trackingUploadResponse.source_detail.isEmpty()) {
                                    if (trackingUploadResponse.source_detail.get(0).status.equals("1")) {
                                        view.openHistoryView();

                                    } else {
                                        Log.d("WkPresenter", "onNext: uploadTracking1Mins UploadFail");

                                        // keep the point locally so it can be sent later
                                        new AsyncTask<Void,String,Void>(){
                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                db.addTRACKINGSet(dataTrackingDebug);
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid) {

                                                super.onPostExecute(aVoid);
                                                view.openHistoryView();
                                            }
                                        }.execute();
                                    }
                                }
                            } else {
                                Log.d("WkPresenter", "onNext: uploadTracking1Mins Response is Empty");

                                new AsyncTask<Void,String,Void>(){
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                         db.addTRACKINGSet(dataTrackingDebug);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        view.openHistoryView();
                                    }
                                }.execute();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("WkPresenter", "onNext: uploadTracking1Mins onError");

                            new AsyncTask<Void,String,Void>(){
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    db.addTRACKINGSet(dataTrackingDebug);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    view.openHistoryView();
                                }
                            }.execute();

                            // Disposes whatever mDisposable holds at this moment, which is this
                            // request unless another call has replaced it in the meantime.
                            if (mDisposable != null)
                                mDisposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            if (mDisposable != null)
                                mDisposable.dispose();
                        }
                    });

        }else {
            new AsyncTask<Void,String,Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    db.addTRACKINGSet(dataTrackingDebug);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    view.openHistoryView();
                }
            }.execute();
        }
    }
}
