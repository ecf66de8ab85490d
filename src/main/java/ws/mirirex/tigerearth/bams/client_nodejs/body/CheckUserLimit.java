/*
 * Holds a license, username and token key, each set in the constructor and kept private with no
 * getters.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CheckUserLimit  {

    private String license;

    private String username;

    private String token_key;

    public CheckUserLimit(String license, String username, String token_key) {
        this.license = license;
        this.username = username;
        this.token_key = token_key;
    }
}
