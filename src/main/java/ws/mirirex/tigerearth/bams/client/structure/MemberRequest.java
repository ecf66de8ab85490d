/*
 * Request body of username, last update date, device and license, all assigned once in the
 * constructor. The fourth parameter, licencse, fills license.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class MemberRequest
{
    public MemberRequest( String username, String last_update_date, String device, String licencse )
    {
        this.username=username;
        this.last_update_date=last_update_date;
        this.device=device;
        this.license=licencse;
    }

    private String username;
    private String last_update_date;
    private String device;
    private String license;
}
