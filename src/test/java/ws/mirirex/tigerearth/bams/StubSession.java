package ws.mirirex.tigerearth.bams;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.sync.FtpUpload;

/**
 * For the tests and the start command: points the app at the stub server, stores the session that a
 * login of the stub's seed user would have stored (the tries behind the licence gate begin there), and
 * starts the launcher activity, following the screens it opens.
 */
public final class StubSession {
    public static final String LICENSE = "STUB-0001", USERNAME = "sale01", PASSWORD = "sale1234";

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

    /** What LoginPresenter.loginNodeNew stores for the seed user sale01 when the stub answers its login. */
    public static void storeSession(StubServer server) {
        Application app = RuntimeEnvironment.getApplication();
        String port = String.valueOf(server.getPort());
        app.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit()
                .putBoolean("bamsTest.Session", true)
                .putString("bamsTest.Username", USERNAME)
                .putString("bamsTest.Password", Utils.md5(PASSWORD))
                .putString("bamsTest.firstname", "Malee")
                .putString("bamsTest.lastname", "Srisuk")
                .putString("bamsTest.DEP_ID", "1")
                .putString("bamsTest.DEP_NAME", "Head Office")
                .putString("bamsTest.ROLE_ID", "2")
                .putString("bamsTest.ROLE_NAME", "Sales")
                .putString("bamsTest.EMP_NAME", "E002")
                .putString("bamsTest.app_main_page", "1")
                .putString("key_port_other", port)
                .putString("key_port_download", port)
                .putString("key_port_upload", port)
                .putString("key_port_worktime", port)
                .putString("key_port_tracking", port)
                .putString("ftp_path", "/upload/")
                .putString("ftp_user", "stubftp")
                .putString("ftp_password", "ftp-stub-pass")
                .putInt("Accept_cookie", 1)
                .putInt("packet_type", 2)
                .commit();
        app.getSharedPreferences("bamsTest.PREFERENCE_LICENSE", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.license", LICENSE).commit();
    }

    /** The launcher activity, as a user who grants the location permission starts it; returns the screen it ends on. */
    public static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Application app = RuntimeEnvironment.getApplication();
        // As Android does when it starts the app's process, the manifest's providers come first.
        try {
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
        return activity;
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
}
