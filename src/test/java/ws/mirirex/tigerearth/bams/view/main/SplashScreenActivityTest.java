package ws.mirirex.tigerearth.bams.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        StubSession.storeSession(server);
        Activity screen = StubSession.launch();
        assertEquals(MainActivity.class, screen.getClass());
        BottomNavigationView navigation = screen.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(4, navigation.getMenu().size());
        assertTrue(navigation.getMenu().findItem(R.id.navigation_more).isVisible());
    }
}
