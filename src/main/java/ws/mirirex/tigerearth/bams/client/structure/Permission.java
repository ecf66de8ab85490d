/*
 * Request of username, department and license. The reply holds a single data string and a list of
 * employee codes.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Permission
{
    /**
     * Takes the department before the license, unlike MemberStatus, which takes the license first.
     */
    public Permission(String username, String dep, String licencse)
    {
        this.username=username;
        this.dep=dep;
        this.license=licencse;
    }

    private String username;
    private String dep;
    private String license;


    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        /**
         * data is text, while data2 is an array of objects that carry only empcode.
         */
        @SerializedName("data")
        @Expose
        public String data = "";
        @SerializedName("data2")
        @Expose
        public List<Data2> data2 = null;

        public class Data2 {

            @SerializedName("empcode")
            @Expose
            public String empcode = "";

        }

    }

}
