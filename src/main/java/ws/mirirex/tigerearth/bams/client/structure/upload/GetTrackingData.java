/*
 * Holds a ten-argument tracking record with the same coordinate, status, battery, speed, accuracy
 * and date fields as GetDataTrackingUpload, but with no timestamp field. Every field is fixed at
 * construction and read through a getter. Unlike the two similar classes, it has no setter, so
 * status_upload cannot change after the object is built.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class GetTrackingData {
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

    public GetTrackingData(String longitude, String latitude, String time, String locationId, String status, String battery, float speed, float accuracy, String last_status_date, String status_upload) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.locationId = locationId;
        this.status = status;
        // Mirrors status, and with no setter in the class, getStatus and getStatus_tracking return
        // the same value for every instance.
        this.status_tracking = status;
        this.battery = battery;
        this.speed = speed;
        this.accuracy = accuracy;
        this.last_status_date = last_status_date;
        this.status_upload = status_upload;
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

    public String getStatus_tracking() {
        return status_tracking;
    }

    public String getBattery() {
        return battery;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getLast_status_date() {
        return last_status_date;
    }

    public String getStatus_upload() {
        return status_upload;
    }
}
