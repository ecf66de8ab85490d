package ws.mirirex.tigerearth.bams.client_nodejs;

import android.content.Context;
import android.util.Log;

public class HostNode {

   public  final static String BASE_NODE_URL = "http://service.fieldapp.example";
   public final static String BASE_NODE_URL_BALANCE = "https://service.fieldapp.example" ;
    public final static  String BASE_NODE_URL_NEW_BAMS = "https://new.fieldapp.example";


    public static String host_url_node(Context context, String port){
        context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0);

        Log.d("BASE_NODE_URL", BASE_NODE_URL+":"+port);
        return BASE_NODE_URL+":"+port;
    }

    public static String host_url_node_new_bams(Context context, String port){
        return BASE_NODE_URL_NEW_BAMS + ":" + port ;
    }

    /**
     * Returns the fixed HTTPS base with no port appended.
     */
    public static String host_url_node_balance(Context context ){
        context.getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0);
        Log.d("HostNodeBalance", "host_url_node_balance :  "+BASE_NODE_URL_BALANCE );
        return BASE_NODE_URL_BALANCE;

    }

}
