package ws.mirirex.tigerearth.bams.client_nodejs.body;

/**
 * Address lookup by position for getaddressdetail_v2. The callers send a range of "25".
 */
public class DeemapBody {
    private String range;
    private String lat;
    private String lon;

    public DeemapBody(String range, String lat, String lon) {
        this.range = range;
        this.lat = lat;
        this.lon = lon;
    }
}
