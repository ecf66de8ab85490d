/*
 * Base fragment that caches session values in onCreate for subclasses to read through getters:
 * fragment manager, SQLite helper, user, license, device id, API interface and a Gson instance
 * with a fixed date pattern. setFontTab gives each tab of a TabLayout the item_tab_filter view and
 * then wires onTabSelected. That listener restyles the row on each change and hands the tab's raw
 * tag to a callback. Every getter returns null until onCreate has run.
 */
package ws.mirirex.tigerearth.bams.view.fragment.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class BaseFragment extends Fragment {

    private FragmentManager fragmentManager;
    private SQLiteHelper sqLiteHelper;
    private String license, device;
    private PreferencesData.User mUser;
    private APIInterface apiInterfaces;
    /**
     * Configured in onCreate to read and write dates as month/day/two-digit year with 12-hour time
     * and an AM/PM marker.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached FragmentActivity host, because getActivity() is dereferenced directly.
        fragmentManager = getActivity().getSupportFragmentManager();
        sqLiteHelper = new SQLiteHelper(getActivity());
        mUser = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        device = Utils.getDevice(getActivity());
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
    }

    /**
     * Sets the host's title from a string resource id; a host other than MainActivity throws
     * ClassCastException.
     */
    public void setTitle(int txt) {
        TextView textView = ((MainActivity) getActivity()).getTvTitle();
        textView.setText(txt);
    }

    /**
     * Unlike the customer variant, this passes the tab's tag string unchanged and calls the
     * listener before the backgrounds are updated. Every tab needs a custom view and a tag, since
     * both are dereferenced on selection.
     */
    public void onTabSelected(TabLayout menutab, TabSelectedListener listener) {
        menutab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout.Tab mTab;
                mTab = menutab.getTabAt(tab.getPosition());

                View view = mTab.getCustomView();
                TextView txt = view.findViewById(android.R.id.text1);
                txt.setTextColor(getResources().getColor(R.color.white));
                String txtfilter = mTab.getTag().toString();
                listener.onTabSelected(tab, txtfilter);

                View tabFirst = ((ViewGroup) menutab.getChildAt(0)).getChildAt(0);
                View tabEnd = ((ViewGroup) menutab.getChildAt(0)).getChildAt(menutab.getTabCount() - 1);

                View currenttab = ((ViewGroup) menutab.getChildAt(0)).getChildAt(tab.getPosition());
                // Same end-cap rule as the customer variant: choosing the first tab resets the
                // last tab's shape and vice versa, while a middle tab only restyles itself.
                if (tab.getPosition() == 0) {
                    tabFirst.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
                    tabEnd.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionright));
                } else if (tab.getPosition() == menutab.getTabCount() - 1) {
                    //change first tab
                    tabFirst.setBackground(getResources().getDrawable(R.drawable.bg_notab_selectionleft));
                    //change end tab
                    tabEnd.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionright));
                } else {
                    //change background normal tab
                    currenttab.setBackground(getResources().getDrawable(R.drawable.bg_tab_selected));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabLayout.Tab mTab = menutab.getTabAt(tab.getPosition());
                View view = mTab.getCustomView();
                TextView txt = view.findViewById(android.R.id.text1);

                txt.setTextColor(getResources().getColor(R.color.green_new_mkt));
                // The first tab gets the left-hand unselected background; any other unselected tab
                // gets the right-hand one.
                View notabselect = ((ViewGroup) menutab.getChildAt(0)).getChildAt(tab.getPosition());
                //change background normal tab
                notabselect.setBackground(getResources().getDrawable(tab.getPosition() == 0
                        ? R.drawable.bg_notab_selectionleft : R.drawable.bg_notab_selectionright));
            }

            // Only reselecting tab 0 notifies the listener again, using the tag read straight from
            // that tab; reselecting any other tab is ignored.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    listener.onTabSelected(tab, tab.getTag().toString());

                }
            }
        });
    }

    /**
     * Gives every tab the item_tab_filter view at a smaller text size, styles tab 0 as selected
     * and hides the last divider. It sets no tags, so callers must tag the tabs before any
     * selection happens. Each call also registers one more styling listener.
     */
    public void setFontTab(TabLayout tabLayout) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.roboto);
        View tabFirst = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_filter, tabLayout, false);
            TextView txt = item.findViewById(android.R.id.text1);
            View deviderView = item.findViewById(R.id.deviderView);
            txt.setTypeface(typeface);
            txt.setTextSize(10);

            if (i == 0) {
                txt.setTextColor(getResources().getColor(R.color.white));
                tabFirst.setBackground(getResources().getDrawable(R.drawable.bg_tab_selectionleft));
            } else {
                txt.setTextColor(getResources().getColor(R.color.green_new_mkt));
            }

            if (i == tabLayout.getTabCount() - 1)
                deviderView.setVisibility(View.GONE);

            mTab.setCustomView(item);
        }

        // The empty callback means only the restyling runs; a subclass that needs the tag
        // registers its own listener through onTabSelected.
        onTabSelected(tabLayout, (tab, filter_tag) -> {
        });
    }

    public PreferencesData.User getUser() {
        return mUser;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * Returns the helper created in onCreate.
     */
    public SQLiteHelper db() {
        return sqLiteHelper;
    }

    public String getLicense() {
        return license;
    }

    public String getDevice() {
        return device;
    }

    public APIInterface getApiInterfaces() {
        return apiInterfaces;
    }

    public Gson getGson() {
        return gson;
    }
}
