/*
 * Holds one work-time record as twenty strings and lets Android pass it between components as a
 * Parcelable. The strings cover the user, work date, start and end times, start and end
 * coordinates, status, audit fields, an in/out value, a last-update stamp and four address
 * strings. Values come in through the public constructor or from a Parcel, and go out through the
 * getters or writeToParcel. writeToParcel, readFromParcel and the Parcel constructor share one
 * fixed field order, and that shared order is what lets a written parcel be read back. Nothing is
 * parsed or checked, so coordinates and times stay exactly as given.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class SQLiteWorkTime implements Parcelable {

    /**
     * Every field is a String, including coordinates and timestamps, so no format or range is
     * enforced here and any numeric use needs parsing elsewhere.
     */
    private String id ;
    private String username ;
    private String workdate ;
    private String workStartTime ;
    private String workEndTime ;
    private String latitudeStart ;
    private String longtitudeStart ;
    private String latitudeEnd ;
    private String longtitudeEnd ;
    private String workTimeStatus ;
    private String modifyDate ;
    private String modifyBy ;
    private String createdate ;
    private String createBy ;
    private String inOut ;
    private String last_update ;

    /**
     * The address fields come last in the parcel order, after last_update. A new field must go in
     * at the same position in writeToParcel, readFromParcel and the Parcel constructor, or later
     * values land in the wrong fields.
     */
    private String address_start_th ;
    private String address_start_en ;
    private String address_end ;
    private String address_end_en ;

    /**
     * Takes every field by position in declaration order. All twenty parameters are String, so
     * swapped arguments still compile; check each call against this order.
     */
    public SQLiteWorkTime(String id, String username, String workdate, String workStartTime, String workEndTime, String latitudeStart,String longtitudeStart, String latitudeEnd, String longtitudeEnd, String workTimeStatus, String modifyDate, String modifyBy, String createdate, String createBy, String inOut, String last_update, String address_start_th, String address_start_en,String address_end, String address_end_en) {
        this.id = id;
        this.username = username;
        this.workdate = workdate;
        this.workStartTime = workStartTime;
        this.workEndTime = workEndTime;
        this.latitudeStart = latitudeStart;
        this.longtitudeStart = longtitudeStart;
        this.latitudeEnd = latitudeEnd;
        this.longtitudeEnd = longtitudeEnd;
        this.workTimeStatus = workTimeStatus;
        this.modifyDate = modifyDate;
        this.modifyBy = modifyBy;
        this.createdate = createdate;
        this.createBy = createBy;
        this.inOut = inOut;
        this.last_update = last_update;

        this.address_start_th = address_start_th;
        this.address_start_en = address_start_en;
        this.address_end = address_end;
        this.address_end_en = address_end_en;
    }

    public String getAddress_start_th() {
        return address_start_th;
    }

    public String getAddress_start_en() {
        return address_start_en;
    }

    public String getAddress_end() {
        return address_end;
    }

    public String getAddress_end_en() {
        return address_end_en;
    }


    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkdate() {
        return workdate;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public String getLatitudeStart() {
        return latitudeStart;
    }

    public String getLongtitudeStart() {
        return longtitudeStart;
    }

    public String getLatitudeEnd() {
        return latitudeEnd;
    }

    public String getLongtitudeEnd() {
        return longtitudeEnd;
    }

    public String getWorkTimeStatus() {
        return workTimeStatus;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getModifyBy() {
        return modifyBy;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getInOut() {
        return inOut;
    }

    public String getLast_update() {
        return last_update;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields in a fixed order. Parcel stores values by position, not by name, so
     * this order must match readFromParcel and the Parcel constructor exactly. The flags argument
     * i is ignored, and a null field is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.username);
        parcel.writeString(this.workdate);
        parcel.writeString(this.workStartTime);
        parcel.writeString(this.workEndTime);

        parcel.writeString(this.latitudeStart);
        parcel.writeString(this.longtitudeStart);
        parcel.writeString(this.latitudeEnd);
        parcel.writeString(this.longtitudeEnd);
        parcel.writeString(this.workTimeStatus);
        parcel.writeString(this.modifyDate);
        parcel.writeString(this.modifyBy);

        parcel.writeString(this.createdate);
        parcel.writeString(this.createBy);
        parcel.writeString(this.inOut);
        parcel.writeString(this.last_update);

        parcel.writeString(this.address_start_th);
        parcel.writeString(this.address_start_en);
        parcel.writeString(this.address_end);
        parcel.writeString(this.address_end_en);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * parcel. createFromParcel delegates to the protected Parcel constructor, and newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<SQLiteWorkTime> CREATOR
            = new Parcelable.Creator<SQLiteWorkTime>() {
        public SQLiteWorkTime createFromParcel(Parcel in) {
            return new SQLiteWorkTime(in);
        }

        public SQLiteWorkTime[] newArray(int size) {
            return new SQLiteWorkTime[size];
        }
    };

    /**
     * Overwrites every field of an existing instance, reading in the same order as writeToParcel.
     * The parcel must be positioned at the start of this object's data, or every value shifts into
     * the wrong field.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.username = parcel.readString();
        this.workdate = parcel.readString();
        this.workStartTime = parcel.readString();
        this.workEndTime = parcel.readString();

        this.latitudeStart = parcel.readString();
        this.longtitudeStart = parcel.readString();
        this.latitudeEnd = parcel.readString();
        this.longtitudeEnd = parcel.readString();
        this.workTimeStatus = parcel.readString();
        this.modifyDate = parcel.readString();
        this.modifyBy = parcel.readString();

        this.createdate = parcel.readString();
        this.createBy = parcel.readString();
        this.inOut = parcel.readString();
        this.last_update = parcel.readString();

        this.address_start_th = parcel.readString();
        this.address_start_en = parcel.readString();
        this.address_end = parcel.readString();
        this.address_end_en = parcel.readString();
    }

    /**
     * Builds a new instance using the same read sequence as readFromParcel, so both copies of this
     * sequence must be changed together.
     */
    protected SQLiteWorkTime(Parcel in) {
        this.id = in.readString();
        this.username = in.readString();
        this.workdate = in.readString();
        this.workStartTime = in.readString();
        this.workEndTime = in.readString();

        this.latitudeStart = in.readString();
        this.longtitudeStart = in.readString();
        this.latitudeEnd = in.readString();
        this.longtitudeEnd = in.readString();
        this.workTimeStatus = in.readString();
        this.modifyDate = in.readString();
        this.modifyBy = in.readString();

        this.createdate = in.readString();
        this.createBy = in.readString();
        this.inOut = in.readString();
        this.last_update = in.readString();

        this.address_start_th = in.readString();
        this.address_start_en = in.readString();
        this.address_end = in.readString();
        this.address_end_en = in.readString();
    }
}
