/*
 * Holds a date range, a date_select value, a license, a username and a filter. All are strings
 * stored straight from the constructor without validation, and with no accessors they are fixed
 * after construction.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CustomerByDateBody {

    private String dateStart;
    private String dateEnd;
    private String date_select;
    private String license;
    private String username;
    private String filter;

    public CustomerByDateBody(String dateStart, String dateEnd, String date_select, String license, String username, String filter) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.date_select = date_select;
        this.license = license;
        this.username = username;
        this.filter = filter;
    }
}
