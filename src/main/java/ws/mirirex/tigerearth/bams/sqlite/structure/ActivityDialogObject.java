/*
 * Carries a to-do list ID, a to-do list line ID and an activity text as one immutable value that
 * Android can flatten into a Parcel and rebuild. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel stores values by position and not by name.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityDialogObject implements Parcelable {
    private final String todoListID;
    private final String todoListLineID;

    public String getTodoListLineID() {
        return todoListLineID;
    }

    public String getActivity() {
        return activity;
    }

    private final String activity;

    public ActivityDialogObject(String todoListID, String todoListLineID, String activity) {
        this.todoListID = todoListID;
        this.todoListLineID = todoListLineID;
        this.activity = activity;
    }

    public ActivityDialogObject(Parcel parcel) {
        this.todoListID = parcel.readString();
        this.todoListLineID = parcel.readString();
        this.activity = parcel.readString();
    }

    /**
     * Android calls this to unparcel; createFromParcel passes straight to the Parcel constructor,
     * and newArray only sizes an empty array.
     */
    public static final Creator<ActivityDialogObject> CREATOR = new Creator<ActivityDialogObject>() {
        @Override
        public ActivityDialogObject createFromParcel(Parcel in) {
            return new ActivityDialogObject(in);
        }

        @Override
        public ActivityDialogObject[] newArray(int size) {
            return new ActivityDialogObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(todoListID);
        dest.writeString(todoListLineID);
        dest.writeString(activity);
    }

    public String getTodoListID() {
        return todoListID;
    }
}
