/*
 * Robolectric test of the guide-video list reached from More. The list holds seven rows, and
 * tapping the third opens a dialog titled with the customer_data string, whose VideoView is given
 * that guide's video path and starts once prepared.
 */
package ws.mirirex.tigerearth.bams.wellcome_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenListFragmentTest {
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
    public void aVideoRowPlaysItsGuideVideoInTheDialog() {
        Activity main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_videoguild).performClick();
        StubSession.runMainLooper();
        RecyclerView videos = main.findViewById(R.id.recycler_welcome);
        // Measured and laid out so the RecyclerView creates the row views that getChildAt returns.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 4000);
        assertEquals(7, videos.getAdapter().getItemCount());
        videos.getChildAt(2).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.customer_data), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) dialog.findViewById(R.id.videoView));
        assertEquals("https://media.example/app_connect/VideoGuild/customer_data.mp4", video.getVideoPath());
        // Robolectric's VideoView loads nothing, so the prepared callback is called by hand; the
        // START state shows the callback started playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
