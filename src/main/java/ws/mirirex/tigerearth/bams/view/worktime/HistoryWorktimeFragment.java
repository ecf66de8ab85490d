/*
 * Lists the signed-in user's stored work-time records and opens a detail dialog for one of them.
 * onCreateView reads the records from the local SQLite database for the current username into the
 * workTimes field and shows a no-data label when that list is empty. AdapterWorkTime turns each
 * record's stored times into a date line and in/out clock lines. A tap passes the record as a
 * Parcelable to WorkTimeHistoryDialog.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;

/**
 * The user's check-ins and check-outs as stored on the device, the latest first. A row opens
 * WorkTimeHistoryDialog with its places and pictures.
 */
public class HistoryWorktimeFragment extends Fragment {

    /**
     * Filled once each time the view is created; the adapter only reads it, so rows change only
     * when the view is rebuilt.
     */
    private ArrayList<SQLiteWorkTime> workTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_worktime, container, false);

        PreferencesData.User user = PreferencesData.user(getActivity());
        workTimes = new SQLiteHelper(getActivity()).getWorkTimeHistory(user.getUsername());

        TextView tvNoData = view.findViewById(R.id.tvNoData);
        // The label and the list are both present; only the label's visibility depends on whether
        // any records exist.
        tvNoData.setVisibility(workTimes.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterWorkTime());
        return view;
    }

    private void showWorkTime(SQLiteWorkTime workTime) {
        Bundle bundle = new Bundle();
        // The record is given to the dialog as a Parcelable, so SQLiteWorkTime must stay
        // Parcelable for this to work.
        bundle.putParcelable("workTime", workTime);
        WorkTimeHistoryDialog dialog = new WorkTimeHistoryDialog();
        dialog.setArguments(bundle);
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dialog.show(getChildFragmentManager(), "WORK_TIME_HISTORY_DIALOG");
    }

    private class AdapterWorkTime extends RecyclerView.Adapter<AdapterWorkTime.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_history_worktime, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SQLiteWorkTime workTime = workTimes.get(position);
            // Times are stored as "yyyy-MM-dd HH:mm:ss"; an open check-in has no end time yet.
            holder.tvDate.setText(Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy", workTime.getWorkStartTime()));
            holder.tvTimeIn.setText(getString(R.string.In) + " " + Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", workTime.getWorkStartTime()));
            holder.tvTimeOut.setText(getString(R.string.Out) + " " + Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", workTime.getWorkEndTime()));
            // The bound record is captured directly, so the dialog receives the object for this
            // row.
            holder.itemView.setOnClickListener(v -> showWorkTime(workTime));
        }

        @Override
        public int getItemCount() {
            return workTimes.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate, tvTimeIn, tvTimeOut;

            ViewHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvTimeIn = itemView.findViewById(R.id.tvTimeIn);
                tvTimeOut = itemView.findViewById(R.id.tvTimeOut);
            }
        }
    }
}
