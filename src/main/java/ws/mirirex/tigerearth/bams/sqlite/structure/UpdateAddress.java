/*
 * Carries an address update as strings: identifiers, house number and type, area names with their
 * codes, postcode and coordinates, plus username, licen_code, areasize and token_key. Two
 * constructors fill it, and the longer one also sets Beacon_id and Auto_checkin. Every field is
 * private and the class has no methods, so the values are fixed once it is built.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class UpdateAddress {
    private String APP_ID;
    private String CUSTOMER_ADDRESS_ID;
    private String ADD_NUMBER;
    private String ADD_TYPE;
    private String MOO;
    private String ROAD;
    private String DISTRICT;
    private String SOI;
    private String PROVINCE_CODE;
    private String PROVINCE;
    private String AMPHUR_CODE;
    private String AMPHUR;
    private String TAMBOL_CODE;
    private String TAMBOL;
    private String CREATE_DATE;
    private String CREATE_BY;
    private String POSTCODE;
    /**
     * LAT and LON are strings, so no numeric range is checked here.
     */
    private String LAT;
    private String LON;

    private String username;
    private String licen_code;
    private String areasize;
    private String token_key;

    /**
     * Only the second constructor sets these two fields. An object from the first constructor
     * keeps Beacon_id null and Auto_checkin at 0, the int default.
     */
    private String Beacon_id;
    private int Auto_checkin;

    /**
     * Parameters follow field order from APP_ID to token_key. Every argument is a String, so a
     * swapped pair, such as PROVINCE_CODE and PROVINCE, still compiles.
     */
    public UpdateAddress(String APP_ID, String CUSTOMER_ADDRESS_ID, String ADD_NUMBER, String ADD_TYPE, String MOO, String ROAD, String DISTRICT, String SOI, String PROVINCE_CODE, String PROVINCE, String AMPHUR_CODE, String AMPHUR, String TAMBOL_CODE, String TAMBOL, String CREATE_DATE, String CREATE_BY, String POSTCODE, String LAT, String LON, String username, String licen_code, String areasize, String token_key) {
        this.APP_ID = APP_ID;
        this.CUSTOMER_ADDRESS_ID = CUSTOMER_ADDRESS_ID;
        this.ADD_NUMBER = ADD_NUMBER;
        this.ADD_TYPE = ADD_TYPE;
        this.MOO = MOO;
        this.ROAD = ROAD;
        this.DISTRICT = DISTRICT;
        this.SOI = SOI;
        this.PROVINCE_CODE = PROVINCE_CODE;
        this.PROVINCE = PROVINCE;
        this.AMPHUR_CODE = AMPHUR_CODE;
        this.AMPHUR = AMPHUR;
        this.TAMBOL_CODE = TAMBOL_CODE;
        this.TAMBOL = TAMBOL;
        this.CREATE_DATE = CREATE_DATE;
        this.CREATE_BY = CREATE_BY;
        this.POSTCODE = POSTCODE;
        this.LAT = LAT;
        this.LON = LON;
        this.username = username;
        this.licen_code = licen_code;
        this.areasize = areasize;
        this.token_key = token_key;
    }

    /**
     * Takes the same first twenty-three parameters as the other constructor, then Beacon_id and
     * Auto_checkin. Setting those two first has no effect on the result, since each line writes a
     * different field.
     */
    public UpdateAddress(String APP_ID,String CUSTOMER_ADDRESS_ID,String ADD_NUMBER,String ADD_TYPE,String MOO,String ROAD,String DISTRICT,String SOI,String PROVINCE_CODE,String PROVINCE,String AMPHUR_CODE,String AMPHUR,String TAMBOL_CODE,String TAMBOL,String CREATE_DATE,String CREATE_BY,String POSTCODE,String LAT,String LON, String username,String licen_code,String areasize,String token_key,String Beacon_id,int Auto_checkin) {
        this.APP_ID = APP_ID;
        this.Beacon_id = Beacon_id;
        this.Auto_checkin = Auto_checkin;
        this.CUSTOMER_ADDRESS_ID = CUSTOMER_ADDRESS_ID;
        this.ADD_NUMBER = ADD_NUMBER;
        this.ADD_TYPE = ADD_TYPE;
        this.MOO = MOO;
        this.ROAD = ROAD;
        this.DISTRICT = DISTRICT;
        this.SOI = SOI;
        this.PROVINCE_CODE = PROVINCE_CODE;
        this.PROVINCE = PROVINCE;
        this.AMPHUR_CODE = AMPHUR_CODE;
        this.AMPHUR = AMPHUR;
        this.TAMBOL_CODE = TAMBOL_CODE;
        this.TAMBOL = TAMBOL;
        this.CREATE_DATE = CREATE_DATE;
        this.CREATE_BY = CREATE_BY;
        this.POSTCODE = POSTCODE;
        this.LAT = LAT;
        this.LON = LON;
        this.username = username;
        this.licen_code = licen_code;
        this.areasize = areasize;
        this.token_key = token_key;
    }
}
