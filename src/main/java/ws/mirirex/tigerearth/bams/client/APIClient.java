package ws.mirirex.tigerearth.bams.client;

import android.app.ActivityThread;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;

public class APIClient {

    /**
     * The server getdomain asks for the web API's host, before login has stored one.
     */
    public static final String BASE_URL_HTTP = "http://domain.fieldapp.example";
    public static final String BASE_URL_DEEMAP = "https://map.fieldapp.example";

    /**
     * A new Retrofit on each call. baseUrl must be a full URL ending in "/" when it has a path;
     * an empty one throws IllegalArgumentException.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit getClientHttp() {
        return getClient(base(BASE_URL_HTTP));
    }

    public static Retrofit getClientDeeMap2022() {
        return getClient(base(BASE_URL_DEEMAP));
    }

    /**
     * These callers pass no Context, so the base setting is read through the running application.
     */
    private static String base(String fixed) {
        return ActivityThread.currentApplication().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0).getString(HostNode.BASE_URL_SETTING, fixed);
    }
}
