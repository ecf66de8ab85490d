/*
 * Has the same shape as the department delete holder but is keyed by username. All five fields are
 * private and set only in the constructor.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DeleteUserBody {
    private String username;
    private String trash;
    private String mby;
    private String license;
    private String token_key;

    public DeleteUserBody(String username, String trash, String mby, String license, String token_key) {
        this.username = username;
        this.trash = trash;
        this.mby = mby;
        this.license = license;
        this.token_key = token_key;
    }
}
