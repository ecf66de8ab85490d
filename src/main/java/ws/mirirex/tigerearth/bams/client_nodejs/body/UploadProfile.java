/*
 * Holds profile upload values through two constructors whose field sets barely overlap. One fills
 * useremail and product name, the other license, username, data_type and data; token_key is the
 * only field both set.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class UploadProfile {

    private String useremail;
    private String product_name;
    private String token_key;
    private String license;
    private String username;
    private String data_type;
    private String data;

    public UploadProfile(String useremail, String product_name, String token_key) {
        this.useremail = useremail;
        this.product_name = product_name;
        this.token_key = token_key;
    }

    public UploadProfile(String license, String username, String data_type, String data, String token_key) {
        this.license = license;
        this.username = username;
        this.data_type = data_type;
        this.data = data;
        this.token_key = token_key;
    }

    /**
     * Returns null for objects built with the three-argument constructor, which never sets
     * data_type.
     */
    public String getData_type() {
        return data_type;
    }
}
