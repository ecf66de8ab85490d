/*
 * Robolectric test of the work-time history, using NewWorktimeFragmentTest's helpers to check in
 * and then out against the stub server. The history list must show today's record and the stub's
 * earlier day, once each. Tapping today's row must open WorkTimeHistoryDialog with two in pages
 * and two out pages, whose next buttons lead to pages that show a picture.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragmentTest.checkInOrOut;
import static ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragmentTest.openWorkTime;
import static ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragmentTest.shown;
import static ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragmentTest.until;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class HistoryWorktimeFragmentTest {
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

    /** Whether a page of the pager shows a picture (not the map, not "no picture"). */
    private static boolean showsPicture(ViewPager pager) {
        // Only pages the pager has created are its children; true as soon as any of them shows its
        // picture.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.imgWorktime).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Today's record and the earlier day's from the stub, once each; a row opens its in and out pages with their pictures. */
    @Test
    public void listsTodayAndTheDownloadedDayOnceAndOpensARecord() throws Exception {
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        checkInOrOut(main, openWorkTime(main), R.id.button_check_in);
        checkInOrOut(main, openWorkTime(main), R.id.button_check_out);
        // Waits until no stub row has a start picture without an out path, that is, until the
        // check-out's upload has reached the record.
        until(() -> {
            for (JsonElement row : server.list("work_times")) {
                if (!row.getAsJsonObject().has("path_out") && row.getAsJsonObject().has("pic_path_start")) return false;
            }
            return true;
        });

        HistoryWorktimeFragment history = (HistoryWorktimeFragment) shown(main, "WORK_TIME_HISTORY");
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        // A RecyclerView creates its row views only in layout, so it is measured and laid out in a
        // 1000 by 2000 box before getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two rows: the record just made and the stub's earlier day; a duplicate of the downloaded
        // day would make three.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is today, in the dd/MM/yyyy form the list shows.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        assertEquals("04/03/2024", ((TextView) list.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());

        ShadowView.clickOn(list.getChildAt(0));
        // The dialog is added as a child fragment under this tag; the test waits until it exists.
        until(() -> history.getChildFragmentManager().findFragmentByTag("WORK_TIME_HISTORY_DIALOG") != null);
        WorkTimeHistoryDialog dialog = (WorkTimeHistoryDialog) history.getChildFragmentManager().findFragmentByTag("WORK_TIME_HISTORY_DIALOG");
        // Waits for both pager adapters to hold two pages, since they fill after the dialog opens.
        until(() -> dialog.viewPagerAdapter.getCount() == 2 && dialog.viewPagerAdapter2.getCount() == 2);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.layout_timeout).getVisibility());
        ViewPager in = dialog.getView().findViewById(R.id.screen_viewpager);
        ViewPager out = dialog.getView().findViewById(R.id.screen_viewpager2);
        ShadowView.clickOn(dialog.getView().findViewById(R.id.nextIn));
        ShadowView.clickOn(dialog.getView().findViewById(R.id.nextOut));
        StubSession.runMainLooper();
        // One tap on next moves the in pager from page 0 to page 1.
        assertEquals(1, in.getCurrentItem());
        assertTrue(showsPicture(in));
        assertTrue(showsPicture(out));
    }
}
