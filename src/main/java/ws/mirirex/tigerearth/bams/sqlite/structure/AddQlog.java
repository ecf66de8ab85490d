/*
 * Packs one answer to a question on a visit to-do line, with its answer type and choice, the
 * question form, question, to-do list and line IDs, update data, visit date and the caller's
 * username, license code and token. It declares no getters, and all sixteen fields are set once in
 * the constructor.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class AddQlog {

    private String visit_line_todo_id, ans_type, answer, answer_choice, APP_ID, datafrom, question_form_id, question_id, todolist_id, todolist_line_id,
            update_by, update_date, username, visit_date, licen_code, token_key;

    /**
     * app_id comes first here even though APP_ID is declared later among the fields. All sixteen
     * parameters are Strings, so positions must match this signature exactly; nothing is
     * validated.
     */
    public AddQlog(String app_id, String visit_line_todo_id, String ans_type, String answer, String answer_choice, String datafrom, String question_form_id, String question_id, String todolist_id, String todolist_line_id, String update_by, String update_date, String username, String visit_date, String licen_code, String token_key) {
        this.APP_ID = app_id;
        this.visit_line_todo_id = visit_line_todo_id;
        this.ans_type = ans_type;
        this.answer = answer;
        this.answer_choice = answer_choice;
        this.datafrom = datafrom;
        this.question_form_id = question_form_id;
        this.question_id = question_id;
        this.todolist_id = todolist_id;
        this.todolist_line_id = todolist_line_id;
        this.update_by = update_by;
        this.update_date = update_date;
        this.username = username;
        this.visit_date = visit_date;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }
}
