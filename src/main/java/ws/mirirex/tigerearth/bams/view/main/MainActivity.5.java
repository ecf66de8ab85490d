package ws.mirirex.tigerearth.bams.view.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.leolin.shortcutbadger.ShortcutBadger;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_notification.AlarmReceiver;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    private PreferencesData.User user;
    int c = 0;

    public void setNotifConfig(Context context) {
        SharedPreferences shared = getSharedPreferences("bamsTest.PREFERENCES_NOTIFICATION", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The ids saved by the previous run are read back and each alarm is cancelled before
        // anything is scheduled, so alarms left from older settings cannot fire. An empty string
        // means nothing was saved yet.
        String json = shared.getString("bamsTest.COUNT", "");
        if(!json.equals("")){
            Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
            ArrayList<Integer> mVgAlam = new Gson().fromJson(json, type);
            for(Integer id : mVgAlam){
                NotificationScheduler.cancelReminder(context, AlarmReceiver.class,id);
            }
        }
        ArrayList<Integer> mVgAlam = new ArrayList<>();
        // Every alarm gets its own request id, starting at 100 and rising by 100, so the first
        // three alarms use 100, 200 and 300. mVgAlam collects the same ids, and they are saved
        // below for the next call to cancel.
        int ReqID = 100;
        String TITLE = context.getString(R.string.noti_visit_reminder);
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        PreferencesData.User user = PreferencesData.user(context);
        // Entries read with flag 1 are moved back with getDateTimeDelete10min and labelled with
        // R.string.min. Entries read with flag 0 use getDateTimeDelete1hour and R.string.hour.
        ArrayList<SQLiteEventOnDate> listEneMin = sqLiteHelper.getVisitPlanNotification(user.getUsername(), 1);
        for(SQLiteEventOnDate e : listEneMin){
            String time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
            String BODY = context.getString(R.string.time)+" "+time+" - "+e.getCustomerName().trim()+ " ("+context.getString(R.string.min)+")";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            try {
                // An id is recorded and advanced only after setReminder runs. A date that fails to
                // parse is skipped without using up an id.
                cal.setTime(simpleDateFormat.parse(Utils.getDateTimeDelete10min(e.getDateTime())));
                NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, TITLE, BODY, ReqID);
                mVgAlam.add(ReqID);
                ReqID+=100;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        ArrayList<SQLiteEventOnDate> listOneHour = sqLiteHelper.getVisitPlanNotification(user.getUsername(), 0);
        for(SQLiteEventOnDate v : listOneHour){
            String time = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", v.getDateTime());
            String BODY = context.getString(R.string.time)+" "+time+" - "+v.getCustomerName().trim()+ " ("+context.getString(R.string.hour)+")";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
            try {
                cal.setTime(simpleDateFormat.parse(Utils.getDateTimeDelete1hour(v.getDateTime())));
                NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, TITLE, BODY, ReqID);
                mVgAlam.add(ReqID);
                ReqID+=100;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //worktime in now
        String time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_start());
        String BODY = this.getString(R.string.now_remider)+" "+time+" "+this.getString(R.string.now_start_worktime);
        // This reminder fires at the current moment, because the time passed is
        // Calendar.getInstance() unchanged.
        NotificationScheduler.setReminder(context, AlarmReceiver.class, Calendar.getInstance(), this.getString(R.string.title_alert_worktime_in), BODY, ReqID);
        mVgAlam.add(ReqID);
        ReqID+=100;
        //ทุกวัน
        if(user.getmNoti_worktime().equals("1")){
            String stamp1 = "";
            String stamp2 = "";
            // stamp1 and stamp2 keep the date of the last start and end reminder. Each pass builds
            // its date from them, so the 15 passes cover one run of dates for each series.
            for(int i = 0; i < 15; i++){
                //noti worktime in
                String time2 = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_start());
                String BODY2 = this.getString(R.string.now_remider)+" "+time2+" "+this.getString(R.string.now_start_worktime);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                try {
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+user.getmNoti_start()));
                    String dateTime;
                    // Only on the first pass is the start time compared with now. If today's time
                    // has already passed, the series begins on the following date.
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            dateTime = Utils.getDate()+" "+user.getmNoti_start();
                            stamp1 = Utils.getDate();
                        }else{
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+user.getmNoti_start();
                            stamp1 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        dateTime = Utils.getDatePlus1Day(stamp1)+" "+user.getmNoti_start();
                        stamp1 = Utils.getDatePlus1Day(stamp1);
                    }
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    //where day of week says if saturday or sunday we skip the reminder
                    if( cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                            cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                        //should be blank
                    }else{
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, cal, this.getString(R.string.title_alert_worktime_in), BODY2, ReqID);
                        mVgAlam.add(ReqID);
                        ReqID+=100;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //noti worktime out
                String time3 = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", user.getmNoti_end());
                String BODY3 = "ขณะนี้เวลา "+time3+" ถึงเวลาเลิกงานแล้ว";
                // The end series keeps its own stamp2. It can begin today even when the start
                // series began on the next date, for example when the start time has passed but
                // the end time has not.
                Calendar calOut = Calendar.getInstance();
                SimpleDateFormat simpleDateFormatOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                try {
                    calOut.setTime(simpleDateFormatOut.parse(Utils.getDate()+" "+user.getmNoti_end()));
                    String dateTime;
                    if(stamp2.equals("")){
                        if(calOut.after(Calendar.getInstance())){
                            dateTime = Utils.getDate()+" "+user.getmNoti_end();
                            stamp2 = Utils.getDate();
                        }else{
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+user.getmNoti_end();
                            stamp2 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        dateTime = Utils.getDatePlus1Day(stamp2)+" "+user.getmNoti_end();
                        stamp2 = Utils.getDatePlus1Day(stamp2);
                    }
                    calOut.setTime(simpleDateFormatOut.parse(dateTime));
                    //where day of week says if saturday or sunday we skip the reminder
                    if( calOut.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                            calOut.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                        //should be blank
                    }else{
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calOut, "แจ้งเตือนเวลาเลิกงาน", BODY3, ReqID);
                        mVgAlam.add(ReqID);
                        ReqID+=100;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        //save all ReqID
        editor.putString("bamsTest.COUNT", new Gson().toJson(mVgAlam));
        editor.apply();
        // The badge count is a side step. Any exception here is dropped, so the saved ids and the
        // scheduled alarms are never affected by it.
        try {
            String current = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).format(Calendar.getInstance().getTime());
            int badgeCount = new SQLiteHelper(context).getVisitEventOnDateBadgeToDisplay(PreferencesData.user(context).getUsername(), current);
            ShortcutBadger.applyCount(context, badgeCount);
        } catch (Exception e) {
        }
    }

    private String lang_global = "";
    public void setNotifWorkTime(Context context, ArrayList<DayNotification> listDayNotification) {
        ArrayList<Integer> mVgAlam = new ArrayList<>();
        int ReqID = 100;
        // Id 100 is recorded before any alarm is scheduled. When work-time reminders are on, the
        // first alarm in this method uses 200.
        mVgAlam.add(ReqID);
        SharedPreferences lanPreferenceSave = this.getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
        // THAI is the default. Any value other than THAI or ENGLISH leaves TITLE and BODY empty.
        lang_global = lanPreferenceSave.getString("bamsTest.LANGUAGE","THAI");
        Log.d("MainActivity", "setNotifWorkTime: "+lang_global);
        //ทุกวัน
        if(user.getmNoti_worktime().equals("1")){
            ReqID+=100;
            String stamp1 = "";
            String stamp2 = "";
            //noti worktime in


            for(int j = 0; j < 7; j++){
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                //set transaction date
                try {
                    int getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // get(0) throws IndexOutOfBoundsException if no entry matches the weekday.
                    // listDayNotification must therefore give at least one entry for every day.
                    ArrayList<DayNotification> currentDay = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    String[] dataSwitch = switchCaseWTNoti(currentDay, currentDay.get(0).getInterval_wt());
                    String date = Utils.getDate();
                    String time = user.getmNoti_start();
                    // dataSwitch[1] holds the start time and dataSwitch[2] the end time, both as
                    // HH:mm. For example, 08:30 becomes "08:30:00.00000". parse(String) reads only
                    // as far as the pattern needs, so the trailing ".00000" is ignored.
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+dataSwitch[1]+":00.00000"));
                    String dateTime;
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }else{
                            date = Utils.getDatePlus1Day(Utils.getDate());
                            time = user.getmNoti_start();
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        date = Utils.getDatePlus1Day(stamp1);
                        time = user.getmNoti_start();
                        dateTime = Utils.getDatePlus1Day(stamp1)+" "+dataSwitch[1]+":00.00000";
                        stamp1 = Utils.getDatePlus1Day(stamp1);
                    }
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    // The weekday is looked up again for the chosen date. The first lookup used
                    // today, and the chosen date may have its own times, label and flags.
                    getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    currentDay = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    dataSwitch = switchCaseWTNoti(currentDay, currentDay.get(0).getInterval_wt());
                    String wt_time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", currentDay.get(0).getStart_noti()+":00.00000");
                    String TITLE = "";
                    String BODY = "";
                    if(lang_global.equals("THAI")){
                        TITLE = "แจ้งเตือนเวลาเริ่มงาน";
                        BODY = currentDay.get(0).getDay()+" ขณะนี้เวลา "+wt_time+" ได้เวลาเริ่มงานแล้ว";
                    }else if(lang_global.equals("ENGLISH")){
                        TITLE = "WorkTimeIn Reminder";
                        BODY = currentDay.get(0).getDay_en()+" now "+wt_time + " It's time to start work.";
                    }

                    // The block above always assigns stamp1, so the else branch here rebuilds
                    // dateTime from that date with the times of the new weekday. stamp1 is not
                    // advanced here, so the next pass moves on from it.
                    if(stamp1.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }else{
                            date = Utils.getDate();
                            time = user.getmNoti_start();
                            dateTime = Utils.getDate()+" "+dataSwitch[1]+":00.00000";
                            stamp1 = Utils.getDate();
                        }
                    }else{
                        date = stamp1;
                        time = user.getmNoti_start();
                        dateTime = stamp1+" "+dataSwitch[1]+":00.00000";
                    }
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    Log.d("MainActivity", "setNotifWorkTime: "+ Utils.getGson().toJson(cal));
                    // A zero numOfCal never schedules. Otherwise the value is compared on
                    // Calendar's DAY_OF_WEEK scale, where SUNDAY is 1 and SATURDAY is 7.
                    if(currentDay.get(0).getNumOfCal() != 0){
                        if(cal.get(Calendar.DAY_OF_WEEK) == currentDay.get(0).getNumOfCal()){
                            // A reminder is set only when the day is active, the work-time flag is
                            // on, and the user has not checked in. dataSwitch[0] is shown in the
                            // title.
                            if(currentDay.get(0).getActive() &&
                                    currentDay.get(0).getWTActive() &&
                                    !currentDay.get(0).isCheckIn()){
                                NotificationScheduler.setReminder(context, AlarmReceiver.class,
                                        cal, TITLE+" ( "+dataSwitch[0]+" ) ", BODY, ReqID);
                                mVgAlam.add(ReqID);
                                ReqID+=100;
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //*******************************************************************************************
            //worktime in
            //*******************************************************************************************
            for(int j = 0; j < 7; j++){
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                //set transaction date
                try {
                    int getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    ArrayList<DayNotification> dayNotificationArrayList = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    String[] dataSwitch = switchCaseWTNoti(dayNotificationArrayList, dayNotificationArrayList.get(0).getInterval_wt());
                    String date = Utils.getDate();
                    String time = user.getmNoti_end();
                    cal.setTime(simpleDateFormat.parse(Utils.getDate()+" "+dataSwitch[2]+":00.00000"));
                    String dateTime;
                    if(stamp2.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }else{
                            date = Utils.getDatePlus1Day(Utils.getDate());
                            time = user.getmNoti_end();
                            dateTime = Utils.getDatePlus1Day(Utils.getDate())+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDatePlus1Day(Utils.getDate());
                        }
                    }else{
                        date = Utils.getDatePlus1Day(stamp2);
                        time = user.getmNoti_end();
                        dateTime = Utils.getDatePlus1Day(stamp2)+" "+dataSwitch[2]+":00.00000";
                        stamp2 = Utils.getDatePlus1Day(stamp2);
                    }
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    getDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    dayNotificationArrayList = getNumOfCalByCurrent(getDayOfWeek, listDayNotification);
                    dataSwitch = switchCaseWTNoti(dayNotificationArrayList, dayNotificationArrayList.get(0).getInterval_wt());
                    String wt_time = Utils.formateDateFromstring("HH:mm:ss", "HH:mm", dayNotificationArrayList.get(0).getEnd_noti()+":00.00000");
                    String TITLE = "";
                    String BODY = "";
                    if(lang_global.equals("THAI")){
                        TITLE = "แจ้งเตือนเวลาเลิกงาน";
                        BODY = dayNotificationArrayList.get(0).getDay()+" ขณะนี้เวลา "+wt_time+" ถึงเวลาเลิกงานแล้ว";
                    } else if(lang_global.equals("ENGLISH")){
                        TITLE = "WorkTimeOut Reminder";
                        BODY = dayNotificationArrayList.get(0).getDay_en()+" now "+wt_time + " It's time to end work.";
                    }


                    // stamp2 is already set by the block above, so dateTime is rebuilt from that
                    // date with the end time of the weekday just found.
                    if(stamp2.equals("")){
                        if(cal.after(Calendar.getInstance())){
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }else{
                            date = Utils.getDate();
                            time = user.getmNoti_end();
                            dateTime = Utils.getDate()+" "+dataSwitch[2]+":00.00000";
                            stamp2 = Utils.getDate();
                        }
                    }else{
                        date = stamp2;
                        time = user.getmNoti_end();
                        dateTime = stamp2+" "+dataSwitch[2]+":00.00000";
                    }
                    cal.setTime(simpleDateFormat.parse(dateTime));
                    if(dayNotificationArrayList.get(0).getNumOfCal() != 0){
                        if(cal.get(Calendar.DAY_OF_WEEK) == (dayNotificationArrayList.get(0).getNumOfCal())){
                            // An end reminder is skipped once isCheckOut is true, just as start
                            // reminders are skipped after check-in.
                            if(dayNotificationArrayList.get(0).getActive() &&
                                    dayNotificationArrayList.get(0).getWTActive() &&
                                    !dayNotificationArrayList.get(0).isCheckOut()) {
                                NotificationScheduler.setReminder(context, AlarmReceiver.class,
                                        cal, TITLE+" ( "+dataSwitch[0]+" ) ", BODY, ReqID);
                                mVgAlam.add(ReqID);
                                ReqID+=100;
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //*******************************************************************************************
            //worktime out
            //*******************************************************************************************
        }
    }
}
