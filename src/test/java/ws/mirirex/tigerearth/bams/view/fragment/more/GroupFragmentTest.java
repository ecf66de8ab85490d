/*
 * Tests the Groups screen reached through More. setUp opens it from a stored session and keeps the
 * fragment's view. Tests check the shown group count through groupsShown and the stub's stored
 * membership through storedGroups, and confirmNotice presses OK on the notice that follows each
 * join or leave.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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
public class GroupFragmentTest {
    private StubServer server;
    /**
     * Root view of the fragment tagged NOTIFICATION_MORE, which the Groups row puts on screen.
     */
    private View screen;

    /** More → Groups, from a stored session (sale01, in Head Office). */
    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_group).performClick();
        StubSession.runMainLooper();
        screen = main.getSupportFragmentManager().findFragmentByTag("NOTIFICATION_MORE").getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int groupsShown() {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Returns 0 while the list is hidden or has no adapter, so await can poll it before the
        // groups have loaded.
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Reads the stub's company JSON: returns the session user's groups field, an empty string when
     * the field is absent, and null when no user row matches.
     */
    private String storedGroups() {
        for (JsonElement user : server.company().getAsJsonArray("users")) {
            JsonObject row = user.getAsJsonObject();
            if (row.get("username").getAsString().equals(StubSession.USERNAME)) return row.has("groups") ? row.get("groups").getAsString() : "";
        }
        return null;
    }

    /** Presses the shown notice's OK once it is up. */
    private void confirmNotice() throws Exception {
        // The check that edtCodeGroup is absent keeps the code-entry dialog from being taken for
        // the notice.
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtCodeGroup) == null));
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
    }

    @Test
    public void listJoinByCodeAndLeave() throws Exception {
        // The stored session's user starts in one group.
        assertTrue(StubSession.await(() -> groupsShown() == 1));

        screen.findViewById(R.id.floatingAddInvite).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.edtCodeGroup)).setText("NS2002");
        invite.findViewById(R.id.layoutOk).performClick();
        confirmNotice();
        assertEquals("1,2", storedGroups());
        assertTrue(StubSession.await(() -> groupsShown() == 2));

        screen.findViewById(R.id.btn_filter_bar).performClick();
        // Waits for a new showing dialog with a recyclerList, so the invite dialog, which is still
        // the previous latest, cannot satisfy the check.
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog() != invite && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerList) != null));
        Dialog edit = ShadowDialog.getLatestDialog();
        // Running the looper binds the dialog's rows, so findViewHolderForAdapterPosition(0) has a
        // holder to return.
        StubSession.runMainLooper();
        ((RecyclerView) edit.findViewById(R.id.recyclerList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        edit.findViewById(R.id.layoutOk).performClick();
        confirmNotice();
        assertEquals("2", storedGroups());
        assertTrue(StubSession.await(() -> groupsShown() == 1));
    }

    @Test
    public void emptyCodeIsRefusedAndNothingIsSent() throws Exception {
        assertTrue(StubSession.await(() -> groupsShown() == 1));
        screen.findViewById(R.id.floatingAddInvite).performClick();
        // OK is pressed with the code field left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
        StubSession.runMainLooper();
        // The refusal message is please_enter and in_group_code joined by one space.
        assertEquals(screen.getContext().getString(R.string.please_enter) + " " + screen.getContext().getString(R.string.in_group_code),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // An empty stored groups field shows that the refused join changed nothing on the stub.
        assertEquals("", storedGroups());
    }
}
