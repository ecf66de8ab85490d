/*
 * Shows one row per stored day of the notification schedule and lets the user switch each day on
 * or off or open that day's settings. On view creation, setView loads the user from
 * PreferencesData. updateValuePreference then reads the JSON list under "day_noti_set", stamps
 * every day with the user's start and end times and a status flag, writes it back, and calls
 * MainActivity.setNotif; AdapterDay2 displays the resulting list. Each switch toggle re-reads the
 * stored JSON, rewrites only its own row's active flag, saves, and calls setNotif again, so the
 * stored preference, not the adapter's list, is what gets edited. Tapping a row passes that day's
 * values in a Bundle to NotificattionSettingFragment.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.notifacation_new;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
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
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class NotificationDailyFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    /**
     * Static, so the values loaded by the latest setView are shared by every instance of this
     * fragment; updateValuePreference reads user and needs setView to have loaded it first.
     */
    private static PreferencesData.User user;
    private static String license;

    private SQLiteHelper db;
    private View view;
    private TextView tvTitle;
    private ImageView back;
    private Button profile,profile_hide;

    /**
     * The host activity's manager, used by row clicks to swap what is shown in R.id.main_content.
     */
    private FragmentManager supportFragmentManager;
    RecyclerView recyclerview;
    /**
     * Opened on the private preferences file "Fist_Store_Day"; its "day_noti_set" entry holds the
     * schedule as a Gson JSON array of DayNotification.
     */
    private SharedPreferences mSharePreference;
    /**
     * Starts as the list handed to the adapter, but each switch toggle reassigns it to a freshly
     * parsed list, so after a toggle it and the adapter's list are separate objects.
     */
    private ArrayList<DayNotification> courseModalArrayList;
    /**
     * Only a second reference to courseModalArrayList, taken just before the toggle listener
     * serialises it.
     */
    private ArrayList<DayNotification> changeArrayListActice;
    /**
     * Built by updateValuePreference and then assigned to courseModalArrayList.
     */
    private ArrayList<DayNotification> dayUpdate;
    private AdapterDay2 adapterDay2;

    private static boolean isFirstNoti = false;
    private static ArrayList<DayNotification> dayNotifications;

    private static String mDay = "",mStartTime = "",mEndTime = "";
    private static Integer pos_day = 0;

    private static Boolean isSetNoti = false;

    public NotificationDailyFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the argument Bundle rather than straight into fields, so the framework
     * can hand them back when it recreates the fragment.
     */
    public static NotificationDailyFragment newInstance(String param1, String param2) {
        NotificationDailyFragment fragment = new NotificationDailyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is created through the empty constructor alone;
        // both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_daily, container, false);
        // setView uses the inflated view only for the RecyclerView; everything else it touches
        // belongs to the host activity.
        setView(view);
        return view;
    }

    private void setView(View view) {
        // Must run before updateValuePreference, which dereferences user.
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        db = new SQLiteHelper(getActivity());
        // Each of these casts requires the host to be MainActivity; any other host throws
        // ClassCastException here.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.notification_menu);

        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);

        supportFragmentManager = getActivity().getSupportFragmentManager();
        recyclerview = view.findViewById(R.id.recycler_notification_daily);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Has to be assigned before updateValuePreference runs, since that method reads this
        // preference object.
        mSharePreference = getActivity().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = mSharePreference.getString("day_noti_set", null);

        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds DayNotification objects rather than maps.
        Type type = new TypeToken<ArrayList<DayNotification>>() {
        }.getType();
        // Gson returns null for a null string, which is what getString yields when the key has
        // never been written; the next check turns that into an empty list.
        courseModalArrayList = gson.fromJson(json, type);

        if (courseModalArrayList == null) {
            courseModalArrayList = new ArrayList<>();
        }

        // This reassigns courseModalArrayList to the updated list, so the adapter receives entries
        // that already carry the user's times and status.
        updateValuePreference();
        adapterDay2 = new AdapterDay2(courseModalArrayList);
        // A failure to attach the adapter is only logged, leaving the screen without rows instead
        // of crashing.
        try {
            recyclerview.setAdapter(adapterDay2);
        } catch (Exception e) {
            Log.d("TAG", "setView:day_list catch " + e);
        }
    }

    /**
     * Applies the user's profile settings to every stored day and saves the result. Each entry is
     * rebuilt with user.getmNoti_start() and getmNoti_end() as its start and end times. Its
     * seventh constructor argument, the value read back by getWTActive, is set to status. Every
     * other field is kept.
     */
    private void updateValuePreference() {
        Gson gson = new Gson();
        String json = mSharePreference.getString("day_noti_set", null);

        // status is false only when status_config is exactly "0"; "1" and any other value give
        // true, so "2" also yields true.
        boolean status;
        if (user.getStatus_config().equals("1")) {
            status = true;
        } else if (user.getStatus_config().equals("0")) {
            status = false;
        } else {
            status = true;
        }

        Type type = new TypeToken<ArrayList<DayNotification>>() {
        }.getType();
        dayUpdate = gson.fromJson(json, type);
        // With nothing stored, the loop below does not run and "[]" is written back.
        if (dayUpdate == null) {
            dayUpdate = new ArrayList<>();
        }

        // Each element is replaced with a new object instead of being mutated; the count and order
        // of the entries stay the same.
        for (int i = 0; i < dayUpdate.size(); i++) {
            dayUpdate.set(i, new DayNotification(dayUpdate.get(i).getDay(),
                    dayUpdate.get(i).getDay_en(),
                    user.getmNoti_start(),
                    user.getmNoti_end(),
                    dayUpdate.get(i).getActive(),
                    dayUpdate.get(i).getPActive(),
                    status,
                    dayUpdate.get(i).getTimeAlertP_th(),
                    dayUpdate.get(i).getTimeAlertP_en(),
                    dayUpdate.get(i).getTimeAlertWT_th(),
                    dayUpdate.get(i).getTimeAlertWT_en(),
                    

                    dayUpdate.get(i).getInterval_wt(),
                    dayUpdate.get(i).getInterval_plan(),

                    dayUpdate.get(i).getNumOfCal(),
                    dayUpdate.get(i).isCheckIn(),
                    dayUpdate.get(i).isCheckOut()));
        }

        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getString in the toggle listener right after this already sees the new list.
        String json_update = gson.toJson(dayUpdate);
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putString("day_noti_set", json_update);
        editor.apply();

        courseModalArrayList = dayUpdate;
        MainActivity mainActivity = (MainActivity) getActivity();
        // Here setNotif runs once per view creation, after the updated schedule has been stored.
        mainActivity.setNotif(getActivity());

    }


    @Override
    public void onResume() {
        super.onResume();
        // These views belong to MainActivity, so their state outlives this fragment; setting them
        // on every resume restores this screen's toolbar on returning from the settings fragment
        // pushed onto the back stack.
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }


    /**
     * Binds each DayNotification to a row with a switch for its active flag and its start and end
     * times. histories is the list passed in, not a copy, so at first it is the same object as
     * courseModalArrayList.
     */
    private class AdapterDay2 extends RecyclerView.Adapter<AdapterDay2.ViewHolder> {
        private ArrayList<DayNotification> histories;

        AdapterDay2(ArrayList<DayNotification> histories) {
            this.histories = histories;
        }

        /**
         * Copies users into the existing list and redraws every row; if users is histories itself,
         * clear() empties it first and the list ends up empty.
         */
        public void updateItem(ArrayList<DayNotification> users) {
            this.histories.clear();
            this.histories.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates this same layout.
            int layoutIdForListItem = R.layout.item_day_notify;
            View view = LayoutInflater.from(getActivity()).inflate(layoutIdForListItem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Log.d("AdapterNoti2", "onBindViewHolder: " + histories.size());
            Log.d("NotificationScheduler", "onBindViewHolder: " + histories.get(position).getActive() + "   " + position + "   " + histories.get(position).getDay());
            // The listener is detached before setChecked. Otherwise setting the bound value would
            // run the previous listener and write a save to preferences for a change the user
            // never made.
            holder.swActive.setOnCheckedChangeListener(null);
            if (histories.get(position).getActive()) {
                holder.swActive.setChecked(true);
            } else {
                holder.swActive.setChecked(false);
            }

            // The two branches differ only in the active value written: true when switched on,
            // false when off. The listener uses the position captured at bind time.
            holder.swActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Gson gson = new Gson();
                        // The edit starts from the stored JSON rather than from histories. Fields
                        // saved since the last bind, such as the times from updateValuePreference,
                        // are kept, and only the active flag changes.
                        String json = mSharePreference.getString("day_noti_set", null);

                        Type type = new TypeToken<ArrayList<DayNotification>>() {
                        }.getType();
                        // After this assignment courseModalArrayList is a new object. The
                        // adapter's row is refreshed from it after the list is written back, so
                        // a later rebind shows the new state.
                        courseModalArrayList = gson.fromJson(json, type);

                        if (courseModalArrayList == null) {
                            courseModalArrayList = new ArrayList<>();
                        }

                        // Only index position is rebuilt. With 7 stored days and position 2, just
                        // the third entry gets active true; if the stored list is shorter than
                        // position, nothing is replaced and the list is saved unchanged.
                        for (int i = 0; i < courseModalArrayList.size(); i++) {
                            if (i == position) {
                                courseModalArrayList.set(i, new DayNotification(courseModalArrayList.get(i).getDay(),
                                        courseModalArrayList.get(i).getDay_en(),
                                        courseModalArrayList.get(i).getStart_noti(),
                                        courseModalArrayList.get(i).getEnd_noti(),
                                        true,
                                        courseModalArrayList.get(i).getPActive(),
                                        courseModalArrayList.get(i).getWTActive(),
                                        courseModalArrayList.get(i).getTimeAlertP_th(),
                                        courseModalArrayList.get(i).getTimeAlertP_en(),
                                        courseModalArrayList.get(i).getTimeAlertWT_th(),
                                        courseModalArrayList.get(i).getTimeAlertWT_en(),
                                        courseModalArrayList.get(i).getInterval_wt(),
                                        courseModalArrayList.get(i).getInterval_plan(),
                                        courseModalArrayList.get(i).getNumOfCal(),
                                        courseModalArrayList.get(i).isCheckIn(),
                                        courseModalArrayList.get(i).isCheckOut()));
                            }
                        }

                        // The list is saved before setNotif is called, so the notification refresh
                        // follows the stored change.
                        changeArrayListActice = courseModalArrayList;
                        String json_update = gson.toJson(changeArrayListActice);
                        SharedPreferences.Editor editor = mSharePreference.edit();
                        editor.putString("day_noti_set", json_update);
                        editor.apply();

                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setNotif(getActivity());

                    } else {
                        Gson gson = new Gson();
                        String json = mSharePreference.getString("day_noti_set", null);

                        Type type = new TypeToken<ArrayList<DayNotification>>() {
                        }.getType();
                        // Same read-and-rewrite as the branch above, writing false instead.
                        courseModalArrayList = gson.fromJson(json, type);

                        if (courseModalArrayList == null) {
                            courseModalArrayList = new ArrayList<>();
                        }

                        for (int i = 0; i < courseModalArrayList.size(); i++) {
                            if (i == position) {
                                courseModalArrayList.set(i, new DayNotification(courseModalArrayList.get(i).getDay(),
                                        courseModalArrayList.get(i).getDay_en(),
                                        courseModalArrayList.get(i).getStart_noti(),
                                        courseModalArrayList.get(i).getEnd_noti(),
                                        false,
                                        courseModalArrayList.get(i).getPActive(),
                                        courseModalArrayList.get(i).getWTActive(),
                                        courseModalArrayList.get(i).getTimeAlertP_th(),
                                        courseModalArrayList.get(i).getTimeAlertP_en(),
                                        courseModalArrayList.get(i).getTimeAlertWT_th(),
                                        courseModalArrayList.get(i).getTimeAlertWT_en(),
                                        courseModalArrayList.get(i).getInterval_wt(),
                                        courseModalArrayList.get(i).getInterval_plan(),
                                        courseModalArrayList.get(i).getNumOfCal(),
                                        courseModalArrayList.get(i).isCheckIn(),
                                        courseModalArrayList.get(i).isCheckOut()));
                            }
                        }

                        changeArrayListActice = courseModalArrayList;
                        String json_update = gson.toJson(changeArrayListActice);
                        SharedPreferences.Editor editor = mSharePreference.edit();
                        editor.putString("day_noti_set", json_update);
                        editor.apply();
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setNotif(getActivity());
                    }
                    // The guard covers a stored list that has become shorter than the adapter's;
                    // in that case the row keeps its old item.
                    if (position < courseModalArrayList.size()) {
                        histories.set(position, courseModalArrayList.get(position));
                    }
                }
            });
            String dateStr_title = "";
            dateStr_title = Utils.formateDateFromstring("EEEE", "EEEE", histories.get(position).getDay());
            // The label comes from day when day_en formats to "", and from day_en when day formats
            // to "". When neither result is empty, no setText happens here and the TextView keeps
            // its existing text.
            if (Utils.formateDateFromstring("EEEE", "EEEE", histories.get(position).getDay_en()).equals("")) {
                holder.txt_day.setText(histories.get(position).getDay());
            } else if (dateStr_title.equals("")) {
                holder.txt_day.setText(histories.get(position).getDay_en());
            }

            // Both times pass through the same HH:mm to HH:mm conversion before display.
            String timeStart_convert = Utils.formateDateFromstring("HH:mm", "HH:mm", histories.get(position).getStart_noti());
            Log.d("NotificationScheduler", "timeStart_convert: " + timeStart_convert);

            String timeEnd_convert = Utils.formateDateFromstring("HH:mm", "HH:mm", histories.get(position).getEnd_noti());
            Log.d("NotificationScheduler", "timeEnd_convert: " + timeEnd_convert);

            holder.txt_timeStart.setText(timeStart_convert);
            holder.txt_timeEnd.setText(timeEnd_convert);
        }

        @Override
        public int getItemCount() {
            return histories.size();
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView reuses a holder
         * only for that same position; onCreateViewHolder ignores the type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the row's views; the click listener sits on the whole row, not on next.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView next;
            TextView txt_day, txt_timeStart, txt_timeEnd;
            Switch swActive;

            public ViewHolder(View view) {
                super(view);
                next = view.findViewById(R.id.next);
                txt_day = view.findViewById(R.id.txt_day);
                txt_timeStart = view.findViewById(R.id.txt_timeStart);
                txt_timeEnd = view.findViewById(R.id.txt_timeEnd);
                swActive = view.findViewById(R.id.swActive);
                // Unlike the switch listener, this reads the position at click time through
                // getAdapterPosition.
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    DayNotification cur_item = histories.get(position);
                    String dateStr_title, dateStrEn_title, timeStart_convert, timeEnd_convert;
                    dateStr_title = Utils.formateDateFromstring("EEEE", "EEEE", cur_item.getDay());
                    dateStrEn_title = Utils.formateDateFromstring("EEEE", "EEEE", cur_item.getDay_en());
                    timeStart_convert = Utils.formateDateFromstring("HH:mm", "HH:mm", cur_item.getStart_noti());
                    timeEnd_convert = Utils.formateDateFromstring("HH:mm", "HH:mm", cur_item.getEnd_noti());

                    Bundle bundle = new Bundle();
                    // The title is chosen by the same rule as the row label. When neither title is
                    // empty, the bundle stays empty but navigation below still happens.
                    if (dateStrEn_title.equals("")) {
                        bundle.putString("DAY_NOTI_TITLE", dateStr_title);
                        bundle.putString("TIME_START_NOTI", timeStart_convert);
                        bundle.putString("TIME_END_NOTI", timeEnd_convert);

                        // POS_DAY_NOTI is the index of this day in the stored "day_noti_set" list.
                        bundle.putInt("POS_DAY_NOTI", position);

                        bundle.putBoolean("IS_PLAN_NOTI", cur_item.getPActive());
                        bundle.putBoolean("IS_WORKTIME_NOTI", cur_item.getWTActive());

                        bundle.putString("TIME_ALERT_P_TH_NOTI", cur_item.getTimeAlertP_th());
                        bundle.putString("TIME_ALERT_P_EN_NOTI", cur_item.getTimeAlertP_en());

                        bundle.putString("TIME_ALERT_WT_TH_NOTI", cur_item.getTimeAlertWT_th());
                        bundle.putString("TIME_ALERT_WT_EN_NOTI", cur_item.getTimeAlertWT_en());
                        Log.d("NotificationScheduler", "onClick: " + dateStr_title + "  " + timeStart_convert + "   " + timeEnd_convert + "  " + position);
                    } else if (dateStr_title.equals("")) {

                        bundle.putString("DAY_NOTI_TITLE", dateStrEn_title);
                        bundle.putString("TIME_START_NOTI", timeStart_convert);
                        bundle.putString("TIME_END_NOTI", timeEnd_convert);

                        bundle.putInt("POS_DAY_NOTI", position);

                        bundle.putBoolean("IS_PLAN_NOTI", cur_item.getPActive());
                        bundle.putBoolean("IS_WORKTIME_NOTI", cur_item.getWTActive());

                        bundle.putString("TIME_ALERT_P_TH_NOTI", cur_item.getTimeAlertP_th());
                        bundle.putString("TIME_ALERT_P_EN_NOTI", cur_item.getTimeAlertP_en());

                        bundle.putString("TIME_ALERT_WT_TH_NOTI", cur_item.getTimeAlertWT_th());
                        bundle.putString("TIME_ALERT_WT_EN_NOTI", cur_item.getTimeAlertWT_en());
                        Log.d("NotificationScheduler", "onClick4: " + dateStr_title + "  " + timeStart_convert + "   " + timeEnd_convert + "  " + position);
                    }

                    // Looks for an existing settings fragment by its container id in the
                    // activity's manager.
                    NotificattionSettingFragment requestServicesPointFragment =
                            (NotificattionSettingFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_notificattion_setting);
                    // A new fragment receives the bundle. replace plus addToBackStack lets Back
                    // return to this screen, where onResume resets the toolbar.
                    if (requestServicesPointFragment == null) {
                        NotificattionSettingFragment fragment = new NotificattionSettingFragment();
                        fragment.setArguments(bundle);
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, fragment, "NOTIFICATION_SETTING")
                                .addToBackStack(null)
                                .commit();

                    } else {
                        // The existing fragment is reused as it is; the bundle built above is not
                        // attached to it, so it keeps its earlier arguments.
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content, requestServicesPointFragment, "NOTIFICATION_SETTING")
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }
        }
    }
}
