package ws.mirirex.tigerearth.bams.view.fragment.customer;

/**
 * Outcome of the customer limit check: session is "SUCCESS", "FAIL" or "ERROR", with the message
 * shown on "ERROR".
 */
public class DataResponse {
    private String session;
    private String massage;

    public String getSession() {
        return session;
    }

    public String getMassage() {
        return massage;
    }
}
