package ws.mirirex.tigerearth.bams.client;

import android.content.Context;
import android.content.SharedPreferences;

import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;
import ws.mirirex.tigerearth.bams.controller.Constants;

public class HostUrl {

    /**
     * The web API's base: the scheme and WEB_IP stored at login (or the base setting in their
     * place), then WEB_PATH, e.g. "http://server.example/BAMS_DTC/". Callers append paths to it.
     */
    public static String host_url(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCE_HOST_USER, Context.MODE_PRIVATE);
        String host = preferences.getString(Constants.HOST, Constants.WEP_HOST) + preferences.getString(Constants.WEB_IP, Constants.WEP_IP);
        return preferences.getString(HostNode.BASE_URL_SETTING, host) + "/" + preferences.getString(Constants.WEB_PATH, Constants.WEP_PATH) + "/";
    }
}
