package ws.mirirex.tigerearth.bams.retrofit;

import android.app.ActivityThread;

import retrofit2.Retrofit;

import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;

/**
 * One Retrofit on the node balance host, built on first use, for the customer calls whose paths
 * are relative (getVisitByCustomerID, deleteCustomerByID): they resolve under /bams_service_customer/.
 */
public class RetrofitAdapter {
    private static Retrofit retrofit;

    public static Retrofit getInstance() {
        if (retrofit == null)
            retrofit = APIClient.getClient(HostNode.host_url_node_balance(ActivityThread.currentApplication()) + "/bams_service_customer/");
        return retrofit;
    }
}
