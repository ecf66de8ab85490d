/*
 * Holds a route request's username, selected date, start and end dates, license and token in
 * private fields with no getters.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class TrackingUserRoute
{
    private String username;
    private String Date_start;
    private String Date_end;
    private String date_selected;
    private String license;
    private String token_key;

    /**
     * date_selected is the second argument, coming ahead of start and end.
     */
    public TrackingUserRoute(String username,String date_selected,String start,String end,String license,String token)
    {
        this.username = username;
        this.Date_start = start;
        this.Date_end = end;
        this.date_selected = date_selected;
        this.license = license;
        this.token_key = token;
    }
}
