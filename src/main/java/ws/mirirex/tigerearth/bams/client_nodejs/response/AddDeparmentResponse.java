/*
 * Gson reads a department-adding reply into three public String fields. Any key missing from the
 * JSON leaves its field null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddDeparmentResponse {
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Bound to the JSON key spelled "messege", so the annotation must keep that exact spelling.
     */
    @SerializedName("messege")
    @Expose
    public String messege;
    @SerializedName("Department_id")
    @Expose
    public String Department_id;

}
