/*
 * Holds username, license and a start and end date, stored by the constructor with no ordering
 * check.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class VisitHistoryBody {
    private String username;
    private String license;
    private String date_start;
    private String date_end;


    public VisitHistoryBody(String username, String license, String date_start, String date_end) {
        this.username = username;
        this.license = license;
        this.date_start = date_start;
        this.date_end = date_end;
    }




}
