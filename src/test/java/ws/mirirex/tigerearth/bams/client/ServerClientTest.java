/*
 * Starts a JDK HttpServer on loopback whose one handler records every request as "method URI body"
 * and answers each with an empty JSON array. Each test writes host settings into the app's
 * preferences, makes calls through the app's Retrofit clients and then compares the recorded lines
 * with the paths and JSON that are expected. Every call blocks until its reply arrives
 * (blockingFirst or execute), so the recorded requests land in call order and index 0, 1, 2 is the
 * first, second and third call.
 */
package ws.mirirex.tigerearth.bams.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.Getdomain;
import ws.mirirex.tigerearth.bams.client.structure.MenuConfig;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.APIInterfaceNode;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.retrofit.RetrofitAdapter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitHistoryBody;

/**
 * The server clients against a local HTTP server: each request must arrive at the address the
 * preferences name, on the path of its interface method, with the JSON the app's body class makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    /**
     * Created anew before each test and stopped with no delay after it.
     */
    private HttpServer server;
    /**
     * Synchronized because the handler adds from the server's threads while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    /**
     * The base URL, with the port the system picked, that the tests write into the preferences.
     */
    private String local;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so a request sent to any path is recorded and not
        // lost.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] reply = "[]".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is sent ahead of the body so that the client reads all of the
            // two-byte reply.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        local = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void nodeCallsGoToTheBaseSetting() {
        // commit writes synchronously, so the base URL is stored before the client reads it.
        app.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString(HostNode.BASE_URL_SETTING, local).commit();
        ArrayList<DeemapBody> deemap = new ArrayList<>();
        deemap.add(new DeemapBody("25", "13.75", "100.5"));

        APIClientNode.getApiInstance(app, "3334").bams_deemap_v2(deemap).blockingFirst();
        RetrofitAdapter.getInstance().create(APIInterfaceNode.class)
                .getvisithistory_customer(new CustomerVisitHistoryBody("C1", "LIC-1", "sale1", "")).blockingFirst();

        // The body list is serialized as a JSON array, and each DeemapBody's three constructor
        // arguments appear as range, lat and lon in that order.
        assertEquals("POST /bams_service_new/getaddressdetail_v2 [{\"range\":\"25\",\"lat\":\"13.75\",\"lon\":\"100.5\"}]",
                requests.get(0));
        // The four arguments map to CusId, license, username and token_key; the empty token is
        // still sent, as "".
        assertEquals("POST /bams_service_customer/getVisitByCustomerID "
                + "{\"CusId\":\"C1\",\"license\":\"LIC-1\",\"username\":\"sale1\",\"token_key\":\"\"}", requests.get(1));
    }

    @Test
    public void webCallsGoToTheLoginHostThenTheBaseSetting() throws Exception {
        // What checkVersionNode stores at login; the web API's paths go under WEB_PATH.
        app.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.host", "http://")
                .putString("bamsTest.WEB_IP", local.substring("http://".length()))
                .putString("bamsTest.WEB_PATH", "web").commit();
        // With no base setting stored, the URL is built from host, WEB_IP and WEB_PATH, which is
        // why the path starts /web/pda_api.
        APIClient.getClient(HostUrl.host_url(app)).create(APIInterface.class)
                .menu_config(new MenuConfig("2", "LIC-1")).execute();

        // edit keeps the WEB_PATH committed above, and WEB_IP now names another host, so the
        // request can only arrive here if the base setting takes its place.
        app.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).edit()
                .putString("bamsTest.host", "https://")
                .putString("bamsTest.WEB_IP", "server.example")
                .putString(HostNode.BASE_URL_SETTING, local).commit();
        APIClient.getClient(HostUrl.host_url(app)).create(APIInterface.class)
                .menu_config(new MenuConfig("3", "LIC-2")).execute();
        APIClient.getClientHttp().create(APIInterface.class)
                .getdomain("1.6.8", new Getdomain("request_connection", "LIC-2")).execute();

        assertEquals("POST /web/pda_api/menu_config.php {\"roleID\":\"2\",\"license\":\"LIC-1\"}", requests.get(0));
        // It does arrive here, still under /web: the base setting replaces host and WEB_IP, while
        // WEB_PATH is still applied.
        assertEquals("POST /web/pda_api/menu_config.php {\"roleID\":\"3\",\"license\":\"LIC-2\"}", requests.get(1));
        // getClientHttp takes no URL, yet reaches the base setting without the /web prefix;
        // version travels as a query parameter, and Getdomain sends empty result and error fields.
        assertEquals("POST /pda_api/getdomain.php?version=1.6.8 "
                + "{\"result\":\"\",\"error\":\"\",\"FN\":\"request_connection\",\"PARM\":\"LIC-2\"}", requests.get(2));
    }
}
