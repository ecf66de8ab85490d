/*
 * Works as the request carrying a function name and parameter, and as the reply giving result,
 * error, and the company, web and database settings.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Getdomain {

    @SerializedName("result")
    @Expose
    public String result = "";
    @SerializedName("error")
    @Expose
    public String error = "";
    /**
     * Unlike result and error, these five fields have no initial value.
     */
    @SerializedName("Company_Name")
    @Expose
    public String Company_Name;
    @SerializedName("WEB_IP")
    @Expose
    public String WEB_IP;
    @SerializedName("WEB_PATH")
    @Expose
    public String WEB_PATH;
    @SerializedName("DB_IP")
    @Expose
    public String DB_IP;
    @SerializedName("DB_Name")
    @Expose
    public String DB_Name;

    // Request body: function name and its parameter
    private String FN;
    private String PARM;

    public Getdomain(String functionName, String parameter)
    {
        this.FN=functionName;
        this.PARM=parameter;
    }

}
