/*
 * Holds a tracking sample with the same fields as DataTracking, except that status_upload is
 * supplied at construction and the timestamp is held as datetime_mobile. Every field is set by the
 * eleven-argument constructor, and status_tracking receives the same status argument as status.
 * status_upload can later be replaced through its setter, the only mutator. UploadTracking keeps a
 * list of these objects.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class GetDataTrackingUpload {
    private String longitude;
    private String latitude;
    private String time;
    private String locationId;
    private String status;
    private String status_tracking;
    private String battery;
    private float speed;
    private float accuracy;
    private String last_status_date;
    private String status_upload;
    /**
     * The timestamp is named datetime_mobile here, where DataTracking uses datetime, so any code
     * converting between the two classes must map one name to the other.
     */
    private String datetime_mobile;

    public GetDataTrackingUpload(String longitude, String latitude, String time, String locationId, String status, String battery, float speed, float accuracy, String last_status_date, String status_upload, String datetime_mobile) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.locationId = locationId;
        this.status = status;
        // This is copied from status rather than from a parameter; none of the constructor's
        // eleven parameters targets status_tracking.
        this.status_tracking = status;
        this.battery = battery;
        this.speed = speed;
        this.accuracy = accuracy;
        this.last_status_date = last_status_date;
        this.status_upload = status_upload;
        this.datetime_mobile = datetime_mobile;
    }

    public String getDatetime_mobile() {
        return datetime_mobile;
    }

    public String getStatus_upload() {
        return status_upload;
    }

    /**
     * Overwrites the value given at construction without any check, so passing null clears it.
     */
    public void setStatus_upload(String status_upload) {
        this.status_upload = status_upload;
    }

    public String getLast_status_date() {
        return last_status_date;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTime() {
        return time;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getStatus() {
        return status;
    }

    public String getBattery() {
        return battery;
    }

    public String getStatus_tracking() {
        return status_tracking;
    }

    public float getSpeed() {
        return speed;
    }
}
