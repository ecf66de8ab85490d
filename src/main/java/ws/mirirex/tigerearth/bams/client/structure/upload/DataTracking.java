/*
 * Holds one tracking sample: longitude and latitude as strings, a time, a location id, a status, a
 * battery value, speed and accuracy as floats, and two date strings. The constructor copies its
 * status argument into both status and status_tracking, so the two start out equal. status_upload
 * is the only field the constructor leaves unset and the only one with a setter, so it stays null
 * until setStatus_upload is called.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class DataTracking {
    private String status_upload;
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
    private String datetime;

    public DataTracking(String longitude, String latitude, String time, String locationId, String status, String battery, float speed, float accuracy, String last_status_date, String datetime) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.locationId = locationId;
        this.status = status;
        // status_tracking has no parameter of its own; it takes the status value here, and no
        // setter can later make the two differ.
        this.status_tracking = status;
        this.battery = battery;
        this.speed = speed;
        this.accuracy = accuracy;
        this.last_status_date = last_status_date;
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getStatus_upload() {
        return status_upload;
    }

    /**
     * This is the class's only mutator; until it is called, getStatus_upload returns null.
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
