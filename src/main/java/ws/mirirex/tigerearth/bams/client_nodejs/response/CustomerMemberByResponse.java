/*
 * Gson reads one member record: an access check value, name and role text, a rank, a creator and a
 * creation date as strings, an active value, a username and a host.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerMemberByResponse {


    /**
     * A boxed Integer like "active", so either is null when its key is absent and must be checked
     * before unboxing.
     */
    @SerializedName("chk_access")
    @Expose
    public Integer chk_access;

    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("role_name")
    @Expose
    public String role_name;
    @SerializedName("user_rank")
    @Expose
    public String user_rank;
    @SerializedName("cby")
    @Expose
    public String cby;

    @SerializedName("cdate")
    @Expose
    public String cdate;
    @SerializedName("active")
    @Expose
    public Integer active;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("host")
    @Expose
    public String host;

}
