/*
 * Holds license, department id, customer code and token key in public fields. Unlike holders with
 * private fields, any caller can read or replace them after construction.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CustomerMemberByBody {

   public String license;
   public String Department_id;
   public String customer_code;
   public String token_key;

    public CustomerMemberByBody(String license, String Department_id, String customer_code, String token_key) {
        this.license = license;
        this.Department_id = Department_id;
        this.customer_code = customer_code;
        this.token_key = token_key;
    }
}
