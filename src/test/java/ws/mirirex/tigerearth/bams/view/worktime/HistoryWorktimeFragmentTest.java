package ws.mirirex.tigerearth.bams.view.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class HistoryWorktimeFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static CheckInData checkIn(String username, String dateTime) throws Exception {
        Class<?>[] types = new Class<?>[12];
        Arrays.fill(types, String.class);
        Constructor<CheckInData> constructor = CheckInData.class.getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(username, dateTime.substring(0, 10), dateTime, "13.7", "100.5", "0",
                dateTime, username, dateTime, username, "IN", dateTime);
    }

    /** The user's own check-ins, the latest first; a row opens its record's dialog. */
    @Test
    public void listsTheUsersWorkTimesLatestFirstAndOpensOne() throws Exception {
        // The dialog asks the node API for the record's pictures: the stub server answers.
        StubServer server = StubServer.start(0);
        try {
            showHistory(server);
        } finally {
            server.stop();
        }
    }

    private void showHistory(StubServer server) throws Exception {
        context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString(HostNode.BASE_URL_SETTING, server.getBaseUrl()).commit();
        context.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.Username", "somchai").commit();
        SQLiteHelper db = new SQLiteHelper(context);
        db.addNewWorkTimeCheckIn(checkIn("somchai", "2024-03-01 08:00:00"), "2024-03-01 08:00:00");
        db.addNewWorkTimeCheckIn(checkIn("somchai", "2024-03-04 08:30:00"), "2024-03-04 08:30:00");
        db.addNewWorkTimeCheckIn(checkIn("other", "2024-03-05 09:00:00"), "2024-03-05 09:00:00");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoryWorktimeFragment fragment = new HistoryWorktimeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        TextView first = recyclerView.getChildAt(0).findViewById(R.id.tvDate);
        assertEquals("04/03/2024", first.getText().toString());

        recyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag("WORK_TIME_HISTORY_DIALOG");
        assertTrue(dialog instanceof WorkTimeHistoryDialog);
        TextView dateIn = dialog.getView().findViewById(R.id.date_in);
        assertEquals("01/03/2024", dateIn.getText().toString());
    }
}
