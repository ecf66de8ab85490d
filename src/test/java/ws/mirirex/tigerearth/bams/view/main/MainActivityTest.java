/*
 * Launches MainActivity with a stored session and checks its navigation. Each of four bottom tabs
 * and three drawer items must put a given fragment class in main_content. The drawer header must
 * show the stored user's name and position. Back on the customer screen must keep that screen.
 * shown() runs the main looper so pending fragment changes apply before main_content is read.
 * slide() lets the drawer's animation run to its end.
 */
package ws.mirirex.tigerearth.bams.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_route.MemberStatusMapFragmentNew;
import ws.mirirex.tigerearth.bams.view.fragment.more.MoreNewFragment;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = (MainActivity) StubSession.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Class<?> shown() {
        StubSession.runMainLooper();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Null when main_content holds no fragment.
        return fragment == null ? null : fragment.getClass();
    }

    /** Lets the drawer's slide run: it moves on each frame drawn. */
    private void slide() {
        // Five steps of 200 ms move the clock one second. Drawing the decor view onto a 1x1 bitmap
        // each step gives the drawer a frame in which to move.
        for (int i = 0; i < 5; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            StubSession.runMainLooper();
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        StubSession.runMainLooper();
    }

    @Test
    public void eachBottomNavigationAndDrawerItemShowsItsScreenUnderTheStoredUser() {
        // tabs and tabScreens are parallel: the tab at index i must show the screen at index i.
        int[] tabs = {R.id.navigation_customer, R.id.navigation_work_time, R.id.navigation_tracking, R.id.navigation_more};
        Class<?>[] tabScreens = {CustomerFragment.class, NewWorktimeFragment.class, MemberStatusMapFragmentNew.class, MoreNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(tabScreens[i], shown());
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        // Header view 0 shows the stored user's display name and position.
        assertEquals("Malee Srisuk", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.ham_name)).getText().toString());
        assertEquals("Sales(Head Office)", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.ham_position)).getText().toString());
        int[] items = {R.id.nav_tracking, R.id.nav_customer, R.id.nav_worktime};
        Class<?>[] screens = {MemberStatusMapFragmentNew.class, CustomerFragment.class, NewWorktimeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Each round opens the drawer, lets it slide and checks it is open. It then picks the
            // item as a tap would, checks the screen, and lets the drawer slide shut.
            main.findViewById(R.id.drawer_button).performClick();
            slide();
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], shown());
            slide();
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        }
    }

    @Test
    public void backOnTheCustomerScreenKeepsIt() {
        // Going to More first means the customer screen is reached by a tab tap rather than simply
        // shown at launch.
        main.findViewById(R.id.navigation_more).performClick();
        main.findViewById(R.id.navigation_customer).performClick();
        assertEquals(CustomerFragment.class, shown());
        main.onBackPressed();
        // After back, the customer screen is still the one in main_content.
        assertEquals(CustomerFragment.class, shown());
    }
}
