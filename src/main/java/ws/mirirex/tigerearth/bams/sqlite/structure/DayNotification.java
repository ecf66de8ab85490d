/*
 * Holds one day's notification settings: the day name plus an English name, start and end window
 * strings, three on/off flags, Thai and English alert times for the P and WT settings, two
 * intervals, a count and check-in/check-out flags. Every value is set in the constructor and read
 * through a getter. No setters exist, so the settings stay fixed after construction.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class DayNotification {
    private final String day;
    private final String day_en;
    private final String start_noti;
    private final String end_noti;
    /**
     * These three flags are boxed Boolean, so they can be null. Their getters return them
     * unchanged, and a caller that unboxes a null one gets a NullPointerException.
     */
    private Boolean isActive;
    private Boolean isPActive;
    private Boolean isWTActive;
    private String timeAlertP_th;
    private String timeAlertP_en;
    private String timeAlertWT_th;
    private String timeAlertWT_en;
    /**
     * The intervals are plain ints with no unit or range check here, so zero or negative values
     * pass through unchanged.
     */
    private int interval_wt;
    private int interval_plan;
    private int numOfCal;
    /**
     * Primitive booleans, unlike the three Boolean flags above, so they can never be null and
     * isCheckIn and isCheckOut are always safe to use in conditions.
     */
    private boolean isCheckIn;
    private boolean isCheckOut;

    public DayNotification(String day, String day_en, String start_noti, String end_noti, Boolean isActive, Boolean isPActive, Boolean isWTActive, String timeAlertP_th, String timeAlertP_en, String timeAlertWT_th, String timeAlertWT_en, int interval_wt, int interval_plan, int numOfCal, boolean isCheckIn, boolean isCheckOut) {
        this.day = day;
        this.day_en = day_en;
        this.start_noti = start_noti;
        this.end_noti = end_noti;
        this.isActive = isActive;
        this.isPActive = isPActive;
        this.isWTActive = isWTActive;
        this.timeAlertP_th = timeAlertP_th;
        this.timeAlertP_en = timeAlertP_en;
        this.timeAlertWT_th = timeAlertWT_th;
        this.timeAlertWT_en = timeAlertWT_en;
        this.interval_wt = interval_wt;
        this.interval_plan = interval_plan;
        this.numOfCal = numOfCal;
        this.isCheckIn = isCheckIn;
        this.isCheckOut = isCheckOut;
    }

    public String getDay() {
        return day;
    }

    public String getDay_en() {
        return day_en;
    }

    public String getStart_noti() {
        return start_noti;
    }

    public String getEnd_noti() {
        return end_noti;
    }

    /**
     * The getter drops the "is" prefix and returns the boxed value, which may be null.
     */
    public Boolean getActive() {
        return isActive;
    }

    public Boolean getPActive() {
        return isPActive;
    }

    public Boolean getWTActive() {
        return isWTActive;
    }

    public String getTimeAlertP_th() {
        return timeAlertP_th;
    }

    public String getTimeAlertP_en() {
        return timeAlertP_en;
    }

    public String getTimeAlertWT_th() {
        return timeAlertWT_th;
    }

    public String getTimeAlertWT_en() {
        return timeAlertWT_en;
    }

    public int getInterval_wt() {
        return interval_wt;
    }

    public int getInterval_plan() {
        return interval_plan;
    }

    public int getNumOfCal() {
        return numOfCal;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public boolean isCheckOut() {
        return isCheckOut;
    }
}
