/*
 * Pairs a visitLineTodoID with a vltlParentID, both strings fixed by the constructor and read
 * through getters.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

public class VisitTodoLineForward {

    private String visitLineTodoID ;
    private String vltlParentID ;

    public VisitTodoLineForward(String visitLineTodoID, String vltlParentID) {
        this.visitLineTodoID = visitLineTodoID;
        this.vltlParentID = vltlParentID;
    }

    public String getVisitLineTodoID() {
        return visitLineTodoID;
    }

    public String getVltlParentID() {
        return vltlParentID;
    }
}
