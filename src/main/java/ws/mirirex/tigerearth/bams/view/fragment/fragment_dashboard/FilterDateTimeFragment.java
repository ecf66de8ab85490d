/*
 * Shows a custom date-range screen inside MainActivity, borrowing the activity's toolbar title,
 * its profile button (relabelled OK) and its filter icon while the screen is visible. Start and
 * end dates are kept as yyyy-MM-dd strings in static fields. The nested static DatePickerFragment
 * reads them to open on the current value and writes back after a pick, with clickDatePicker
 * telling it which field the open dialog edits. After each pick the other end of the range is
 * moved if needed, so the start never lies after the end. Pressing OK pops two back-stack entries
 * and builds a result bundle whose keys depend on the page argument.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class FilterDateTimeFragment extends Fragment implements View.OnClickListener{
    private PreferencesData.User user;
    /**
     * Static so the nested static dialog class can write the picked date straight onto these
     * labels.
     */
    private static TextView dateStart,dateEnd;
    private FragmentManager supportFragmentManager;
    /**
     * Both hold yyyy-MM-dd strings; being static, they outlive this fragment and are shared with
     * every DatePickerFragment.
     */
    private static String startDate = Utils.getDate(), endDate = Utils.getBeforeDate();
    /**
     * 0 while the start-date dialog is open and 1 while the end-date one is; onDateSet and the
     * no-argument dialog constructor both branch on it.
     */
    private static int clickDatePicker;
    /**
     * Not owned by this fragment: it is MainActivity's profile button, relabelled here and given
     * back in onPause.
     */
    private Button ok;
    /**
     * Only replaced from the "page" argument, so it stays "0" when the fragment is opened without
     * arguments.
     */
    private String page = "0";
    private ImageView menu_filter;
    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * Hands the shared toolbar button back to the activity: its label becomes the user's employee
     * code, centred, undoing the OK label set while this screen shows.
     */
    @Override
    public void onPause() {
        super.onPause();
        ok.setText(PreferencesData.user(getActivity()).getEmp_code());
        ok.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * Undoes onPause when the screen returns: the filter icon is hidden again and the shared
     * button shows a right-aligned OK.
     */
    @Override
    public void onResume() {
        super.onResume();
        menu_filter.setVisibility(View.GONE);
        ok.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        ok.setText(getString(android.R.string.ok));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_date_time, container,false);
        supportFragmentManager = getActivity().getSupportFragmentManager();
        toolbar = ((MainActivity) getActivity()).getToolbar();

        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(getString(R.string.custom));

        // The label and alignment set here are applied again in onResume after onPause has changed
        // them.
        ok = ((MainActivity) getActivity()).getMenu_bar_profile();
        ok.setVisibility(View.VISIBLE);
        ok.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        ok.setText(getString(android.R.string.ok));

        user = PreferencesData.user(getActivity());

        menu_filter = ((MainActivity) getActivity()).getMenu_filter();
        menu_filter.setVisibility(View.GONE);

        dateStart = view.findViewById(R.id.dateStart);
        dateEnd = view.findViewById(R.id.dateEnd);

        // Each argument key falls back to the current static value when it is absent. With no
        // arguments at all, the range is reset to the Utils defaults, because the statics would
        // otherwise still carry the range picked on an earlier visit.
        Bundle bundle = getArguments();
        if (bundle != null) {
            startDate = bundle.getString("startDate",startDate);
            endDate = bundle.getString("endDate",endDate);
            page = bundle.getString("page",page);
        } else {
            startDate = Utils.getDate();
            endDate = Utils.getBeforeDate();
        }


        // Stored values stay in yyyy-MM-dd; only the labels use the dd MMM yyyy form with a short
        // month name.
        dateStart.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",startDate));
        dateEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",endDate));

        LinearLayout
                layout_startdate = view.findViewById(R.id.layout_startdate),
                layout_enddate = view.findViewById(R.id.layout_enddate);
        layout_startdate.setOnClickListener(this);
        layout_enddate.setOnClickListener(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two entries are popped, so this screen and the one below it both leave and the
                // screen two levels back is shown.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();

                Bundle bundle = new Bundle();
                // The key suffix depends on the page. Page "0" uses no suffix, "2" uses "2", and
                // "1" uses "3", although "filter_date" itself keeps no suffix. The department id
                // and name are read from this fragment's arguments; opened without any, page "0"
                // carries none.
                if (page.equals("0")) {
                    bundle.putInt("filter_date",3);
                    bundle.putString("departmentId",getArguments() == null ? null : getArguments().getString("departmentId"));
                    bundle.putString("departmentName",getArguments() == null ? null : getArguments().getString("departmentName"));
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                } else if (page.equals("2")) {
                    bundle.putInt("filter_date2",3);
                    // page only becomes "2" or "1" from an argument, so getArguments() is non-null
                    // in these branches.
                    bundle.putString("departmentId2",getArguments().getString("departmentId"));
                    bundle.putString("departmentName2",getArguments().getString("departmentName"));
                    bundle.putString("startDate2", startDate);
                    bundle.putString("endDate2", endDate);
                } else if (page.equals("1")) {
                    bundle.putInt("filter_date",3);
                    bundle.putString("departmentId3",getArguments().getString("departmentId"));
                    bundle.putString("departmentName3",getArguments().getString("departmentName"));
                    bundle.putString("startDate3", startDate);
                    bundle.putString("endDate3", endDate);
                }
                // Stored under the same key whichever branch ran, even when page matches none of
                // them.
                bundle.putString("page",page);
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // clickDatePicker must be set before the dialog is shown, because onDateSet reads it to
        // decide which date and label to update. The framework fragment manager is used because
        // DatePickerFragment extends android.app.DialogFragment, not the androidx class.
        switch (view.getId()){
            case R.id.layout_startdate:
                clickDatePicker = 0;
                DialogFragment newFragment = new DatePickerFragment(startDate);
                newFragment.show(getActivity().getFragmentManager(), "Date Picker");
                break;
            case R.id.layout_enddate:
                clickDatePicker = 1;
                DialogFragment newFragment_ = new DatePickerFragment(endDate);
                newFragment_.show(getActivity().getFragmentManager(), "Date Picker");
                break;
            default:
                break;
        }
    }
    //-------------------- date picker function -------------------//
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * The date the dialog opens on, expected as yyyy-MM-dd.
         */
        private final String date;

        /**
         * Used by the framework when it re-creates the dialog: it opens on the date of the field
         * being edited.
         */
        public DatePickerFragment() {
            this(clickDatePicker == 0 ? startDate : endDate);
        }

        public DatePickerFragment(String date) {
            this.date = date;
        }

        /**
         * Parses the stored date with the default locale and opens the picker on it.
         * Calendar.MONTH is zero-based and DatePickerDialog also takes a zero-based month, so the
         * value is passed unchanged.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();
            Date systemDate = null;
            try {
                systemDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(systemDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        /**
         * The picker reports a zero-based month, so one is added, and both parts are zero-padded
         * to keep the yyyy-MM-dd shape the rest of the screen parses; month 2 and day 5 become
         * "03" and "05".
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String day_count = String.format("%02d", day);
            String month_count = String.format("%02d", month + 1);
            String timeStamp = year + "-" + month_count + "-" + day_count;

            Calendar c = Calendar.getInstance();
            Date systemDate = null;
            try {
                // Parsed back into c so the new date can be compared in milliseconds with the
                // other end of the range.
                systemDate = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).parse(timeStamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(systemDate);
            // The value set in onClick decides which label and static field take the new date; any
            // other value changes nothing.
            switch (clickDatePicker) {
                case 0:
                    dateStart.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",timeStamp));
                    startDate = timeStamp;
                    // The comparison below is strict, so picking a start equal to the current end
                    // leaves the end as it is.
                    Calendar endCalendar = Calendar.getInstance();
                    Date endParsed = null;
                    try {
                        endParsed = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    endCalendar.setTime(endParsed);
                    // keep the end date from falling before the new start date
                    if (c.getTimeInMillis() > endCalendar.getTimeInMillis()) {

                        endDate = timeStamp;
                        dateEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",timeStamp));

                    }
                    break;
                case 1:
                    dateEnd.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",timeStamp));
                    endDate = timeStamp;
                    // As in the start case, an end equal to the current start leaves the start
                    // unchanged.
                    Calendar startCalendar = Calendar.getInstance();
                    Date startParsed = null;
                    try {
                        startParsed = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    startCalendar.setTime(startParsed);
                    // keep the start date from falling after the new end date
                    if (c.getTimeInMillis() < startCalendar.getTimeInMillis()) {

                        startDate = timeStamp;
                        dateStart.setText(Utils.formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",timeStamp));

                    }

                    break;
                default:
                    break;
            }
        }

    }
}
