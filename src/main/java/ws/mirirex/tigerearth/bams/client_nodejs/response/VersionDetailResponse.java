/*
 * Maps a JSON reply with Gson: a status, a message from the key "massage", a response_date, and a
 * "data" list of Datum entries naming the app, platform, new and old version strings, a note and a
 * trash value.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionDetailResponse {


    public class Datum {

        @SerializedName("app_name")
        @Expose
        public String app_name = "";

        @SerializedName("platform")
        @Expose
        public String platform = "";

        /**
         * Versions are plain strings; compared as strings, "10" sorts before "9", so split them
         * into numbers before comparing.
         */
        @SerializedName("version_new")
        @Expose
        public String version_new = "";

        @SerializedName("version_old")
        @Expose
        public String version_old = "";

        @SerializedName("note")
        @Expose
        public String note = "";

        @SerializedName("trash")
        @Expose
        public String trash = "";

    }

    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("massage")
    @Expose
    public String massage = "";

    @SerializedName("response_date")
    @Expose
    public String response_date = "";

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

}
