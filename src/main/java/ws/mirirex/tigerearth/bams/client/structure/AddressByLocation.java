/*
 * Serves two roles: the request sent with a function name and its parameter, and the Gson-mapped
 * address reply. The reply's six exposed fields hold the parts of the location.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressByLocation {

    @SerializedName("address")
    @Expose
    public String address="";
    @SerializedName("province")
    @Expose
    public String province="";
    /**
     * The JSON keys differ from the Java names in case and style. For example, "Amphur" maps to
     * amphur and "postal_code" to postalCode, and each key string must match the server exactly.
     */
    @SerializedName("Amphur")
    @Expose
    public String amphur="";
    @SerializedName("Thumbon")
    @Expose
    public String thumbon="";
    @SerializedName("street")
    @Expose
    public String street="";
    @SerializedName("postal_code")
    @Expose
    public String postalCode="";

    // Request body: function name and its parameter
    private String FN;
    private String PARM;

    public AddressByLocation(String functionName, String parameter)
    {
        this.FN=functionName;
        this.PARM=parameter;
    }
}
