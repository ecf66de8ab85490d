package ws.mirirex.tigerearth.bams.view.fragment.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;

/**
 * The customer limit check against the stub server: CustomerFragment's add button switches on the
 * session of the DataResponse that CheckCustomerLimit emits, and shows its message on "ERROR".
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPresenterTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString(HostNode.BASE_URL_SETTING, server.getBaseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customerLimitGivesTheSessionTheAddButtonSwitchesOn() throws Exception {
        DataResponse underLimit = checkCustomerLimit("STUB-0001");
        assertEquals("SUCCESS", underLimit.getSession());

        DataResponse unknown = checkCustomerLimit("NO-SUCH-LICENSE");
        assertEquals("ERROR", unknown.getSession());
        assertEquals("License not found", unknown.getMassage());
    }

    /** The presenter hands the reply over on the main thread, so the main looper is run until it comes. */
    private DataResponse checkCustomerLimit(String license) throws Exception {
        TestObserver<DataResponse> observer = new CustomerPresenter().CheckCustomerLimit(app, license).test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
