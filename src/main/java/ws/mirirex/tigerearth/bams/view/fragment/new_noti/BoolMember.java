package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

/**
 * A member in the request dialog's list, with the checked state the dialog keeps on it.
 */
public class BoolMember {
    public String username;
    public String name;
    public boolean isSelected;

    public BoolMember(String username, String name) {
        this.username = username;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
