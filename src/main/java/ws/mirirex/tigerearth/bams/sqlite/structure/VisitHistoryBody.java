/*
 * Bundles username, license and token_key, set once by the constructor with no methods to read
 * them.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class VisitHistoryBody {

    private String username ;
    private String license;
    private String token_key;

    public VisitHistoryBody(String username, String license, String token_key) {
        this.username = username;
        this.license = license;
        this.token_key = token_key;
    }
}
