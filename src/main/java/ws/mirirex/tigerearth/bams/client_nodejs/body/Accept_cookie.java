/*
 * Bundles a username, license, device and IP address into one object; the constructor sets all
 * four and no accessor reads them back.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public  class Accept_cookie {


    private String username;
    private String license;
    private String device;
    private String ipaddress;


    public Accept_cookie(String username, String license, String device, String ipaddress) {
        this.username = username;
        this.license = license;
        this.device = device;
        this.ipaddress = ipaddress;

    }
}
