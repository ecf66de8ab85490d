/*
 * Bundles a list of GetDataTrackingUpload samples with a username, license, device and token_key.
 * The constructor takes the list second, between username and license, and keeps the caller's list
 * itself rather than a copy.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

import java.util.ArrayList;

public class UploadTracking {
    private String username;
    private String license;
    private String token_key;
    private String device;
    private ArrayList<GetDataTrackingUpload> data;

    public UploadTracking(String username, ArrayList<GetDataTrackingUpload> data, String license, String device, String token_key) {
        this.username = username;
        this.data = data;
        this.license = license;
        this.device = device;
        this.token_key = token_key;
    }
}
