/*
 * Gson reads a nearby-customer reply into a status, a message under "massage", a response date and
 * a list of Datum records with customer codes, text coordinates, address parts, beacon and
 * check-in values, contacts and audit strings. Datum implements Android Parcelable so a record can
 * be written into a Parcel and rebuilt. The outer class does not implement Parcelable. The Parcel
 * constructor must read back, position by position and type by type, what writeToParcel writes,
 * since a Parcel keeps no field names.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerNearByResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
    @SerializedName("response_date")
    @Expose
    public String response_date = "";
    /**
     * Null when the reply carries no "data" key; iterate only after a null check.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Static nested, so the static CREATOR can call new Datum(in) without an outer reply instance.
     * Its only declared constructor takes a Parcel.
     */
    public static class Datum implements Parcelable {

        @SerializedName("CUSTOMER_CODE")
        @Expose
        public String CUSTOMER_CODE = "";
        @SerializedName("CUSTOMERNAME")
        @Expose
        public String CUSTOMERNAME = "";
        @SerializedName("NAME")
        @Expose
        public String NAME = "";
        @SerializedName("latitude")
        @Expose
        public String latitude = "";
        /**
         * Latitude and longitude are text, so they need parsing before any arithmetic; for
         * example, Double.parseDouble("100.5") gives 100.5.
         */
        @SerializedName("longitude")
        @Expose
        public String longitude = "";
        @SerializedName("CUSTOMER_ADDRESS_ID")
        @Expose
        public String CUSTOMER_ADDRESS_ID = "";
        @SerializedName("ADD_TYPE")
        @Expose
        public String ADD_TYPE = "";
        @SerializedName("ADD_NUMBER")
        @Expose
        public String ADD_NUMBER = "";
        @SerializedName("MOO")
        @Expose
        public String MOO = "";
        @SerializedName("ROAD")
        @Expose
        public String ROAD = "";
        @SerializedName("Beacon_id")
        @Expose
        public String Beacon_id = "";
        /**
         * An int here, defaulting to 0, and parcelled with writeInt/readInt. The same key is a
         * String in CustomerNearByBeaconResponse.Datum, so the two parcel layouts differ at this
         * position.
         */
        @SerializedName("Auto_checkin")
        @Expose
        public int Auto_checkin = 0;
        @SerializedName("SOI")
        @Expose
        public String SOI = "";
        /**
         * Starts at 1; together with Auto_checkin, one of the two int values in this record.
         */
        @SerializedName("access_type")
        @Expose
        public int access_type = 1;
        @SerializedName("DISTRICT")
        @Expose
        public String DISTRICT = "";
        @SerializedName("customer_rank")
        @Expose
        public String customer_rank = "";
        @SerializedName("AMPHUR")
        @Expose
        public String AMPHUR = "";
        @SerializedName("PROVINCE")
        @Expose
        public String PROVINCE = "";
        @SerializedName("POSTCODE")
        @Expose
        public String POSTCODE = "";
        @SerializedName("CREATE_DATE")
        @Expose
        public String CREATE_DATE = "";
        @SerializedName("CREATE_BY")
        @Expose
        public String CREATE_BY = "";
        @SerializedName("MODIFY_DATE")
        @Expose
        public String MODIFY_DATE = "";
        @SerializedName("Approve")
        @Expose
        public String Approve = "";
        @SerializedName("AreaSize")
        @Expose
        public String AreaSize = "";
        @SerializedName("PROVINCE_CODE")
        @Expose
        public String PROVINCE_CODE = "";
        @SerializedName("AMPHUR_CODE")
        @Expose
        public String AMPHUR_CODE = "";
        @SerializedName("TAMBOL_CODE")
        @Expose
        public String TAMBOL_CODE = "";
        @SerializedName("TAMBOL")
        @Expose
        public String TAMBOL = "";
        @SerializedName("PHONE_NBR")
        @Expose
        public String PHONE_NBR = "";
        @SerializedName("MOBILE")
        @Expose
        public String MOBILE = "";
        @SerializedName("EMAIL")
        @Expose
        public String EMAIL = "";
        @SerializedName("FAX_NBR")
        @Expose
        public String FAX_NBR = "";
        @SerializedName("CREATED_DATE")
        @Expose
        public String CREATED_DATE = "";
        @SerializedName("visit_name")
        @Expose
        public String visit_name = "";
        @SerializedName("sales")
        @Expose
        public String sales = "";
        @SerializedName("access_user")
        @Expose
        public String access_user = "";

        /**
         * Field initializers run first and are then overwritten by the 36 values read here, in
         * writeToParcel's order rather than declaration order. The fourth read is readInt for
         * Auto_checkin. Reading it with readString, or swapping any two reads, would misalign
         * every value after it. A null string written on the other side is read back as null, not
         * "".
         */
        protected Datum(Parcel in) {
            CUSTOMER_CODE = in.readString();
            CUSTOMERNAME = in.readString();
            latitude = in.readString();
            Auto_checkin = in.readInt();
            Beacon_id = in.readString();
            access_type = in.readInt();
            visit_name = in.readString();
            longitude = in.readString();
            CUSTOMER_ADDRESS_ID = in.readString();
            ADD_TYPE = in.readString();
            ADD_NUMBER = in.readString();
            NAME = in.readString();
            MOO = in.readString();
            access_user = in.readString();
            ROAD = in.readString();
            SOI = in.readString();
            CREATED_DATE = in.readString();
            DISTRICT = in.readString();
            AMPHUR = in.readString();
            PROVINCE = in.readString();
            POSTCODE = in.readString();
            CREATE_DATE = in.readString();
            CREATE_BY = in.readString();
            MODIFY_DATE = in.readString();
            Approve = in.readString();
            AreaSize = in.readString();
            PROVINCE_CODE = in.readString();
            AMPHUR_CODE = in.readString();
            TAMBOL_CODE = in.readString();
            TAMBOL = in.readString();
            PHONE_NBR = in.readString();
            MOBILE = in.readString();
            EMAIL = in.readString();
            FAX_NBR = in.readString();
            sales = in.readString();
            customer_rank = in.readString();
        }

        /**
         * Writes every field once, in the order the Parcel constructor reads them; flags is
         * ignored. Any new field needs a write here and a read at the same position in the
         * constructor, using the same int or string call.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(CUSTOMER_CODE);
            dest.writeString(CUSTOMERNAME);
            dest.writeString(latitude);
            dest.writeInt(Auto_checkin);
            dest.writeString(Beacon_id);
            dest.writeInt(access_type);
            dest.writeString(visit_name);
            dest.writeString(longitude);
            dest.writeString(CUSTOMER_ADDRESS_ID);
            dest.writeString(ADD_TYPE);
            dest.writeString(ADD_NUMBER);
            dest.writeString(NAME);
            dest.writeString(MOO);
            dest.writeString(access_user);
            dest.writeString(ROAD);
            dest.writeString(SOI);
            dest.writeString(CREATED_DATE);
            dest.writeString(DISTRICT);
            dest.writeString(AMPHUR);
            dest.writeString(PROVINCE);
            dest.writeString(POSTCODE);
            dest.writeString(CREATE_DATE);
            dest.writeString(CREATE_BY);
            dest.writeString(MODIFY_DATE);
            dest.writeString(Approve);
            dest.writeString(AreaSize);
            dest.writeString(PROVINCE_CODE);
            dest.writeString(AMPHUR_CODE);
            dest.writeString(TAMBOL_CODE);
            dest.writeString(TAMBOL);
            dest.writeString(PHONE_NBR);
            dest.writeString(MOBILE);
            dest.writeString(EMAIL);
            dest.writeString(FAX_NBR);
            dest.writeString(sales);
            dest.writeString(customer_rank);
        }

        /**
         * Returns 0 because none of the written values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Android uses this static CREATOR to rebuild Datum objects from a Parcel;
         * createFromParcel passes the Parcel to the constructor above.
         */
        public static final Creator<Datum> CREATOR = new Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            // Returns an array of the requested size with all slots null, for reading back a typed
            // array of Datum.
            @Override
            public Datum[] newArray(int size) {
                return new Datum[size];
            }
        };
    }
}
