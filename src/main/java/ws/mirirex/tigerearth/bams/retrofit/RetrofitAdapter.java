package ws.mirirex.tigerearth.bams.retrofit;

import android.app.ActivityThread;

import retrofit2.Retrofit;

import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client_nodejs.HostNode;

/**
 * A Retrofit on the node balance host, as the host setting names it at each call, for the customer
 * calls whose paths are relative (getVisitByCustomerID, deleteCustomerByID): they resolve under
 * /bams_service_customer/.
 */
public class RetrofitAdapter {

    public static Retrofit getInstance() {
        return APIClient.getClient(HostNode.host_url_node_balance(ActivityThread.currentApplication()) + "/bams_service_customer/");
    }
}
