/*
 * Holds username, email, license, agreement status and token key. agreement_status is a free
 * string, so no allowed values are enforced here.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class PivacyBody {

    private String username;
    private String email;
    private String license;
    private String agreement_status;
    private String token_key;

    public PivacyBody(String username, String email, String license, String agreement_status, String token_key) {
        this.username = username;
        this.email = email;
        this.license = license;
        this.agreement_status = agreement_status;
        this.token_key = token_key;
    }
}
