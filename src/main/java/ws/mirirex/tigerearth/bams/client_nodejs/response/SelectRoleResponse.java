/*
 * Maps one role as an id and a name, both null when their keys are absent.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectRoleResponse{

    @SerializedName("role_id")
    @Expose
    public String role_id;
    @SerializedName("role_name")
    @Expose
    public String role_name;
}
