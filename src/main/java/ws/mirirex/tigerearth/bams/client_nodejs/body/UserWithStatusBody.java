/*
 * Holds username, department id, status, start and end dates, and license. All six are strings
 * stored as given, with no check that the start date comes before the end.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class UserWithStatusBody {


    private String username;
    private String dep_id;
    private String status;
    private String dateStart;
    private String dateEnd;
    private String license;

    public UserWithStatusBody(String username, String dep_id, String status, String dateStart, String dateEnd, String license) {
        this.username = username;
        this.dep_id = dep_id;
        this.status = status;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.license = license;
    }
}
