/*
 * Holds the seven values of a tracking request over a date range in private fields with no
 * getters, so only reflection can read them.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class TrackingUserNew
{
    private String username;
    private String Date_start;
    private String license;
    private String Date_end;
    private String getblackbox;
    private String visittype;
    private String token_key;

    /**
     * Arguments are taken by position, with end before license. A call (u, s, e, l, b, v, t)
     * stores e in Date_end and l in license.
     */
    public TrackingUserNew(String username,String start,String end,String license,String getblackbox,String visittype,String token)
    {
        this.username = username;
        this.Date_start = start;
        this.license = license;
        this.Date_end = end;
        this.getblackbox = getblackbox;
        this.visittype = visittype;
        this.token_key = token;
    }
}
