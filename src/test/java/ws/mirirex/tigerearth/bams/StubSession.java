package ws.mirirex.tigerearth.bams;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.altbeacon.beacon.simulator.StaticBeaconSimulator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CheckVersion;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.LoginNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckVersionResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.sync.FtpUpload;

/**
 * For the tests and the start command: points the app at the stub server, stores the session that a
 * login of the stub's seed user would have stored (the tries behind the licence gate begin there), and
 * starts the launcher activity, following the screens it opens and the services it starts. It also
 * plays the host's part that Robolectric leaves out: a position fix, automatic date and time, the real
 * clock, a camera app, and started services created and started as Android does.
 */
public final class StubSession {
    public static final String LICENSE = "STUB-0001", USERNAME = "sale01", PASSWORD = "sale1234";
    /** The seed customer C0001's main shop (Siam Hardware, address A0001), where the device stands. */
    public static final double LATITUDE = 13.7466, LONGITUDE = 100.5225;
    private static final ComponentName CAMERA = new ComponentName("host.camera", "host.camera.CaptureActivity");
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application servicesOf;
    private static int startId;

    private StubSession() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString(HostNode.BASE_URL_SETTING, server.getBaseUrl())
                .putString(FtpUpload.FTP_HOST_SETTING, "127.0.0.1:" + server.getFtpPort())
                .commit();
        return server;
    }

    /**
     * Stores what a login of the seed user stores: the stub's licence answer as LoginPresenter.checkVersionNode
     * stores a passing one (behind the gate), and its login answer as LoginPresenter.loginNodeNew stores it.
     * Both answers are asked of the running stub server (startServer() pointed the app at it) through the
     * app's own client.
     */
    public static void storeSession(StubServer server) {
        Application app = RuntimeEnvironment.getApplication();
        String version;
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        CheckVersionResponse.DataCheck licence = APIClientNode.getApiInstance(app).checkVersionLicense_beacon(
                new CheckVersion(app.getString(R.string.app_name), version, "android", LICENSE, "", "")).blockingFirst().data.get(0);
        app.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.host", "http://")
                .putInt("bamsTest.get_beacon_checkin", licence.get_beacon_checkin)
                .putString("bamsTest.WEB_IP", licence.wep_ip)
                .putString("bamsTest.WEB_PATH", licence.wep_path)
                .putString("LICENSE_EXPIRE", licence.expire_date)
                .commit();
        LoginBody body = new LoginBody(USERNAME, Utils.md5(PASSWORD), LICENSE, String.valueOf(LATITUDE), String.valueOf(LONGITUDE),
                Utils.getDevice(app), "android", "", Utils.getDeviceId(app), "");
        LoginNewResponse r = APIClientNode.getApiInstance(app).loginNodeBalance(body).blockingFirst().get(0);
        if (r.status != 1) {
            throw new IllegalStateException("the stub refused the seed user's login: " + r.msg);
        }
        app.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit()
                .putBoolean("bamsTest.Session", true)
                .putString("bamsTest.Username", r.username)
                .putString("bamsTest.Password", body.getPassword())
                .putString("bamsTest.firstname", r.firstname)
                .putString("bamsTest.lastname", r.lastname)
                .putString("bamsTest.DEP_ID", String.valueOf(r.depId))
                .putString("bamsTest.DEP_NAME", r.depName)
                .putString("bamsTest.ROLE_ID", r.roleId)
                .putString("bamsTest.ROLE_NAME", r.roleName)
                .putString("bamsTest.EMP_NAME", r.empCode)
                .putString("bamsTest.T_config", String.valueOf(r.tConfig))
                .putString("bamsTest.module_access", String.valueOf(r.moduleAccess))
                .putString("bamsTest.T_module_visit", String.valueOf(r.moduleVisit))
                .putString("bamsTest.app_main_page", String.valueOf(r.appMainPage))
                .putString("bamsTest.security_Guard", String.valueOf(r.securityGuard))
                .putString("bamsTest.dashboard", String.valueOf(r.dashboard))
                .putString("bamsTest.sale_record", String.valueOf(r.saleRecord))
                .putString("bamsTest.force_activity", String.valueOf(r.forceActivity))
                .putString("bamsTest.noti_worktime", String.valueOf(r.notiWorktime))
                .putString("bamsTest.noti_start", r.notiStart)
                .putString("bamsTest.noti_end", r.notiEnd)
                .putString("bamsTest.userimg", r.userimg)
                .putString("bamsTest.userEmail", r.useremail)
                .putString("bamsTest.usertel", r.usertel)
                .putString("key_port_other", r.portOther)
                .putString("key_port_download", r.portDownload)
                .putString("port_download_visit", r.portDownloadVisit)
                .putString("key_port_upload", r.portUpload)
                .putString("key_port_noti", r.portNoti)
                .putString("key_port_sale", r.portSale)
                .putString("key_port_dashboard", r.portDashboard)
                .putString("key_port_worktime", r.portWorktime)
                .putString("key_port_profile", r.portProfile)
                .putString("key_port_tracking", r.portTracking)
                .putString("key_port_get_tracking", r.portGetTracking)
                .putString("key_port_workfromhome", r.portWorkfromhome)
                .putString("Keep_location_time", String.valueOf(r.keepLocationTime))
                .putString("allow_gallery", r.getAllowGallery())
                .putString("allow_visit_shift", r.allowVisitShift)
                .putString("allow_visit_cancel", r.allowVisitCancel)
                .putString("Sync_Time", r.syncTime)
                .putString("keep_picture_Visit", r.keepPictureVisit)
                .putString("ftp_path", r.getFtp_path())
                .putString("ftp_user", r.getFtp_user())
                .putString("ftp_password", r.getFtp_password())
                .putString("User_time_zone", r.getUser_time_zone())
                .putString("bamsTest.activity_done_status", String.valueOf(r.activityDoneStatus))
                .putString("DB_IP", r.DB_IP)
                .putString("DB_Name", r.DB_Name)
                .putString("DB_USER", r.DB_USER)
                .putString("DB_PASS", r.DB_PASS)
                .putString("STATUS_CONFIG", r.status_config)
                .putString("NICKNAME", r.nickname)
                .putString("DEP_PROFILE", r.dep_profile)
                .putString("TOKEN_KEY", r.token_key)
                .putString("SCAN_QR_STATUS", r.scan_qr_status)
                .putString("Tracking_report_stop", r.tracking_report_stop)
                .putString("User_rank", r.user_rank)
                .putString("user_host", r.host)
                .putString("", r.title_text)
                .putInt("Accept_cookie", r.accept_cookie)
                .putInt("packet_type", r.getPacket_type())
                .putInt("Packet_worktime_pic", r.getPacket_worktime_pic())
                .putString("bamsTest.mapstype", "Default")
                .commit();
        app.getSharedPreferences("bamsTest.PREFERENCE_LICENSE", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.license", body.getLicense()).commit();
    }

    /**
     * The launcher activity, as a user who grants the location permission starts it on a device with the
     * host's part (hostPart()); returns the screen it ends on, with the services it started running.
     */
    public static Activity launch() {
        hostPart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Application app = RuntimeEnvironment.getApplication();
        // As Android does when it starts the app's process, the manifest's providers come first.
        try {
            forgetFileProviderPaths();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the splash screen's delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && next.getComponent() != null && next.getComponent().getClassName().startsWith("ws.mirirex")) {
            activity = start(next);
        }
        startServices();
        placeAt(LATITUDE, LONGITUDE);
        runMainLooper();
        return activity;
    }

    /**
     * A new process starts with FileProvider's cache of path roots empty; under Robolectric that static
     * cache outlives a test and would keep the folders of the first test that created the provider.
     */
    private static void forgetFileProviderPaths() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The host's part: the real clock, automatic date and time, a fix at the seed customer's place, a camera app. */
    public static void hostPart() {
        setRealClock();
        setAutomaticTime();
        placeAt(LATITUDE, LONGITUDE);
        installCamera();
    }

    /** Sets Robolectric's clock (SystemClock, and the framework's System.currentTimeMillis) to the real date and time. */
    public static void setRealClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Turns on automatic date and time and automatic time zone (Settings.Global AUTO_TIME, AUTO_TIME_ZONE). */
    public static void setAutomaticTime() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
    }

    /** A position fix at the point from the GPS and network providers (both on): last known, and to each listener. */
    public static void placeAt(double latitude, double longitude) {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locations.setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(fix);
        }
    }

    /** Registers a camera app for ACTION_IMAGE_CAPTURE, so resolveActivity finds one; answerCamera plays its part. */
    public static void installCamera() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(CAMERA, capture);
    }

    /**
     * A beacon near the phone, which this host has no radio for: AltBeacon's simulator reports one
     * iBeacon with this id1 on each scan cycle (as it does in a debuggable app, which a test build is).
     * Bluetooth is on and the phone has an accelerometer. Call it before launch(); the beacon service
     * starts ranging once the phone moves, and runScheduledJobs() runs the library's scan job.
     */
    public static void beaconNear(String id1) {
        Application app = RuntimeEnvironment.getApplication();
        // A new process starts with the library's singletons empty; under Robolectric they outlive a test, with its context.
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ScanJobScheduler.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MonitoringStatus.class, "sInstance", null);
        StaticBeaconSimulator simulator = new StaticBeaconSimulator();
        simulator.setBeacons(Collections.singletonList(new Beacon.Builder().setId1(id1).setId2("1").setId3("1")
                .setTxPower(-59).setRssi(-60).build()));
        BeaconManager.setBeaconSimulator(simulator);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Starts each job the app scheduled as Android's JobScheduler does when its time comes (onStartJob); a one-off job then leaves the list. */
    public static void runScheduledJobs() throws ReflectiveOperationException {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
            service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class, from(IBinder.class, null), from(String.class, null),
                    from(int.class, job.getId()), from(PersistableBundle.class, job.getExtras()), from(Bundle.class, job.getTransientExtras()),
                    from(ClipData.class, null), from(int.class, 0), from(boolean.class, false), from(boolean.class, false),
                    from(boolean.class, false), from(Uri[].class, null), from(String[].class, null), from(Network.class, null)));
            if (!job.isPeriodic()) {
                scheduler.cancel(job.getId());
            }
        }
        runMainLooper();
    }

    /**
     * Answers the activity's (or its fragment's) pending ACTION_IMAGE_CAPTURE as a camera app does: a small
     * JPEG written to EXTRA_OUTPUT (a content or file Uri), or a thumbnail in "data" when there is none,
     * then RESULT_OK to the one that asked (the first camera request pending; other activities started before it are passed over).
     * Call it after the click that opens the camera.
     */
    public static void answerCamera(Activity activity) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
            if (request == null) {
                throw new IllegalStateException("no picture was asked of the camera");
            }
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output == null) {
            result.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        } else {
            BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    picture.setRGB(x, y, 0x3c78b4);
                }
            }
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : activity.getContentResolver().openOutputStream(output)) {
                ImageIO.write(picture, "jpg", out);
            }
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        runMainLooper();
    }

    /**
     * Creates and starts, as Android does, each service the app asked to start (startService,
     * startForegroundService) and destroys each it asked to stop, until none is pending; a service
     * already running gets onStartCommand again. Returns how many start requests it handled.
     */
    public static int startServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        if (servicesOf != app) {
            SERVICES.clear();
            servicesOf = app;
        }
        int started = 0;
        for (boolean pending = true; pending && started < 100; ) {
            pending = false;
            Intent intent;
            while ((intent = shadow.getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> running = SERVICES.get(name);
                if (running == null) {
                    try {
                        running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    SERVICES.put(name, running);
                }
                running.withIntent(intent).startCommand(0, ++startId);
                started++;
                pending = true;
                runMainLooper();
            }
            while ((intent = shadow.getNextStoppedService()) != null) {
                ServiceController<? extends Service> running = SERVICES.remove(intent.getComponent().getClassName());
                if (running != null) {
                    running.destroy();
                    pending = true;
                }
            }
        }
        return started;
    }

    private static Activity start(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            runMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper's due tasks, a bounded number of them: the welcome video screen queues its
     * seek-bar update again with no delay, so the looper is never idle while it shows.
     */
    public static void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls to the stub answer. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            runMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** A test step that may wait. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * The errors thrown on the main thread while the step runs: Robolectric only prints an error
     * thrown in a late callback, where a device ends the app.
     */
    public static List<Throwable> crashesWhile(Step step) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            step.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }
}
