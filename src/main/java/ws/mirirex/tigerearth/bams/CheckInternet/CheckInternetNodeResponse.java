/*
 * Holds the status string of one connectivity-check reply entry, read through getStatus.
 */
package ws.mirirex.tigerearth.bams.CheckInternet;

public class CheckInternetNodeResponse {
    String status;

    public String getStatus(){
        return status;
    }

}
