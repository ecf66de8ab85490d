/*
 * Checks the tracking tab against a stub server. Each test first seeds tracking points through the
 * same pdaTracking_upload endpoint the app uses. It then launches the app with a stored session,
 * opens the tracking tab and inspects the member list rows and the GoogleMap markers held by
 * MemberStatusMapFragmentNew. setUp starts a stub and stores a session for it before any launch,
 * and tearDown stops that stub after each test. The refresh test advances the paused main looper's
 * clock by five minutes so the map's periodic reload runs, then checks that the marker has moved.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadTracking;
import ws.mirirex.tigerearth.bams.controller.Utils;

@RunWith(RobolectricTestRunner.class)
public class MemberStatusMapFragmentNewTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        // The session is stored against this test's stub before any test calls StubSession.launch,
        // which reads it.
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A tracking point taken at time (yyyy-MM-dd HH:mm:ss), uploaded to the stub as the app uploads it (pdaTracking_upload). */
    static void track(StubServer server, String username, String time, String lat, String lng) throws Exception {
        // Builds one point; the GetDataTrackingUpload constructor takes longitude before latitude,
        // and the same time string fills all three time fields.
        ArrayList<GetDataTrackingUpload> points = new ArrayList<>();
        points.add(new GetDataTrackingUpload(lng, lat, time, "", "4", "85", 0f, 5f, time, "0", time));
        HttpURLConnection upload = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/pdaTracking_upload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "application/json");
        // The body is serialized with the app's own Gson and UploadTracking type, so the stub
        // receives the same JSON shape as a real upload.
        upload.getOutputStream().write(Utils.getGson().toJson(new UploadTracking(username, points, StubSession.LICENSE, "Android", ""))
                .getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the reply, so a rejected upload fails
        // the test here instead of leaving the list short later.
        assertEquals(200, upload.getResponseCode());
    }

    @Test
    public void trackingTabListsAndMarksTheDepartmentsMembersWithTheirStatus() throws Exception {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // sale01's point is two hours old and admin01's one minute old; the online and offline
        // icons asserted below are expected to follow from that age gap.
        track(server, "sale01", LocalDateTime.now().minusHours(2).format(format), "13.7000", "100.5000");
        track(server, "admin01", LocalDateTime.now().minusMinutes(1).format(format), "13.7466", "100.5225");
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_tracking).performClick();
        StubSession.runMainLooper();
        RecyclerView list = main.findViewById(R.id.list_member);
        // The adapter is filled after the stub answers, so await polls until both members are
        // present instead of asserting at once.
        assertTrue(StubSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Robolectric does not lay out views by itself; measuring and laying out a 1000x2000 box
        // makes the RecyclerView create the child rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("1. Somchai Jaidee", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(R.drawable.ic_online2, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        assertEquals("2. Malee Srisuk", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(R.drawable.ic_offline2, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        // each marked at their last position; a member's photo shows their marker
        GoogleMap map = ((MemberStatusMapFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).mGoogleMap;
        assertEquals(2, map.getMarkers().size());
        // LatLng.equals compares exact doubles, so the marker positions must equal these float
        // literals widened to double, not the decimal strings that were uploaded.
        assertEquals(new LatLng(13.7466f, 100.5225f), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(13.7f, 100.5f), map.getMarkers().get(1).getPosition());
        // Tapping the second row's photo is expected to open the info window of the second marker,
        // the one at the two-hour-old point.
        list.getChildAt(1).findViewById(R.id.roundedImageViewUserImg).performClick();
        assertTrue(map.getMarkers().get(1).isInfoWindowShown());
    }

    /** Five minutes later the map reloads the members and marks a member's new position. */
    @Test
    public void theMapRefreshesTheMembersPositionsEveryFiveMinutes() throws Exception {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        track(server, "admin01", LocalDateTime.now().minusMinutes(1).format(format), "13.7466", "100.5225");
        // the welcome video, seen before, is not shown again
        RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_TRACKING", Context.MODE_PRIVATE).edit().putBoolean("FIRST_TRACKING", false).commit();
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_tracking).performClick();
        StubSession.runMainLooper();
        GoogleMap map = ((MemberStatusMapFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).mGoogleMap;
        // Waits for the first load to put admin01's marker on the first uploaded point before
        // anything changes.
        assertTrue(StubSession.await(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0).getPosition().equals(new LatLng(13.7466f, 100.5225f))));
        // This point is uploaded after the map has loaded, so it can only appear through a reload.
        track(server, "admin01", LocalDateTime.now().format(format), "13.7600", "100.5300");
        // idleFor moves the paused main looper's clock forward five minutes and runs the delayed
        // tasks that fall due in that span, which includes the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // After the reload the first marker sits on the new point, 13.76, 100.53.
        assertTrue(StubSession.await(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0).getPosition().equals(new LatLng(13.76f, 100.53f))));
    }
}
