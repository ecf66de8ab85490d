/*
 * Holds username, last update date, device and license, set once in the constructor; the date
 * stays unparsed text.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DaownloadTypeBody {
    private String username;
    private String last_update_date;
    private String device;
    private String license;

    public DaownloadTypeBody(String username, String last_update_date, String device, String license) {
        this.username = username;
        this.last_update_date = last_update_date;
        this.device = device;
        this.license = license;
    }
}
