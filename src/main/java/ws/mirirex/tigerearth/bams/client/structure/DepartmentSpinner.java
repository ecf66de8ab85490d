/*
 * Holds a department id, name and level string for a list. Its text form is the id in brackets
 * followed by the name.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class DepartmentSpinner
{
    private final String departmentId;
    private final String departmentName;
    /**
     * gLevel is set only by the constructor and read here, since it has no setter.
     */
    public String getgLevel() { return gLevel; }
    private String gLevel;

    public DepartmentSpinner (String departmentId, String departmentName, String gLevel)
    {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.gLevel = gLevel;
    }

    public String getDepartmentId()
    {
        return departmentId;
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    /**
     * For example, id 5 and name Sales give "[5] - Sales".
     */
    @Override
    public String toString()
    {
        return "[" + departmentId + "] - " + departmentName;
    }
}
