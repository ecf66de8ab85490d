/*
 * Builds Retrofit service proxies for a backend whose base URL comes from HostNode, with the
 * timeout given in seconds. Each factory builds a new OkHttpClient with that timeout for both
 * connect and read. It then builds a Retrofit instance with Gson conversion and RxJava2 call
 * adapters and returns it, or returns an APIInterfaceNode created from it. No client is cached, so
 * every call makes a fresh OkHttpClient and Retrofit and shares only the constants below.
 */
package ws.mirirex.tigerearth.bams.client_nodejs;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientNode {

    /**
     * Timeout presets in seconds, because the builders below apply them with TimeUnit.SECONDS; for
     * example, timeout_sync_upload gives 30-second connect and read limits.
     */
    public static final long timeout_sync = 15;
    public static final long timeout_sync_upload = 30;
    public static final long timeout_download_tracking = 60;
    public static final long timeout_ui = 10;
    public static final long timeout_upload_ui = 8;

    public static String Port3500 = "3500";
    /**
     * The URL ends with an open ftp_path query parameter, so callers must append the path value
     * themselves.
     */
    public static final String URL_IMAGE = "http://www.app-host.example/app/app_image.php?ftp_path=";

    /**
     * Builds a client whose base URL HostNode picks from the given node; Retrofit throws
     * IllegalArgumentException if that URL is malformed or its path lacks a trailing slash.
     */
    public static Retrofit getNodeClient(Context context, String node, long time_out) {

        // Only connect and read timeouts are set; the write timeout stays at OkHttp's default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(time_out, TimeUnit.SECONDS)
                .connectTimeout(time_out, TimeUnit.SECONDS)
                .build();

        Retrofit node_js_client =
                new Retrofit.Builder()
                        .baseUrl(HostNode.host_url_node(context, node))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();

        return node_js_client;
    }

    /**
     * Same as the node overload except that the base URL comes from HostNode's balance lookup and
     * takes no node.
     */
    public static Retrofit getNodeClient(Context context, long time_out) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(time_out, TimeUnit.SECONDS)
                .connectTimeout(time_out, TimeUnit.SECONDS)
                .build();

        Retrofit node_js_client =
                new Retrofit.Builder()
                        .baseUrl(HostNode.host_url_node_balance(context))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();

        return node_js_client;
    }

    /**
     * Builds exactly what the balance overload of getNodeClient builds; only the name differs.
     */
    public static Retrofit getNodeClientCheckInternet(Context context, long time_out) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(time_out, TimeUnit.SECONDS)
                .connectTimeout(time_out, TimeUnit.SECONDS)
                .build();

        Retrofit node_js_client =
                new Retrofit.Builder()
                        .baseUrl(HostNode.host_url_node_balance(context))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();

        return node_js_client;
    }

    /**
     * Same build, with the base URL taken from HostNode's new_bams lookup for the node.
     */
    public static Retrofit getNodeClientNewBams(Context context, String node, long time_out) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(time_out, TimeUnit.SECONDS)
                .connectTimeout(time_out, TimeUnit.SECONDS)
                .build();

        Retrofit node_js_client =
                new Retrofit.Builder()
                        .baseUrl(HostNode.host_url_node_new_bams(context, node))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();

        return node_js_client;
    }

    /**
     * Balance host with the 30-second upload preset.
     */
    public static APIInterfaceNode getApiInstance(Context context) {
        return APIClientNode.getNodeClient(context, timeout_sync_upload).create(APIInterfaceNode.class);
    }

    public static APIInterfaceNode getApiInstanceCheckInternet(Context context, long time_out) {
        return APIClientNode.getNodeClientCheckInternet(context, time_out).create(APIInterfaceNode.class);
    }

    /**
     * Node host with the 15-second sync preset.
     */
    public static APIInterfaceNode getApiInstance(Context context, String node_path) {
        return APIClientNode.getNodeClient(context, node_path, timeout_sync).create(APIInterfaceNode.class);
    }

    public static APIInterfaceNode getApiInstance(Context context, String node_path, long time_out) {
        return APIClientNode.getNodeClient(context, node_path, time_out).create(APIInterfaceNode.class);
    }

    public static APIInterfaceNode getApiInstance(Context context, long time_out) {
        return APIClientNode.getNodeClient(context, time_out).create(APIInterfaceNode.class);
    }

    /**
     * Balance host with the 10-second UI preset.
     */
    public static APIInterfaceNode getApiInstanceFirstPoint(Context context) {
        return APIClientNode.getNodeClient(context, timeout_ui).create(APIInterfaceNode.class);
    }

    public static APIInterfaceNode getApiInstanceCheckVersion(Context context, String node_path) {
        // The literal 5 is passed as the timeout, so a version check fails after 5 seconds instead
        // of the longer presets.
        return APIClientNode.getNodeClient(context, node_path, 5).create(APIInterfaceNode.class);
    }

    /**
     * New-BAMS host for the node, using the 15-second sync preset.
     */
    public static APIInterfaceNode getApiInstanceNewBams(Context context, String node_path) {
        return APIClientNode.getNodeClientNewBams(context, node_path, timeout_sync).create(APIInterfaceNode.class);
    }

}
