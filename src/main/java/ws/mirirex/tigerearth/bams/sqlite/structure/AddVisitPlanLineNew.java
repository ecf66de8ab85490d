/*
 * Packs one visit-plan line: customer and address IDs, an in/out marker, planned start and end,
 * check-in and check-out coordinates and times, note, status, visit and the caller's username,
 * license code and token. Only datetime has a getter; the class reads no other field back.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class AddVisitPlanLineNew {

    private String APP_ID, cust_address_id, IN_OUT, cust_base, cust_id, datetime;

    private String datetime_end;
    private String latitude_in;
    private String latitude_out;
    private String longitude_in;
    private String longitude_out;
    private String note, status, username;
    private String visit, visit_date_in, visit_date_out, licen_code, token_key;

    /**
     * Takes nineteen Strings. The coordinates arrive as latitude_in, latitude_out, longitude_in,
     * longitude_out rather than as in/out pairs, so a caller can easily swap a latitude with a
     * longitude without a compile error.
     */
    public AddVisitPlanLineNew(String app_id, String cust_address_id, String in_out, String cust_base, String cust_id, String datetime, String datetime_end, String latitude_in, String latitude_out, String longitude_in, String longitude_out, String note, String status, String username, String visit, String visit_date_in, String visit_date_out, String licen_code, String token_key) {
        this.APP_ID = app_id;
        this.cust_address_id = cust_address_id;
        this.IN_OUT = in_out;
        this.cust_base = cust_base;
        this.cust_id = cust_id;
        this.datetime = datetime;
        this.datetime_end = datetime_end;
        this.latitude_in = latitude_in;
        this.latitude_out = latitude_out;
        this.longitude_in = longitude_in;
        this.longitude_out = longitude_out;
        this.note = note;
        this.status = status;
        this.username = username;
        this.visit = visit;
        this.visit_date_in = visit_date_in;
        this.visit_date_out = visit_date_out;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }

    public String getDatetime(){
        return this.datetime;
    }

}
