/*
 * Holds license, username, department id and a module_visit string, all stored unchanged by the
 * constructor and never exposed.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

public class ModuleDep {

    private String license;
    private String username;
    private String dep_id;
    private String module_visit;

    public ModuleDep(String license, String username, String dep_id, String module_visit) {
        this.license = license;
        this.username = username;
        this.dep_id = dep_id;
        this.module_visit = module_visit;
    }

}
