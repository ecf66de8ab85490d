/*
 * Checks the main screen's automatic sync. First it posts two days of sale01's work times straight
 * to the stub's web API. Then it launches the app, confirms the visit summary history is still
 * empty, and advances the main looper by the sync interval stored with the user. Finally it waits
 * for the downloaded rows in the local tables. The stub is started and the session stored before
 * each test, and the stub is stopped after it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class SyncPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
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

    /** The main screen's auto sync, once its interval has passed, stores the stub's data locally. */
    @Test
    public void autoSyncDownloadsTheStubsDataAfterTheInterval() throws Exception {
        // sale01's check-ins of two days, sent from another phone
        for (String day : new String[]{"2024-03-05", "2024-03-06"}) {
            // A plain OkHttp POST stands in for the other phone. The response is closed at once,
            // because only the state the stub keeps matters.
            new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "/api/pdaWorktime_upload")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"license\": \"STUB-0001\", \"data\": [{\"username\": \"sale01\", "
                            + "\"work_date\": \"" + day + "\", \"work_start_time\": \"" + day + " 08:00:00\", \"work_end_time\": \"" + day + " 17:00:00\"}]}"))
                    .build()).execute().close();
        }
        StubSession.launch();
        SQLiteDatabase db = new SQLiteHelper(context).getReadableDatabase();
        // An empty table right after launch shows that the rows counted later come from the timed
        // sync.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Table_Visit_Summary_History"));

        // getSync_Time is parsed as minutes; a stored "5" makes idleFor run main-looper tasks due
        // within five minutes. A value that is not a number makes Long.parseLong throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(PreferencesData.user(context).getSync_Time())));
        // Two history rows are expected, as many as the days posted above.
        assertTrue(StubSession.await(() -> DatabaseUtils.queryNumEntries(db, "Table_Visit_Summary_History") == 2));
        // The work time count follows the stub's own list, which holds the posted entries plus any
        // it already had.
        assertEquals(server.list("work_times").size(), DatabaseUtils.queryNumEntries(db, "Table_Work_Time"));
        // The remaining counts are fixed numbers that depend on the data the stub serves.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "Table_System_Setting"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "Table_File_Type"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "Table_Thailand_Mobile"));
    }
}
