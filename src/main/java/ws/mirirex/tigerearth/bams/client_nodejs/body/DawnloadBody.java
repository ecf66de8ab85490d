/*
 * Holds username, a user_list value, last update date, device and license. user_list is a single
 * String, not a collection, and the constructor stores it as given.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DawnloadBody {

    private String username;
    private String user_list;
    private String last_update_date;
    private String device;
    private String license;

    public DawnloadBody(String username, String user_list, String last_update_date, String device, String license) {
        this.username = username;
        this.user_list = user_list;
        this.last_update_date = last_update_date;
        this.device = device;
        this.license = license;
    }
}
