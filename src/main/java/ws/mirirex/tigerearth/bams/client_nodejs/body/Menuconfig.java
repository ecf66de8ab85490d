/*
 * Pairs a role id with a license, both set only through the constructor.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class Menuconfig {

    private String role_id;
    private String license;

    public Menuconfig(String role_id, String license) {
        this.role_id = role_id;
        this.license = license;
    }
}
