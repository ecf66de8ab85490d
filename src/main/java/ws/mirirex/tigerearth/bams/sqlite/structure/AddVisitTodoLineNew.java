/*
 * Packs one to-do line recorded against a visit line: to-do list and line IDs, status, two note
 * fields, timestamps, creator and the caller's credentials. It has no getters, and its thirteen
 * fields are set once in the constructor.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class AddVisitTodoLineNew {

    private String APP_ID, visit_line_id, todolist_id, todolist_line_id, status, note, noteto,
            username, datetime, create_by, create_date, licen_code, token_key;

    /**
     * The thirteen String parameters are assigned in declaration order with no checks, so nulls
     * and empty values are kept as passed.
     */
    public AddVisitTodoLineNew(String app_id, String visit_line_id, String todolist_id, String todolist_line_id, String status, String note, String noteto, String username, String datetime, String create_by, String create_date, String licen_code, String token_key) {
        this.APP_ID = app_id;
        this.visit_line_id = visit_line_id;
        this.todolist_id = todolist_id;
        this.todolist_line_id = todolist_line_id;
        this.status = status;
        this.note = note;
        this.noteto = noteto;
        this.username = username;
        this.datetime = datetime;
        this.create_by = create_by;
        this.create_date = create_date;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }
}
