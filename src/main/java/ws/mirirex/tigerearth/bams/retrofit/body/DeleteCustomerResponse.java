/*
 * Public-field holder for a message, a response date string and an integer status.
 */
package ws.mirirex.tigerearth.bams.retrofit.body;

public class DeleteCustomerResponse {
    public String massage;
    public String response_date;
    public int status;
}
