/*
 * Holds a status and a single string under "data"; both stay empty when their keys are absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModuleDepResponse{

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("data")
    @Expose
    public String data = "";
}
