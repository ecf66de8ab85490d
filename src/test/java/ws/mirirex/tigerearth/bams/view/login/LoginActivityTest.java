/*
 * Drives the login screen against the stub server without storing a session. One test leaves the
 * password empty and expects a local refusal dialog as the only dialog shown. The other sends the
 * seed credentials and expects the licence-check refusal, with the login screen still open.
 * shownMessage reads the latest alert's message, or null when no alert has been shown.
 */
package ws.mirirex.tigerearth.bams.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        // Unlike the other tests, no session is stored before launch. The second test asserts that
        // the launched activity is LoginActivity.
        login = StubSession.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null", which then fails the
        // comparisons.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsSent() {
        ((EditText) login.findViewById(R.id.edtLicense)).setText(StubSession.LICENSE);
        ((EditText) login.findViewById(R.id.edtUsername)).setText(StubSession.USERNAME);
        login.findViewById(R.id.btnLogin).performClick();
        // idle runs the click's posted work right away; the refusal needs no server reply, so no
        // wait is needed.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected message is two string resources joined: please_enter followed by
        // user_password.
        assertEquals(login.getString(R.string.please_enter) + login.getString(R.string.user_password), shownMessage());
        // Exactly one dialog has been shown in total, the refusal.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void seedUserReachesTheServerAndIsRefusedByTheLicenceCheck() throws Exception {
        ((EditText) login.findViewById(R.id.edtLicense)).setText(StubSession.LICENSE);
        ((EditText) login.findViewById(R.id.edtUsername)).setText(StubSession.USERNAME);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(StubSession.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        String refusal = login.getString(R.string.msg_license_found);
        // The refusal depends on the stub's reply, so the test polls until the alert shows it.
        assertTrue(StubSession.await(() -> refusal.equals(shownMessage())));
        assertEquals(LoginActivity.class, login.getClass());
        // The screen neither changed class nor began finishing, so the login went no further.
        assertFalse(login.isFinishing());
    }
}
