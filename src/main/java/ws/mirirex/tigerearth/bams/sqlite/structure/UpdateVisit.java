/*
 * Carries the result of one visit plan line as strings: entry and exit coordinates and dates,
 * note, status, username, licen_code and token_key. The constructor sets them all once, and the
 * class has no methods to read them.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class UpdateVisit {
    private String APP_ID;
    private String visit_plan_line_id;
    private String latitude_in;
    private String latitude_out;
    private String longitude_in;
    private String longitude_out;
    private String note;
    private String status;
    private String username;
    private String visit_date_in;
    private String visit_date_out;
    private String licen_code;
    private String token_key;

    /**
     * Coordinates come as latitude_in, latitude_out, longitude_in, longitude_out rather than as
     * in/out pairs. Every parameter is a String, so a mixed-up order still compiles.
     */
    public UpdateVisit(String APP_ID, String visit_plan_line_id, String latitude_in, String latitude_out, String longitude_in, String longitude_out, String note, String status, String username, String visit_date_in, String visit_date_out, String licen_code,String token_key) {
        this.APP_ID = APP_ID;
        this.visit_plan_line_id = visit_plan_line_id;
        this.latitude_in = latitude_in;
        this.latitude_out = latitude_out;
        this.longitude_in = longitude_in;
        this.longitude_out = longitude_out;
        this.note = note;
        this.status = status;
        this.username = username;
        this.visit_date_in = visit_date_in;
        this.visit_date_out = visit_date_out;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }
}
