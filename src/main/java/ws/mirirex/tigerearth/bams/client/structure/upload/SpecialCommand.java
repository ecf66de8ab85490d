/*
 * Carries username, device and license set by the constructor, plus a public sourceDetail field
 * that Gson maps to the JSON key source_detail.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialCommand {
    private String username;
    private String device;
    private String license;

    /**
     * The constructor never assigns this field, so it stays null until code sets it directly.
     */
    @Expose
    @SerializedName("source_detail")
    public SourceDetail sourceDetail;

    public SpecialCommand(String username, String device, String license) {
        this.username = username;
        this.device = device;
        this.license = license;
    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing SpecialCommand
     * instance; both of its strings default to empty rather than null.
     */
    public class SourceDetail {

        @Expose
        @SerializedName("username")
        public String username = "";
        @Expose
        @SerializedName("command")
        public String command = "";

    }

}
