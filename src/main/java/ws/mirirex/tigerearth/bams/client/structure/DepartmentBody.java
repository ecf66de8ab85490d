/*
 * Request body carrying a username, license and token key, all fixed at construction, with no
 * getters.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class DepartmentBody
{
    public DepartmentBody( String username,String licencse, String token_key )
    {
        this.username=username;
        this.license=licencse;
        this.token_key = token_key;
    }

    private String username;
    private String license;
    private String token_key;
}
