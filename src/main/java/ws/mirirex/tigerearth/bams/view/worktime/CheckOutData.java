/*
 * Immutable check-out record holding an end time, coordinates and an in/out marker as unparsed
 * strings, built only by worktime code through its constructor.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

public class CheckOutData {

    private final String workEndTime;
    private final String latitude;
    private final String longitude;
    private final String inOut;

    /**
     * All four parameters are Strings, so argument order must match the field order.
     */
    CheckOutData(String workEndTime, String latitude, String longitude, String inOut) {
        this.workEndTime = workEndTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.inOut = inOut;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getInOut() {
        return inOut;
    }
}
