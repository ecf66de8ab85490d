/*
 * Pairs two text labels for one alert time, time_th and time_en, with its integer value int_time.
 * The constructor fixes all three, and getters read them.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class TimeAlertSet
{
    private final String time_th;
    private final String time_en;
    /**
     * int_time is not final but has no setter, so it keeps its constructed value.
     */
    private int int_time;

    public TimeAlertSet( String time_th, String time_en, int int_time)
    {
        this.time_th = time_th;
        this.time_en = time_en;
        this.int_time = int_time;
    }

    public String getTime_th() { return time_th; }
    public String getTime_en() { return time_en; }
    public int getInt_time() { return int_time; }
}
