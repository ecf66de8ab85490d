/*
 * An immutable record of one planned visit, holding a customer code, an address ID, a start
 * date-time, a separate date, a status, a username and an end date-time, each read back through a
 * getter. mDateTimeEnd is not final but has no setter, so it also keeps its constructed value.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class AddVisitPlanLine {
    private final String customerCode;
    private final String addressID;
    private final String mDateTime;
    private final String sDate;
    private final String status;
    private final String username;
    private String mDateTimeEnd;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public String getsDate() {
        return sDate;
    }

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getAddressID() {
        return addressID;
    }

    /**
     * Dates and times are kept as the Strings passed in. Nothing parses them or checks that
     * mDateTimeEnd falls after mDateTime.
     */
    public AddVisitPlanLine(String customerCode, String addressID, String mDateTime, String sDate, String status, String username, String mDateTimeEnd) {
        this.customerCode = customerCode;
        this.addressID = addressID;
        this.mDateTime = mDateTime;
        this.sDate = sDate;
        this.status = status;
        this.username = username;
        this.mDateTimeEnd = mDateTimeEnd;
    }

    public String getmDateTimeEnd() {
        return mDateTimeEnd;
    }

}
