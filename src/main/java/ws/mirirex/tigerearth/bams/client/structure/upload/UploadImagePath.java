/*
 * Wraps a username, a last_update_date, a device and a list of PictureUpload rows, together with
 * an inner SourceDetail shape whose fields carry Gson key names. The constructor stores the
 * caller's list reference, not a copy, so later changes to that list show through this object.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;

public class UploadImagePath {
    private String username;
    private String last_update_date;
    private String device;
    private ArrayList<PictureUpload> data;

    public UploadImagePath(String username, String last_update_date, String device, ArrayList<PictureUpload> data) {
        this.username = username;
        this.last_update_date = last_update_date;
        this.device = device;
        this.data = data;
    }


    /**
     * This is a non-static inner shape with a status string that defaults to empty and a data list
     * of Datum entries that defaults to null.
     */
    public class SourceDetail {

        @Expose
        @SerializedName("status")
        public String status = "";
        @Expose
        @SerializedName("data")
        public List<Datum> data = null;

        public class Datum {

            /**
             * Gson maps this field to the upper-case key OLD_CODE, and it defaults to an empty
             * string.
             */
            @Expose
            @SerializedName("OLD_CODE")
            public String oLDCODE = "";

        }
    }
}
