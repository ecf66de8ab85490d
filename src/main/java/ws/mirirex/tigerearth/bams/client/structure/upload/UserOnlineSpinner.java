package ws.mirirex.tigerearth.bams.client.structure.upload;

/**
 * A member in a pick list: the username sent to the server and the name shown.
 */
public class UserOnlineSpinner {
    private final String username;
    private final String name;

    public UserOnlineSpinner(String username, String name) {
        this.username = username;
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
