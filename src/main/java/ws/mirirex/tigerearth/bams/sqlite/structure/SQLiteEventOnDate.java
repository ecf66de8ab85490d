/*
 * Holds one dated entry as thirty-six final strings that cannot change after construction. The
 * fields cover contact details, coordinates, address parts, type and group, visit-plan line
 * fields, notes and approval, a picture and an ERP code. It implements Android's Parcelable, so an
 * instance can be flattened into a Parcel, for example to travel in an Intent or Bundle, and
 * rebuilt later. writeToParcel writes the fields in one fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the hook the platform calls to perform the
 * rebuild. There is a getter for every field and no setters.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class SQLiteEventOnDate implements Parcelable {

    /**
     * All fields are final, so each of the two constructors must assign every one of them or the
     * class will not compile.
     */
    private final String email;
    private final String phoneNumber;
    private final String mcCustomerType;
    private final String faxNumber;
    /**
     * Coordinates are kept as text, so any map or distance use must parse them and handle null or
     * non-numeric values itself.
     */
    private final String lat;
    private final String lon;
    private final String customerAddressID;

    private final String customerCode;
    private final String dateTime;
    private final String customerName;
    private final String addNumber;
    private final String moo;
    private final String road;
    private final String soi;
    private final String province;
    private final String amphur;
    private final String tambol;
    private final String postCode;

    private final String mctCustomerType;
    private final String customerGroup;
    private final String mcgGroupName;
    private final String vplStatus;
    private final String vplVisitPlanLineID;
    private final String sendTo;
    private final String dateTimeEnd;
    private final String sales;

    private final String vplVistiDateIn;
    private final String vplVistiDateOut;
    private final String remark1;
    private final String AreaSize;
    private final String Approve;
    private final String Note;
    private final String NoteTo;
    private final String SvmsCode;
    private final String customerPic;
    private final String onERPCode;

    /**
     * All parameters are strings and are assigned in declaration order, so callers must match this
     * exact sequence. For example, customerCode is the eighth argument, customerPic the
     * thirty-fifth and onERPCode the thirty-sixth.
     */
    public SQLiteEventOnDate(String email, String phoneNumber, String mcCustomerType, String faxNumber, String lat, String lon, String customerAddressID, String customerCode, String dateTime, String customerName, String addNumber, String moo, String road, String soi, String province, String amphur, String tambol, String postCode, String mctCustomerType, String customerGroup, String mcgGroupName, String vplStatus, String vplVisitPlanLineID, String sendTo, String dateTimeEnd, String sales, String vplVistiDateIn, String vplVistiDateOut, String remark1, String areaSize, String approve, String note, String noteTo, String svmsCode,String customerPic,String onERPCode) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.mcCustomerType = mcCustomerType;
        this.faxNumber = faxNumber;
        this.lat = lat;
        this.lon = lon;
        this.customerAddressID = customerAddressID;
        this.customerCode = customerCode;
        this.dateTime = dateTime;
        this.customerName = customerName;
        this.addNumber = addNumber;
        this.moo = moo;
        this.road = road;
        this.soi = soi;
        this.province = province;
        this.amphur = amphur;
        this.tambol = tambol;
        this.postCode = postCode;
        this.mctCustomerType = mctCustomerType;
        this.customerGroup = customerGroup;
        this.mcgGroupName = mcgGroupName;
        this.vplStatus = vplStatus;
        this.vplVisitPlanLineID = vplVisitPlanLineID;
        this.sendTo = sendTo;
        this.dateTimeEnd = dateTimeEnd;
        this.sales = sales;
        this.vplVistiDateIn = vplVistiDateIn;
        this.vplVistiDateOut = vplVistiDateOut;
        this.remark1 = remark1;
        // The capitalised fields are assigned without this because the lower-case parameters do
        // not shadow them.
        AreaSize = areaSize;
        Approve = approve;
        Note = note;
        NoteTo = noteTo;
        SvmsCode = svmsCode;
        this.customerPic = customerPic;
        this.onERPCode = onERPCode;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel values carry no
     * names, so a mismatch would not fail; it would silently put, say, the phone number into the
     * email field. The constructor is protected, so code in other packages reaches it through
     * CREATOR.
     */
    protected SQLiteEventOnDate(Parcel in) {
        email = in.readString();
        phoneNumber = in.readString();
        mcCustomerType = in.readString();
        faxNumber = in.readString();
        lat = in.readString();
        lon = in.readString();
        customerAddressID = in.readString();
        customerCode = in.readString();
        dateTime = in.readString();
        customerName = in.readString();
        addNumber = in.readString();
        moo = in.readString();
        road = in.readString();
        soi = in.readString();
        province = in.readString();
        amphur = in.readString();
        tambol = in.readString();
        postCode = in.readString();
        mctCustomerType = in.readString();
        customerGroup = in.readString();
        mcgGroupName = in.readString();
        vplStatus = in.readString();
        vplVisitPlanLineID = in.readString();
        sendTo = in.readString();
        dateTimeEnd = in.readString();
        sales = in.readString();
        vplVistiDateIn = in.readString();
        vplVistiDateOut = in.readString();
        remark1 = in.readString();
        AreaSize = in.readString();
        Approve = in.readString();
        Note = in.readString();
        NoteTo = in.readString();
        SvmsCode = in.readString();
        customerPic = in.readString();
        onERPCode = in.readString();
    }

    /**
     * customerPic and onERPCode occupy the last two positions in the constructor, in the Parcel
     * reads and in the Parcel writes.
     */
    public String getCustomerPic() {
        return customerPic;
    }

    public String getOnERPCode() {
        return onERPCode;
    }

    /**
     * Android looks for this static field by the name CREATOR when unparcelling. createFromParcel
     * rebuilds one instance from the stream, and newArray returns a typed array of the given size
     * with every entry null.
     */
    public static final Creator<SQLiteEventOnDate> CREATOR = new Creator<SQLiteEventOnDate>() {
        @Override
        public SQLiteEventOnDate createFromParcel(Parcel in) {
            return new SQLiteEventOnDate(in);
        }

        @Override
        public SQLiteEventOnDate[] newArray(int size) {
            return new SQLiteEventOnDate[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMcCustomerType() {
        return mcCustomerType;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCustomerAddressID() {
        return customerAddressID;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddNumber() {
        return addNumber;
    }

    public String getMoo() {
        return moo;
    }

    public String getRoad() {
        return road;
    }

    public String getSoi() {
        return soi;
    }

    public String getProvince() {
        return province;
    }

    public String getAmphur() {
        return amphur;
    }

    public String getTambol() {
        return tambol;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getMctCustomerType() {
        return mctCustomerType;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public String getMcgGroupName() {
        return mcgGroupName;
    }

    public String getVplStatus() {
        return vplStatus;
    }

    public String getVplVisitPlanLineID() {
        return vplVisitPlanLineID;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getDateTimeEnd() {
        return dateTimeEnd;
    }

    public String getSales() {
        return sales;
    }

    public String getVplVistiDateIn() {
        return vplVistiDateIn;
    }

    public String getVplVistiDateOut() {
        return vplVistiDateOut;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getAreaSize() { return AreaSize; }

    public String getApprove() {
        return Approve;
    }

    public String getNote() {
        return Note;
    }

    public String getNoteTo() {
        return NoteTo;
    }

    public String getSvmsCode() {
        return SvmsCode;
    }

    /**
     * Returning 0 reports that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirty-six fields as strings in declaration order. A null field is written as a
     * null marker and read back as null. Adding a field means adding it to the value constructor,
     * to this method and to the Parcel constructor at matching positions; for example, a
     * thirty-seventh value written after onERPCode must also be read after onERPCode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(mcCustomerType);
        dest.writeString(faxNumber);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(customerAddressID);
        dest.writeString(customerCode);
        dest.writeString(dateTime);
        dest.writeString(customerName);
        dest.writeString(addNumber);
        dest.writeString(moo);
        dest.writeString(road);
        dest.writeString(soi);
        dest.writeString(province);
        dest.writeString(amphur);
        dest.writeString(tambol);
        dest.writeString(postCode);
        dest.writeString(mctCustomerType);
        dest.writeString(customerGroup);
        dest.writeString(mcgGroupName);
        dest.writeString(vplStatus);
        dest.writeString(vplVisitPlanLineID);
        dest.writeString(sendTo);
        dest.writeString(dateTimeEnd);
        dest.writeString(sales);
        dest.writeString(vplVistiDateIn);
        dest.writeString(vplVistiDateOut);
        dest.writeString(remark1);
        dest.writeString(AreaSize);
        dest.writeString(Approve);
        dest.writeString(Note);
        dest.writeString(NoteTo);
        dest.writeString(SvmsCode);
        dest.writeString(customerPic);
        dest.writeString(onERPCode);
    }
}
