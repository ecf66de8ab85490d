package ws.mirirex.tigerearth.bams.view.fragment.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Base for the bottom-navigation screens. onCreate takes the host MainActivity's toolbar views, so
 * the screen can set the title and show or hide the toolbar buttons.
 */
public class BaseFragmentDashboard extends Fragment {

    protected TextView tvTitle;
    protected ImageView back, notif, getDrawer_button;
    protected Button profile, profile_hide;

    /**
     * Requires the host activity to be MainActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        tvTitle = activity.getTvTitle();
        back = activity.getBack();
        notif = activity.getNotif();
        getDrawer_button = activity.getDrawer_button();
        profile = activity.getMenu_bar_profile();
        profile_hide = activity.getMenu_bar_profile_hide();
    }
}
