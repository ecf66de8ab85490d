/*
 * Holds only the status and "massage" message of a logout reply; both stay empty strings when the
 * keys are absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogOutNodeResponse{

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
}
