/*
 * Wraps a department id and name for a selectable list, and also holds a selected flag and,
 * optionally, an attached member response. toString shows only the name. Instances can be passed
 * through an Android Parcel, but only the id and name are written to it.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import android.os.Parcel;
import android.os.Parcelable;

import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;

public class DepartmentOnlineSpinner  implements Parcelable
{
    private final String departmentId;
    private final String departmentName;
    private boolean isSelected;

    //custom set department
    private CustomerMemberByResponse BodyDataDepartment;

    public DepartmentOnlineSpinner( String departmentId, String departmentName, boolean isSelected )
    {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.isSelected = isSelected;
    }

    //custom set department
    public DepartmentOnlineSpinner( String departmentId, String departmentName, CustomerMemberByResponse BodyDataDepartment )
    {
        this.BodyDataDepartment = BodyDataDepartment;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    /**
     * Leaves isSelected false and BodyDataDepartment null.
     */
    public DepartmentOnlineSpinner( String departmentId, String departmentName )
    {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    /**
     * Reads the username from the attached response. It therefore needs an instance built with the
     * CustomerMemberByResponse constructor, because the other constructors leave that field null.
     */
    public String getUsernameoperator()
    {
        return BodyDataDepartment.username;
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
     * Returns the name alone, so a list that renders items through toString shows names without
     * ids.
     */
    @Override
    public String toString()
    {
        return departmentName;
    }

    /**
     * Reads id, then name, in the same order writeToParcel writes them. Changing one order without
     * the other swaps the two values. isSelected comes back false here.
     */
    private DepartmentOnlineSpinner( Parcel parcel )
    {
        departmentId = parcel.readString();
        departmentName = parcel.readString();
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i )
    {
        parcel.writeString( departmentId );
        parcel.writeString( departmentName );
    }

    /**
     * The static creator the platform uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DepartmentOnlineSpinner> CREATOR = new Creator<DepartmentOnlineSpinner>()
    {
        @Override
        public DepartmentOnlineSpinner createFromParcel( Parcel parcel )
        {
            return new DepartmentOnlineSpinner( parcel );
        }

        @Override
        public DepartmentOnlineSpinner[] newArray( int i )
        {
            return new DepartmentOnlineSpinner[i];
        }
    };

    public void setSelected( boolean selected )
    {
        isSelected = selected;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

}
