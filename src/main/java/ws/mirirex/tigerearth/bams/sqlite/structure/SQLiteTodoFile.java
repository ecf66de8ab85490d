package ws.mirirex.tigerearth.bams.sqlite.structure;

public class SQLiteTodoFile {

    private final String number;
    private final String todolist_line_id;
    private final String filename;
    private final String filepath;
    private final String filesize;

    public SQLiteTodoFile(String number, String todolist_line_id, String filename, String filepath, String filesize) {
        this.number = number;
        this.todolist_line_id = todolist_line_id;
        this.filename = filename;
        this.filepath = filepath;
        this.filesize = filesize;
    }

    public String getNumber() { return number; }

    public String getTodolist_line_id() { return todolist_line_id; }

    public String getFilename() { return filename; }

    public String getFilepath() { return filepath; }

    /**
     * filesize is text, so any arithmetic on it needs parsing first.
     */
    public String getFilesize() { return filesize; }

}
