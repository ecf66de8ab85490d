/*
 * Robolectric tests of the account screen, reached as a user would: from More, then the profile
 * row of a main screen launched with a stored session. Edits made in the profile dialog must reach
 * the stub server's user record and the screen's labels. A camera photo goes through the cropper
 * and is saved to that record. A wrong old password shows an alert and leaves the record's
 * password as it was. The screen must open while the latest-version lookup is still held back, and
 * storedUser reads the stub's copy of the test user that the assertions compare against.
 */
package ws.mirirex.tigerearth.bams.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private StubServer server;
    private Activity account;

    /** More → Account, from a stored session. */
    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        Activity main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        // Lets the tab switch finish before the profile row is looked up and clicked.
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_profile).performClick();
        // Robolectric records the start of AccountActivity but does not create it, so it is built
        // here from the recorded intent.
        account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        StubSession.runMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject storedUser() {
        for (JsonElement user : server.company().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(StubSession.USERNAME)) return user.getAsJsonObject();
        }
        // Null when the stub holds no such user; the callers' get then throws and fails the test.
        return null;
    }

    private void edit(int button, String value) throws Exception {
        account.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInputEditTextProfile)).setText(value);
        dialog.findViewById(R.id.change_data).performClick();
        // The dialog closing is taken as the save having finished; await gives false if it never
        // closes, which fails the assertion.
        assertTrue(StubSession.await(() -> !dialog.isShowing()));
    }

    @Test
    public void changedNameAndPhoneAreSavedAndShown() throws Exception {
        edit(R.id.imgFirsName, "Malai");
        edit(R.id.imgTell, "0891234567");
        assertEquals("Malai", storedUser().get("firstname").getAsString());
        assertEquals("0891234567", storedUser().get("usertel").getAsString());
        assertEquals("Malai", ((TextView) account.findViewById(R.id.tvFirstname)).getText().toString());
        assertEquals("0891234567", ((TextView) account.findViewById(R.id.tvTell)).getText().toString());
    }

    @Test
    public void photoFromTheCameraIsUploaded() throws Exception {
        account.findViewById(R.id.imageProfileEdit).performClick();
        // The negative button is the choice this test follows with a camera answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(account);
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        // The cropper is built from the intent the account screen asked a result for, and its
        // result code and intent are handed back as that screen's activity result, since
        // Robolectric links no two activities itself.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(account).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        account.findViewById(R.id.save).performClick();
        // The upload can finish after the click returns, so the test waits for the image data to
        // appear in the stub's record.
        assertTrue(StubSession.await(() -> storedUser().has("userimg_data")));
        assertTrue(storedUser().get("userimg_data").getAsString().startsWith("/9j/"));
        assertEquals("profile/sale01.jpg", storedUser().get("userimg").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndNothingIsSent() {
        String stored = storedUser().get("password").getAsString();
        account.findViewById(R.id.tvPass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInputEditTextPassword)).setText("not-my-password");
        ((EditText) dialog.findViewById(R.id.textInputEditTextNewPassword)).setText("newpass123");
        ((EditText) dialog.findViewById(R.id.textInputEditTextConfirmPassword)).setText("newpass123");
        dialog.findViewById(R.id.change_pass).performClick();
        StubSession.runMainLooper();
        assertEquals(account.getString(R.string.password_wrong),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(dialog.isShowing());
        // The stub's password is unchanged, which shows that no change was sent.
        assertEquals(stored, storedUser().get("password").getAsString());
    }

    @Test
    public void theScreenOpensWhileTheLatestVersionIsStillBeingLookedUp() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        AtomicBoolean lookedUp = new AtomicBoolean();
        // Each AsyncTask executed from here on runs on its own thread that first waits, up to five
        // seconds, for the latch, so the lookup's work is held until countDown; the five-second
        // bound keeps a missing countDown from hanging the test.
        ShadowPausedAsyncTask.overrideExecutor(lookup -> new Thread(() -> {
            try {
                answered.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            lookedUp.set(true);
            lookup.run();
        }).start());
        // setup returns while the lookup is still held, which lookedUp being false right after
        // shows.
        Activity again = Robolectric.buildActivity(AccountActivity.class, account.getIntent()).setup().get();
        assertFalse(lookedUp.get());
        answered.countDown();
        TextView last = again.findViewById(R.id.textViewlastVersion);
        // After the release the lookup completes and sets this label; await polls until it reads
        // the last_version string followed by a space.
        assertTrue(StubSession.await(() -> last.getText().toString().equals(again.getString(R.string.last_version) + " ")));
    }
}
