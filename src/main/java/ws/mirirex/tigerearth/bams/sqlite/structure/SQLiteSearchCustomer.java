/*
 * Holds one customer search result as thirty-one strings and implements Parcelable, so a result
 * can be flattened into a Parcel and rebuilt. The strings cover name, contact numbers, codes,
 * address parts, coordinates, type, group, sales, settings, status, ERP code, area size, approval
 * and two picture paths. Of the two value constructors, the 31-argument one sets everything, while
 * the 29-argument one leaves picture_icon_path and picture_big_path null. writeToParcel and the
 * Parcel constructor walk the fields in the same fixed order, and CREATOR is the entry point
 * Android uses to rebuild instances. After construction, only customerName, phoneNumber, faxNumber
 * and email can change, through their setters.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class SQLiteSearchCustomer implements Parcelable {

    /**
     * These fields are not final because four of them have setters; the rest are assigned only by
     * the constructors.
     */
    private String customerName;
    private String phoneNumber;
    private String customerCode;
    private String soi;
    private String addNumber;
    private String moo;
    private String road;
    private String tambol;
    private String amphur;
    private String province;
    private String postCode;
    private String customerAddressID;
    /**
     * lat and lon are text, so any numeric use has to parse them and cope with null or malformed
     * values.
     */
    private String lat;
    private String lon;
    private String mctCustomerType;
    private String groupName;
    private String faxNumber;

    private String email;
    private String mcCustomerType;
    private String mcCustomerGroup;
    private String sales;
    private String setting;
    private String setting2;
    private String status;
    private String mName;
    private String SYSUNIQUEID;
    private String onERPCode;
    private  String AreaSize;
    private String Approve;
    private String picture_icon_path;
    private String picture_big_path;

    /**
     * Takes all thirty-one strings in this order, with onERPCode, AreaSize, Approve,
     * picture_icon_path and picture_big_path at positions 27 to 31. A swapped pair of adjacent
     * strings would still compile.
     */
    public SQLiteSearchCustomer(String customerName, String phoneNumber, String customerCode, String soi, String addNumber, String moo, String road, String tambol, String amphur, String province, String postCode, String customerAddressID, String lat, String lon, String mctCustomerType, String groupName, String faxNumber, String email, String mcCustomerType, String mcCustomerGroup, String sales, String setting, String setting2, String status, String mName, String SYSUNIQUEID,String onERPCode,String AreaSize,String Approve,String picture_icon_path,String picture_big_path) {
        this.customerName = customerName;
        this.phoneNumber = phoneNumber;
        this.customerCode = customerCode;
        this.soi = soi;
        this.addNumber = addNumber;
        this.moo = moo;
        this.road = road;
        this.tambol = tambol;
        this.amphur = amphur;
        this.province = province;
        this.postCode = postCode;
        this.customerAddressID = customerAddressID;
        this.lat = lat;
        this.lon = lon;
        this.mctCustomerType = mctCustomerType;
        this.groupName = groupName;
        this.faxNumber = faxNumber;
        this.email = email;
        this.mcCustomerType = mcCustomerType;
        this.mcCustomerGroup = mcCustomerGroup;
        this.sales = sales;
        this.setting = setting;
        this.setting2 = setting2;
        this.status = status;
        this.mName = mName;
        this.SYSUNIQUEID = SYSUNIQUEID;
        this.onERPCode = onERPCode;
        this.AreaSize = AreaSize;
        this.Approve = Approve;
        this.picture_icon_path = picture_icon_path;
        this.picture_big_path = picture_big_path;
    }

    /**
     * Takes the same first twenty-nine arguments as the full form but no picture paths.
     * getPicture_icon_path and getPicture_big_path therefore return null for such an instance, and
     * a Parcel round trip keeps them null.
     */
    public SQLiteSearchCustomer(String customerName, String phoneNumber, String customerCode, String soi, String addNumber, String moo, String road, String tambol, String amphur, String province, String postCode, String customerAddressID, String lat, String lon, String mctCustomerType, String groupName, String faxNumber, String email, String mcCustomerType, String mcCustomerGroup, String sales, String setting, String setting2, String status, String mName,String SYSUNIQUEID,String onERPCode,String AreaSize,String Approve) {
        this.customerName = customerName;
        this.phoneNumber = phoneNumber;
        this.customerCode = customerCode;
        this.soi = soi;
        this.addNumber = addNumber;
        this.moo = moo;
        this.road = road;
        this.tambol = tambol;
        this.amphur = amphur;
        this.province = province;
        this.postCode = postCode;
        this.customerAddressID = customerAddressID;
        this.lat = lat;
        this.lon = lon;
        this.mctCustomerType = mctCustomerType;
        this.groupName = groupName;
        this.faxNumber = faxNumber;
        this.email = email;
        this.mcCustomerType = mcCustomerType;
        this.mcCustomerGroup = mcCustomerGroup;
        this.sales = sales;
        this.setting = setting;
        this.setting2 = setting2;
        this.status = status;
        this.mName = mName;
        this.SYSUNIQUEID = SYSUNIQUEID;
        this.onERPCode = onERPCode;
        this.AreaSize = AreaSize;
        this.Approve = Approve;
    }

    /**
     * Reads the thirty-one strings in the exact order writeToParcel writes them. The Parcel stores
     * values without names, so reading one field too few shifts every later value; for example,
     * skipping AreaSize would put the Approve value into AreaSize.
     */
    public SQLiteSearchCustomer(Parcel in) {
        customerName = in.readString();
        phoneNumber = in.readString();
        customerCode = in.readString();
        soi = in.readString();
        addNumber = in.readString();
        moo = in.readString();
        road = in.readString();
        tambol = in.readString();
        amphur = in.readString();
        province = in.readString();
        postCode = in.readString();
        customerAddressID = in.readString();
        lat = in.readString();
        lon = in.readString();
        mctCustomerType = in.readString();
        groupName = in.readString();
        faxNumber = in.readString();
        email = in.readString();
        mcCustomerType = in.readString();
        mcCustomerGroup = in.readString();
        sales = in.readString();
        setting = in.readString();
        setting2 = in.readString();
        status = in.readString();
        mName = in.readString();
        SYSUNIQUEID = in.readString();
        onERPCode = in.readString();
        AreaSize = in.readString();
        Approve = in.readString();
        picture_icon_path = in.readString();
        picture_big_path = in.readString();
    }

    /**
     * Android needs a public static final field with this name to rebuild instances. newArray
     * returns an array of the given size whose entries are all null.
     */
    public static final Creator<SQLiteSearchCustomer> CREATOR = new Creator<SQLiteSearchCustomer>() {
        @Override
        public SQLiteSearchCustomer createFromParcel(Parcel in) {
            return new SQLiteSearchCustomer(in);
        }

        @Override
        public SQLiteSearchCustomer[] newArray(int size) {
            return new SQLiteSearchCustomer[size];
        }
    };

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Changes the name in place, and writeToParcel sends the new value if the object is parcelled
     * afterwards.
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getSoi() {
        return soi;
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

    public String getTambol() {
        return tambol;
    }

    public String getAmphur() {
        return amphur;
    }

    public String getProvince() {
        return province;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCustomerAddressID() {
        return customerAddressID;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMctCustomerType() {
        return mctCustomerType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    /**
     * faxNumber and email are, along with customerName and phoneNumber, the only fields that can
     * change after construction.
     */
    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMcCustomerType() {
        return mcCustomerType;
    }

    public String getMcCustomerGroup() {
        return mcCustomerGroup;
    }

    public String getSales() {
        return sales;
    }

    public String getSetting() {
        return setting;
    }

    public String getSetting2() {
        return setting2;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The getter keeps the field's lower-case m prefix, so its name is getmName rather than
     * getMName.
     */
    public String getmName() {
        return mName;
    }

    public String getSYSUNIQUEID() {
        return SYSUNIQUEID;
    }

    public String getOnERPCode() {
        return onERPCode;
    }

    public String getAreaSize() { return AreaSize; }

    public String getApprove() {
        return Approve;
    }

    public String getPicture_icon_path() {
        return picture_icon_path;
    }

    public String getPicture_big_path() {
        return picture_big_path;
    }

    /**
     * Zero means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order, nulls included, since writeString
     * records null and readString returns it as null. A new field must be written here and read in
     * the Parcel constructor at the same position; for example, a thirty-second value goes after
     * picture_big_path in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerName);
        dest.writeString(phoneNumber);
        dest.writeString(customerCode);
        dest.writeString(soi);
        dest.writeString(addNumber);
        dest.writeString(moo);
        dest.writeString(road);
        dest.writeString(tambol);
        dest.writeString(amphur);
        dest.writeString(province);
        dest.writeString(postCode);
        dest.writeString(customerAddressID);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(mctCustomerType);
        dest.writeString(groupName);
        dest.writeString(faxNumber);
        dest.writeString(email);
        dest.writeString(mcCustomerType);
        dest.writeString(mcCustomerGroup);
        dest.writeString(sales);
        dest.writeString(setting);
        dest.writeString(setting2);
        dest.writeString(status);
        dest.writeString(mName);
        dest.writeString(SYSUNIQUEID);
        dest.writeString(onERPCode);
        dest.writeString(AreaSize);
        dest.writeString(Approve);
        dest.writeString(picture_icon_path);
        dest.writeString(picture_big_path);
    }
}
