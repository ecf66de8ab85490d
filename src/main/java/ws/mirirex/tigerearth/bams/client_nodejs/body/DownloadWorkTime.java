/*
 * Holds device, username, start and end dates, license and token key. The dates are stored as
 * given, so neither their order nor their format is checked.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DownloadWorkTime {

    private String device;
    private String username;
    private String st_date;
    private String ed_date;
    private String license;
    private String token_key;

    public DownloadWorkTime(String device, String username, String st_date, String ed_date, String license, String token_key) {
        this.device = device;
        this.username = username;
        this.st_date = st_date;
        this.ed_date = ed_date;
        this.license = license;
        this.token_key = token_key;
    }
}
