/*
 * Groups three strings (username, base64 and license) that are fixed by the constructor; the class
 * has no getters or setters to read them back.
 */
package ws.mirirex.tigerearth.bams.client.structure.profile;

public class CustomerPic {
    private String username;
    private String base64;
    private String license;

    public CustomerPic(String username, String base64, String license) {
        this.username = username;
        this.base64 = base64;
        this.license = license;
    }
}
