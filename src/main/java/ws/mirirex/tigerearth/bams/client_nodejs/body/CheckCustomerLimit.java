/*
 * Wraps a single license string, set in the constructor and never exposed.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CheckCustomerLimit {

    private String license;

    public CheckCustomerLimit(String license) {
        this.license = license;

    }
}
