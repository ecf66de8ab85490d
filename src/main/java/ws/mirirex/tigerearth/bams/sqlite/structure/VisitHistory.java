/*
 * Holds one row of visit history as final strings: entry and exit dates, customer name, visit plan
 * line id, upload status, customer id, erpCode and cusPic. Values are set once by the constructor
 * and only read through getters.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class VisitHistory {

    private final String vistiDateIn ;
    private final String vistiDateOut ;
    private final String customerName ;
    private final String visitPlanLineID ;
    private final String uploadStatus ;
    private final String customerID;
    private final String erpCode;
    private final String cusPic;

    /**
     * All eight parameters are Strings, so callers must match this exact order: dates first, then
     * name, plan line id, upload status, customer id, erpCode, cusPic. A mismatch still compiles.
     */
    public VisitHistory(String vistiDateIn, String vistiDateOut, String customerName, String visitPlanLineID, String uploadStatus, String customerID, String erpCode, String cusPic) {
        this.vistiDateIn = vistiDateIn;
        this.vistiDateOut = vistiDateOut;
        this.customerName = customerName;
        this.visitPlanLineID = visitPlanLineID;
        this.uploadStatus = uploadStatus;
        this.customerID = customerID;
        this.erpCode = erpCode;
        this.cusPic = cusPic;
    }

    public String getVistiDateIn() {
        return vistiDateIn;
    }

    public String getVistiDateOut() {
        return vistiDateOut;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getVisitPlanLineID() {
        return visitPlanLineID;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getErpCode() {
        return erpCode;
    }

    public String getCusPic() {
        return cusPic;
    }
}
