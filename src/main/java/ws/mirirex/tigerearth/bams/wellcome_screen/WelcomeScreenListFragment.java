/*
 * Lists the app's guide videos and plays the one tapped. Two parallel arrays drive the list:
 * titles gives each row's text and the dialog's title, and videos gives the matching video name.
 * The row count comes from titles alone. A tap hands both values for that index to
 * WellComeScreen's guide dialog. onCreateView also sets MainActivity's title and hides its profile
 * bar.
 */
package ws.mirirex.tigerearth.bams.wellcome_screen;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * The video guide: one row per guide video, named as the screen's welcome video. Tapping a row
 * streams that guide video in WellComeScreen's guide dialog.
 */
public class WelcomeScreenListFragment extends Fragment {

    // titles[i] is the dialog title of the guide video videos[i], as each screen titles its welcome video.
    private final int[] titles = {R.string.work_time_data, R.string.title_tracking, R.string.customer_data,
            R.string.edit_profile, R.string.user_group, R.string.manage_user_group, R.string.user_setting};
    /**
     * Must be as long as titles and in the same order. The row count uses titles.length, so a
     * shorter videos array fails on tap for the last rows, and a longer one has entries that are
     * never shown.
     */
    private final String[] videos = {"worktime", "tracking", "customer_data", "profile", "group", "manage_group", "manage_user"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_guide_list, container, false);
        ((MainActivity) getActivity()).getTvTitle().setText(getString(R.string.video_guide));
        ((MainActivity) getActivity()).getMenu_bar_profile().setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_welcome);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_manual, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.filename)).setText(titles[position]);
                // The position is read when tapped, so it always indexes both arrays for the row
                // actually shown.
                holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
        return view;
    }

    private void play(int position) {
        // The dialog builder returns a dialog that is shown here; its ok callback closes it, and
        // cancel does nothing in this screen.
        new WellComeScreen(getActivity()).dialogWellComeScreenguild(getActivity(), getString(titles[position]), videos[position],
                new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
    }
}
