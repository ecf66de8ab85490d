/*
 * Gson reads one work-time upload result: an old and a new code, plus start and end addresses
 * under both the plain keys and the "_en" keys. All six are Strings with no initializer, so absent
 * keys leave null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DatumWorkTimeUpload {

    @SerializedName("OLD_CODE")
    @Expose
    public String OLD_CODE;
    @SerializedName("NEW_CODE")
    @Expose
    public String NEW_CODE;
    @SerializedName("address_start")
    @Expose
    public String address_start;
    @SerializedName("address_end")
    @Expose
    public String address_end;


    @SerializedName("address_start_en")
    @Expose
    public String address_start_en;
    @SerializedName("address_end_en")
    @Expose
    public String address_end_en;

}
