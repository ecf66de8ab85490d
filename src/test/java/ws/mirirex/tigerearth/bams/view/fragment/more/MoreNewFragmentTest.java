/*
 * Drives the More tab's logout against a stub server that is started before each test and stopped
 * after it. logOut stores a session, launches the main screen, opens More and then Logout, and
 * optionally picks a licence option in the dialog before pressing OK. It then waits for the main
 * screen to finish and builds the login screen from the intent that was started. The tests check
 * three things after logout: the session preference, the stub's stored token and the licence on
 * the login screen. The last test first makes a logout fail, then runs a default one.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreNewFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans the stub company's users array for the session username and returns that record
     * itself, so changes made to it are seen by the stub; returns null when no user matches.
     */
    private JsonObject stubUser() {
        for (JsonElement user : server.company().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(StubSession.USERNAME)) return user.getAsJsonObject();
        }
        return null;
    }

    /** More -> Logout -> the licence choice (null keeps the default, remember) -> OK; returns the login screen that opens. */
    private Activity logOut(Integer choice) throws Exception {
        StubSession.storeSession(server);
        Activity main = StubSession.launch();
        // The stored session must leave a token on the stub user, so the later check that it is
        // gone proves the logout removed it.
        assertTrue(stubUser().has("token_key"));
        main.findViewById(R.id.navigation_more).performClick();
        // Runs the posted fragment switch so that layout_logout exists before it is clicked.
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_logout).performClick();
        // choice is a view id inside the logout dialog; with null, no option is clicked.
        if (choice != null) ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();

        // The logout request runs off the main thread, so this polls until the main screen
        // finishes instead of checking once.
        assertTrue(StubSession.await(main::isFinishing));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Builds the login screen from the started intent, so it gets whatever extras the main
        // screen put in it.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void logoutClearsTheSessionAndTheDeviceAndEndsOnLogin() throws Exception {
        Activity login = logOut(null);
        Application app = RuntimeEnvironment.getApplication();
        // The default is true, so a missing session key also fails the check.
        assertFalse(app.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getBoolean("bamsTest.Session", true));
        assertFalse(stubUser().has("token_key"));
        // With the default choice, the login screen comes up with the stored licence already
        // filled in.
        assertEquals(StubSession.LICENSE, ((EditText) login.findViewById(R.id.edtLicense)).getText().toString());
    }

    @Test
    public void logoutWithDeleteLicenseLeavesTheLoginScreensLicenceEmpty() throws Exception {
        Activity login = logOut(R.id.layoutDelete);
        assertEquals("", ((EditText) login.findViewById(R.id.edtLicense)).getText().toString());
    }

    @Test
    public void aFailedLogoutWithDeleteLicenseDoesNotDeleteItOnTheNextDefaultLogout() throws Exception {
        StubSession.storeSession(server);
        Activity main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        JsonObject user = stubUser();
        // Editing the live record renames the stub user without restarting the server.
        user.addProperty("username", "sale99"); // the stub answers this logout with 404
        main.findViewById(R.id.layout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // After OK, the latest dialog is the progress dialog shown while the request runs; its
        // hiding marks the failed answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(StubSession.await(() -> !progress.isShowing()));
        // A failed logout must leave the main screen open.
        assertFalse(main.isFinishing());

        // Restores the real username so the next logout succeeds.
        user.addProperty("username", StubSession.USERNAME);
        main.findViewById(R.id.layout_logout).performClick();
        // No option is clicked this time, so the default must apply and the earlier delete choice
        // must not carry over.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(StubSession.await(main::isFinishing));
        // The licence preference still holding LICENSE shows the failed delete left nothing
        // behind.
        assertEquals(StubSession.LICENSE, main.getSharedPreferences("bamsTest.PREFERENCE_LICENSE", Context.MODE_PRIVATE).getString("bamsTest.license", ""));
    }
}
