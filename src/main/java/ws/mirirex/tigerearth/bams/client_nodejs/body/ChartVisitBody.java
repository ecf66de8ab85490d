/*
 * Carries a license, department id, username and a start and end date, all plain strings set once
 * in the constructor with no format check.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class ChartVisitBody {

    private String license;
    private String dep_id;
    private String username;
    private String dateStart;
    private String dateEnd;

    public ChartVisitBody(String license, String dep_id, String username, String dateStart, String dateEnd) {
        this.license = license;
        this.dep_id = dep_id;
        this.username = username;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }
}
