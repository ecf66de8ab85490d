/*
 * Holds username, license and token key, plus an optional department id and date range. Three
 * constructors, taking six, four and three arguments, fill shrinking subsets and leave the rest
 * null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class GetMemberBody {

    private String username;
    private String license;
    private String token_key;
    private String Department_id;
    private String datestart;
    private String dateend;

    /**
     * Department_id comes before token_key here, the reverse of the field declarations, so callers
     * must follow this signature rather than the field list.
     */
    public GetMemberBody(String username, String license, String Department_id, String token_key, String datestart, String dateend) {
        this.username = username;
        this.license = license;
        this.Department_id = Department_id;
        this.token_key = token_key;
        this.datestart = datestart;
        this.dateend = dateend;
    }

    public GetMemberBody(String username, String license, String Department_id, String token_key) {
        this.username = username;
        this.license = license;
        this.Department_id = Department_id;
        this.token_key = token_key;
    }

    public GetMemberBody(String username, String license, String token_key) {
        this.username = username;
        this.license = license;
        this.token_key = token_key;
    }
}
