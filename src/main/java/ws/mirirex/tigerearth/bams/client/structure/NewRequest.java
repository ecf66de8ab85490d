/*
 * Request of username and license. The reply under "source_detail" lists items with id, title,
 * message and creation date.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewRequest
{
    public NewRequest(String username, String licencse)
    {
        this.username=username;
        this.license=licencse;
    }

    private String username;
    private String license;


    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        /**
         * The keys are capitalised ("Id", "Title", "Message", "CreatedDate") and are matched
         * exactly.
         */
        public class Datum {

            @SerializedName("Id")
            @Expose
            public String id = "";
            @SerializedName("Title")
            @Expose
            public String title = "";
            @SerializedName("Message")
            @Expose
            public String message = "";
            /**
             * createdDate is kept as text, so sorting rows by it needs parsing unless every value
             * shares one fixed format.
             */
            @SerializedName("CreatedDate")
            @Expose
            public String createdDate = "";

        }

    }

}
