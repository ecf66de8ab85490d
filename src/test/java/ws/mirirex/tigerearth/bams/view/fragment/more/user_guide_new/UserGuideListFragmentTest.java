/*
 * Checks the user guide screens reached from More against a stub server and a stored session. The
 * first test clicks a guide row, follows the started intent to the PDF viewer activity, and checks
 * its title and the address the WebView loaded. The second places the help-topic menu in the main
 * content itself and checks that a topic replaces it with the detail screen.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class UserGuideListFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGuideRowAsksTheViewerForItsPdf() {
        Activity main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_userguild).performClick();
        StubSession.runMainLooper();
        RecyclerView guides = main.findViewById(R.id.recycler_welcome);
        // Measure and layout create the list's children; child 1 is the login guide, confirmed by
        // its name.
        guides.measure(0, 0);
        guides.layout(0, 0, 1000, 4000);
        TextView login = guides.getChildAt(1).findViewById(R.id.filename);
        assertEquals(main.getString(R.string.user_guide_login), login.getText().toString());
        guides.getChildAt(1).performClick();

        Intent intent;
        // Skips started intents until one names UserGuidePdfActivity; intents with no component
        // read as null and are skipped too.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!UserGuidePdfActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        Activity guide = Robolectric.buildActivity(UserGuidePdfActivity.class, intent).setup().get();
        // Lets 150 ms of main-looper time pass so the viewer's delayed page load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(main.getString(R.string.user_guide_login), ((TextView) guide.findViewById(R.id.text_toolbar)).getText().toString());
        // The WebView must load the document viewer address with the guide's PDF address passed in
        // its url parameter.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https://manuals.example/connect/PDF/2.CONNECT_App_การเข้าใช้งานระบบ.pdf",
                shadowOf((WebView) guide.findViewById(R.id.pdfView)).getLastLoadedUrl());
    }

    /** Nothing in the app opens the help-topic menu, so the test puts it in the main screen's content as a caller would. */
    @Test
    public void theAddPlanTopicOpensItsGuide() {
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        MainUserGuildFragment menu = new MainUserGuildFragment();
        // Replacing main_content puts the menu where the app's own screens are shown.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, menu).commit();
        StubSession.runMainLooper();
        menu.getView().findViewById(R.id.layout_guidAddPlan).performClick();
        StubSession.runMainLooper();

        Fragment guide = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The topic click must replace the menu with the detail fragment, whose header is checked
        // against the expected topic title.
        assertTrue(guide instanceof UserGuildDetailFragment);
        assertEquals("การลงแผนงาน", ((TextView) guide.getView().findViewById(R.id.tvHeader)).getText().toString());
    }
}
