/*
 * Shows the signed-in user's visits for a date range in a list and opens a visit's history page on
 * tap. onCreateView builds the list, wires the two date labels to pickDate and calls load once.
 * load and pickDate both work on the shared dateStart/dateEnd strings: load writes them to the
 * labels, sends them with the username and licence to HistoryVisitPresenter, and on an answer
 * refills the shared visits list that AdapterWorklist reads. openVisit passes the tapped row's ids
 * to WebViewHistoryFragment.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitHistoryResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHIstoryUser;
import ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new.HistoryVisitPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * The work-list history: the user's visits between two days picked (today at first), as the server
 * lists them. Tapping a visit opens its history page in WebViewHistoryFragment.
 */
public class History_worklist extends Fragment {

    /**
     * Shared by load's callback, which replaces its contents, and the adapter, which only reads
     * it. It is refilled in place, so the adapter keeps the same list object.
     */
    private final ArrayList<VisitHistoryResponse.data> visits = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Read once per view creation; it goes into each request body and into the arguments of every
     * opened visit.
     */
    private String license;
    private final HistoryVisitPresenter presenter = new HistoryVisitPresenter();
    /**
     * pickDate splits these on "-" into year, month and day, so each must keep the three-part form
     * that the picker also writes back.
     */
    private String dateStart = Utils.getDate(), dateEnd = Utils.getDate();
    private TextView tvDateStart, tvDateEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_worklist, container, false);
        ((MainActivity) getActivity()).getTvTitle().setText(R.string.customer_history_visit_txt);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter is attached while visits is still empty; rows appear after load's answer
        // calls notifyDataSetChanged.
        recyclerView.setAdapter(new AdapterWorklist());

        license = PreferencesData.license(getActivity());
        tvDateStart = view.findViewById(R.id.tvDateStart);
        tvDateEnd = view.findViewById(R.id.tvDateEnd);
        tvDateStart.setOnClickListener(v -> pickDate(true));
        tvDateEnd.setOnClickListener(v -> pickDate(false));
        // Runs after the date labels are found, because load writes the range into them first.
        load();
        return view;
    }

    /**
     * The range's first or last day picked; the list is asked again for the new range (the
     * presenter drops the answer of the request it supersedes).
     */
    private void pickDate(boolean start) {
        String[] day = (start ? dateStart : dateEnd).split("-");
        new DatePickerDialog(getActivity(), (picker, year, month, dayOfMonth) -> {
            // The picker's month is zero-based, so index 2 is written as "03"; %02d pads day and
            // month to two digits.
            String picked = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (start) dateStart = picked; else dateEnd = picked;
            // Either end can change on its own; a new request is sent for every pick, with no
            // check of the order of the two days.
            load();
        }, Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2])).show();
    }

    /** The user's visits from the stored first day to the last (both today at first). */
    private void load() {
        tvDateStart.setText(dateStart);
        tvDateEnd.setText(dateEnd);
        VisitHIstoryUser body = new VisitHIstoryUser(PreferencesData.user(getActivity()).getUsername(), license, dateStart, dateEnd);
        presenter.history_visit(getActivity(), body, new ListenerResponse.getvisitHistoryNew() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<VisitHistoryResponse> response) {
                // Each response entry holds its own data list; they are joined into one list, and
                // entries whose data is null add nothing.
                visits.clear();
                for (VisitHistoryResponse r : response) {
                    if (r.data != null) visits.addAll(r.data);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // The answer may come after the fragment has left its activity; without an
                // activity no toast is shown.
                if (getActivity() != null) Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openVisit(VisitHistoryResponse.data visit) {
        Bundle bundle = new Bundle();
        // These keys are the arguments WebViewHistoryFragment is given for the tapped visit.
        bundle.putString("getVisitPlanLineID", visit.visit_plan_line_id);
        bundle.putString("getCustomerName", visit.CUSTOMERNAME);
        bundle.putString("getCustomerID", visit.cust_id);
        bundle.putString("license", license);
        WebViewHistoryFragment fragment = new WebViewHistoryFragment();
        fragment.setArguments(bundle);
        // Replacing main_content and adding to the back stack lets back return here; the view is
        // rebuilt then and load asks again for the kept range.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment, "WEBVIEW_HISTORY")
                .addToBackStack(null)
                .commit();
    }

    private class AdapterWorklist extends RecyclerView.Adapter<AdapterWorklist.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_visit_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VisitHistoryResponse.data visit = visits.get(position);
            holder.tvName.setText(visit.CUSTOMERNAME);
            holder.tvAddress.setText(visit.ADD_NUMBER);
            holder.tvTimeStart.setText(visit.datetime);
            holder.tvTimeEnd.setText(visit.datetime_end);
            // The status as the team map's lists show it; another value is shown as it comes.
            switch (visit.status == null ? "" : visit.status) {
                case "visited":
                    showStatus(holder.tvStatus, R.string.vistted, R.color.green_new_mkt);
                    break;
                case "visitting":
                    showStatus(holder.tvStatus, R.string.visitting, R.color.greem_visitting_mkt);
                    break;
                case "cancle":
                    showStatus(holder.tvStatus, R.string.visit_cancle, R.color.red_new_mkt);
                    break;
                case "gps Lost":
                    showStatus(holder.tvStatus, R.string.visit_gps_lost, R.color.gray_non_mkt);
                    break;
                // An unknown status is shown as its raw text, and a null status shows no text. The
                // colour goes back to the layout's own, because a recycled holder may still carry
                // an earlier row's status colour.
                default:
                    holder.tvStatus.setText(visit.status);
                    holder.tvStatus.setTextColor(holder.statusColours);
            }
            // The position is read at tap time, not captured at bind time, so later changes to the
            // list still open the row that was tapped.
            holder.itemView.setOnClickListener(v -> openVisit(visits.get(holder.getAdapterPosition())));
        }

        private void showStatus(TextView view, int text, int colour) {
            view.setText(text);
            view.setTextColor(getResources().getColor(colour));
        }

        @Override
        public int getItemCount() {
            return visits.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvAddress, tvTimeStart, tvTimeEnd, tvStatus;
            /**
             * Captured once, before any status colour is set, so it keeps the layout's original
             * text colours for the default case.
             */
            final ColorStateList statusColours;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvAddress = itemView.findViewById(R.id.customer_address);
                tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
                tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
                tvStatus = itemView.findViewById(R.id.status_plan);
                statusColours = tvStatus.getTextColors();
            }
        }
    }
}
