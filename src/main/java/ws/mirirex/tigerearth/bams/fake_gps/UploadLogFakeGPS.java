/*
 * Holds one fake-GPS log record made of five strings, all set once in the constructor. Only the
 * app id has a getter.
 */
package ws.mirirex.tigerearth.bams.fake_gps;

public class UploadLogFakeGPS {
    private String Module_name;
    private String Username;
    private String Device_detail;
    private String App_id;
    private String license_code;

    public UploadLogFakeGPS(String module_name, String username, String device_detail, String app_id, String license_code) {
        Module_name = module_name;
        Username = username;
        Device_detail = device_detail;
        App_id = app_id;
        // this. is needed here because the parameter has the same name as the field, unlike the
        // capitalised fields above.
        this.license_code = license_code;
    }

    public String getApp_id() {
        return App_id;
    }
}
