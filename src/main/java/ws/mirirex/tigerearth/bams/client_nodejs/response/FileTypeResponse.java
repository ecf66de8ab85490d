/*
 * Maps a status, a row count and a list of file types, each with a code, a type name and mdate;
 * data stays null until the reply supplies a "data" array.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileTypeResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    /**
     * Kept as String, so a numeric count_row arrives as its text, e.g. 12 becomes "12", and
     * callers must parse it themselves.
     */
    @SerializedName("count_row")
    @Expose
    public String countRow = "";
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("FileType")
        @Expose
        public String fileType = "";
        @SerializedName("Typename")
        @Expose
        public String typename = "";
        @SerializedName("mdate")
        @Expose
        public String mdate = "";

    }

}
