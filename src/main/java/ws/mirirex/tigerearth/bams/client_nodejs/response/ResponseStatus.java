/*
 * Reads only the "status" key; with no default, it is null when that key is absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("status")
    @Expose
    public String status;

}
