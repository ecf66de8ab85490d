package ws.mirirex.tigerearth.bams.view.fragment.customer;

/**
 * Outcome of the customer limit check: session is "SUCCESS", "FAIL" or "ERROR", with the message
 * shown on "ERROR". CustomerPresenter makes it from the status and message of the reply's datum.
 */
public class DataResponse {
    private String session;
    private String massage;

    public DataResponse(String session, String massage) {
        this.session = session;
        this.massage = massage;
    }

    public String getSession() {
        return session;
    }

    public String getMassage() {
        return massage;
    }
}
