package ws.mirirex.tigerearth.bams.client.structure;

public class UploadTodoFile
{
    private String visit_line_todo_id;
    private String username;
    private String Filesize;
    private String code;
    private String str64;
    private String license;

    /**
     * The first argument, named visit, is stored as visit_line_todo_id. Filesize stays a string,
     * so no size check or conversion happens here.
     */
    public UploadTodoFile(String visit,String username,String Filesize,String code,String str64,String license)
    {
        this.visit_line_todo_id = visit;
        this.username = username;
        this.Filesize = Filesize;
        this.code = code;
        this.str64 = str64;
        this.license = license;

    }

    public String getVisit_line_todo_id() {
        return visit_line_todo_id;
    }

    public String getUsername() {
        return username;
    }

    public String getFilesize() {
        return Filesize;
    }

    public String getCode() {
        return code;
    }

    public String getStr64() {
        return str64;
    }

    public String getLicense() {
        return license;
    }
}
