/*
 * Shows a list of alert times stored as JSON in shared preferences, lets the user pick one, and
 * writes that choice into the stored day-notification list at the day index passed in the
 * arguments. onCreateView inflates the layout and calls setView, which sets up the activity's
 * title bar, reads the arguments into fields, decodes the time list and hands it to the adapter.
 * The adapter marks the row whose Thai time equals the passed current time. A tap records the row,
 * publishes the item to CommonSelected and refreshes the list, and binding the tapped row then
 * rewrites "day_noti_set". Both lists live in the "Fist_Store_Day" preferences file.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.notifacation_new;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.TimeAlertSet;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.view.fragment.customer.adapter.CommonSelected;
import ws.mirirex.tigerearth.bams.view.fragment.customer.adapter.ItemClickListener;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class NotiFicationWorkTimeFragment extends Fragment {

    /**
     * These keys are used only by newInstance and onCreate; setView reads its values under
     * different keys from the same arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView tvTitle;
    private Button profile;
    private Button profile_hide;
    private ImageView back;
    private FragmentManager supportFragmentManager;
    private View view;

    private ArrayList<TimeAlertSet> timeAlertSet;
    private ArrayList<TimeAlertSet> timeAlertSetUpdate;
    /**
     * Static, so it is shared by every instance of this fragment: the latest setView overwrites
     * it, and every adapter uses it to choose which day entry to replace.
     */
    private static int pos;
    /**
     * Each row's Thai time is compared with this value, so the current-choice marker follows the
     * Thai text whatever the display language.
     */
    private static String time_wt;
    private static String time_wtEN;
    private RecyclerView recycler_timeAlert;
    AdapterTimeSet adapter;

    private SharedPreferences mSharePreference;

    /**
     * Replaced by the "key_language" argument in setView; only the exact value "THAI" shows Thai
     * labels, and any other value shows English.
     */
    private String lang = "";

    private SharedPreferences mSharePreferenceSend;
    private ArrayList<DayNotification> daySets;
    private ArrayList<DayNotification> daySetsUpdate;

    public NotiFicationWorkTimeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotiFicationWorkTimeFragment.
     */
    public static NotiFicationWorkTimeFragment newInstance(String param1, String param2) {
        NotiFicationWorkTimeFragment fragment = new NotiFicationWorkTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_noti_fication_work_time, container, false);
        setView(view);
        return view;
    }

    private void setView(View view) {

        // The casts require the host activity to be MainActivity. The title, profile buttons and
        // back button belong to the activity; this fragment only sets their text and visibility.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.alert_noti);

        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();

        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);

        supportFragmentManager = getActivity().getSupportFragmentManager();

        recycler_timeAlert = view.findViewById(R.id.recycler_timeAlert);
        recycler_timeAlert.setLayoutManager(new LinearLayoutManager(getActivity()));

        // newInstance does not put these keys, so whoever creates the fragment must supply them. A
        // missing "POS_DAY_NOTI" gives Bundle's default of 0, which targets the first day.
        Bundle bundle = getArguments();
        pos = bundle.getInt("POS_DAY_NOTI");
        time_wt = bundle.getString("TIME_ALERT_WT_TH_NOTI");
        time_wtEN = bundle.getString("TIME_ALERT_WT_EN_NOTI");
        lang = bundle.getString("key_language");

        mSharePreference = getActivity().getSharedPreferences("Fist_Store_Day", MODE_PRIVATE);
        Gson gson = new Gson();
        String json_time = mSharePreference.getString("time_noti_set", null);
        Type type = new TypeToken<ArrayList<TimeAlertSet>>() {}.getType();
        // Gson returns null for a null string, as it does when the preference has never been
        // written, hence the fallback to an empty list below.
        timeAlertSet  = gson.fromJson(json_time, type);
        if (timeAlertSet == null) {
            timeAlertSet = new ArrayList<>();
        }

        // The adapter keeps this same list object, and updateItem replaces its contents in place.
        adapter = new AdapterTimeSet(timeAlertSet);
        try {
            recycler_timeAlert.setAdapter(adapter);
        } catch (Exception e) {
            Log.d("TAG", "setView:day_list catch " + e);
        }
    }

    private class AdapterTimeSet extends RecyclerView.Adapter<AdapterTimeSet.ViewHolder> {

        private ArrayList<TimeAlertSet> histories;
        /**
         * -1 means no row has been tapped yet; while it is -1, the markers follow only the
         * comparison with time_wt.
         */
        int row_index = -1;

        AdapterTimeSet(ArrayList<TimeAlertSet> histories) {
            this.histories = histories;
        }

        public void updateItem(ArrayList<TimeAlertSet> histories) {
            this.histories.clear();
            this.histories.addAll(histories);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_time_set, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            if (lang.equals("THAI")){
                holder.tvPname.setText(histories.get(position).getTime_th());
            } else {
                holder.tvPname.setText(histories.get(position).getTime_en());
            }

            if (time_wt.equals(histories.get(position).getTime_th())) {
                holder.imgCurUse.setVisibility(View.VISIBLE);
            } else {
                holder.imgCurUse.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures the position at bind time; the
            // position_item argument is ignored.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position_item) {
                    row_index = position;
                    // A static holder that receives the tapped item so that code outside this
                    // adapter can read it.
                    CommonSelected.currentItem_2 = histories.get(position);
                    // Rebinding every row hides the old marker and sends the tapped row through
                    // the save block below.
                    notifyDataSetChanged();
                }
            });

            {
                // The save runs inside binding, so it repeats whenever the selected row is bound
                // again, for example when it scrolls back into view. Each repeat writes the same
                // values.
                if (row_index == position) {
                    if (row_index != -1) {
                        holder.imgCurUse.setVisibility(View.VISIBLE);

                        // Store the selected alert time on the day at index pos
                        Gson gson = new Gson();
                        // The day list is read fresh on each save, so changes other code made to
                        // other days are kept and only the entry at pos is replaced.
                        String json_day_th = mSharePreference.getString("day_noti_set", null);
                        Type typeDay = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                        daySets = gson.fromJson(json_day_th, typeDay);
                        if (daySets == null) {
                            daySets = new ArrayList<>();
                        }

                        // Only index pos is replaced. If pos is at or past the list size nothing
                        // changes, yet the list is still written back; an empty stored list is
                        // saved as "[]".
                        for (int i = 0; i < daySets.size(); i++) {
                            if (i == pos) {
                                // Every field is copied from the old entry except the Thai and
                                // English alert times, taken from the tapped row, and the row
                                // index. For example, tapping row 2 stores that row's times
                                // together with index 2.
                                daySets.set(i, new DayNotification(
                                        daySets.get(i).getDay(), daySets.get(i).getDay_en(), daySets.get(i).getStart_noti(), daySets.get(i).getEnd_noti(),
                                        daySets.get(i).getActive(), daySets.get(i).getPActive(), daySets.get(i).getWTActive(), daySets.get(i).getTimeAlertP_th(), daySets.get(i).getTimeAlertP_en(),
                                        histories.get(position).getTime_th(), histories.get(position).getTime_en(), position,
                                        daySets.get(i).getInterval_plan(), daySets.get(i).getNumOfCal(),
                                        daySets.get(i).isCheckIn(), daySets.get(i).isCheckOut()));
                            }
                        }
                        daySetsUpdate = daySets;

                        String json = gson.toJson(daySetsUpdate);
                        mSharePreference = getActivity().getSharedPreferences("Fist_Store_Day", MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSharePreference.edit();
                        mEditor.putString("day_noti_set", json);
                        // apply writes asynchronously, so a read issued right after may still see
                        // the old value in some cases.
                        mEditor.apply();
                    }
                } else {
                    // Once any row has been tapped, every other row hides its marker, even the row
                    // that matched time_wt, so only the tapped row shows it.
                    if (row_index != -1) {
                        holder.imgCurUse.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            return histories.size();
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView does not reuse
         * a holder across positions. onCreateViewHolder ignores the type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @SuppressLint("NonConstantResourceId")
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            TextView tvPname;
            ImageView imgCurUse;
            ItemClickListener itemClickListener;

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            ViewHolder(View itemView) {
                super(itemView);
                tvPname = itemView.findViewById(R.id.tvPname);
                imgCurUse = itemView.findViewById(R.id.imgCurUse);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The listener installed in onBindViewHolder uses neither argument; it relies on
                // the position captured when the row was bound.
                itemClickListener.onClick(NotiFicationWorkTimeFragment.this.view, getAdapterPosition());
            }
        }

    }
}
