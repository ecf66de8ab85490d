/*
 * Immutable value object for one check-in record: twelve strings set once by the constructor and
 * read only through getters. Dates, times and coordinates are kept as text exactly as passed, with
 * no parsing or validation, and any field may be null.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

public class CheckInData {

    private final String username;
    private final String workDate;
    private final String workStartTime;
    /**
     * Coordinates stay strings, so any numeric use must parse them and handle text that is not a
     * number.
     */
    private final String latitude;
    private final String longitude;
    private final String workTimeStatus;
    private final String modifyDate;
    private final String modifyBy;
    private final String createdate;
    private final String createBy;
    private final String inOut;
    private final String lastUpdate;

    /**
     * Package-private, so only worktime code builds these. Every parameter is a String, so the
     * compiler cannot catch arguments given in the wrong order, and callers must follow this exact
     * sequence.
     */
    CheckInData(String username, String workDate, String workStartTime, String latitude, String longitude, String workTimeStatus, String modifyDate, String modifyBy, String createdate, String createBy, String inOut, String lastUpdate) {
        this.username = username;
        this.workDate = workDate;
        this.workStartTime = workStartTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.workTimeStatus = workTimeStatus;
        this.modifyDate = modifyDate;
        this.modifyBy = modifyBy;
        this.createdate = createdate;
        this.createBy = createBy;
        this.inOut = inOut;
        this.lastUpdate = lastUpdate;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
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

    public String getLastUpdate() {
        return lastUpdate;
    }
}
