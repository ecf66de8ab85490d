/*
 * Shows and edits the notification settings of one day, stored as the entry at index pos in a JSON
 * list of DayNotification objects kept in the Fist_Store_Day shared preferences under the key
 * day_noti_set. setView first reads the day title, position, switch states and alert labels from
 * the fragment arguments, then reloads the stored entry, which overrides the alert labels and
 * start and end times. Both switches and the confirm button use the same read-modify-write cycle.
 * Each one deserializes the whole list with Gson, rebuilds the entry at pos with its own changes,
 * writes the list back and calls MainActivity.setNotif with the activity. Tapping the plan or
 * work-time row opens a detail screen in main_content on the back stack, and confirm pops back to
 * the previous screen.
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
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

/**
 * Must be hosted by MainActivity. setView and the listeners cast getActivity() to MainActivity to
 * reach its title, profile buttons, back button and setNotif, so any other host activity would
 * throw ClassCastException.
 */
public class NotificattionSettingFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read in onCreate. setView reads a different set of
     * keys, so a caller must put those into the arguments bundle for a day to be shown.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View view;

    private TextView txt_timeStart,txt_timeEnd,txt_time_plan,txt_time_workTime,tvTitle;
    private LinearLayout layout_timeStart,layout_timeEnd,layout_PlanNoti,layout_WorkTimeNoti;
    private Switch swPlan,swWorkTime;
    private Button btn_confirm;
    /**
     * Day is the title shown in the toolbar. timeStart and timeEnd are the start and end times in
     * their stored form; they come from the arguments first and are then replaced by the stored
     * entry when one exists at pos.
     */
    private String Day = "";
    private String timeStart = "";
    private String timeEnd = "";
    /**
     * Default Thai and English alert labels for the plan and work-time notifications. setView
     * overwrites them, first from the arguments and then from the stored entry. Every rebuilt
     * DayNotification copies all four labels from these fields.
     */
    private String timeAlertPlan = "เวลาเริ่ม";
    private String timeAlertPlanEN = "Beginning time";
    private String timeAlertWorkTime = "เวลาเริ่ม";
    private String timeAlertWorkTimeEN = "Beginning time";
    private String sTime = "",sTimeEnd="";
    private SQLiteHelper db;
    /**
     * The chained initializer sets isPlan to true and then gives isWorkTime the same value, so
     * both start as true. setView replaces both with getBoolean results, which are false when the
     * keys are missing.
     */
    private Boolean isPlan,isWorkTime = isPlan = true;

    /**
     * Static, so these values are shared by every instance of this fragment and keep whatever
     * setView loaded last.
     */
    private static PreferencesData.User user;
    private static String license;
    private FragmentManager supportFragmentManager;
    /**
     * Read in setView from bamsTest.Language_Locale. Only the exact value THAI selects the Thai
     * labels; any other value, including the ENGLISH default, shows the English labels.
     */
    private static String language = "";

    /**
     * mSharePreference is assigned in setView only after both switch listeners are attached. This
     * works because the listeners run only on user toggles, which happen after setView returns.
     */
    private SharedPreferences mSharePreference,mSharePreferenceWorkTime,mSharePreferencePlan;
    /**
     * After each save, notificationSetUpdate points at the same list as courseModalArrayList.
     * courseModalArrayList is re-read from preferences in every handler, so each change starts
     * from the latest stored list.
     */
    private ArrayList<DayNotification> notificationSetUpdate;
    private ArrayList<DayNotification> courseModalArrayList;

    private Button profile,profile_hide;
    private ImageView back;

    public NotificattionSettingFragment() {
        // Required empty public constructor
    }
    /**
     * Stores param1 and param2 under ARG_PARAM1 and ARG_PARAM2 only. setView expects keys such as
     * DAY_NOTI_TITLE and POS_DAY_NOTI, so callers that need a working screen must supply a bundle
     * with those keys.
     */
    public static NotificattionSettingFragment newInstance(String param1, String param2) {
        NotificattionSettingFragment fragment = new NotificattionSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notificattion_setting, container, false);
        // setView runs here rather than in onCreate because it needs the inflated view to find its
        // widgets. It also reattaches every listener each time the view is recreated.
        setView(view);
        return  view;
    }

    private void setView(View view) {
        // Loaded into static fields each time the view is created.
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());

        db =new SQLiteHelper(getActivity());
        notificationSetUpdate = new ArrayList<>();

        // The title is set to the menu string first. Once the arguments are read it is replaced by
        // Day, so the final title is the day name.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(R.string.notification_menu);

        // profile and profile_hide are kept so that onResume can switch which of the two is
        // visible.
        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();

        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);

        // This is the activity's fragment manager, not the child manager, so the detail screens
        // replace this whole fragment inside main_content.
        supportFragmentManager = getActivity().getSupportFragmentManager();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
        language = sharedPreferences.getString("bamsTest.LANGUAGE","ENGLISH");

        // getArguments must not be null here. The bundle is expected to carry DAY_NOTI_TITLE,
        // TIME_START_NOTI, TIME_END_NOTI, POS_DAY_NOTI, IS_PLAN_NOTI, IS_WORKTIME_NOTI and the
        // four TIME_ALERT_* labels.
        Bundle bundle = getArguments();
        Day = bundle.getString("DAY_NOTI_TITLE");
        timeStart =  bundle.getString("TIME_START_NOTI");
        timeEnd = bundle.getString("TIME_END_NOTI");
        // pos is the index of this day in the stored list. getInt returns 0 when the key is
        // missing, so in that case the first entry would be edited.
        int pos = bundle.getInt("POS_DAY_NOTI");
        isPlan = bundle.getBoolean("IS_PLAN_NOTI");
        isWorkTime = bundle.getBoolean("IS_WORKTIME_NOTI");
        timeAlertPlan = bundle.getString("TIME_ALERT_P_TH_NOTI");
        timeAlertPlanEN = bundle.getString("TIME_ALERT_P_EN_NOTI");
        timeAlertWorkTime = bundle.getString("TIME_ALERT_WT_TH_NOTI");
        timeAlertWorkTimeEN = bundle.getString("TIME_ALERT_WT_EN_NOTI");

        txt_timeStart = (TextView) view.findViewById(R.id.txt_timeStart);
        txt_timeEnd = (TextView) view.findViewById(R.id.txt_timeEnd);
        txt_time_plan = (TextView) view.findViewById(R.id.txt_time_plan);
        txt_time_workTime = (TextView) view.findViewById(R.id.txt_time_workTime);
        layout_timeStart = (LinearLayout) view.findViewById(R.id.layout_timeStart);
        layout_timeEnd = (LinearLayout) view.findViewById(R.id.layout_timeEnd);
        layout_PlanNoti = (LinearLayout) view.findViewById(R.id.layout_PlanNoti);
        layout_WorkTimeNoti = (LinearLayout) view.findViewById(R.id.layout_WorkTimeNoti);
        swPlan = (Switch) view.findViewById(R.id.swPlan);
        swWorkTime = (Switch) view.findViewById(R.id.swWorkTime);
        btn_confirm = (Button)view.findViewById(R.id.btn_confirm);

        tvTitle.setText(Day);


        // The initial checked states are set before the listeners are attached, so setting them
        // here does not trigger a write to preferences.
        if (isPlan){
            swPlan.setChecked(true);
        }else{
            swPlan.setChecked(false);
        }
        if (isWorkTime){
            swWorkTime.setChecked(true);
        }else{
            swWorkTime.setChecked(false);
        }

        // Toggling the plan switch rewrites only the entry at pos. The sixth constructor argument
        // takes the new switch state, the four alert labels come from this fragment's fields, and
        // every other field is copied from the stored entry. Example: with seven stored days and
        // pos 2, switching off rebuilds entry 2 with false in that slot and writes all seven
        // entries back.
        swPlan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Gson gson = new Gson();
                    // When the key is missing, json is null and Gson returns null. An empty list
                    // is then used, the loop does nothing and an empty JSON array is saved.
                    String json = mSharePreference.getString("day_noti_set", null);
                    Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                    courseModalArrayList = gson.fromJson(json, type);
                    if (courseModalArrayList == null) {
                        courseModalArrayList = new ArrayList<>();
                    }
                    // The loop matches i against pos across the whole list. If pos is at or beyond
                    // the list size, no entry changes, but the list is still written back.
                    for (int i =0 ; i < courseModalArrayList.size(); i++){
                        if(i == pos){
                            DayNotification moduleClass = new DayNotification(
                                    courseModalArrayList.get(i).getDay(),
                                    courseModalArrayList.get(i).getDay_en(),
                                    courseModalArrayList.get(i).getStart_noti(),
                                    courseModalArrayList.get(i).getEnd_noti(),
                                    courseModalArrayList.get(i).getActive(),
                                    true,
                                    courseModalArrayList.get(i).getWTActive(),
                                    timeAlertPlan,
                                    timeAlertPlanEN,
                                    timeAlertWorkTime,
                                    timeAlertWorkTimeEN,
                                    courseModalArrayList.get(i).getInterval_wt(),
                                    courseModalArrayList.get(i).getInterval_plan(),
                                    courseModalArrayList.get(i).getNumOfCal(),
                                    courseModalArrayList.get(i).isCheckIn(),
                                    courseModalArrayList.get(i).isCheckOut());
                            courseModalArrayList.set(i,moduleClass);
                        }
                    }
                    notificationSetUpdate = courseModalArrayList;
                    String day_noti_set_json = gson.toJson(notificationSetUpdate);
                    SharedPreferences.Editor  editor = mSharePreference.edit();
                    editor.putString("day_noti_set", day_noti_set_json);
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new JSON when setNotif runs right after.
                    editor.apply();
                    ((MainActivity) getActivity()).setNotif(getActivity());
                }else {
                    // Same cycle as the on branch, but it writes false into the plan-active slot.
                    Gson gson = new Gson();
                    String json = mSharePreference.getString("day_noti_set", null);
                    Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                    courseModalArrayList = gson.fromJson(json, type);
                    if (courseModalArrayList == null) {
                        courseModalArrayList = new ArrayList<>();
                    }
                    for (int i =0 ; i < courseModalArrayList.size(); i++){
                        if(i == pos){
                            DayNotification moduleClass = new DayNotification(
                                    courseModalArrayList.get(i).getDay(),
                                    courseModalArrayList.get(i).getDay_en(),
                                    courseModalArrayList.get(i).getStart_noti(),
                                    courseModalArrayList.get(i).getEnd_noti(),
                                    courseModalArrayList.get(i).getActive(),
                                    false,
                                    courseModalArrayList.get(i).getWTActive(),
                                    timeAlertPlan,
                                    timeAlertPlanEN,
                                    timeAlertWorkTime,
                                    timeAlertWorkTimeEN,
                                    courseModalArrayList.get(i).getInterval_wt(),
                                    courseModalArrayList.get(i).getInterval_plan(),
                                    courseModalArrayList.get(i).getNumOfCal(),
                                    courseModalArrayList.get(i).isCheckIn(),
                                    courseModalArrayList.get(i).isCheckOut());
                            courseModalArrayList.set(i,moduleClass);
                        }
                    }
                    notificationSetUpdate = courseModalArrayList;
                    String day_noti_set_json = gson.toJson(notificationSetUpdate);
                    SharedPreferences.Editor  editor = mSharePreference.edit();
                    editor.putString("day_noti_set", day_noti_set_json);
                    editor.apply();
                    ((MainActivity) getActivity()).setNotif(getActivity());
                }
            }
        });

        // Same cycle as the plan listener, for the work-time switch. The plan-active value is
        // copied from the stored entry, and the seventh constructor argument takes the switch
        // state.
        swWorkTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Gson gson = new Gson();
                    String json = mSharePreference.getString("day_noti_set", null);
                    Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                    courseModalArrayList = gson.fromJson(json, type);
                    if (courseModalArrayList == null) {
                        courseModalArrayList = new ArrayList<>();
                    }
                    for (int i =0 ; i < courseModalArrayList.size(); i++){
                        if(i == pos){
                            DayNotification moduleClass = new DayNotification(
                                    courseModalArrayList.get(i).getDay(),
                                    courseModalArrayList.get(i).getDay_en(),
                                    courseModalArrayList.get(i).getStart_noti(),
                                    courseModalArrayList.get(i).getEnd_noti(),
                                    courseModalArrayList.get(i).getActive(),
                                    courseModalArrayList.get(i).getPActive(),
                                    true,
                                    timeAlertPlan,
                                    timeAlertPlanEN,
                                    timeAlertWorkTime,
                                    timeAlertWorkTimeEN,
                                    courseModalArrayList.get(i).getInterval_wt(),
                                    courseModalArrayList.get(i).getInterval_plan(),
                                    courseModalArrayList.get(i).getNumOfCal(),
                                    courseModalArrayList.get(i).isCheckIn(),
                                    courseModalArrayList.get(i).isCheckOut());
                            courseModalArrayList.set(i,moduleClass);
                        }
                    }
                    notificationSetUpdate = courseModalArrayList;
                    String day_noti_set_json = gson.toJson(notificationSetUpdate);
                    SharedPreferences.Editor  editor = mSharePreference.edit();
                    editor.putString("day_noti_set", day_noti_set_json);
                    editor.apply();
                    ((MainActivity) getActivity()).setNotif(getActivity());
                }else {
                    // Same cycle as the on branch, but it writes false into the work-time slot.
                    Gson gson = new Gson();
                    String json = mSharePreference.getString("day_noti_set", null);
                    Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                    courseModalArrayList = gson.fromJson(json, type);
                    if (courseModalArrayList == null) {
                        courseModalArrayList = new ArrayList<>();
                    }
                    for (int i =0 ; i < courseModalArrayList.size(); i++){
                        if(i == pos){
                            DayNotification moduleClass = new DayNotification(
                                    courseModalArrayList.get(i).getDay(),
                                    courseModalArrayList.get(i).getDay_en(),
                                    courseModalArrayList.get(i).getStart_noti(),
                                    courseModalArrayList.get(i).getEnd_noti(),
                                    courseModalArrayList.get(i).getActive(),
                                    courseModalArrayList.get(i).getPActive(),
                                    false,
                                    timeAlertPlan,
                                    timeAlertPlanEN,
                                    timeAlertWorkTime,
                                    timeAlertWorkTimeEN,
                                    courseModalArrayList.get(i).getInterval_wt(),
                                    courseModalArrayList.get(i).getInterval_plan(),
                                    courseModalArrayList.get(i).getNumOfCal(),
                                    courseModalArrayList.get(i).isCheckIn(),
                                    courseModalArrayList.get(i).isCheckOut());
                            courseModalArrayList.set(i,moduleClass);
                        }
                    }
                    notificationSetUpdate = courseModalArrayList;
                    String day_noti_set_json = gson.toJson(notificationSetUpdate);
                    SharedPreferences.Editor  editor = mSharePreference.edit();
                    editor.putString("day_noti_set", day_noti_set_json);
                    editor.apply();
                    ((MainActivity) getActivity()).setNotif(getActivity());
                }
            }
        });


        // All three handlers read and write this same preferences file and key.
        mSharePreference = getActivity().getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // Loading the stored entry at pos overrides the argument values. When an entry exists
        // there, the alert labels, the displayed times and timeStart and timeEnd all come from
        // storage.
        String json = mSharePreference.getString("day_noti_set", null);
        Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
        courseModalArrayList = gson.fromJson(json, type);
        if (courseModalArrayList == null) {
            courseModalArrayList = new ArrayList<>();
        }
        for (int i =0 ; i < courseModalArrayList.size(); i++){
            if(i == pos){
                timeAlertWorkTime = courseModalArrayList.get(i).getTimeAlertWT_th();
                timeAlertWorkTimeEN = courseModalArrayList.get(i).getTimeAlertWT_en();
                timeAlertPlan = courseModalArrayList.get(i).getTimeAlertP_th();
                timeAlertPlanEN = courseModalArrayList.get(i).getTimeAlertP_en();

                // The visible labels follow the chosen language. The other language's text stays
                // in the fields, so later saves keep both languages.
                if (language.equals("THAI")){
                    txt_time_workTime.setText(courseModalArrayList.get(i).getTimeAlertWT_th());
                    txt_time_plan.setText(courseModalArrayList.get(i).getTimeAlertP_th());
                }else{
                    txt_time_workTime.setText(courseModalArrayList.get(i).getTimeAlertWT_en());
                    txt_time_plan.setText(courseModalArrayList.get(i).getTimeAlertP_en());
                }


                // Utils.formateDateFromstring is called with HH:mm as both the input and the
                // output pattern before the times are displayed. The raw stored strings are kept
                // separately in timeStart and timeEnd for saving.
                String dateStart =  Utils.formateDateFromstring("HH:mm","HH:mm",   courseModalArrayList.get(i).getStart_noti());
                txt_timeStart.setText(dateStart);
                String dateEnd =  Utils.formateDateFromstring("HH:mm","HH:mm",   courseModalArrayList.get(i).getEnd_noti());

                txt_timeEnd.setText(dateEnd);
                timeStart = courseModalArrayList.get(i).getStart_noti();
                timeEnd = courseModalArrayList.get(i).getEnd_noti();
                // sTime and sTimeEnd take another copy of the raw stored start and end values.
                sTime = courseModalArrayList.get(i).getStart_noti();
                sTimeEnd = courseModalArrayList.get(i).getEnd_noti();

                ((MainActivity) getActivity()).setNotif(getActivity());
            }
        }

        // Opens the plan alert-time screen with the day position, both plan labels and the
        // language. If the activity's fragment manager already holds a fragment with id
        // fragment_notification_time, that instance is reused without the new bundle; otherwise a
        // new one receives it. In both cases it replaces main_content under tag NOTIFICATION_PLAN
        // and is added to the back stack, so Back returns here.
        layout_PlanNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("POS_DAY_NOTI",pos);
                bundle.putString("TIME_ALERT_P_TH_NOTI",timeAlertPlan);
                bundle.putString("TIME_ALERT_P_EN_NOTI",timeAlertPlanEN);
                bundle.putString("key_language", language);
                NotificationTimeFragment notificationTimeFragment = (NotificationTimeFragment)
                        getActivity().getSupportFragmentManager().
                                findFragmentById(R.id.fragment_notification_time);
                if(notificationTimeFragment==null){
                    notificationTimeFragment = new NotificationTimeFragment();
                    notificationTimeFragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, notificationTimeFragment,"NOTIFICATION_PLAN").addToBackStack(null).commit();

                }else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content,notificationTimeFragment,"NOTIFICATION_PLAN").addToBackStack(null).commit();
                }
            }
        });
        // Same flow as the plan row, for the work-time screen. It passes the two work-time labels,
        // looks up fragment_noti_fication_work_time and uses tag NOTIFICATION_WORKTIME.
        layout_WorkTimeNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("POS_DAY_NOTI",pos);
                bundle.putString("TIME_ALERT_WT_TH_NOTI",timeAlertWorkTime);
                bundle.putString("TIME_ALERT_WT_EN_NOTI",timeAlertWorkTimeEN);
                bundle.putString("key_language", language);
                NotiFicationWorkTimeFragment notiFicationWorkTimeFragment = (NotiFicationWorkTimeFragment)
                        getActivity().getSupportFragmentManager().
                                findFragmentById(R.id.fragment_noti_fication_work_time);
                if(notiFicationWorkTimeFragment==null){
                    notiFicationWorkTimeFragment = new NotiFicationWorkTimeFragment();
                    notiFicationWorkTimeFragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, notiFicationWorkTimeFragment,"NOTIFICATION_WORKTIME").addToBackStack(null).commit();

                }else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content,notiFicationWorkTimeFragment,"NOTIFICATION_WORKTIME").addToBackStack(null).commit();
                }
            }
        });
        // Both time rows are non-clickable, so the start and end times can't be edited on this
        // screen. Confirm therefore saves the times loaded from storage above.
        layout_timeStart.setClickable(false);
        layout_timeEnd.setClickable(false);
        // Saves the entry at pos with timeStart, timeEnd and the four alert labels from this
        // fragment. Its active flags, intervals, count and check-in/out values are kept from
        // storage. It then calls setNotif and leaves the screen by popping the back stack.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("NotificationScheduler", "onClick3: "+ Day + "  " + timeStart +"   "+ timeEnd);
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String json = mSharePreference.getString("day_noti_set", null);
                Type type = new TypeToken<ArrayList<DayNotification>>() {}.getType();
                courseModalArrayList = gson.fromJson(json, type);
                if (courseModalArrayList == null) {
                    courseModalArrayList = new ArrayList<>();
                }
                // As in the switch handlers, an out-of-range pos leaves every entry unchanged
                // while the list is still saved.
                for (int i =0 ; i < courseModalArrayList.size(); i++){
                    if(i == pos){
                        DayNotification moduleClass = new DayNotification(
                                courseModalArrayList.get(i).getDay(),
                                courseModalArrayList.get(i).getDay_en(),
                                timeStart,
                                timeEnd,
                                courseModalArrayList.get(i).getActive(),
                                courseModalArrayList.get(i).getPActive(),
                                courseModalArrayList.get(i).getWTActive(),
                                timeAlertPlan,
                                timeAlertPlanEN,
                                timeAlertWorkTime,
                                timeAlertWorkTimeEN,
                                courseModalArrayList.get(i).getInterval_wt(),
                                courseModalArrayList.get(i).getInterval_plan(),
                                courseModalArrayList.get(i).getNumOfCal(),
                                courseModalArrayList.get(i).isCheckIn(),
                                courseModalArrayList.get(i).isCheckOut()
                                );
                        courseModalArrayList.set(i, moduleClass);
                        Log.d("NotificationScheduler", "onClick: JSON "+courseModalArrayList.get(i).getDay() + courseModalArrayList.get(i).getDay_en()
                                +
                                timeStart+timeEnd+courseModalArrayList.get(i).getActive());
                    }
                }
                notificationSetUpdate = courseModalArrayList;
                String day_noti_set_json = gson.toJson(notificationSetUpdate);
                SharedPreferences.Editor  editor = mSharePreference.edit();
                editor.putString("day_noti_set", day_noti_set_json);
                editor.apply();
                ((MainActivity) getActivity()).setNotif(getActivity());

                // Both branches end in popBackStack, which returns to the screen that added this
                // fragment.
                NotificationDailyFragment notificationDailyFragment = (NotificationDailyFragment)
                        getActivity().getSupportFragmentManager().
                                findFragmentById(R.id.fragment_notification_daily);
                if(notificationDailyFragment==null){

                    notificationDailyFragment = new NotificationDailyFragment();
                    notificationDailyFragment.setArguments(bundle);
                    supportFragmentManager.popBackStack();


                }else {
                    supportFragmentManager.popBackStack();
                }
            }
        });
    }

    /**
     * Runs after onCreateView, so profile, profile_hide and back are already set by setView.
     * Reapplying their visibility on each resume restores the toolbar whenever this fragment
     * becomes active again, such as after Back from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }
}
