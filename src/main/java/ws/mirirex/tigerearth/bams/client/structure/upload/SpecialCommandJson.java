/*
 * Pairs a username and a license with a string held in the json field; all three are fixed by the
 * constructor, and the class has no accessors.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

public class SpecialCommandJson {
    private String username;
    private String json;
    private String license;

    public SpecialCommandJson(String username, String json, String license) {
        this.username = username;
        this.json = json;
        this.license = license;
    }
}
