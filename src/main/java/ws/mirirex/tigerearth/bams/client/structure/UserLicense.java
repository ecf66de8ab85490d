/*
 * Pairs a username with a license in private fields with no getters.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class UserLicense
{
    private String username;
    private String license;

    public UserLicense(String username , String license)
    {
        this.username = username;
        this.license = license;
    }
}
