/*
 * Bundles a customer address with its administrative-division names and codes, postcode,
 * coordinates, creation data and the caller's username, license code and token into one object.
 * The class declares no getters, so nothing in it reads the fields back. Both constructors fill
 * the same fields, and the longer one also sets a beacon ID and an auto check-in value.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class AddAddress {

    /**
     * LAT and LON are kept as Strings, not numbers, so their format is whatever the caller passed;
     * nothing here parses or range-checks them.
     */
    private String APP_ID, CUSTOMER_CODE, ADD_NUMBER, ADD_TYPE, MOO, ROAD, DISTRICT, SOI, PROVINCE_CODE, PROVINCE, AMPHUR_CODE, AMPHUR,
            TAMBOL_CODE, TAMBOL, CREATE_DATE, CREATE_BY, POSTCODE, LAT, LON, username, licen_code, areasize,
            token_key, Beacon_id;

    /**
     * Stored as an int rather than a boolean; the shorter constructor leaves it at Java's default
     * of 0.
     */
    private int Auto_checkin;

    /**
     * Takes neither a beacon ID nor auto check-in, so Beacon_id stays null and Auto_checkin stays
     * 0.
     */
    public AddAddress(String app_id, String customer_code, String add_number, String add_type, String moo, String road, String district, String soi, String province_code, String province, String amphur_code, String amphur, String tambol_code, String tambol, String create_date, String create_by, String postcode, String lat, String lon, String username, String licen_code, String areasize, String token_key) {
        APP_ID = app_id;
        CUSTOMER_CODE = customer_code;
        ADD_NUMBER = add_number;
        ADD_TYPE = add_type;
        MOO = moo;
        ROAD = road;
        DISTRICT = district;
        SOI = soi;
        PROVINCE_CODE = province_code;
        PROVINCE = province;
        AMPHUR_CODE = amphur_code;
        AMPHUR = amphur;
        TAMBOL_CODE = tambol_code;
        TAMBOL = tambol;
        CREATE_DATE = create_date;
        CREATE_BY = create_by;
        POSTCODE = postcode;
        LAT = lat;
        LON = lon;

        this.username = username;
        this.licen_code = licen_code;

        this.areasize = areasize;
        this.token_key = token_key;

    }

    /**
     * Same as the shorter constructor plus beacon_id and auto_checkin, which are assigned first;
     * the order has no effect because each field is set only once.
     */
    public AddAddress(String app_id, String customer_code, String add_number, String add_type, String moo, String road, String district, String soi, String province_code, String province, String amphur_code, String amphur, String tambol_code, String tambol, String create_date, String create_by, String postcode, String lat, String lon, String username, String licen_code, String areasize, String token_key, String beacon_id, int auto_checkin) {
        APP_ID = app_id;
        Beacon_id = beacon_id;
        Auto_checkin = auto_checkin;

        CUSTOMER_CODE = customer_code;
        ADD_NUMBER = add_number;
        ADD_TYPE = add_type;
        MOO = moo;
        ROAD = road;
        DISTRICT = district;
        SOI = soi;
        PROVINCE_CODE = province_code;
        PROVINCE = province;
        AMPHUR_CODE = amphur_code;
        AMPHUR = amphur;
        TAMBOL_CODE = tambol_code;
        TAMBOL = tambol;
        CREATE_DATE = create_date;
        CREATE_BY = create_by;
        POSTCODE = postcode;
        LAT = lat;
        LON = lon;

        this.username = username;
        this.licen_code = licen_code;

        this.areasize = areasize;
        this.token_key = token_key;

    }
}
