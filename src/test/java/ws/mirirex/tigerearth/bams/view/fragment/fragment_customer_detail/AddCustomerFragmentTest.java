/*
 * Tests of the add-customer form, opened as a user opens it, against a stub server whose stored
 * company data the tests read back afterwards. Each test starts a fresh server, stores a session
 * that points at it, opens the Customers tab and taps its floating add button, then stops the
 * server when done. A test fills some of the form's fields, taps save, waits for the "Success"
 * alert, and finds the new customer by name in the stub's "customers" array. The cases are: every
 * field typed, nothing typed but the name (the looked-up address and default area are stored), and
 * an empty name, which is refused.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerScreens;

@RunWith(RobolectricTestRunner.class)
public class AddCustomerFragmentTest {
    private StubServer server;
    private CustomerScreens screens;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        screens = CustomerScreens.open();
        screens.fragment().getView().findViewById(R.id.floatingAddCustomerModify).performClick();
        // The switch to the form is awaited rather than assumed, so every test begins with
        // AddCustomerFragment as the shown fragment, and setUp fails here if it never appears.
        assertTrue(StubSession.await(() -> screens.fragment() instanceof AddCustomerFragment));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) screens.fragment().getView().findViewById(id)).setText(text);
    }

    /**
     * Gives null while no alert dialog has been shown, so the awaits that compare this text to
     * "Success" keep waiting instead of throwing; String.valueOf turns the dialog's CharSequence
     * message into a String.
     */
    private String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * A linear scan that matches CUSTOMERNAME exactly and returns the first match. It returns null
     * when no customer matches, so a test that then reads fields from it fails with a
     * NullPointerException rather than with an assertion.
     */
    private JsonObject customer(String name) {
        for (JsonElement customer : server.company().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("CUSTOMERNAME").getAsString().equals(name)) return customer.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void filledFormStoresTheCustomerAndItsAddressAtThePosition() throws Exception {
        // The address looked up at the position comes first; the typed one replaces it.
        EditText lookedUp = screens.fragment().getView().findViewById(R.id.edtAddressnew);
        // Waiting here fixes the order of events: the position lookup has already filled the
        // address field before any typed text goes in.
        assertTrue(StubSession.await(() -> lookedUp.getText().length() > 0));
        type(R.id.edtAddressANamenew, "Chao Phraya Tools");
        type(R.id.edtPhoneCusnew, "024440004");
        type(R.id.edtAddressnew, "15 Phaya Thai Road");
        type(R.id.addTextAreanew, "150");
        screens.fragment().getView().findViewById(R.id.buttonSavenew).performClick();
        assertTrue(StubSession.await(() -> "Success".equals(shownMessage())));
        // Dismisses the alert. The checks below read what the stub stored, which is already there
        // once the alert has shown "Success".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject added = customer("Chao Phraya Tools");
        assertEquals("024440004", added.get("PHONE_NBR").getAsString());
        // The new customer is stored under department id 1, even though the test never picked a
        // group.
        assertEquals("1", added.get("dep_id").getAsString());
        JsonObject address = added.getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("15 Phaya Thai Road", address.get("ADD_NUMBER").getAsString());
        assertEquals("150", address.get("AreaSize").getAsString());
        // The stub stores coordinates as strings. They are parsed and compared within 1e-6 to the
        // session's fixed position, so the exact digits written do not matter.
        assertEquals(StubSession.LATITUDE, Double.parseDouble(address.get("latitude").getAsString()), 1e-6);
        assertEquals(StubSession.LONGITUDE, Double.parseDouble(address.get("longitude").getAsString()), 1e-6);
    }

    /**
     * With only the name typed, save falls back to the looked-up address text and the area value
     * the form already holds.
     */
    @Test
    public void withNoAddressOrAreaTypedTheAddressAtThePositionIsStored() throws Exception {
        type(R.id.edtAddressANamenew, "Chao Phraya Tools");
        EditText address = screens.fragment().getView().findViewById(R.id.edtAddressnew);
        assertTrue(StubSession.await(() -> address.getText().length() > 0));
        screens.fragment().getView().findViewById(R.id.buttonSavenew).performClick();
        assertTrue(StubSession.await(() -> "Success".equals(shownMessage())));

        JsonObject stored = customer("Chao Phraya Tools").getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("Rong Mueang Pathum Wan Bangkok 10330", stored.get("ADD_NUMBER").getAsString());
        // The area was never typed, so "200" is the value the form supplies on its own.
        assertEquals("200", stored.get("AreaSize").getAsString());
    }

    /**
     * Only the address is typed; with the name left empty, save must show the name error and send
     * nothing.
     */
    @Test
    public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
        type(R.id.edtAddressnew, "15 Phaya Thai Road");
        View save = screens.fragment().getView().findViewById(R.id.buttonSavenew);
        save.performClick();
        // A single pass of the main looper is enough here: the refusal happens on the device,
        // without waiting for any reply from the server.
        StubSession.runMainLooper();
        assertEquals(screens.activity.getString(R.string.error_address_name_null), shownMessage());
        // 3 is the number of customers the stub starts with, so no customer was added.
        assertEquals(3, server.company().getAsJsonArray("customers").size());
    }
}
