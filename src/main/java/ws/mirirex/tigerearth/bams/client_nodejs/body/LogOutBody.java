/*
 * Holds license, username and token key, each stored once by the constructor with no accessors.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class LogOutBody {

    private String license;
    private String username;
    private String token_key;

    public LogOutBody(String license, String username, String token_key) {
        this.license = license;
        this.username = username;
        this.token_key = token_key;
    }
}
