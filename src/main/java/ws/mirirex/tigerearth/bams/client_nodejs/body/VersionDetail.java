/*
 * Pairs a platform name with a new version string, both fixed at construction.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class VersionDetail {
    private String platform;
    private String version_new;



    public VersionDetail(String platform, String version_new) {
        this.platform = platform;
        this.version_new = version_new;
    }


}
