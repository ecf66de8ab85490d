/*
 * Bundles app name, version and platform with license, token key and username. Version stays a
 * string, so nothing here parses or compares it, and all six are set only by the constructor.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class CheckVersion {

    private String app_name;
    private String version;
    private String platform;
    private String license;
    private String token_key;
    private String username;

    public CheckVersion(String app_name, String version, String platform, String license, String token_key, String username) {
        this.app_name = app_name;
        this.version = version;
        this.platform = platform;
        this.license = license;
        this.token_key = token_key;
        this.username = username;
    }
}
