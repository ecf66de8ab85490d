package ws.mirirex.tigerearth.bams.view.fragment.customer;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

/** For the customer tests: the Customers tab opened as a user opens it, its list and rows. */
public final class CustomerScreens {
    public final FragmentActivity activity;

    private CustomerScreens(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The program started (the device at the seed customer C0001's shop) and its Customers tab tapped. */
    public static CustomerScreens open() throws InterruptedException {
        return open((FragmentActivity) StubSession.launch());
    }

    /** The started program's Customers tab tapped. */
    public static CustomerScreens open(FragmentActivity main) throws InterruptedException {
        CustomerScreens screens = new CustomerScreens(main);
        screens.activity.findViewById(R.id.navigation_customer).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerFragment && screens.fragment().getView() != null));
        return screens;
    }

    /** The group picker: the group at position chosen, and its customers listed from the stub. */
    public void pickGroup(int position, int customers) throws InterruptedException {
        pickGroup("", position, customers);
    }

    /** The group picker searched first, then the group at that position of the found ones chosen. */
    public void pickGroup(String search, int position, int customers) throws InterruptedException {
        assertTrue(StubSession.await(() -> fragment().getView().findViewById(R.id.progressBarDep).getVisibility() == View.GONE));
        fragment().getView().findViewById(R.id.frameLayout2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (!search.isEmpty()) ((EditText) picker.findViewById(R.id.search)).setText(search);
        RecyclerView groups = picker.findViewById(R.id.recyclerView);
        layout(groups);
        groups.getChildAt(position).performClick();
        picker.findViewById(R.id.buttonOk).performClick();
        assertTrue(StubSession.await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == customers));
    }

    /** The first group's two customers listed, and the row at that position tapped: its customer's details shown. */
    public void openDetails(int row) throws InterruptedException {
        pickGroup(0, 2);
        row(row).findViewById(R.id.layout_cus).performClick();
        assertTrue(StubSession.await(() -> fragment() instanceof CustomerDetailFragment && fragment().getView() != null));
    }

    public Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    public RecyclerView list() {
        return fragment().getView().findViewById(R.id.recyclerCustomer);
    }

    public void tab(int position) {
        ((TabLayout) fragment().getView().findViewById(R.id.menutabcus)).getTabAt(position).select();
        StubSession.runMainLooper();
    }

    /** The list's row at position, laid out as on screen. */
    public View row(int position) {
        layout(list());
        return list().getChildAt(position);
    }

    public String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.tvCustomerName)).getText().toString();
    }

    public static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
    }
}
