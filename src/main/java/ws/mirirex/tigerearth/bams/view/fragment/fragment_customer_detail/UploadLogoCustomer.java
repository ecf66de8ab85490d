/*
 * Request body for the profile upload. The four values are set once in the constructor, and only
 * data_type is readable, so LogoCustomerPresenter can choose the preference key to update.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

public class UploadLogoCustomer {
    private String license;
    private String username;
    private String data_type;
    private String data;
    public UploadLogoCustomer(String license, String username, String data_type, String data) {
        this.license = license;
        this.username = username;
        this.data_type = data_type;
        this.data = data;
    }

    public String getData_type() {
        return data_type;
    }
}
