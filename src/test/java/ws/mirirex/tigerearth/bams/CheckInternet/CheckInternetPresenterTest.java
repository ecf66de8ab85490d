/*
 * Checks that CheckInternetPresenter's two internet checks reach the stub server and report
 * through the listener, and that an unreachable server ends in the error callback. The listener
 * records each outcome as one string in heard: the status for an answer, "error …" or "fail …"
 * otherwise. Each test waits on the size of heard, because the answers arrive from background
 * calls and are delivered on the main looper that StubSession.await runs.
 */
package ws.mirirex.tigerearth.bams.CheckInternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;

/** Nothing in the app calls the checks: the test is their caller, as MainActivity.checkInternet would be. */
@RunWith(RobolectricTestRunner.class)
public class CheckInternetPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    private final ListenerResponse.checkInterNet listener = new ListenerResponse.checkInterNet() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(String error) {
            heard.add("error " + error);
        }

        @Override
        public void onFail(String message) {
            heard.add("fail " + message);
        }

        @Override
        public void onResponse(ArrayList<CheckInternetNodeResponse> response) {
            // Only the first entry's status is recorded, so two answers give two strings.
            heard.add(response.get(0).getStatus());
        }
    };

    @Test
    public void bothChecksAnswerOkFromTheStub() throws Exception {
        StubServer server = StubSession.startServer();
        try {
            CheckInternetPresenter presenter = new CheckInternetPresenter();
            presenter.getCheckInternet(context, listener);
            // Waiting for the first answer before the second call fixes the order of heard, so the
            // list comparison below cannot depend on which reply lands first.
            assertTrue(StubSession.await(() -> heard.size() == 1));
            presenter.getCheckInternetTest(context, listener);
            assertTrue(StubSession.await(() -> heard.size() == 2));
            assertEquals(List.of("OK", "OK"), heard);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStoppedServerGivesTheFailure() throws Exception {
        // startServer has already pointed the app's base URL at the server, so stopping it leaves
        // the app calling a port that no longer answers.
        StubSession.startServer().stop();
        new CheckInternetPresenter().getCheckInternet(context, listener);
        assertTrue(StubSession.await(() -> heard.size() == 1));
        assertTrue(heard.get(0), heard.get(0).startsWith("error "));
    }
}
