/*
 * Holds location-search values: coordinates, range, license, department id, token key and
 * username. Four constructors fill different subsets and leave the rest null, and the
 * Department_id parameter is stored in the dep_id field.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CustomerNearByBody {

    private String lat;
    private String lon;
    private String license;
    private String dep_id;
    private String token_key;
    private String username;
    private String range;

    /**
     * Full form; lat, lon and range stay strings, so nothing parses them or checks their range.
     */
    public CustomerNearByBody(String username, String license, String lat, String lon, String range, String Department_id, String token_key){
        this.username = username;
        this.license = license;
        this.lat = lat;
        this.lon = lon;
        this.range = range;
        this.dep_id = Department_id;
        this.token_key = token_key;
    }


    /**
     * Takes no username and differs from the next constructor only by argument count.
     */
    public CustomerNearByBody(String license, String Department_id, String token_key) {
        this.license = license;
        this.dep_id = Department_id;
        this.token_key = token_key;
    }


    public CustomerNearByBody(String username ,String license, String Department_id, String token_key) {
        this.username = username;
        this.license = license;
        this.dep_id = Department_id;
        this.token_key = token_key;
    }



    /**
     * Sets only the coordinates; every other field stays null.
     */
    public CustomerNearByBody(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
