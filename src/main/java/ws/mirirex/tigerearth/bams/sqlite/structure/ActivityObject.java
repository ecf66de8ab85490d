package ws.mirirex.tigerearth.bams.sqlite.structure;

public class ActivityObject {
    private final String visitLineID;
    private final String visitLineTodoID;
    private final String todoListID;
    private final String name;
    private final String activity;
    private String status;
    private String todoListLineID;
    private String subVisitLineTodoID;
    private String parentID;
    private String cancel;

    /**
     * Parameters follow field order exactly. All ten are Strings, so swapping two of them still
     * compiles, and callers must keep positions right by hand.
     */
    public ActivityObject(String visitLineID, String visitLineTodoID, String todoListID, String name, String activity, String status, String todoListLineID, String subVisitLineTodoID, String parentID, String cancel) {
        this.visitLineID = visitLineID;
        this.visitLineTodoID = visitLineTodoID;
        this.todoListID = todoListID;
        this.name = name;
        this.activity = activity;
        this.status = status;
        this.todoListLineID = todoListLineID;
        this.subVisitLineTodoID = subVisitLineTodoID;
        this.parentID = parentID;
        this.cancel = cancel;
    }

    public String getVisitLineID() {
        return visitLineID;
    }

    public String getVisitLineTodoID() {
        return visitLineTodoID;
    }

    public String getTodoListID() {
        return todoListID;
    }

    public String getName() {
        return name;
    }

    public String getActivity() {
        return activity;
    }

    public String getStatus() {
        return status;
    }

    public String getTodoListLineID() {
        return todoListLineID;
    }

    public String getSubVisitLineTodoID() {
        return subVisitLineTodoID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getCancel() {
        return cancel;
    }
}
