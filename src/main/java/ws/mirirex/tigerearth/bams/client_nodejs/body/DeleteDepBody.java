/*
 * Holds a department id, a trash value, mby, license and token key for one department, set once by
 * the constructor in declaration order.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DeleteDepBody {

    private String Department_id;
    private String trash;
    private String mby;
    private String license;
    private String token_key;

    public DeleteDepBody(String Department_id, String trash, String mby, String license, String token_key) {
        this.Department_id = Department_id;
        this.trash = trash;
        this.mby = mby;
        this.license = license;
        this.token_key = token_key;
    }
}
