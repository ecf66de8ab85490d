/*
 * Holds five strings (worktime_id, license, username, worktime_type and str64) that the
 * constructor sets and that each have one getter. The fields are package-private, so other classes
 * in this package can read or overwrite them directly, bypassing the getters.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class UploadImageWorkTime {

    public UploadImageWorkTime(String worktime_id,
                               String license,
                               String username,
                               String worktime_type,
                               String str64) {
        this.worktime_id = worktime_id;
        this.license = license;
        this.username = username;
        this.worktime_type = worktime_type;
        this.str64 = str64;
    }

    /**
     * These fields are declared after the constructor, which Java allows; the constructor assigns
     * every one of them.
     */
    String worktime_id;
    String license;
    String username;
    String worktime_type;
    String str64;

    public String getWorktime_id() {
        return worktime_id;
    }

    public String getLicense() {
        return license;
    }

    public String getUsername() {
        return username;
    }

    public String getWorktime_type() {
        return worktime_type;
    }

    public String getStr64() {
        return str64;
    }
}
