/*
 * Tests the consent screen that the main screen shows when the logged-in user's stub record has
 * not accepted cookies. Before each test, setUp starts the stub, finds the seed user's row in the
 * stub's company data and sets its accept_cookie to 0. After a submit, the tests read that same
 * row again to see what the stub stored. startAfterLogin stores the session and opens the main
 * screen the way a passing login does. The tests then work the checkbox and the accept button.
 */
package ws.mirirex.tigerearth.bams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CookieFragmentTest {
    private StubServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        // The loop keeps the last row whose username matches; if none matches, user stays null and
        // the next line throws.
        for (JsonElement row : server.company().getAsJsonArray("users")) {
            if (row.getAsJsonObject().get("username").getAsString().equals(StubSession.USERNAME)) user = row.getAsJsonObject();
        }
        // With consent at 0, the login answer stored by startAfterLogin carries Accept_cookie 0,
        // which makes the main screen show the consent fragment.
        user.addProperty("accept_cookie", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The start without a session ends on the login screen. Behind the licence gate, with what a passing
     * login stores, the login screen opens the main screen with no extras: the user hasn't consented yet.
     */
    private FragmentActivity startAfterLogin() {
        Activity login = StubSession.launch();
        StubSession.storeSession(server);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(login, MainActivity.class)).setup().get();
        // Advancing the looper clock by 1100 ms runs the main screen's tasks posted with delays up
        // to that long; runMainLooper then drains what they queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StubSession.runMainLooper();
        return main;
    }

    @Test
    public void tickingAndAcceptingStoresTheConsentThatTheNextLoginReturns() throws Exception {
        FragmentActivity main = startAfterLogin();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ADD_USER") instanceof CookieFragment);
        assertEquals("https://portal.example/terms/terms_condition.php?lanq=EN",
                shadowOf((WebView) main.findViewById(R.id.webview_privacy_policy)).getLastLoadedUrl());
        ((CheckBox) main.findViewById(R.id.checkboxs)).setChecked(true);
        main.findViewById(R.id.submit_cookie).performClick();
        String saved = main.getString(R.string.save_successful);
        // Saving is confirmed by a showing dialog whose tvWarning text equals the save_successful
        // string; await polls for up to about 10 seconds while the stub answers.
        assertTrue(StubSession.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tvWarning) != null && saved.equals(((TextView) d.findViewById(R.id.tvWarning)).getText().toString()))));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("ADD_USER") instanceof CookieFragment);
        assertEquals(1, user.get("accept_cookie").getAsInt());
        // Logging in again fetches the stub's record, now at 1, and stores it as Accept_cookie,
        // which the next line reads back.
        StubSession.storeSession(server);
        assertEquals(1, main.getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getInt("Accept_cookie", 0));
    }

    /** A finger's tap: down and up on the view's centre. */
    private static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down at time 0 and up at 10 ms on the same point make a tap that passes through the
        // view's touch handling. A disabled view's touch handling does not click, which
        // performClick would skip.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void acceptIsDisabledUntilTheBoxIsTickedAndAgainWhenUnticked() throws Exception {
        FragmentActivity main = startAfterLogin();
        View accept = main.findViewById(R.id.submit_cookie);
        assertFalse(accept.isEnabled());
        tap(accept);
        // The await runs its full wait and returns false, because a disabled button must never
        // send the consent.
        assertFalse(StubSession.await(() -> user.get("accept_cookie").getAsInt() == 1));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ADD_USER") instanceof CookieFragment);

        CheckBox box = main.findViewById(R.id.checkboxs);
        box.setChecked(true);
        // Unticking after a tick must disable the button again, not just leave it as it was.
        box.setChecked(false);
        assertFalse(main.findViewById(R.id.submit_cookie).isEnabled());
    }
}
