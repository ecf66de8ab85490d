/*
 * Maps only the "status" string of a JSON reply, using Gson.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageWorkTimeReturn {

    @SerializedName("status")
    @Expose
    public String status;

}
