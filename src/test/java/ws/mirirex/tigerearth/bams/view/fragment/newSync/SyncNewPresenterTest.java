/*
 * Drives SyncNewPresenter against the stub server under a stored session, in a fixed order: first
 * moduleDep, whose completion callback must run exactly once and leave the module users in
 * preferences, then checkSync, whose listener receives per-table percentages and totals. The
 * expected values are taken from the stub's own record lists, so the test follows whatever data
 * the stub holds. The customer row stored beforehand sets up the percentage expected for the
 * customer slot.
 */
package ws.mirirex.tigerearth.bams.view.fragment.newSync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CheckSyncNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

/** Nothing in the app creates the presenter: the test is its caller, with a stored session. */
@RunWith(RobolectricTestRunner.class)
public class SyncNewPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled from the checkSync listener and read on the test thread after the wait: index 0 holds
     * the percentages and index 1 the totals.
     */
    private final Integer[][] answer = new Integer[2][];
    /**
     * Counts moduleDep completion callbacks; the later check that it is still 1 after checkSync
     * fails if the callback runs again.
     */
    private int completes;

    @Test
    public void moduleDepCompletesOnceThenCheckSyncGivesThePercentagesOfTheStubsCounts() throws Exception {
        StubServer server = StubSession.startServer();
        try {
            StubSession.storeSession(server);
            // one of the stub's customers is already stored here
            ContentValues customer = new ContentValues();
            customer.put("CustomerCode", "C0001");
            customer.put("ModifyDate", "2024-01-12 10:00:00");
            customer.put("Available", "1");
            new SQLiteHelper(context).getWritableDatabase().insert("Table_Customer", null, customer);

            SyncNewPresenter presenter = new SyncNewPresenter(context);
            presenter.moduleDep(() -> completes++);
            // moduleDep completes asynchronously, so the wait polls the counter before the stored
            // user list is read.
            assertTrue(StubSession.await(() -> completes > 0));
            assertEquals("admin01,sale01", PreferencesData.getUserByModuleDep(context));
            presenter.checkSync("Sync", new ListenerResponse.checkSync() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(Integer[] percent, CheckSyncNodeResponse.DatumCheck check, CheckSyncNodeResponse response, Integer[] all) {
                    answer[0] = percent;
                    answer[1] = all;
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            // onStart and onError do nothing, so an error shows up here as a wait that ends
            // without an answer.
            assertTrue(StubSession.await(() -> answer[0] != null));
            assertEquals(1, completes);

            int customers = server.list("customers").size();
            int todos = server.list("todo_lists").size();
            int users = server.list("users").size();
            // Slots 0, 2 and 3 of the totals are compared with the stub's customers, to-do lists
            // and users; slot 1 is not checked.
            assertArrayEquals(new Integer[]{customers, todos, users}, new Integer[]{answer[1][0], answer[1][2], answer[1][3]});
            // Integer division: with 4 stub customers the customer slot must be 100 / 4 = 25. The
            // other two slots must be 0. A stub with no customers would throw ArithmeticException
            // here.
            assertArrayEquals(new Integer[]{100 / customers, 0, 0}, new Integer[]{answer[0][0], answer[0][2], answer[0][3]});
        } finally {
            // Stopping in finally frees the stub even when an assertion fails.
            server.stop();
        }
    }
}
