/*
 * Holds license, username and a str64 string, all set once in the constructor. The argument order
 * starts with license, not username.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class UploadDB {

    private String license;
    private String username;
    private String str64;

    public UploadDB(String license, String username, String str64) {
        this.license = license;
        this.username = username;
        this.str64 = str64;
    }
}
