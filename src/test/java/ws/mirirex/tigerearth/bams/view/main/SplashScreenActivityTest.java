/*
 * Robolectric tests of where the app's launch ends up. Without a stored session the launched
 * screen is LoginActivity. With a session stored against the stub server it is MainActivity, whose
 * bottom navigation is visible with four items and the More item shown. A location permission
 * granted to the splash while it is paused leads to exactly one start of LoginActivity. Each test
 * gets its own stub server from setUp, and tearDown stops it.
 */
package ws.mirirex.tigerearth.bams.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startWithoutSessionReachesLogin() {
        assertEquals(LoginActivity.class, StubSession.launch().getClass());
    }

    @Test
    public void startWithSessionReachesMainWithItsBottomNavigation() {
        // Stored before the launch; the test without this call ends on LoginActivity instead.
        StubSession.storeSession(server);
        Activity screen = StubSession.launch();
        assertEquals(MainActivity.class, screen.getClass());
        BottomNavigationView navigation = screen.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(4, navigation.getMenu().size());
        assertTrue(navigation.getMenu().findItem(R.id.navigation_more).isVisible());
    }

    @Test
    public void grantingTheAskedPermissionOpensTheNextScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // the system's permission screen covers the splash; the user grants, the splash comes back
        splash.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no system permission screen, so the result callback is called by hand
        // with the grant, between the pause and the resume.
        splash.get().onRequestPermissionsResult(156, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        splash.resume();
        // Moves the main looper's clock on three seconds, running any task posted to it with a
        // delay up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int logins = 0;
        // Drains every recorded start and counts those of LoginActivity, so a start from both the
        // callback and the resume would give 2.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) logins++;
        }
        assertEquals(1, logins);
    }
}
