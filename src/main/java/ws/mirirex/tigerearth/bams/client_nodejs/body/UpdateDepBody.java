/*
 * Holds department update values with two constructors. The five-argument form sets the name and
 * mby; the three-argument form leaves both null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class UpdateDepBody {

    private String Department_id;
    private String license;
    private String token_key;
    private String Department_name;
    private String mby;

    /**
     * The name comes before mby, and in both constructors license and token key come last.
     */
    public UpdateDepBody(String Department_id, String Department_name, String mby, String license, String token_key) {
        this.Department_id = Department_id;
        this.Department_name = Department_name;
        this.mby = mby;
        this.license = license;
        this.token_key = token_key;
    }

    public UpdateDepBody(String Department_id, String license, String token_key) {
        this.Department_id = Department_id;
        this.license = license;
        this.token_key = token_key;
    }
}
