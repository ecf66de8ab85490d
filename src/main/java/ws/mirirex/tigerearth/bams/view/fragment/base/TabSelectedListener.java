package ws.mirirex.tigerearth.bams.view.fragment.base;

import com.google.android.material.tabs.TabLayout;

/**
 * Told which tab was selected, with the tag or filter label that the tab stands for.
 */
public interface TabSelectedListener {
    void onTabSelected(TabLayout.Tab tab, String tag);
}
