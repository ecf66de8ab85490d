/*
 * Holds login values: credentials, license, coordinates, device details, google_token and token
 * key, all set once by a ten-argument constructor. Only password, license and device_id have
 * getters; the other seven fields cannot be read from outside the class.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class LoginBody {

    private String username;
    private String password;
    private String license;
    private String lat;
    private String lng;
    private String device;
    private String ip;
    private String google_token;
    private String device_id;
    private String token_key;

    public String getPassword() {
        return password;
    }


    public String getLicense() {
        return license;
    }

    /**
     * lat and lng are strings, so the coordinates are stored exactly as passed, without parsing.
     */
    public LoginBody(String username, String password, String license, String lat, String lng, String device, String ip, String google_token, String device_id, String token_key) {
        this.username = username;
        this.password = password;
        this.license = license;
        this.lat = lat;
        this.lng = lng;
        this.device = device;
        this.ip = ip;
        this.google_token = google_token;
        this.device_id = device_id;
        this.token_key = token_key;
    }

    public String getDevice_id() {
        return device_id;
    }
}
