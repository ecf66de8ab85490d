/*
 * Carries a customer's name and contact details, the creating user and date, and the caller's
 * username, license code and token, and can travel through an Android Parcel. Two public
 * constructors fill overlapping fields in different parameter orders; only the second sets
 * ACCESS_TYPE and ACCESS_USER. The Parcel constructor and writeToParcel move thirteen strings in
 * one fixed order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCustomer implements Parcelable {

    private String First_NAME;
    private String APP_ID, CUSTOMERNAME, PHONE_NBR, FAX_NBR, MOBILE, EMAIL, CREATED_BY, CREATED_DATE, SURNAME, username, licen_code, token_key, ACCESS_TYPE, ACCESS_USER;

    /**
     * ACCESS_TYPE and ACCESS_USER are not parameters here, so they remain null and are written to
     * a Parcel as null strings.
     */
    public AddCustomer(String app_id, String customername, String first_name, String phone_nbr, String fax_nbr, String mobile, String email, String created_by, String created_date, String username, String licen_code, String token_key) {
        APP_ID = app_id;
        CUSTOMERNAME = customername;
        First_NAME = first_name;
        PHONE_NBR = phone_nbr;
        FAX_NBR = fax_nbr;
        MOBILE = mobile;
        EMAIL = email;
        CREATED_BY = created_by;
        CREATED_DATE = created_date;
        this.username = username;
        this.licen_code = licen_code;
        this.token_key = token_key;
    }

    /**
     * Reads APP_ID, CUSTOMERNAME, First_NAME, PHONE_NBR, FAX_NBR, MOBILE, EMAIL, CREATED_BY,
     * CREATED_DATE, username, licen_code, ACCESS_TYPE, ACCESS_USER, the same sequence
     * writeToParcel writes. Any change on one side must be made on the other.
     */
    protected AddCustomer(Parcel in) {
        APP_ID = in.readString();
        CUSTOMERNAME = in.readString();
        First_NAME = in.readString();
        PHONE_NBR = in.readString();
        FAX_NBR = in.readString();
        MOBILE = in.readString();
        EMAIL = in.readString();
        CREATED_BY = in.readString();
        CREATED_DATE = in.readString();
        username = in.readString();
        licen_code = in.readString();
        ACCESS_TYPE = in.readString();
        ACCESS_USER = in.readString();
    }

    /**
     * Parameter order differs from the first constructor: created_by and created_date come before
     * customername, and licen_code comes before username. Every argument is a String, so a call
     * written for the other signature still compiles and fills the wrong fields.
     */
    public AddCustomer(String app_id, String created_by, String created_date, String customername, String email, String fax_nbr, String first_name, String mobile, String phone_nbr, String licen_code, String username, String access_type, String access_user, String token_key) {
        APP_ID = app_id;
        CREATED_BY = created_by;
        CREATED_DATE = created_date;
        CUSTOMERNAME = customername;
        EMAIL = email;
        FAX_NBR = fax_nbr;
        First_NAME = first_name;
        MOBILE = mobile;
        PHONE_NBR = phone_nbr;
        this.licen_code = licen_code;
        this.username = username;
        ACCESS_TYPE = access_type;
        ACCESS_USER = access_user;
        this.token_key = token_key;
    }

    /**
     * Android's unparceling hook; createFromParcel goes through the protected Parcel constructor,
     * and newArray returns an empty array of the requested size.
     */
    public static final Creator<AddCustomer> CREATOR = new Creator<AddCustomer>() {
        @Override
        public AddCustomer createFromParcel(Parcel in) {
            return new AddCustomer(in);
        }

        @Override
        public AddCustomer[] newArray(int size) {
            return new AddCustomer[size];
        }
    };

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public String getFirst_NAME() {
        return First_NAME;
    }

    public String getPHONE_NBR() {
        return PHONE_NBR;
    }

    public String getFAX_NBR() {
        return FAX_NBR;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    public String getUsername() {
        return username;
    }

    public String getLicen_code() {
        return licen_code;
    }

    /**
     * Writes the thirteen strings in the order the Parcel constructor reads them. flags is not
     * consulted, since only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(APP_ID);
        dest.writeString(CUSTOMERNAME);
        dest.writeString(First_NAME);
        dest.writeString(PHONE_NBR);
        dest.writeString(FAX_NBR);
        dest.writeString(MOBILE);
        dest.writeString(EMAIL);
        dest.writeString(CREATED_BY);
        dest.writeString(CREATED_DATE);
        dest.writeString(username);
        dest.writeString(licen_code);
        dest.writeString(ACCESS_TYPE);
        dest.writeString(ACCESS_USER);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
