/*
 * Parses a reply with a status, a message under "massage", and one data object that puts TNAME and
 * ENAME variants of the same administrative fields side by side in a single record. Unlike
 * DeemapNewResponse, data is a single object, so Gson throws if the reply holds an array under
 * "data".
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeemapResponse{

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
    /**
     * Null when the reply has no "data" key, since it has no initializer.
     */
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("ADMIN_CODE")
        @Expose
        public String ADMIN_CODE = "";
        @SerializedName("TAM_TNAME")
        @Expose
        public String TAM_TNAME = "";
        @SerializedName("TAM_ENAME")
        @Expose
        public String TAM_ENAME = "";
        @SerializedName("AMP_TNAME")
        @Expose
        public String AMP_TNAME = "";
        @SerializedName("AMP_ENAME")
        @Expose
        public String AMP_ENAME = "";
        @SerializedName("PROV_TNAME")
        @Expose
        public String PROV_TNAME = "";
        @SerializedName("PROV_ENAME")
        @Expose
        public String PROV_ENAME = "";
        @SerializedName("POSTCOD")
        @Expose
        public String POSTCOD = "";
        @SerializedName("CNTRY_TNAM")
        @Expose
        public String CNTRY_TNAM = "";
        @SerializedName("CNTRY_ENAM")
        @Expose
        public String CNTRY_ENAM = "";

    }
}
