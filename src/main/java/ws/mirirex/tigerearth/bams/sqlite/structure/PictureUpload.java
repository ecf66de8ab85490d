/*
 * An immutable record for one picture: its visit to-do picture ID, question log ID, file path, a
 * date, an origin marker, an upload status, a last-update date, a license and a username. Several
 * getters use different names from their fields, for example mdate is read through getModifyDate
 * and LAST_UPDATE_DATE through getLastUpdate.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class PictureUpload {
    private final String visit_todolist_picture_id;
    private final String question_log_id;
    private final String path;
    private final String mdate;
    private final String CREATE_FROM;
    private final String UPLOAD_STATUS;
    private final String LAST_UPDATE_DATE;
    private final String license;
    private final String username;

    /**
     * The nine Strings are stored as given. path is not checked against any file here, and
     * UPLOAD_STATUS is kept as raw text rather than an enum.
     */
    public PictureUpload(String visit_todolist_picture_id, String question_log_id, String path, String mdate, String CREATE_FROM, String UPLOAD_STATUS, String LAST_UPDATE_DATE, String license, String username) {
        this.visit_todolist_picture_id = visit_todolist_picture_id;
        this.question_log_id = question_log_id;
        this.path = path;
        this.mdate = mdate;
        this.CREATE_FROM = CREATE_FROM;
        this.UPLOAD_STATUS = UPLOAD_STATUS;
        this.LAST_UPDATE_DATE = LAST_UPDATE_DATE;
        this.license = license;
        this.username = username;
    }

    public String getVisitTodolistPictureID() {
        return visit_todolist_picture_id;
    }

    public String getQuestionLogID() {
        return question_log_id;
    }

    public String getPath() {
        return path;
    }

    public String getModifyDate() {
        return mdate;
    }

    public String getCreateFrom() {
        return CREATE_FROM;
    }

    public String getUploadStatus() {
        return UPLOAD_STATUS;
    }

    public String getLastUpdate() {
        return LAST_UPDATE_DATE;
    }

    public String getLicense() {
        return license;
    }

    public String getUsername() {
        return username;
    }
}
