/*
 * Holds a status and a list of DatumWorkTimeUpload entries parsed from "data"; both stay null when
 * absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourceDetailWorkTimeUpload{

    @SerializedName("data")
    @Expose
    public List<DatumWorkTimeUpload> data;
    @SerializedName("status")
    @Expose
    public String status;

}
