/*
 * Bundles a visit_plan_line_id with licen_code and token_key, all set once by the constructor with
 * no methods to read them.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class VisitActivityBody {

    private String  visit_plan_line_id ;
    private String licen_code;
    private String token_key;

    public VisitActivityBody(String visit_plan_line_id, String licen_code, String token_key) {
        this.visit_plan_line_id = visit_plan_line_id;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }
}
