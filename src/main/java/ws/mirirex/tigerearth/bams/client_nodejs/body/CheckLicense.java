/*
 * Holds an email, product name and token key. Assigning them in a different order from the
 * parameters has no effect on the result.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CheckLicense {

    private String email;
    private String product_name;
    private String token_key;

    public CheckLicense(String email, String product_name, String token_key) {
        this.email = email;
        this.token_key = token_key;
        this.product_name = product_name;
    }





}
