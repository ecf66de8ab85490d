/*
 * Carries six strings (username, email, license, device, lang and token_key) that are set only
 * through the constructor, in that order. The class has no accessor or setter, so its state never
 * changes after construction.
 */
package ws.mirirex.tigerearth.bams.client.structure.profile;

public class ForgetPassword {
    private String username;
    private String email;
    private String license;
    private String device;
    private String lang;
    private String token_key;

    public ForgetPassword(String username, String email, String license, String device, String lang, String token_key) {
        this.username = username;
        this.email = email;
        this.license = license;
        this.device = device;
        this.lang = lang;
        this.token_key = token_key;
    }
}
