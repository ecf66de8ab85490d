/*
 * Covers the upload side of the sync against the stub server. Pending picture and to-do file rows
 * are inserted into the local database and must be sent when the main screen's auto sync fires. A
 * row already marked as uploaded must not be sent. getStringToServer must post a JSON command
 * together with the session's user. Each test first starts the stub, stores the session and opens
 * a writable database; teardown stops the stub. runAutoSync launches the app, then advances the
 * main looper by the stored sync interval so the sync has run before the assertions poll.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class SyncUploadPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * The helpers insert rows through this database, and the assertions read it to see the upload
     * status change.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        db = new SQLiteHelper(context).getWritableDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A visit's picture and to-do file waiting in the local database reach the stub with the auto sync. */
    @Test
    public void autoSyncUploadsThePendingPictureAndFile() throws Exception {
        addPicture("shelf01.jpg", "0");
        addFile("order01.pdf");
        runAutoSync();

        // A single wait covers all four conditions: one picture and one to-do file on the stub,
        // and both local rows marked '1'. The two tables use different status column names.
        assertTrue(StubSession.await(() -> server.list("pictures").size() == 1 && server.list("todo_files").size() == 1
                && DatabaseUtils.queryNumEntries(db, "Visit_Todolist_Picture", "UploadStatus = '1'") == 1
                && DatabaseUtils.queryNumEntries(db, "visit_todolist_file", "UPLOAD_STATUS = '1'") == 1));
        // The stub's picture record keeps the file name, and its owner is the row's QuestionLogID.
        assertEquals("shelf01.jpg", server.list("pictures").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("QL01", server.list("pictures").get(0).getAsJsonObject().get("owner").getAsString());
        assertEquals("TL001_order01.pdf", new File(server.list("todo_files").get(0).getAsJsonObject().get("path").getAsString()).getName());
        assertTrue(Files.exists(server.getFtpRoot().resolve("todo_files/TL001_order01.pdf")));
    }

    /** A picture already uploaded is not sent again; with nothing pending the sync sends nothing. */
    @Test
    public void nothingPendingSendsNothing() throws Exception {
        // Upload status "1" marks this picture as already sent.
        addPicture("shelf02.jpg", "1");
        runAutoSync();

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Polls until the shadow notification manager holds no notifications.
        assertTrue(StubSession.await(() -> shadowOf(notifications).getAllNotifications().isEmpty()));
        // the sync ran: its downloads came before the uploads
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "Table_Visit_Summary_History"));
        // Neither a picture nor a file reached the stub.
        assertEquals(0, server.list("pictures").size());
        assertEquals(0, server.list("todo_files").size());
    }

    /** Nothing in the app calls it: as its caller would, a command's JSON goes to the web API's special_json. */
    @Test
    public void getStringToServerSendsTheJsonWithTheUser() throws Exception {
        // The presenter is built without arguments, and the context goes to the call itself.
        new SyncUploadPresenter().getStringToServer(context, "{\"command\": \"resync\"}");
        assertTrue(StubSession.await(() -> server.list("special_json").size() == 1));
        // The stub records the session's user next to the JSON text, which is kept unchanged.
        assertEquals("sale01", server.list("special_json").get(0).getAsJsonObject().get("username").getAsString());
        assertEquals("{\"command\": \"resync\"}", server.list("special_json").get(0).getAsJsonObject().get("json").getAsString());
    }

    /**
     * Launches the app, then idles the main looper for the stored interval in minutes, so the
     * timed sync is due by the time this returns.
     */
    private void runAutoSync() {
        StubSession.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(PreferencesData.user(context).getSync_Time())));
    }

    /**
     * Writes a small file in the app's files directory and inserts a picture row that points to
     * it. The status is passed through as given: the tests use "0" for pending and "1" for sent.
     * QL01 is the owner the stub later reports.
     */
    private void addPicture(String name, String status) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        ContentValues values = new ContentValues();
        values.put("QuestionLogID", "QL01");
        values.put("Path", file.getPath());
        values.put("UploadStatus", status);
        db.insert("Visit_Todolist_Picture", null, values);
    }

    /**
     * Writes a small file and inserts a pending to-do file row for line TL001, whose id becomes
     * the prefix of the uploaded name.
     */
    private void addFile(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), "%PDF-1.4 order".getBytes());
        ContentValues values = new ContentValues();
        values.put("todolist_line_id", "TL001");
        values.put("Filename", name);
        values.put("Filepath", file.getPath());
        // The size is read after the write, so Filesize matches the bytes actually on disk.
        values.put("Filesize", String.valueOf(file.length()));
        values.put("UPLOAD_STATUS", "0");
        db.insert("visit_todolist_file", null, values);
    }
}
