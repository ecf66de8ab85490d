/*
 * Gson reads a user check reply into a numeric status, a message from "msg" and two Integer
 * counts.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserResponse {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("msg")
    @Expose
    public String message;
    /**
     * Boxed with no initializer, so an absent key gives null and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("user_limit")
    @Expose
    public Integer user_limit;
    @SerializedName("user_limit_use")
    @Expose
    public Integer user_limit_use;
}
