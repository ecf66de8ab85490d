/*
 * Holds one notification entry: either a text notice with title, message, creation date, id and
 * type code, or a plan event paired with a type code. The fields are package-private, so code in
 * this package can read them directly as well as through the accessors.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;

public class NotiModel {
    String Title;
    String Message;
    String CreatedDate;
    String Id;
    SQLiteEventOnDate dataPlan;
    int Type ;

    public NotiModel() {
    }

    public NotiModel(String title, String message, String createdDate) {
        Title = title;
        Message = message;
        CreatedDate = createdDate;
    }

    public NotiModel(String title, String message, String createdDate, String id, int type) {
        Title = title;
        Message = message;
        CreatedDate = createdDate;
        Id = id;
        Type = type;
    }

    /**
     * Leaves every text field null; getDataPlan returns the event.
     */
    public NotiModel(SQLiteEventOnDate dataPlan, int type) {
        this.dataPlan = dataPlan;
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public SQLiteEventOnDate getDataPlan() {
        return dataPlan;
    }
}
