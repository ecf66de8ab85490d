/*
 * Holds a username, a license and a date_start to date_end range as final strings, set once and
 * read through lower-case getters. The dates are not parsed, so nothing checks that start comes
 * before end.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class VisitHIstoryUser {
    private final String username;
    private final String license;
    private final String date_start;
    private final String date_end;

    public VisitHIstoryUser(String username, String license, String date_start, String date_end) {
        this.username = username;
        this.license = license;
        this.date_start = date_start;
        this.date_end = date_end;
    }

    public String getusername() {
        return username;
    }

    public String getlicense() {
        return license;
    }

    public String getdate_start() {
        return date_start;
    }

    public String getdate_end() {
        return date_end;
    }
}
