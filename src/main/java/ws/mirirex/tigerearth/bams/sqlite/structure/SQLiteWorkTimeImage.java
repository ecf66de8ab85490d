/*
 * Holds one image record linked to a work-time row through Worktime_ID: a number, username,
 * picture name, path, in/out value, last-update stamp and upload status, all strings set once by
 * the constructor.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class SQLiteWorkTimeImage {
    /**
     * These fields have no access modifier, so any class in this package can read or change them
     * directly without the getters.
     */
    String ID;
    String Number;
    String Worktime_ID;
    String Username;
    String pic_name;
    String path ;
    String InOut ;
    String LastUpdate ;
    String upload_status;

    public SQLiteWorkTimeImage(String ID, String number, String worktime_ID, String username, String pic_name, String path, String inOut, String lastUpdate, String upload_status) {
        this.ID = ID;
        // The bare name works here because the parameter number differs in case from the field
        // Number, so it resolves to the field.
        Number = number;
        Worktime_ID = worktime_ID;
        Username = username;
        this.pic_name = pic_name;
        this.path = path;
        InOut = inOut;
        LastUpdate = lastUpdate;
        this.upload_status = upload_status;
    }

    public String getID() {
        return ID;
    }

    public String getNumber() {
        return Number;
    }

    public String getWorktime_ID() {
        return Worktime_ID;
    }

    public String getUsername() {
        return Username;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getPath() {
        return path;
    }


    public String getInOut() {
        return InOut;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public String getUpload_status() {
        return upload_status;
    }




}
