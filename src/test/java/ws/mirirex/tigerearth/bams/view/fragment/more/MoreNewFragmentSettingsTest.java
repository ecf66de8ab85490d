/*
 * Tests the More tab's settings rows: the version line, language, distance unit, payment, renewal,
 * privacy, terms and consent. setUp launches the app with a stored session and opens More.
 * lastStarted reads the activities the app asked to start, choose drives the radio-button dialogs,
 * and loadedBy builds a web page activity to read the URL it loaded.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.CookieFragment;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.main.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreNewFragmentSettingsTest {
    private StubServer server;
    /**
     * Launched in setUp with the More tab already open.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The last activity the app asked to start with that action, or that class (permission requests are passed over). */
    private Intent lastStarted(String actionOrClass) {
        Intent last = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(next.getAction()) || next.getComponent() != null
                    && actionOrClass.equals(next.getComponent().getClassName())) last = next;
        }
        return last;
    }

    /**
     * Opens the row's dialog, checks the radio button, confirms with OK, then runs the looper so
     * follow-up work such as a restart has been queued.
     */
    private void choose(int row, int radio) {
        main.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(radio)).performClick();
        dialog.findViewById(R.id.buttonOK).performClick();
        StubSession.runMainLooper();
    }

    /**
     * Builds the page's activity from its recorded intent and returns the URL its
     * webview_privacy_policy WebView last loaded.
     */
    private String loadedBy(Class<? extends Activity> page) {
        Intent intent = lastStarted(page.getName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        return shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview_privacy_policy)).getLastLoadedUrl();
    }

    @Test
    public void startShowsTheVersionChecksLicenceRefusalAndMoreTheCurrentVersion() throws Exception {
        // The alert raised during launch is still the latest dialog and is still showing.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        assertEquals(main.getString(R.string.msg_license_found), shadowOf(refusal).getMessage().toString());
        // The expected version is read from the package manager, so the test follows versionName
        // without editing.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(main.getString(R.string.current_version) + " " + version,
                ((TextView) main.findViewById(R.id.textViewVersion)).getText().toString());
    }

    @Test
    public void englishThenThaiIsStoredAndTheAppRestartsOnTheSplashInThatLanguage() {
        SharedPreferences language = main.getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        choose(R.id.layout_language, R.id.radio_en);
        assertEquals("ENGLISH", language.getString("bamsTest.LANGUAGE", ""));
        // The splash activity built from the recorded restart intent takes the stored English
        // locale.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, lastStarted(SplashScreenActivity.class.getName())).setup().get();
        assertEquals("en", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());

        choose(R.id.layout_language, R.id.radio_th);
        assertEquals("THAI", language.getString("bamsTest.LANGUAGE", ""));
        Intent restart = lastStarted(SplashScreenActivity.class.getName());
        // The Thai restart carries FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        assertEquals("th", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void distanceUnitChoiceIsStoredAndShownWhenItsDialogOpensAgain() {
        SharedPreferences unit = main.getSharedPreferences("PREFERENCE_DIST_UNIT", Context.MODE_PRIVATE);
        choose(R.id.layout_distUnit, R.id.radio_mi);
        assertEquals("MI", unit.getString("DIST_UNIT", ""));
        // Choosing miles also shows the mi_full text as a toast.
        assertEquals(main.getString(R.string.mi_full), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.layout_distUnit).performClick();
        // Reopening the dialog preselects the stored unit.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_mi)).isChecked());
        // Dismissed so that the next choose call picks up its own new dialog as the latest.
        ShadowDialog.getLatestDialog().dismiss();
        choose(R.id.layout_distUnit, R.id.radio_km);
        assertEquals("KM", unit.getString("DIST_UNIT", ""));
    }

    @Test
    public void paymentClearsTheStoredPaymentKeysAndRenewOpensTheLicencesRenewPage() {
        SharedPreferences store = main.getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);
        // commit writes synchronously, so the keys exist before the payment row is clicked.
        store.edit().putString("payment_method", "card").putString("card_number_all", "4111").putString("payment_customer_type", "1")
                .putString("noti_daily", "on").commit();
        main.findViewById(R.id.layout_payment).performClick();
        // Payment removes only the three payment keys; noti_daily in the same file is kept.
        assertFalse(store.contains("payment_method") || store.contains("card_number_all") || store.contains("payment_customer_type"));
        assertEquals("on", store.getString("noti_daily", ""));

        main.findViewById(R.id.layout_renew).performClick();
        Intent renew = lastStarted(Intent.ACTION_VIEW);
        // The renew page is opened as an ACTION_VIEW link that carries the session's licence.
        assertEquals(Uri.parse("https://app-server.example/connect/renew/index.php?lic=" + StubSession.LICENSE), renew.getData());
    }

    @Test
    public void privacyTermsAndConsentOpenTheirPages() {
        main.findViewById(R.id.layout_privacy).performClick();
        // Both pages are expected to request their EN variant under the test's default language.
        assertTrue(loadedBy(PrivacyPolicyActivity.class).endsWith(".php?LANG=EN"));
        main.findViewById(R.id.layout_terms).performClick();
        assertTrue(loadedBy(TermAndConditionActivity.class).endsWith("/terms_condition.php?lanq=EN"));
        main.findViewById(R.id.layout_consent).performClick();
        // The looper must run before the consent fragment, tagged ADD_USER, appears in the
        // fragment manager.
        StubSession.runMainLooper();
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ADD_USER") instanceof CookieFragment);
    }
}
