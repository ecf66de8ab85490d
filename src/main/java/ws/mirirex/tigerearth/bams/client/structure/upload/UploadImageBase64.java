/*
 * Groups seven strings (username, QLog, str64, device, code, license and token_key), all set by
 * the constructor in that argument order. The class offers no getters or setters, so its contents
 * cannot change after construction.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class UploadImageBase64 {
    private String username;
    private String QLog;
    private String str64;
    private String device;
    private String code;
    private String license;
    private String token_key;

    public UploadImageBase64(String username, String QLog, String str64, String device, String code, String license, String token_key) {
        this.username = username;
        this.QLog = QLog;
        this.str64 = str64;
        this.device = device;
        this.code = code;
        this.license = license;
        this.token_key = token_key;
    }
}
