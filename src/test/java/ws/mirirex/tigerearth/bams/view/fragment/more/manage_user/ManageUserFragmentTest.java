/*
 * Drives More, then Manage users, against a stub server whose company JSON the tests read and edit
 * directly. setUp opens the user list from a stored session. The helpers find screens by fragment
 * tag, count the rows shown, read stub records, fill form fields, pick rows in list dialogs,
 * confirm save dialogs, and lay out the list so that a row can be found. The tests cover three
 * cases: adding, editing and deactivating a user; refusing a form with no last name; and pressing
 * OK on an empty list of users outside a group.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.manage_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class ManageUserFragmentTest {
    private StubServer server;
    private FragmentActivity main;

    /** More → Manage users, from a stored session (sale01, role 2, may manage users). */
    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        // Each click's fragment transaction is posted to the main looper, so the looper is run
        // before the next view lookup.
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_manageUser).performClick();
        StubSession.runMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the fragment by its tag; if no fragment has that tag, the null result makes this
     * throw.
     */
    private View screen(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private RecyclerView users() {
        return screen("MANAGE_USER").findViewById(R.id.recyclerView);
    }

    /**
     * Counts adapter items only while the list is visible and has an adapter, otherwise 0, so a
     * hidden or empty list keeps await polling; for example, a hidden list holding 3 items still
     * counts 0.
     */
    private int usersShown() {
        RecyclerView list = users();
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Returns the stub's own record, so edits to it change what the server answers; returns null
     * when the name is absent.
     */
    private JsonObject storedUser(String name) {
        for (JsonElement user : server.company().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(name)) return user.getAsJsonObject();
        }
        return null;
    }

    private static void set(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Opens a list dialog from the form, picks its row (or keeps its choice when row is -1) and confirms. */
    private void pick(View form, int opener, int row) {
        form.findViewById(opener).performClick();
        StubSession.runMainLooper();
        // The latest dialog is the one the opener just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A row of -1 skips the click and confirms whatever the dialog already has chosen.
        if (row >= 0) {
            ((RecyclerView) dialog.findViewById(R.id.recyclerList)).findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        dialog.findViewById(R.id.layoutOk).performClick();
    }

    private void confirmSaved() throws Exception {
        // The save answer comes back asynchronously; the dialog holding tvWarning is the result
        // dialog, and its OK is pressed only once it shows.
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
        StubSession.runMainLooper();
    }

    /** The row of the user of that first name, the list laid out tall enough to hold every row. */
    private View rowOf(String name) {
        RecyclerView list = users();
        // A RecyclerView has no children until it is measured and laid out; 4000 pixels of height
        // lets every row bind, so the loop below sees them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches with startsWith because the row text may hold more than the first name.
            if (((TextView) row.findViewById(R.id.tvMemberName)).getText().toString().startsWith(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listAddEditAndDeactivate() throws Exception {
        TextView header = screen("MANAGE_USER").findViewById(R.id.tvUserGroupName);
        // Waits for both the user list and the header, which load asynchronously.
        assertTrue(StubSession.await(() -> usersShown() == 3 && header.getText().toString().contains("2 / 5")));

        screen("MANAGE_USER").findViewById(R.id.floatingAddUser).performClick();
        StubSession.runMainLooper();
        View form = screen("ADD_USER");
        // The roles load after the form opens; picking a role before the progress bar hides would
        // find no rows.
        assertTrue(StubSession.await(() -> form.findViewById(R.id.progressbarRole).getVisibility() == View.GONE));
        // Picks group row 0, role row 1, and keeps the stop-tracking report's current choice.
        pick(form, R.id.layoutGroupUserList, 0);
        pick(form, R.id.layoutUserRole, 1);
        pick(form, R.id.layOutReportStopTracking, -1);
        set(form, R.id.edtName, "Wichai");
        set(form, R.id.edtLastName, "Thongdee");
        set(form, R.id.edtNickname, "Chai");
        set(form, R.id.edtEmail, "sale03@stub.example");
        set(form, R.id.edtPhoneNumber, "020000004");
        set(form, R.id.edtConfigOverSpeed, "120");
        set(form, R.id.edtUsername, "sale03");
        set(form, R.id.edtPassword, "sale3456");
        set(form, R.id.edtRepassword, "sale3456");
        form.findViewById(R.id.layoutOk).performClick();
        confirmSaved();
        assertEquals("Wichai", storedUser("sale03").get("firstname").getAsString());
        // The stored group and role ids show which ids the picked rows 0 and 1 carry.
        assertEquals("1", storedUser("sale03").get("groups").getAsString());
        assertEquals("2", storedUser("sale03").get("role_id").getAsString());
        // The list reloads after the save and must show the new fourth user.
        assertTrue(StubSession.await(() -> usersShown() == 4));

        rowOf("Wichai").findViewById(R.id.ivEditUser).performClick();
        StubSession.runMainLooper();
        View edit = screen("ADD_USER");
        // The edit form fills in asynchronously, so the test waits for the username before
        // changing the phone.
        assertTrue(StubSession.await(() -> ((EditText) edit.findViewById(R.id.edtUsername)).getText().toString().equals("sale03")));
        set(edit, R.id.edtPhoneNumber, "0899990003");
        edit.findViewById(R.id.layoutOk).performClick();
        confirmSaved();
        assertEquals("0899990003", storedUser("sale03").get("usertel").getAsString());

        assertTrue(StubSession.await(() -> usersShown() == 4));
        // layoutActive opens a choice dialog; choosing inactive makes the stub store active as
        // "0".
        rowOf("Wichai").findViewById(R.id.layoutActive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutInActive).performClick();
        assertTrue(StubSession.await(() -> storedUser("sale03").get("active").getAsString().equals("0")));
    }

    @Test
    public void emptyLastNameIsRefusedAndNothingIsSent() throws Exception {
        assertTrue(StubSession.await(() -> usersShown() == 3));
        screen("MANAGE_USER").findViewById(R.id.floatingAddUser).performClick();
        StubSession.runMainLooper();
        View form = screen("ADD_USER");
        set(form, R.id.edtName, "Wichai");
        set(form, R.id.edtUsername, "sale03");
        // Only first name and username are filled, so validation must stop at the missing last
        // name.
        form.findViewById(R.id.layoutOk).performClick();
        StubSession.runMainLooper();
        // The alert text is the two strings joined, and the stub must have received no new user.
        assertEquals(main.getString(R.string.please_enter) + main.getString(R.string.user_lastname),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(null, storedUser("sale03"));
    }

    @Test
    public void okOnAnEmptyListOfUsersOutOfTheGroupDoesNotCrash() throws Exception {
        storedUser("sale02").addProperty("groups", "1,2"); // Head Office holds every user
        // Goes back to More to open the group list instead.
        main.onBackPressed();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_manageGroup).performClick();
        StubSession.runMainLooper();
        // The group list screen uses the tag NOTIFICATION_MORE.
        RecyclerView groups = screen("NOTIFICATION_MORE").findViewById(R.id.recyclerView);
        assertTrue(StubSession.await(() -> groups.findViewHolderForAdapterPosition(0) != null));
        // ivGroupList on the first group opens that group's user screen.
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivGroupList).performClick();
        StubSession.runMainLooper();
        screen("MANAGE_USER").findViewById(R.id.floatingAddUser).performClick();
        // layoutAddUserIn picks adding from users outside the group, which the edit at the top of
        // this test leaves empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutAddUserIn).performClick();
        StubSession.runMainLooper();
        View out = screen("ADD_USER");
        TextView error = out.findViewById(R.id.tvError);
        // The empty list shows the no_data_ text in tvError.
        assertTrue(StubSession.await(() -> error.getText().toString().equals(main.getString(R.string.no_data_))));
        out.findViewById(R.id.buttonOk).performClick();
        StubSession.runMainLooper();
        // Pressing OK with nothing listed must keep ADD_USER on top without a crash.
        assertEquals("ADD_USER", main.getSupportFragmentManager().findFragmentById(R.id.main_content).getTag());
    }
}
