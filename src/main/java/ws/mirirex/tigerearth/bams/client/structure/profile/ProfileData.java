/*
 * Nests a Member record of eight strings inside a holder that also carries a username and a
 * license. Both levels are filled only by their constructors and expose no accessors.
 */
package ws.mirirex.tigerearth.bams.client.structure.profile;

public class ProfileData {
    private String username;
    /**
     * The outer username is stored apart from Member's own username, and neither constructor
     * checks that the two match.
     */
    private Member member;
    private String license;

    public ProfileData(String username, Member member, String license) {
        this.username = username;
        this.member = member;
        this.license = license;
    }

    /**
     * Static nested class, so a Member can be built on its own, without an enclosing ProfileData
     * instance.
     */
    public static class Member {
        private String username;
        private String password;
        private String firstname;
        private String lastname;
        private String firstname_en;
        private String lastname_en;
        private String tel;
        private String email;

        public Member(String username, String password, String firstname, String lastname, String firstname_en, String lastname_en, String tel, String email) {
            this.username = username;
            this.password = password;
            this.firstname = firstname;
            this.lastname = lastname;
            this.firstname_en = firstname_en;
            this.lastname_en = lastname_en;
            this.tel = tel;
            this.email = email;
        }
    }
}
