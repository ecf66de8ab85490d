package ws.mirirex.tigerearth.bams.client;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ws.mirirex.tigerearth.bams.client.structure.Getdomain;
import ws.mirirex.tigerearth.bams.client.structure.MenuConfig;
import ws.mirirex.tigerearth.bams.client.structure.NewRequest;
import ws.mirirex.tigerearth.bams.client.structure.Permission;
import ws.mirirex.tigerearth.bams.client.structure.SystemSetting;
import ws.mirirex.tigerearth.bams.client.structure.upload.SpecialCommandJson;

/**
 * The web API. Paths are relative, so they resolve under the base's path (HostUrl's WEB_PATH).
 * Every call but getdomain hands back the raw body, which the callers parse as JSON themselves.
 */
public interface APIInterface {

    /**
     * Asked through APIClient.getClientHttp with FN "request_connection" and the license as PARM.
     */
    @POST("pda_api/getdomain.php")
    Call<List<Getdomain>> getdomain(@Query("version") String version, @Body Getdomain getdomain);

    @POST("pda_api/menu_config.php")
    Call<ResponseBody> menu_config(@Body MenuConfig menuConfig);

    @POST("pda_api/getNews.php")
    Call<ResponseBody> getNews(@Body NewRequest newRequest);

    @POST("pda_api/getPermission.php")
    Call<ResponseBody> getPermission(@Body Permission permission);

    @POST("pda_api/sysSetting.php")
    Call<ResponseBody> sysSetting(@Body SystemSetting systemSetting);

    @POST("pda_api/special_json.php")
    Call<ResponseBody> special_json(@Body SpecialCommandJson specialCommandJson);

    /**
     * Asked through APIClient.getClientDeeMap2022; the reply is {"status": true, "data": [...]}.
     */
    @GET("api/reverse_geocode")
    Call<ResponseBody> deeMap2022(@Query("lat") String lat, @Query("lng") String lng, @Query("key") String key);
}
