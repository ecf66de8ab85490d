/*
 * Holds username, an active value, mby, license and token key for one user, each set once by the
 * constructor. Active stays a string and its value is not checked.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class UserActiveBody {

    private String username;
    private String active;
    private String mby;
    private String license;
    private String token_key;

    public UserActiveBody(String username, String active, String mby, String license, String token_key) {
        this.username = username;
        this.active = active;
        this.mby = mby;
        this.license = license;
        this.token_key = token_key;
    }
}
