/*
 * Login request body: credentials, license, coordinates as strings, device and IP, all set once by
 * the constructor.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class LoginRequest
{
	public LoginRequest (String username, String password, String license, String lat, String lng, String device, String ip)
	{
		this.username=username;
		this.password=password;
		this.license = license;
		this.lat = lat;
		this.lng = lng;
		this.device = device;
		this.ip = ip;
	}
	
	private String username;
    private String password;
    private String license;
    /**
     * Latitude and longitude travel as text, so their formatting is left to the caller.
     */
    private String lat;
    private String lng;
    private String device;
    private String ip;
}
