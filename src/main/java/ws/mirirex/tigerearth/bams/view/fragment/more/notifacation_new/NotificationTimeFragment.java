/*
 * Shows the alert-time choices saved as JSON under "time_noti_set" in the "Fist_Store_Day"
 * preferences, and saves the user's pick into one day's entry of "day_noti_set". setView reads the
 * day index, the current Thai and English time labels and the language from the fragment
 * arguments, then fills the list. Tapping a row records its position and redraws the list. While
 * the list is redrawn, the tapped row rewrites the day at index pos with that row's time labels
 * and position, and saves the whole day list back to the same preferences. The host activity must
 * be a MainActivity, because the toolbar views come from it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.notifacation_new;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class NotificationTimeFragment extends Fragment {

    private TextView tvTitle;
    private Button profile,profile_hide;
    private ImageView back;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1,lang="";
    private String mParam2;
    private RecyclerView recycler_timeAlert;
    private SharedPreferences mSharePreference;
    private SharedPreferences mSharePreferenceSend;
    private FragmentManager supportFragmentManager;
    private ArrayList<DayNotification> daySets,daySetsUpdate;
    /**
     * Index of the day entry to update in the saved day list. It is static, so every instance of
     * this fragment shares it, and the last setView call sets it.
     */
    private static int pos;
    private View view;
    private ArrayList<TimeAlertSet> timeAlertSet,timeAlertSetUpdate;
    /**
     * Thai and English labels of the alert time now in use. Each row's Thai label is compared with
     * time_p to decide which row shows the check mark.
     */
    private static String time_p,time_pEN;
    AdapterTimeSet adapter;
    public NotificationTimeFragment() {
        // Required empty public constructor
    }
 /**
  * The bundle built here holds only param1 and param2. setView also reads POS_DAY_NOTI, the two
  * time labels and key_language from the same arguments, so a caller must add those to the
  * arguments as well.
  */
 public static NotificationTimeFragment newInstance(String param1, String param2) {
        NotificationTimeFragment fragment = new NotificationTimeFragment();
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
        View v= inflater.inflate(R.layout.fragment_notification_time, container, false);
        setView(v);
        return v;
    }
    private void setView(View v) {
        // Title, profile buttons and back arrow belong to the activity's shared toolbar, so this
        // cast ties the fragment to MainActivity.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.alert_noti);
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        supportFragmentManager = getActivity().getSupportFragmentManager();
        recycler_timeAlert = v.findViewById(R.id.recycler_timeAlert);
        recycler_timeAlert.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing index targets the first
        // day.
        pos = bundle.getInt("POS_DAY_NOTI");
        time_p = bundle.getString("TIME_ALERT_P_TH_NOTI");
        time_pEN = bundle.getString("TIME_ALERT_P_EN_NOTI");
        // Only the exact value "THAI" shows Thai labels; any other value shows English ones.
        lang = bundle.getString("key_language");
        mSharePreference = getActivity().getSharedPreferences("Fist_Store_Day", 0);

        Gson gson = new Gson();
        // With no stored value, json is null and Gson returns null, so the code below swaps in an
        // empty list and the screen shows no rows.
        String json = mSharePreference.getString("time_noti_set", null);
        Type type = new TypeToken<ArrayList<TimeAlertSet>>() {}.getType();
        timeAlertSet = gson.fromJson(json, type);
        if(timeAlertSet==null){
            timeAlertSet= new ArrayList<>();
        }
        // The adapter keeps this same list object, not a copy, so updateItem changes the list in
        // place.
        adapter = new AdapterTimeSet(timeAlertSet);

        // A failure while attaching the adapter is only logged, and the screen stays empty.
        try {
            recycler_timeAlert.setAdapter(adapter);
        }
        catch (Exception e){
            Log.d("TAG", "setView:day_list catch "+e);
        }
    }

    private class AdapterTimeSet extends RecyclerView.Adapter<AdapterTimeSet.ViewHolder> {

        private ArrayList<TimeAlertSet> histories;
        /**
         * Position of the last tapped row. It stays -1 until the first tap, and while it is -1 the
         * check mark follows only the time_p match.
         */
        int row_index = -1;

        AdapterTimeSet(ArrayList<TimeAlertSet> histories) {
            this.histories = histories;
        }

        /**
         * Clears and refills the adapter's own list, then redraws every row. If newList is that
         * same list object, clear() empties it before addAll, so no rows remain.
         */
        public void updateItem(ArrayList<TimeAlertSet> newList) {
            histories.clear();
            histories.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_time_set, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if(lang.equals("THAI")){
                holder.tvPname.setText(histories.get(position).getTime_th());
            }
            else {
                holder.tvPname.setText(histories.get(position).getTime_en());
            }

            // The match always uses the Thai label, whichever language the row is shown in.
            if(time_p.equals(histories.get(position).getTime_th())){
                holder.imgCurUse.setVisibility(View.VISIBLE);
            }
            else {
                holder.imgCurUse.setVisibility(View.GONE);
            }
            // The listener uses the position captured when the row was bound and ignores
            // position2. notifyDataSetChanged then rebinds every row so the block below can act on
            // row_index.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position2) {
                    row_index = position;
                    CommonSelected.currentItem_2 = histories.get(position);
                    AdapterTimeSet.this.notifyDataSetChanged();
                }
            });
            // Example: tapping row 2 sets row_index to 2. On the rebind, row 2 shows the check
            // mark and saves its time, and every other row hides its mark, even the row whose
            // label matched time_p.
            if (row_index == position && row_index !=-1) {
                holder.imgCurUse.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                // The day list is read from storage again on each rebind of the selected row, so
                // each save starts from the latest stored copy.
                String json = mSharePreference.getString("day_noti_set", null);
                Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                daySets = gson.fromJson(json, type);
                if(daySets==null){
                    daySets= new ArrayList<>();
                }
                // Only the element at pos is replaced. It becomes a copy with every field kept
                // except the Thai and English alert times, which come from the tapped row, and the
                // row index, which is stored in their place. If pos is outside the list, nothing
                // changes and the list is saved unchanged.
                for(int i=0;i<daySets.size();i++){

                    if(i==pos) {
                        daySets.set(i, new DayNotification(daySets.get(i).getDay(),
                                daySets.get(i).getDay_en(),
                                daySets.get(i).getStart_noti(), daySets.get(i).getEnd_noti(),
                                daySets.get(i).getActive(),
                                daySets.get(i).getPActive(),
                                daySets.get(i).getWTActive(),
                                histories.get(position).getTime_th(),
                                histories.get(position).getTime_en(),
                                daySets.get(i).getTimeAlertWT_th(),
                                daySets.get(i).getTimeAlertWT_en(),
                                daySets.get(i).getInterval_wt(),
                                position,
                                daySets.get(i).getNumOfCal(),
                                daySets.get(i).isCheckIn(),
                                daySets.get(i).isCheckOut()
                        ));
                    }
                }
                // daySetsUpdate is the same list object as daySets, not a copy.
                daySetsUpdate=daySets;
                String array_to_json = gson.toJson(daySetsUpdate);
                mSharePreference=getActivity().getSharedPreferences("Fist_Store_Day", 0);
                SharedPreferences.Editor mEditor = mSharePreference.edit();
                mEditor.putString("day_noti_set", array_to_json);
                // apply() writes to disk asynchronously; later reads in this process already see
                // the new value.
                mEditor.apply();
            }
            else{
                if(row_index !=-1){
                    holder.imgCurUse.setVisibility(View.GONE);
                }
            }

        }
        @Override
        public int getItemCount() {
            return histories.size();
        }
        /**
         * Returning the position gives every row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView tvPname;
            ItemClickListener itemClickListener;
            ImageView imgCurUse;

            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener=ic;
            }
            ViewHolder(View itemView) {
                super(itemView);
                tvPname = itemView.findViewById(R.id.tvPname);
                imgCurUse = itemView.findViewById(R. id. imgCurUse);
                itemView.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                // Passes the holder's current adapter position, but the listener set in
                // onBindViewHolder uses its own captured position instead.
                itemClickListener.onClick(view,getAdapterPosition());
            }
        }
    }
    /**
     * Resets the shared toolbar each time the fragment resumes, for example when returning to it
     * from the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }
}
