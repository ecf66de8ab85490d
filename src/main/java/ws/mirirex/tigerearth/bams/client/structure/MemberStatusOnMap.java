/*
 * Request of username, license, department and token key. The reply under "source_detail" lists
 * members with name, image, last update time, current position, tracking values, battery and
 * online state. Every value, coordinates included, arrives as text, so placing a member on a map
 * requires parsing it.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberStatusOnMap {
    /**
     * The parameter licencse is stored in license, and token_key comes last.
     */
    public MemberStatusOnMap(String username, String licencse, String dep, String token_key) {
        this.username = username;
        this.license = licencse;
        this.dep = dep;
        this.token_key = token_key;
    }


    private String username;
    private String license;
    private String dep;
    private String token_key;


    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
        /**
         * Null until the reply sets it, so a reply without "data" leaves it null rather than
         * empty.
         */
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            @SerializedName("username")
            @Expose
            public String username = "";
            @SerializedName("firstname")
            @Expose
            public String firstname = "";
            @SerializedName("lastname")
            @Expose
            public String lastname = "";
            @SerializedName("userimg")
            @Expose
            public String userimg = "";
            @SerializedName("update_date")
            @Expose
            public String updateDate = "";
            @SerializedName("latitude_now")
            @Expose
            public String latitudeNow = "";
            /**
             * The key is spelled "longtitude_now" and must stay that way to match the server's
             * field.
             */
            @SerializedName("longtitude_now")
            @Expose
            public String longtitudeNow = "";
            @SerializedName("c_track")
            @Expose
            public String cTrack = "";
            @SerializedName("c_track2")
            @Expose
            public String cTrack2 = "";
            /**
             * battery and online are strings, and no numeric range or boolean form is enforced
             * here.
             */
            @SerializedName("battery")
            @Expose
            public String battery = "";
            @SerializedName("online")
            @Expose
            public String online = "";

        }

    }
}
