/*
 * Carries a status change for one to-do line, keyed by visit_line_todo_id, with note, noteto,
 * username, datetime and licen_code. All are private strings set only by the constructor, and the
 * class has no methods to read them.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class UpdateTodolist {
    private String APP_ID;
    private String visit_line_todo_id;
    private String status;
    private String note;
    private String noteto;
    private String username;
    private String datetime;
    private String licen_code;


    public UpdateTodolist(String APP_ID, String visit_line_todo_id, String status, String note, String noteto, String username, String datetime,String licen_code) {
        this.APP_ID = APP_ID;
        this.visit_line_todo_id = visit_line_todo_id;
        this.status = status;
        this.note = note;
        this.noteto = noteto;
        this.username = username;
        this.datetime = datetime;
        this.licen_code = licen_code;
    }
}
