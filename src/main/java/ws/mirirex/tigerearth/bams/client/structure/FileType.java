/*
 * Request body of username, last update date, device and license. The same object receives the
 * reply under "source_detail", which is mapped to a list of file-type rows.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileType
{
    public FileType(String username, String last_update_date, String device, String license)
    {
        this.username=username;
        this.last_update_date=last_update_date;
        this.device=device;
        this.license=license;
    }

    private String username;
    private String last_update_date;
    private String device;
    private String license;


    /**
     * Unlike in Department, this field uses SourceDetail, so "data" must arrive as a JSON array of
     * objects. SourceDetailEnd is the shape where data is a single string.
     */
    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        /**
         * One row with the "FileType" and "Typename" keys and a modification date, all kept as
         * text.
         */
        public class Datum {

            @SerializedName("FileType")
            @Expose
            public String fileType="";
            @SerializedName("Typename")
            @Expose
            public String typename="";
            @SerializedName("mdate")
            @Expose
            public String mdate="";

        }

    }

    /**
     * Same header keys as SourceDetail, but data is a single string with an empty default.
     */
    public class SourceDetailEnd {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public String data="";

    }

}
