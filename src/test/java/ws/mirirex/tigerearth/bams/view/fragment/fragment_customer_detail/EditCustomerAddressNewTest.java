/*
 * Tests of editing a customer's name, address, area and map position, with results read back from
 * the stub server's stored company JSON. Two routes are covered: a list row's edit icon, which
 * opens EditCustomerAddressNew, and the details screen's edit button, which opens
 * EditCustomerDataFragment along with its address and map sub-screens. Row 1 of the first group is
 * the stub's third stored customer, C0003, so every check reads customers index 2. Helpers can
 * first empty C0003's address array and add empty-string keys, so the list sends that customer
 * either with its address keys present but empty, or with them missing. Saves are confirmed by
 * awaiting either the saved-address alert or the address array growing to one entry.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.address.AddressFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerDetailFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerScreens;
import ws.mirirex.tigerearth.bams.view.fragment.customer.EditCustomerDataFragment;

@RunWith(RobolectricTestRunner.class)
public class EditCustomerAddressNewTest {
    private StubServer server;

    /**
     * No screen is opened here, because some tests change the stub's data before the Customers tab
     * fetches it.
     */
    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsEditSavesTheChangedNameAndAddressInTheStub() throws Exception {
        CustomerScreens screens = CustomerScreens.open();
        // Picks the first group and waits for its two customers. Row 1 is C0003, as the name and
        // code checks below confirm.
        screens.pickGroup(0, 2);
        screens.row(1).findViewById(R.id.ivEdit).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerAddressNew && screens.fragment().getView() != null));
        View form = screens.fragment().getView();
        EditText name = form.findViewById(R.id.edtAddressANamenew);
        // The form opens already filled with the row's stored name.
        assertEquals("Bangkok Paper", name.getText().toString());
        name.setText("Bangkok Paper and Print");
        ((EditText) form.findViewById(R.id.edtAddressnew)).setText("9 Maha Rat Road");
        form.findViewById(R.id.buttonSavenew).performClick();
        // The saved-address alert is recognised by this resource string, not by a fixed text, so
        // the test follows the app's wording.
        String saved = screens.activity.getString(R.string.alert_title_address_edit);
        assertTrue(StubSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && saved.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Index 2 is the stub's third customer; the code check on the next line guards against
        // reading the wrong entry.
        JsonObject customer = server.company().getAsJsonArray("customers").get(2).getAsJsonObject();
        assertEquals("C0003", customer.get("CUSTOMER_CODE").getAsString());
        assertEquals("Bangkok Paper and Print", customer.get("CUSTOMERNAME").getAsString());
        JsonObject address = customer.getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("9 Maha Rat Road", address.get("ADD_NUMBER").getAsString());
        // The address's modifier is recorded as sale01.
        assertEquals("sale01", address.get("MODIFY_BY").getAsString());
        // The latitude stays at its stored 13.75: editing the name and address text leaves the
        // position unchanged.
        assertEquals(13.75, Double.parseDouble(address.get("latitude").getAsString()), 1e-6);
    }

    @Test
    public void rowsEditOfACustomerListedWithAnEmptyAddressIdSavesANewAddressInTheStub() throws Exception {
        // Variant one: C0003 is listed with these four keys present as empty strings.
        rowsEditOfCustomerWithoutAddressSaves("CUSTOMER_ADDRESS_ID", "AreaSize", "latitude", "longitude");
    }

    @Test
    public void rowsEditOfACustomerListedWithoutAddressKeysSavesANewAddressInTheStub() throws Exception {
        // Variant two: no key names are given, so the address keys are simply missing from the
        // listed customer.
        rowsEditOfCustomerWithoutAddressSaves();
    }

    /** C0003 stored with no address (listed with the given address keys empty, the others missing), saved from its row's edit. */
    private void rowsEditOfCustomerWithoutAddressSaves(String... emptyKeys) throws InterruptedException {
        // The stub's JSON is changed before open(), so the list fetched from the stub already
        // shows C0003 with no address.
        JsonObject customer = server.company().getAsJsonArray("customers").get(2).getAsJsonObject();
        customer.add("addresses", new JsonArray());
        // Each named key becomes an empty string on the customer object; any key that is not named
        // stays absent.
        for (String key : emptyKeys) customer.addProperty(key, "");
        CustomerScreens screens = CustomerScreens.open();
        screens.pickGroup(0, 2);
        screens.row(1).findViewById(R.id.ivEdit).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerAddressNew && screens.fragment().getView() != null));
        View form = screens.fragment().getView();
        ((EditText) form.findViewById(R.id.edtAddressnew)).setText("9 Maha Rat Road");
        form.findViewById(R.id.buttonSavenew).performClick();
        // The array is read once and then polled. The check therefore relies on the stub adding
        // the new address to this same array object, which was added above.
        JsonArray addresses = customer.getAsJsonArray("addresses");
        assertTrue(StubSession.await(() -> addresses.size() == 1));
        assertEquals("9 Maha Rat Road", addresses.get(0).getAsJsonObject().get("ADD_NUMBER").getAsString());
        // After a save with no stored address, the app returns to the customer's details.
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerDetailFragment));
    }

    @Test
    public void detailsEditOfACustomerWithoutAddressShowsItsForm() throws Exception {
        // The form still opens for a customer without an address, with the stored name filled in.
        CustomerScreens screens = editDataOfCustomerWithoutAddress();
        EditText name = screens.fragment().getView().findViewById(R.id.edtAddressName);
        assertEquals("Bangkok Paper", name.getText().toString());
    }

    @Test
    public void detailsEditOfACustomerListedWithAnEmptyAddressIdSavesANewAddressInTheStub() throws Exception {
        CustomerScreens screens = editDataOfCustomerWithoutAddress("CUSTOMER_ADDRESS_ID", "AreaSize", "latitude", "longitude");
        screens.fragment().getView().findViewById(R.id.buttonSave).performClick();
        JsonArray addresses = server.company().getAsJsonArray("customers").get(2).getAsJsonObject().getAsJsonArray("addresses");
        assertTrue(StubSession.await(() -> addresses.size() == 1));
        // The new address records sale01 as its creator.
        assertEquals("sale01", addresses.get(0).getAsJsonObject().get("CREATE_BY").getAsString());
        // With no area on the listed customer, the new address gets the default area "200".
        assertEquals("200", addresses.get(0).getAsJsonObject().get("AreaSize").getAsString());
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerDetailFragment));
    }

    @Test
    public void detailsEditOfACustomerWithoutAddressSavesANewAddressOfTheDefaultAreaInTheStub() throws Exception {
        CustomerScreens screens = editDataOfCustomerWithoutAddress();
        screens.fragment().getView().findViewById(R.id.buttonSave).performClick();
        JsonArray addresses = server.company().getAsJsonArray("customers").get(2).getAsJsonObject().getAsJsonArray("addresses");
        assertTrue(StubSession.await(() -> addresses.size() == 1));
        // Even when the address keys are missing rather than empty, the default area "200" is
        // used.
        assertEquals("200", addresses.get(0).getAsJsonObject().get("AreaSize").getAsString());
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerDetailFragment));
    }

    /**
     * C0003 stored with no address (listed with the given address keys as empty strings, the others
     * missing), its details opened from the list and their edit button tapped.
     */
    private CustomerScreens editDataOfCustomerWithoutAddress(String... emptyKeys) throws InterruptedException {
        JsonObject customer = server.company().getAsJsonArray("customers").get(2).getAsJsonObject();
        customer.add("addresses", new JsonArray());
        for (String key : emptyKeys) customer.addProperty(key, "");
        CustomerScreens screens = CustomerScreens.open();
        // openDetails lists the first group and opens row 1, which is C0003.
        screens.openDetails(1);
        screens.fragment().getView().findViewById(R.id.buttonEditCustomer).performClick();
        // A customer with no stored address has no position, so the edit screen is ready once this
        // toast has been shown.
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerDataFragment
                && "unable to get customer location".equals(ShadowToast.getTextOfLatestToast())));
        // One more pass of the main looper, so that main-thread work still queued has run before
        // the caller reads or taps the form.
        StubSession.runMainLooper();
        return screens;
    }

    /** Save tapped on the edit screen, its saved-address alert awaited; C0003's address as the stub stores it. */
    private JsonObject saveAndReadTheStoredAddress(CustomerScreens screens) throws InterruptedException {
        // Saves from EditCustomerDataFragment and waits for the saved-address alert. Only then is
        // the stored address read, from C0003's first address entry.
        screens.fragment().getView().findViewById(R.id.buttonSave).performClick();
        String saved = screens.activity.getString(R.string.alert_title_address_edit);
        assertTrue(StubSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && saved.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        return server.company().getAsJsonArray("customers").get(2).getAsJsonObject()
                .getAsJsonArray("addresses").get(0).getAsJsonObject();
    }

    @Test
    public void detailsEditWithOnlyTheAreaChangedKeepsTheStoredPositionInTheStub() throws Exception {
        CustomerScreens screens = CustomerScreens.open();
        screens.openDetails(1);
        screens.fragment().getView().findViewById(R.id.buttonEditCustomer).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerDataFragment && screens.fragment().getView() != null));
        // The address icon opens AddressFragment for the stored address.
        screens.fragment().getView().findViewById(R.id.ivEditAddress).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof AddressFragment && screens.fragment().getView() != null));
        EditText area = screens.fragment().getView().findViewById(R.id.addTextArea);
        // Waits until the stored area "100" has been loaded into the field; setting the new value
        // any earlier could be overwritten.
        assertTrue(StubSession.await(() -> "100".equals(area.getText().toString())));
        area.setText("250");
        // Saving the address screen returns to the edit screen; nothing is sent until that
        // screen's own save.
        screens.fragment().getView().findViewById(R.id.buttonSaveAddAddress).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerDataFragment && screens.fragment().getView() != null));
        JsonObject address = saveAndReadTheStoredAddress(screens);
        assertEquals("250", address.get("AreaSize").getAsString());
        // The latitude and longitude keep their stored values (13.75, 100.4913), because only the
        // area changed.
        assertEquals(13.75, Double.parseDouble(address.get("latitude").getAsString()), 1e-6);
        assertEquals(100.4913, Double.parseDouble(address.get("longitude").getAsString()), 1e-6);
    }

    @Test
    public void detailsMapDraggedAndConfirmedSavesTheNewPositionInTheStub() throws Exception {
        CustomerScreens screens = CustomerScreens.open();
        screens.openDetails(1);
        screens.fragment().getView().findViewById(R.id.buttonLocation).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof MapLocationFragment && screens.fragment().getView() != null));
        // The map is the view of MapLocationFragment's child fragment, and touch events are sent
        // to it directly.
        View map = screens.fragment().getChildFragmentManager().findFragmentById(R.id.map).getView();
        // The drag starts from the map's centre, which is computed from its size, so the test
        // waits until the map has been laid out with a nonzero width.
        assertTrue(StubSession.await(() -> map.getWidth() > 0));
        // The customer's marker sits at the map's centre; it is dragged 100 pixels to the right.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // A down, a move and an up, at 0, 10 and 20 ms, make up one drag gesture.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 100, y, 0));
        // Confirming the position returns to EditCustomerDataFragment; the new position is sent by
        // that screen's save.
        screens.fragment().getView().findViewById(R.id.layout_confirm).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof EditCustomerDataFragment && screens.fragment().getView() != null));
        JsonObject address = saveAndReadTheStoredAddress(screens);
        // The drag was horizontal, so the latitude keeps 13.75.
        assertEquals(13.75, Double.parseDouble(address.get("latitude").getAsString()), 1e-6);
        // Dragging to the right moves the marker east, so the longitude grows by more than 0.001
        // from its stored 100.4913.
        assertTrue(Double.parseDouble(address.get("longitude").getAsString()) > 100.4913 + 0.001);
        // The stored address number and area are carried through unchanged; only the position
        // moves.
        assertEquals("7", address.get("ADD_NUMBER").getAsString());
        assertEquals("100", address.get("AreaSize").getAsString());
    }
}
