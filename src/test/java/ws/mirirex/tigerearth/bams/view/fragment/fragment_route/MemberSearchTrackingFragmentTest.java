/*
 * Tests of the tracking search screen, reached by tapping the tracking tab and then the search
 * bar, against a stub server. setUp waits until the department's members have loaded, which shows
 * as "All" in the member choice. Track points are added to the stub through
 * MemberStatusMapFragmentNewTest.track, with time stamps and coordinates given as strings. After a
 * member is chosen in a list dialog and the search is confirmed, TrackingUserFragmentNew is shown,
 * and its map's polyline and markers are read through getMapAsync. Other tests cover leaving
 * before an empty route arrives, refusing a search with no status, and the date filter opened
 * without arguments.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.FilterDateTimeFragment;

@RunWith(RobolectricTestRunner.class)
public class MemberSearchTrackingFragmentTest {
    private StubServer server;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_tracking).performClick();
        // Each tap is followed by a pass of the main looper, so the fragment change it posts has
        // happened before the next view is looked up.
        StubSession.runMainLooper();
        main.findViewById(R.id.btn_search_bar).performClick();
        StubSession.runMainLooper();
        // the department's members are loaded: the member choice shows "All"
        assertTrue(StubSession.await(() -> main.getString(R.string.all).equals(text(R.id.spinnerMember))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives null when the view is not on screen, so the awaits that compare this text simply keep
     * waiting instead of throwing.
     */
    private String text(int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Picks the row showing name in the list dialog that tapping the view opens, then OK. */
    private void choose(int id, String name) {
        main.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Measuring with zero specs, then laying out at a fixed size, makes the dialog's
        // RecyclerView create its child rows so they can be searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Every row whose name matches is tapped. If no row matches, as with an empty name,
        // nothing is chosen before OK.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.buttonOk).performClick();
        StubSession.runMainLooper();
    }

    @Test
    public void departmentAndMemberOpenTheMembersRouteOfTheDay() throws Exception {
        String today = Utils.getDate();
        // The points are added out of time order, with one from the day before and one from
        // another user, to check how the route is filtered and ordered.
        MemberStatusMapFragmentNewTest.track(server, "admin01", today + " 00:00:30", "13.7600", "100.5300");
        MemberStatusMapFragmentNewTest.track(server, "admin01", today + " 00:00:10", "13.7400", "100.5100");
        MemberStatusMapFragmentNewTest.track(server, "admin01", Utils.getBeforeDate() + " 23:00:00", "14.0000", "101.0000");
        MemberStatusMapFragmentNewTest.track(server, "sale01", today + " 00:00:20", "18.7953", "98.9870");
        MemberStatusMapFragmentNewTest.track(server, "admin01", today + " 00:00:20", "13.7500", "100.5200");
        choose(R.id.layout_department, "Head Office");
        // Choosing a department reloads its members; the member choice returns to "All" once they
        // have loaded.
        assertTrue(StubSession.await(() -> main.getString(R.string.all).equals(text(R.id.spinnerMember))));
        choose(R.id.layout_member, "Somchai  Jaidee");
        assertEquals("Somchai  Jaidee", text(R.id.spinnerMember));
        main.findViewById(R.id.ok_search_track).performClick();
        StubSession.runMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof TrackingUserFragmentNew);
        assertEquals("Somchai  Jaidee", text(R.id.tvName));
        // A one-element array holds the map, because the lambda cannot assign to a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.fragment_map_tracking)).getMapAsync(ready -> map[0] = ready);
        assertTrue(StubSession.await(() -> map[0] != null && map[0].getPolylines().size() == 1));
        // Only today's admin01 points appear, ordered by time (00:00:10, :20, :30); the earlier
        // day's point and sale01's point are left out.
        assertEquals(Arrays.asList(new LatLng(13.74, 100.51), new LatLng(13.75, 100.52), new LatLng(13.76, 100.53)),
                map[0].getPolylines().get(0).getPoints());
        // Markers are numbered from 1 in time order, so the third marker's title starts with "3.
        // ".
        assertEquals("3. Somchai  Jaidee", map[0].getMarkers().get(2).getTitle());
    }

    @Test
    public void aBlackboxsRouteComesFromItsHistory() throws Exception {
        MemberStatusMapFragmentNewTest.track(server, "sale01", Utils.getDate() + " 00:00:20", "13.7500", "100.5200");
        MemberStatusMapFragmentNewTest.track(server, "sale01", Utils.getDate() + " 00:00:10", "13.7400", "100.5100");
        choose(R.id.layout_member, "Malee  Srisuk");
        // Tapping the blackbox source still draws the route from the stored history: two of
        // today's sale01 points, ordered by time.
        main.findViewById(R.id.layout_gps_blackbox).performClick();
        main.findViewById(R.id.ok_search_track).performClick();
        StubSession.runMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.fragment_map_tracking)).getMapAsync(ready -> map[0] = ready);
        assertTrue(StubSession.await(() -> map[0] != null && map[0].getPolylines().size() == 1));
        assertEquals(Arrays.asList(new LatLng(13.74, 100.51), new LatLng(13.75, 100.52)), map[0].getPolylines().get(0).getPoints());
    }

    @Test
    public void leavingBeforeAnEmptyRouteArrivesDoesNotCrash() throws Exception {
        choose(R.id.layout_member, "Somchai  Jaidee");
        main.findViewById(R.id.ok_search_track).performClick();
        // Runs the pending fragment transactions without running the main looper, so the tracking
        // fragment exists but its route request has not yet been answered.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // the route is asked for once the map is ready, and the user goes back right then
        ((SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.fragment_map_tracking)).getMapAsync(ready -> {
            main.onBackPressed();
            main.getSupportFragmentManager().executePendingTransactions();
        });
        // crashesWhile gathers any exceptions raised inside the block; an empty list means the
        // late, empty answer reached a removed fragment without a crash.
        assertEquals(Collections.emptyList(), StubSession.crashesWhile(() -> {
            StubSession.runMainLooper();
            assertFalse(shown.isAdded());
            Thread.sleep(500); // the answer's way back
            StubSession.runMainLooper();
        }));
    }

    @Test
    public void memberOkWithoutAChoiceKeepsAllAndTheDateFilterOff() {
        // The empty name matches no row, so OK is tapped with nothing chosen.
        choose(R.id.layout_member, "");
        assertEquals(main.getString(R.string.all), text(R.id.spinnerMember));
        // The date filter stays disabled while the member choice is "All".
        assertFalse(main.findViewById(R.id.layout_date).isEnabled());
    }

    @Test
    public void noStatusChosenIsRefusedWithItsMessage() {
        // Both status toggles are tapped, which leaves no status chosen when OK is tapped.
        main.findViewById(R.id.layout_online).performClick();
        main.findViewById(R.id.layout_offline).performClick();
        main.findViewById(R.id.ok_search_track).performClick();
        StubSession.runMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.selected_status), ((TextView) dialog.findViewById(R.id.tvWarning)).getText().toString());
        // The refusal keeps the search screen in place; no tracking screen is opened.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MemberSearchTrackingFragment);
    }

    /** Opens the date filter as a caller does that gives it no arguments. */
    private void openDateFilter() {
        // The filter is created with no arguments and put on the back stack, the way a caller
        // opens it without passing any data.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new FilterDateTimeFragment())
                .addToBackStack(null).commit();
        StubSession.runMainLooper();
    }

    @Test
    public void dateFilterOpenedWithoutArgumentsClosesOnOk() {
        openDateFilter();
        // The tap on menu_bar_profile acts as the filter's OK, and the screen underneath becomes
        // MemberStatusMapFragmentNew.
        main.findViewById(R.id.menu_bar_profile).performClick();
        StubSession.runMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MemberStatusMapFragmentNew);
    }

    @Test
    public void dateFilterPickerOpenWhenTheScreenTurnsIsShownAgain() {
        openDateFilter();
        main.findViewById(R.id.layout_startdate).performClick();
        StubSession.runMainLooper();
        // The first picker is kept so that the re-created one can be told apart from it.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Recreating the activity stands in for the screen turning.
        main.recreate();
        StubSession.runMainLooper();
        // the re-created screen shows the picker again
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(shown -> shown instanceof DatePickerDialog && shown != picker && shown.isShowing()));
    }
}
