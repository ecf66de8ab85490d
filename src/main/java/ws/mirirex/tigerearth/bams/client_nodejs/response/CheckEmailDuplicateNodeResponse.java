/*
 * Gson reads a duplicate-email check reply into a text status and a message bound to the key
 * "massage"; absent keys leave null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckEmailDuplicateNodeResponse {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("massage")
    @Expose
    public String massage;
}
