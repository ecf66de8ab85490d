/*
 * Tests the visit answer screen end to end against the stub server. startVisit checks in on the
 * work time screen, opens the first customer's details, taps Visit, confirms the position dialog,
 * catches the intent that starts AnswerActivity and builds that activity from it. endVisit taps
 * End and confirms the alert. The tests then read the stub's records: the visit's start and end,
 * its to-do, the question log with the note, the pictures and their FTP files. Other cases cover
 * ending with no network and deleting a picture. Setup stores the session, and teardown stops the
 * stub.
 */
package ws.mirirex.tigerearth.bams.view.fragment.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Collections;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerScreens;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Work time → Check-in (with its photo), then a customer → Visit → confirmed at the position → the answer screen. */
    private AnswerActivity startVisit() throws Exception {
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        // Checks in through NewWorktimeFragmentTest's helpers before any customer is opened.
        NewWorktimeFragmentTest.checkInOrOut(main, NewWorktimeFragmentTest.openWorkTime(main), R.id.button_check_in);
        CustomerScreens screens = CustomerScreens.open(main);
        // Index 0 is the first customer in the list; the first test expects its code to be C0001.
        screens.openDetails(0);
        screens.fragment().getView().findViewById(R.id.buttonVisit).performClick();
        // The confirmation dialog is recognised by its tvCus view, so the wait does not settle on
        // some other latest dialog.
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvCus) != null));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the first AnswerActivity
        // intent is kept in next[0] across polls. Intents for other activities are dropped.
        assertTrue(StubSession.await(() -> {
            Intent started = next[0] != null ? next[0] : shadowOf(screens.activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(AnswerActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        }));
        // Robolectric only records started activities, so the test builds and sets up
        // AnswerActivity itself from the caught intent.
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, next[0]).setup().get();
        StubSession.runMainLooper();
        return answer;
    }

    /**
     * Taps End, confirms with the alert's positive button, then runs the main looper so the end of
     * the visit gets going before the caller checks it.
     */
    private static void endVisit(AnswerActivity answer) {
        answer.findViewById(R.id.buttonEndActivity).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubSession.runMainLooper();
    }

    @Test
    public void aVisitWithANoteAndAPictureIsStoredWithItsStartEndAnswerToDoAndPicture() throws Exception {
        AnswerActivity answer = startVisit();
        // Starting the visit has already sent one visit record, with the check-in latitude, before
        // any answer is given.
        JsonArray visits = server.list("visits");
        assertEquals(1, visits.size());
        JsonObject visit = visits.get(0).getAsJsonObject();
        assertEquals("C0001", visit.get("CUSTOMER_CODE").getAsString());
        assertEquals("visitting", visit.get("status").getAsString());
        assertEquals(String.valueOf(StubSession.LATITUDE), visit.get("latitude_in").getAsString());

        ((EditText) answer.findViewById(R.id.edtWriteNote)).setText("Shelf restocked, order next week");
        // Twice: tap add photo, pick the alert's negative button, run the looper, then let
        // StubSession.answerCamera answer for the camera, giving two pictures.
        for (int i = 0; i < 2; i++) {
            answer.findViewById(R.id.imageAddPhoto).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StubSession.runMainLooper();
            StubSession.answerCamera(answer);
        }
        endVisit(answer);

        // Pictures are sent after the visit ends, so the wait is on the stub's picture count.
        assertTrue(StubSession.await(() -> server.list("pictures").size() == 2));
        visit = server.list("visits").get(0).getAsJsonObject();
        String id = visit.get("visit_plan_line_id").getAsString();
        assertEquals("visited", visit.get("status").getAsString());
        // A string comparison orders the times correctly only while both use the same fixed-width
        // date-time format.
        assertTrue(visit.get("visit_date_out").getAsString().compareTo(visit.get("visit_date_in").getAsString()) >= 0);
        // The records chain by id: the visit's plan line id appears in the to-do, the to-do's id
        // in the question log, and the question log's id as each picture's owner.
        JsonObject todo = server.list("visit_todos").get(0).getAsJsonObject();
        assertEquals(id, todo.get("visit_line_id").getAsString());
        assertEquals("finish", todo.get("status").getAsString());
        JsonObject question = server.list("question_logs").get(0).getAsJsonObject();
        assertEquals(todo.get("visit_line_todo_id").getAsString(), question.get("visit_line_todo_id").getAsString());
        assertEquals("Shelf restocked, order next week", question.get("answer").getAsString());
        for (int i = 0; i < 2; i++) {
            JsonObject picture = server.list("pictures").get(i).getAsJsonObject();
            assertEquals(question.get("question_log_id").getAsString(), picture.get("owner").getAsString());
            // Each picture path starts with "/upload/". Removing that prefix gives the path under
            // the FTP root, whose file must not be empty.
            assertTrue(Files.size(server.getFtpRoot().resolve(picture.get("path").getAsString().substring("/upload/".length()))) > 0);
        }
        // The last alert shown must carry the success message.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(answer.getString(R.string.success), shadowOf(done).getMessage().toString());
    }

    @Test
    public void endingAVisitWithNoNetworkGivesItsMessageAndLeavesTheVisitOpen() throws Exception {
        AnswerActivity answer = startVisit();
        ConnectivityManager connectivity = (ConnectivityManager) answer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report that no network is
        // available.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        endVisit(answer);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(answer.getString(R.string.msg_alert_no_internet), shadowOf(alert).getMessage().toString());
        // An empty visit_date_out on the stub means the end of the visit was never sent.
        assertTrue(server.list("visits").get(0).getAsJsonObject().get("visit_date_out").getAsString().isEmpty());
    }

    @Test
    public void deletingAPictureKeepsTheQuestionsPicturesUnderItsOwnKey() throws Exception {
        AnswerActivity answer = startVisit();
        for (int i = 0; i < 2; i++) {
            answer.findViewById(R.id.imageAddPhoto).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StubSession.runMainLooper();
            StubSession.answerCamera(answer);
        }
        RecyclerView pictures = answer.findViewById(R.id.recyclerImage);
        // Measuring and laying out makes the RecyclerView create its item views. Without this,
        // getChildAt(0) would be null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 400);
        pictures.getChildAt(0).findViewById(R.id.imgDelete).performClick();

        // After the delete, mMap must hold only key -1, with one picture left under it.
        assertEquals(Collections.singleton(-1), answer.mMap.keySet());
        assertEquals(1, answer.mMap.get(-1).size());
    }
}
