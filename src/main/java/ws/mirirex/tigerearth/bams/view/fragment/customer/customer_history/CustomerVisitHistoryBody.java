/*
 * Request body for the visit history call; CustomerVisitHistoryPresenter fills CusId, license and
 * username and passes an empty token_key.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history;

public class CustomerVisitHistoryBody {

    public String CusId;
    public String license;
    public String username;
    public String token_key;

    public CustomerVisitHistoryBody(String cusId, String license, String username, String token_key) {
        CusId = cusId;
        this.license = license;
        this.username = username;
        this.token_key = token_key;
    }
}
