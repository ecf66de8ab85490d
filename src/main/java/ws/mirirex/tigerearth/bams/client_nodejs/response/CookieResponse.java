/*
 * Gson reads a reply holding an Integer status and a message, which default to 0 and "" when their
 * keys are absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CookieResponse {
    @SerializedName("status")
    @Expose
    public Integer status = 0;

    @SerializedName("message")
    @Expose
    public String message = "";
}
