package ws.mirirex.tigerearth.bams.client_nodejs;

import android.content.Context;
import android.util.Log;

public class HostNode {

   public  final static String BASE_NODE_URL = "http://service.fieldapp.example";
   public final static String BASE_NODE_URL_BALANCE = "https://service.fieldapp.example" ;
    public final static  String BASE_NODE_URL_NEW_BAMS = "https://new.fieldapp.example";
    /**
     * Key in bamsTest.PREFERENCE_HOST_USER of a base such as "http://127.0.0.1:8080" (no port
     * appended, no trailing slash) that stands in for every fixed server base when it is set.
     */
    public final static String BASE_URL_SETTING = "bamsTest.BASE_URL";


    public static String host_url_node(Context context, String port){
        String base = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0).getString(BASE_URL_SETTING, BASE_NODE_URL+":"+port);

        Log.d("BASE_NODE_URL", base);
        return base;
    }

    public static String host_url_node_new_bams(Context context, String port){
        return context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0).getString(BASE_URL_SETTING, BASE_NODE_URL_NEW_BAMS + ":" + port) ;
    }

    /**
     * Returns the fixed HTTPS base with no port appended, unless the base setting is stored.
     */
    public static String host_url_node_balance(Context context ){
        String base = context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0).getString(BASE_URL_SETTING, BASE_NODE_URL_BALANCE);
        Log.d("HostNodeBalance", "host_url_node_balance :  "+base );
        return base;

    }

}
