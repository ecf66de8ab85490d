/*
 * An immutable, parcelable value for a new customer: a customer code, the owning username and
 * employee code, a name, group and type IDs, and phone, mobile, fax and email. Instances are built
 * directly or rebuilt from a Parcel through CREATOR. writeToParcel writes the ten fields in
 * declaration order, and the Parcel constructor reads them back in that same order. Fields are
 * final and read only through getters, so nothing changes after construction.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class AddNewCustomer implements Parcelable {
    private final String customerCode;
    private final String username;
    private final String empCode;
    private final String customerName;
    private final String groupID;
    private final String typeID;
    private final String phoneCus;
    private final String mobile;
    private final String fax;
    private final String emailCus;

    /**
     * All ten parameters are Strings in field order, and none are checked, so null or empty values
     * are stored and parceled as given.
     */
    public AddNewCustomer(String customerCode, String username, String empCode, String customerName, String groupID, String typeID, String phoneCus, String mobile, String fax, String emailCus) {
        this.customerCode = customerCode;
        this.username = username;
        this.empCode = empCode;
        this.customerName = customerName;
        this.groupID = groupID;
        this.typeID = typeID;
        this.phoneCus = phoneCus;
        this.mobile = mobile;
        this.fax = fax;
        this.emailCus = emailCus;
    }

    /**
     * The read order must mirror writeToParcel exactly. A Parcel carries no field names, so
     * reading one step out of line would shift every later value, for example putting the username
     * into empCode.
     */
    public AddNewCustomer(Parcel source) {
        customerCode = source.readString();
        username = source.readString();
        empCode = source.readString();
        customerName = source.readString();
        groupID = source.readString();
        typeID = source.readString();
        phoneCus = source.readString();
        mobile = source.readString();
        fax = source.readString();
        emailCus = source.readString();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getUsername() {
        return username;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getPhoneCus() {
        return phoneCus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFax() {
        return fax;
    }

    public String getEmailCus() {
        return emailCus;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them; flags has no
     * effect here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerCode);
        dest.writeString(username);
        dest.writeString(empCode);
        dest.writeString(customerName);
        dest.writeString(groupID);
        dest.writeString(typeID);
        dest.writeString(phoneCus);
        dest.writeString(mobile);
        dest.writeString(fax);
        dest.writeString(emailCus);
    }

    /**
     * Used by Android to unparcel: createFromParcel passes to the Parcel constructor, and newArray
     * only allocates.
     */
    public static final Creator<AddNewCustomer> CREATOR = new Creator<AddNewCustomer>() {

        @Override
        public AddNewCustomer createFromParcel(Parcel source) {
            return new AddNewCustomer(source);
        }

        @Override
        public AddNewCustomer[] newArray(int size) {
            return new AddNewCustomer[size];
        }
    };
}
