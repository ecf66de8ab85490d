/*
 * Holds customer id, license, username and trash in package-private fields, so classes in this
 * package can read them directly.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class DeleteCustomerBody {

    String CusId;
    String license;
    String username;
    String trash;

    public DeleteCustomerBody(String cusId, String license, String username, String trash) {
        CusId = cusId;
        this.license = license;
        this.username = username;
        this.trash = trash;
    }
}
