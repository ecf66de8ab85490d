/*
 * Shows one work-time record in a dialog: a picture pager each for clock-in and clock-out, plus
 * dates, times and addresses. The record comes from the "workTime" Parcelable argument. Each
 * pager's list starts with "map". getImageWorktime then appends the in photo path, or "pic" when
 * none is stored, and does the same for the out path, so each pager normally has two pages. The
 * four buttons start disabled; the success callback enables both next buttons, and the page-change
 * listeners call setButtonIn or setButtonInOut to swap which button of a pair is enabled and
 * highlighted.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTmeUploadPicResponse;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;

public class WorkTimeHistoryDialog extends DialogFragment {

    TabLayout tabIndicator;
    /**
     * Adapter for the clock-in pager; viewPagerAdapter2 serves the clock-out pager.
     */
    WorktimeViewPagerAdapter viewPagerAdapter;
    TabLayout tabIndicator2;
    WorktimeViewPagerAdapter viewPagerAdapter2;
    /**
     * Created in onCreateView; only used to request the record's photos.
     */
    private WorkTimeApi present = null;
    private Button nextIn,nextOut,prevIn,prevOut;
    private ViewPager screenPager,screenPager2;
    /**
     * Page sources for the in pager (list1) and the out pager (list2). They are fields, so entries
     * added by the callback stay on this instance.
     */
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_worktime_viewpager, container, false);

        // A transparent window background and wrap-content size let the inflated layout decide the
        // dialog's visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        present =  new WorkTimeApi(getContext());

        // The fragment must be given a Bundle holding a SQLiteWorkTime under "workTime"; its
        // in/out flag and both timestamps are read straight away.
        SQLiteWorkTime item = getArguments().getParcelable("workTime");
        String INOUT = item.getInOut();
        String stardDate = item.getWorkStartTime();
        String endDate = item.getWorkEndTime();


        // Seeds page 0 of each pager. The photo entry appended later becomes page 1, which is the
        // page the next buttons scroll to.
        list1.add("map");
        list2.add("map");
        tabIndicator = v.findViewById(R.id.tab_indicator);
        screenPager = v.findViewById(R.id.screen_viewpager);
        // The in pager's adapter gets true and the out pager's adapter gets false as the third
        // argument; both get the same record.
        viewPagerAdapter = new WorktimeViewPagerAdapter(getContext(),item, true);
        screenPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager links each tab strip to its pager so the tabs follow the pages.
        tabIndicator.setupWithViewPager(screenPager);

        tabIndicator2 = v.findViewById(R.id.tab_indicator2);
        screenPager2 = v.findViewById(R.id.screen_viewpager2);
        viewPagerAdapter2 = new WorktimeViewPagerAdapter(getContext(),item, false);
        screenPager2.setAdapter(viewPagerAdapter2);
        tabIndicator2.setupWithViewPager(screenPager2);


        nextIn = v.findViewById(R.id.nextIn);
        prevIn = v.findViewById(R.id.prevIn);
        nextOut = v.findViewById(R.id.nextOut);
        prevOut = v.findViewById(R.id.prevOut);

        // All four buttons stay disabled until the photo reply arrives, so the user cannot page to
        // a second entry that does not exist yet.
        nextIn.setEnabled(false);
        nextOut.setEnabled(false);
        prevIn.setEnabled(false);
        prevOut.setEnabled(false);

        if(item != null) {
            Log.e("TAG", "WorkTimeHistoryDialog  " + Utils.gson().toJson(item));
            present.getImageWorktime(item.getId(), new WorktimeContract.workTimeDialogImage() {
                @Override
                public void success(WorkTmeUploadPicResponse.Datum response) {
                    // A null or empty path is replaced with "pic", so the list still gains its
                    // second entry and page 1 exists.
                    if(response.pic_path_start != null && !response.pic_path_start.equals("")) {
                        list1.add(response.pic_path_start);
                    }else{
                        list1.add("pic");
                    }
                    viewPagerAdapter.setData(list1);
                    // The next button is highlighted and enabled only after setData, so scrolling
                    // to page 1 finds the page in place.
                    nextIn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
                    nextIn.setEnabled(true);

                    if(response.path_out != null && !response.path_out.equals("")) {
                        list2.add(response.path_out);
                    }else{
                        list2.add("pic");
                    }
                    viewPagerAdapter2.setData(list2);
                    nextOut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
                    nextOut.setEnabled(true);
                }

                @Override
                public void error(String error) {
                    // The reply can arrive after the dialog has been detached; without a context
                    // the Toast cannot be built, so the error is dropped.
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(),""+error,Toast.LENGTH_SHORT).show();
                }
            });
        }



        final TextView address_start = v.findViewById(R.id.tvAddressWorktimeIn);
        final TextView address_end = v.findViewById(R.id.tvAddressWorktimeOut);

        TextView date_start = v.findViewById(R.id.date_in);
        // Parses the "yyyy-MM-dd HH:mm:ss" timestamp and shows only the day/month/year part.
        date_start.setText(Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy", stardDate));

        TextView date_end = v.findViewById(R.id.date_out);
        date_end.setText(Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy", endDate));

        TextView in = v.findViewById(R.id.datetime_in);
        // Shows only the hour and minute, with a leading space, followed by the localized In label
        // in parentheses.
        in.setText(Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", " HH:mm", stardDate)+"  ("+getContext().getString(R.string.In)+")");

        TextView out = v.findViewById(R.id.datetime_out);
        out.setText(Utils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", " HH:mm", endDate)+"  ("+getContext().getString(R.string.Out)+")");

        // The start address is set only when both language versions are present. The Thai one is
        // chosen when the stored language is "THAI" or when nothing is stored, since "THAI" is the
        // default.
        if (item.getAddress_start_en() != null && item.getAddress_start_th() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
            if (sharedPreferences.getString("bamsTest.LANGUAGE", "THAI").equals("THAI")) {
                address_start.setText(item.getAddress_start_th());
            } else {
                address_start.setText(item.getAddress_start_en());
            }

        }
        LinearLayout layout_timeout = v.findViewById(R.id.layout_timeout);

        // A record flagged "IN" hides the whole clock-out section; any other value shows it.
        if (INOUT.equals("IN")) {
            layout_timeout.setVisibility(View.GONE);
        } else {
            layout_timeout.setVisibility(View.VISIBLE);
        }

        // The Thai end address comes from getAddress_end and the English one from
        // getAddress_end_en, both under the same language rule as the start address.
        if (item.getAddress_end() != null && item.getAddress_end_en() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("bamsTest.Language_Locale", MODE_PRIVATE);
            if (sharedPreferences.getString("bamsTest.LANGUAGE", "THAI").equals("THAI")) {
                address_end.setText(item.getAddress_end());
            } else {
                address_end.setText(item.getAddress_end_en());
            }
        }

        Button btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each pager has exactly two pages here, so next always targets index 1 and prev index 0,
        // with smooth scrolling.
        nextIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPager.setCurrentItem(1,true);
            }
        });
        nextOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPager2.setCurrentItem(1,true);
            }
        });
        prevIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPager.setCurrentItem(0,true);
            }
        });
        prevOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPager2.setCurrentItem(0,true);
            }
        });
        // Reacting to page selection keeps the buttons right for swipes as well as button taps.
        screenPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("screenPager","onPageSelected "+position);
                setButtonIn();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        screenPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("screenPager2","onPageSelected "+position);
                setButtonInOut();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return v;
    }
    /**
     * On page 0 the next button is enabled and highlighted and prev is greyed out; on any other
     * page the roles are swapped. Example: after tapping nextIn the pager reaches 1, so prevIn is
     * enabled and nextIn is disabled.
     */
    private void setButtonIn(){
        if(screenPager.getCurrentItem()==0){
            nextIn.setEnabled(true);
            prevIn.setEnabled(false);
            nextIn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
            prevIn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779D9E9D")));
        }else{
            nextIn.setEnabled(false);
            prevIn.setEnabled(true);
            prevIn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
            nextIn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779D9E9D")));
        }
    }
    /**
     * Same two-state rule as setButtonIn, applied to the clock-out pager and its buttons.
     */
    private void setButtonInOut(){
        if(screenPager2.getCurrentItem()==0){
            nextOut.setEnabled(true);
            prevOut.setEnabled(false);
            nextOut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
            prevOut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779D9E9D")));
        }else{
            nextOut.setEnabled(false);
            prevOut.setEnabled(true);
            prevOut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#21adef")));
            nextOut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779D9E9D")));
        }
    }
}
