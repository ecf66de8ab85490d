package ws.mirirex.tigerearth.bams.view.main;
import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_notification.AlarmReceiver;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Returns a copy of the first day notification whose call count matches, or an empty list.
    private ArrayList<DayNotification> getNumOfCalByCurrent(int numOfCal, ArrayList<DayNotification> dayNotificationOld) {
        ArrayList<DayNotification> arrayList = new ArrayList<>();
        for (DayNotification dayNotification : dayNotificationOld) {
            if (dayNotification.getNumOfCal() == numOfCal) {

                String day = dayNotification.getDay();
                String day_en = dayNotification.getDay_en();
                String start_noti = dayNotification.getStart_noti();
                String end_noti = dayNotification.getEnd_noti();
                Boolean active = dayNotification.getActive();
                Boolean pActive = dayNotification.getPActive();
                Boolean wtActive = dayNotification.getWTActive();
                String timeAlertP_th = dayNotification.getTimeAlertP_th();
                String timeAlertP_en = dayNotification.getTimeAlertP_en();
                String timeAlertWT_th = dayNotification.getTimeAlertWT_th();
                String timeAlertWT_en = dayNotification.getTimeAlertWT_en();
                int interval_wt = dayNotification.getInterval_wt();
                int intervalNoti = dayNotification.getInterval_plan();
                int numOfCal1 = dayNotification.getNumOfCal();
                boolean check_in = dayNotification.isCheckIn();
                boolean check_out = dayNotification.isCheckOut();

                // Copies every field into a fresh DayNotification, so changes made to the returned
                // entry leave the element held in dayNotificationOld untouched.
                DayNotification dayNotification1 = new DayNotification(day, day_en, start_noti, end_noti, active, pActive, wtActive, timeAlertP_th, timeAlertP_en, timeAlertWT_th, timeAlertWT_en, interval_wt, intervalNoti, numOfCal1, check_in, check_out);
                arrayList.add(dayNotification1);
                // Stops at the first match, so the list holds at most one entry even when several
                // notifications share the same numOfCal.
                break;
            }
        }
        return arrayList;
    }

    // Schedules a visit-plan reminder for each planned visit, shifted earlier by the chosen interval.
    private void switchIntervalPlan(int intervalNotiTmp, Context context) {
        ArrayList<Integer> requestCodeArrayList = new ArrayList<>();

        String titleNoti = context.getString(R.string.noti_visit_reminder);
        SQLiteHelper db = new SQLiteHelper(context);
        PreferencesData.User saleInfo = PreferencesData.user(context);
        // intervalNotiTmp selects the lead time: 0 none, 1 five, 2 ten, 3 fifteen and 4 thirty
        // minutes, 5 one, 6 two, 7 four, 8 six, 9 eight and 10 twelve hours, 11 one day. The same
        // number is passed as the second argument of getVisitPlanNotificationNew in each branch.
        switch (intervalNotiTmp) {
            case 0:
                ArrayList<SQLiteEventOnDate> dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 0);
                // Request codes start at 100 and grow by 100 per scheduled reminder, so the visits
                // get 100, 200, 300 and so on. Every branch resets the code to 100, so the n-th
                // scheduled visit gets n * 100 whatever interval is chosen.
                int requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    // The message shows the visit's own time, not the alarm time. For example, a
                    // visit at 14:30 with interval 4 fires at 14:00 but still reads 14:30.
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim();
                    Calendar calendar = Calendar.getInstance();
                    // The pattern must match the stored visit date strings exactly, or parse
                    // throws and the visit gets no reminder.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // With interval 0 the date is not shifted, so the alarm fires at the visit
                        // time itself and the message has no lead-time suffix.
                        Date date = sdf.parse(e.getDateTime());
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        // The code advances only after a reminder is scheduled. A visit whose date
                        // fails to parse uses no code, and the next visit takes the code it would
                        // have had.
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 1:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 1);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // The shifted string is parsed with the same pattern, so the Utils helper
                        // must return "yyyy-MM-dd HH:mm:ss". For example, a 14:30 visit gives an
                        // alarm at 14:25.
                        Date date = sdf.parse(Utils.getDateTimeDelete5min(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 2:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 2);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.ten_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // Ten minutes earlier: a 09:05 visit gives an alarm at 08:55, which
                        // crosses the hour boundary inside the helper.
                        Date date = sdf.parse(Utils.getDateTimeDelete10min(e.getDateTime()));
                        calendar.setTime(date);

                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 3:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 3);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.five_min) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete15min(e.getDateTime()));
                        calendar.setTime(date);

                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 4:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 4);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.thirty_min) + ")";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // Thirty minutes earlier: a 09:00 visit gives an alarm at 08:30.
                        Date date = sdf.parse(Utils.getDateTimeDelete30min(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 5:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 5);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.one_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // Each hour-based branch subtracts whole hours. For example, interval 5
                        // turns a 10:15 visit into a 09:15 alarm.
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete1Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 6:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 6);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.two_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete2Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 7:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 7);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.four_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        Date date = sdf.parse(Utils.getDateTimeDelete4Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 8:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 8);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.six_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // Six hours earlier can move the alarm to the previous day. For example, a
                        // 03:00 visit gives a 21:00 alarm on the day before.
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete6Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 9:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 9);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.eight_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete8Hr(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 10:
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 10);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.twelve_hr) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        java.util.Date date = sdf.parse(Utils.getDateTimeDelete12Hr(e.getDateTime()));
                        calendar.setTime(date);

                        // Schedule a new notification
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);

                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 11: // for one day
                dateArrayList = db.getVisitPlanNotificationNew(saleInfo.getUsername(), 11);
                requestCode = 100;
                for (SQLiteEventOnDate e : dateArrayList) {
                    String dateFormatted = Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", e.getDateTime());
                    String msg = context.getString(R.string.time) + " " + dateFormatted + " - " + e.getCustomerName().trim() + " (" + context.getString(R.string.one_day) + ")";

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    try {
                        // One day earlier keeps the clock time and moves the date back. For
                        // example, a 14:30 visit gives a 14:30 alarm on the previous day.
                        Date date = sdf.parse(Utils.getDateTimeDelete1Day(e.getDateTime()));
                        calendar.setTime(date);
                        NotificationScheduler.setReminder(context, AlarmReceiver.class, calendar, titleNoti, msg, requestCode);
                        requestCodeArrayList.add(requestCode);
                        requestCode += 100;
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Values outside 0 to 11 read no visits and schedule nothing, and nothing is logged.
            default:
                break;

        }
    }


}
