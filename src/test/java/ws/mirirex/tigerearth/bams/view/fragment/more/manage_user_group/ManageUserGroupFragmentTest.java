/*
 * Drives More, then Manage groups, against a stub server whose departments and group history the
 * tests read and extend. setUp opens the group list from a stored session. The helpers read the
 * list, count shown rows, and submit the add-group dialog. The tests cover several flows: creating
 * a group and opening its invite history; leaving a screen before its answer arrives; filtering
 * the history by date; and refusing an empty group name.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class ManageUserGroupFragmentTest {
    private StubServer server;
    private FragmentActivity main;

    /** More → Manage groups, from a stored session (sale01, in Head Office). */
    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_manageGroup).performClick();
        StubSession.runMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView groups() {
        // The group list is found in the fragment tagged NOTIFICATION_MORE.
        return main.getSupportFragmentManager().findFragmentByTag("NOTIFICATION_MORE").getView().findViewById(R.id.recyclerView);
    }

    /**
     * Counts adapter items only while the list is visible and has an adapter, so await keeps
     * polling until loaded data is shown.
     */
    private int shown(RecyclerView list) {
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Opens the add dialog, types the name and presses OK, then returns that dialog so callers can
     * tell a later dialog apart from it or cancel it.
     */
    private Dialog addGroup(String name) {
        main.getSupportFragmentManager().findFragmentByTag("NOTIFICATION_MORE").getView().findViewById(R.id.floatingAddGroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtGroupName)).setText(name);
        dialog.findViewById(R.id.layoutOk).performClick();
        return dialog;
    }

    @Test
    public void createGroupAndSeeItsInviteHistoryWithQrCode() throws Exception {
        assertTrue(StubSession.await(() -> shown(groups()) == 1));
        Dialog add = addGroup("East Sales");
        // Waits for a new dialog, which is the answer to the add, and presses its OK below.
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog() != add && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
        JsonObject stored = null;
        // Scans the stub departments for the new name; if several match, the last one wins.
        for (JsonElement group : server.company().getAsJsonArray("departments")) {
            if (group.getAsJsonObject().get("dep_name").getAsString().equals("East Sales")) stored = group.getAsJsonObject();
        }
        assertNotNull(stored);
        // The stub records the session user as the creator.
        assertEquals(StubSession.USERNAME, stored.get("cby").getAsString());
        assertTrue(StubSession.await(() -> shown(groups()) == 2));

        RecyclerView list = groups();
        // The list is laid out so that the view holder at position 1, the new group, exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemMain).performClick();
        StubSession.runMainLooper();
        View history = main.getSupportFragmentManager().findFragmentByTag("GROUP_HISTORY").getView();
        // The invite code is shown as "BC-" followed by the stored group code.
        assertEquals("BC-" + stored.get("code").getAsString(), ((TextView) history.findViewById(R.id.tvCodeInvite)).getText().toString());
        assertNotNull(((ImageView) history.findViewById(R.id.ivQRCode)).getDrawable());
        RecyclerView joins = history.findViewById(R.id.recyclerView);
        // The history's join list loads asynchronously and must show one row from the stub.
        assertTrue(StubSession.await(() -> shown(joins) == 1));
        joins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        joins.layout(0, 0, 1080, 1000);
        assertEquals("Malee Srisuk", ((TextView) joins.getChildAt(0).findViewById(R.id.tvMemberName)).getText().toString());
    }

    @Test
    public void leavingBeforeTheGroupsArriveDoesNotCrash() throws Exception {
        // Waits for the first load, then goes back, reopens the screen and leaves it again at
        // once; executePendingTransactions removes the fragment before its request is answered.
        assertTrue(StubSession.await(() -> shown(groups()) == 1));
        main.onBackPressed();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_manageGroup).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = groups();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // the list asked for on resume arrives after the screen has gone; an error thrown there ends the app
        assertEquals(Collections.emptyList(), StubSession.crashesWhile(() -> {
            assertTrue(StubSession.await(() -> list.getVisibility() == View.VISIBLE));
        }));
    }

    @Test
    public void leavingBeforeANewGroupIsAnsweredDoesNotCrash() throws Exception {
        assertTrue(StubSession.await(() -> shown(groups()) == 1));
        // Cancelling the dialog after OK leaves the add request in flight while the screen is
        // left.
        addGroup("East Sales").cancel();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Collections.emptyList(), StubSession.crashesWhile(() -> {
            // The stub's departments growing from 2 to 3 shows the request reached the server.
            assertTrue(StubSession.await(() -> server.company().getAsJsonArray("departments").size() == 3));
            Thread.sleep(500); // the answer's way back
            StubSession.runMainLooper();
        }));
    }

    /** Picks the date in the picker a filter dialog's row opens. */
    private void pickDate(Dialog filter, int row, LocalDate date) {
        // Clicks the filter row, sets the picker that opens, and confirms it with the positive
        // button.
        filter.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 and LocalDate months start at 1, so March is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubSession.runMainLooper();
    }

    @Test
    public void historyOfPickedDaysIsAskedFor() throws Exception {
        JsonArray history = new JsonArray();
        JsonObject join = new JsonObject();
        for (String[] pair : new String[][]{{"Department_id", "1"}, {"username", "sale02"}, {"type", "0"}, {"cby", "admin01"},
                {"Create_date", LocalDate.now().minusDays(1) + " 09:30:00"}}) {
            join.addProperty(pair[0], pair[1]);
        }
        history.add(join);
        // The record names Department_id 1 and is added before the groups load, so the history
        // opened below can return it.
        server.company().add("group_history", history);
        assertTrue(StubSession.await(() -> shown(groups()) == 1));
        groups().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemMain).performClick();
        StubSession.runMainLooper();
        View screen = main.getSupportFragmentManager().findFragmentByTag("GROUP_HISTORY").getView();
        RecyclerView joins = screen.findViewById(R.id.recyclerView);
        // Waits for the history screen's first load before opening the filter.
        assertTrue(StubSession.await(() -> screen.findViewById(R.id.layoutRefresh).getVisibility() == View.VISIBLE));

        screen.findViewById(R.id.btn_filter_bar).performClick();
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layoutDateStartDialog) != null));
        Dialog filter = ShadowDialog.getLatestDialog();
        // The range from yesterday to today holds the record's date, so exactly one row must come
        // back.
        pickDate(filter, R.id.layoutDateStartDialog, LocalDate.now().minusDays(1));
        pickDate(filter, R.id.layoutDateEndDialog, LocalDate.now());
        filter.findViewById(R.id.layoutOk).performClick();
        assertTrue(StubSession.await(() -> shown(joins) == 1));
    }

    @Test
    public void emptyGroupNameIsRefusedAndNothingIsSent() throws Exception {
        assertTrue(StubSession.await(() -> shown(groups()) == 1));
        // An empty name must be refused in the app with an alert.
        addGroup("");
        StubSession.runMainLooper();
        assertEquals(main.getString(R.string.alert_enter_name_group_txt),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The stub's starting 2 departments show that no add request was sent.
        assertEquals(2, server.company().getAsJsonArray("departments").size());
    }
}
