/*
 * Holds license, token key and a work time id in public fields that callers may read or reassign
 * after construction.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class GetPicWorktime {

    public String license;
    public String token_key;
    public String work_time_id;

    public GetPicWorktime(String license, String token_key, String work_time_id) {
        this.license = license;
        this.token_key = token_key;
        this.work_time_id = work_time_id;
    }


}
