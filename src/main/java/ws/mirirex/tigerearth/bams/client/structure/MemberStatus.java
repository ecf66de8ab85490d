/*
 * Sent with username, license and department, and filled from a reply whose "source_detail" splits
 * usernames into an offline list and an online list.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberStatus
{
    private String username;
    private String license;
    private String dep;

    public MemberStatus( String username, String licencse, String dep )
    {
        this.username=username;
        this.license=licencse;
        this.dep = dep;
    }


    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
        /**
         * Both lists default to null, and each entry holds nothing beyond a username.
         */
        @SerializedName("offline")
        @Expose
        public List<Offline> offline = null;
        @SerializedName("online")
        @Expose
        public List<Online> online = null;

        /**
         * Offline and Online share the same single key but are kept as separate types to match the
         * two arrays.
         */
        public class Offline {

            @SerializedName("username")
            @Expose
            public String username = "";

        }

        public class Online {

            @SerializedName("username")
            @Expose
            public String username = "";

        }

    }

}
