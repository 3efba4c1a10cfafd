/*
 * Drives the report dialogs through clicks on a fresh ReportHost for each test. Each test opens a
 * window by message, clicks views on the latest dialog, then waits until the local server holds
 * the report and the submitted punish dialog shows. It then checks the parsed JSON: type, uid,
 * texts, and uploaded pictures as file URIs.
 */
package com.yy.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.report.example.ReportHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report dialogs, driven by clicks on their views (J2, J3, J4). */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogsTest {
    /**
     * Built anew before each test and closed after it, which stops its report server.
     */
    private ReportHost host;

    @Before
    public void setUp() throws Exception {
        host = ReportHost.setUp();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Reads from the most recently created dialog, so it must be called while the dialog of
     * interest is the latest one.
     */
    private int visibility(int viewId) {
        return ShadowDialog.getLatestDialog().findViewById(viewId).getVisibility();
    }

    /** Waits for the report that makes the count, and for the submitted dialog its answer shows. */
    private void awaitReport(int count) throws Exception {
        // The count must match exactly, so one report too many fails the wait. The dialog
        // condition is added because the submitted dialog appears only once the server's answer
        // has been handled.
        assertTrue(ReportHost.await(() -> host.server.getReceived().size() == count
                && ReportHost.showingDialog().equals("PunishToastDialog(doreport)")));
    }

    @Test
    public void captureReportUploadsTheCaptureAndSendsTheChosenReason() throws Exception {
        File capture = host.image("capture.png");
        // With a capture, the dialog opens with intreport visible and classreport gone.
        host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, capture);
        assertEquals("ReportDialog", ReportHost.showingDialog());
        assertEquals(View.GONE, visibility(R.id.classreport));
        assertEquals(View.VISIBLE, visibility(R.id.intreport));

        // superreport is the third reason row and gives type 3. A report sent without choosing a
        // reason has type 1, as the last check of the failed-upload test shows.
        host.click(R.id.superreport);
        // Clicked without running the main looper, so that the report's answer can't replace the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.whilereport).performClick();
        assertEquals("ReportThanksDialog", ReportHost.showingDialog());
        // doublereport dismisses the thanks dialog, leaving no dialog showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.doublereport).performClick();
        assertEquals("none", ReportHost.showingDialog());

        awaitReport(1);
        JsonObject report = host.received(0);
        assertEquals(3, report.get("type").getAsInt());
        assertEquals(42, report.get("reportedUid").getAsLong());
        // All three seeded chat messages, in order, including the target's image reference sent as
        // text.
        assertEquals("[\"you will regret this\",\"please stop\",\"im://image/7\"]", report.get("reportTexts").toString());
        assertEquals(1, report.getAsJsonArray("reportPictures").size());
        // The uploaded capture comes back as a file URI of a file that exists in the upload
        // folder.
        assertTrue(new File(URI.create(report.getAsJsonArray("reportPictures").get(0).getAsString())).isFile());
        // The capture is deleted after the report because open sets deleteCaptureImgAfterReport.
        assertFalse(capture.exists());
    }

    @Test
    public void cancellingTheCaptureReportDeletesTheCaptureAndSendsNothing() throws Exception {
        File capture = host.image("capture.png");
        host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, capture);

        // ifreport deletes the capture and closes the dialog without posting. Since click idles
        // the looper, anything it posted has already run.
        host.click(R.id.ifreport);

        assertFalse(capture.exists());
        assertEquals("none", ReportHost.showingDialog());
        assertTrue(host.server.getReceived().isEmpty());
    }

    @Test
    public void aPickedPhotoFillsItsSlotAndGoesWithTheReport() throws Exception {
        host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, null);
        ShadowActivity activity = shadowOf(host.activity);

        host.click(R.id.charreport);
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The module starts the pick with request code 101.
        assertEquals(101, pick.requestCode);
        // A cancelled pick leaves the empty slot marker constreport visible.
        activity.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, visibility(R.id.constreport));
        host.click(R.id.charreport);
        // Row 99 was never inserted, so a RESULT_OK with this URI still leaves the slot empty.
        Intent noRow = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99"));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, noRow);
        assertEquals(View.VISIBLE, visibility(R.id.constreport));

        host.click(R.id.charreport);
        Intent result = new Intent().setData(host.addToMediaStore(host.image("photo.png")));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // A real media store row fills the slot: constreport hides and newreport shows.
        assertEquals(View.GONE, visibility(R.id.constreport));
        assertEquals(View.VISIBLE, visibility(R.id.newreport));

        host.click(R.id.whilereport);
        awaitReport(1);
        String url = host.received(0).getAsJsonArray("reportPictures").get(0).getAsString();
        // The upload keeps the picked file's name.
        assertTrue(url, url.endsWith("/photo.png"));
    }

    @Test
    public void clearedSlotsAndFailedUploadsAreLeftOutButTheReportIsSent() throws Exception {
        host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, host.image("capture.png"));
        // Clicking intreport on a filled slot makes classreport visible again, and the capture is
        // then not sent.
        host.click(R.id.intreport);
        assertEquals(View.VISIBLE, visibility(R.id.classreport));
        host.click(R.id.whilereport);
        awaitReport(1);
        assertEquals(0, host.received(0).getAsJsonArray("reportPictures").size());

        // A capture path with no file behind it fails to upload. The report still goes out, with
        // no pictures and the default type 1.
        host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, new File(host.folder, "missing.png"));
        host.click(R.id.whilereport);
        awaitReport(2);
        assertEquals(0, host.received(1).getAsJsonArray("reportPictures").size());
        assertEquals(1, host.received(1).get("type").getAsInt());
    }

    @Test
    public void newWindowReportSendsTheTargetsChatFromTheFirstRow() throws Exception {
        host.open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null);
        assertEquals("ReportTypeDialog", ReportHost.showingDialog());
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.forreport);
        // The first row's start compound drawable comes from R.drawable.forreport.
        assertEquals(R.drawable.forreport, shadowOf(first.getCompoundDrawablesRelative()[0]).getCreatedFromResId());

        // Submitting without choosing a row uses the first row, type 5.
        host.click(R.id.longreport);

        awaitReport(1);
        JsonObject report = host.received(0);
        assertEquals(5, report.get("type").getAsInt());
        // Only the target's messages are sent: the text goes to reportTexts and the image
        // reference to reportPictures. The reporter's own "please stop" is left out.
        assertEquals("[\"you will regret this\"]", report.get("reportTexts").toString());
        assertEquals("[\"im://image/7\"]", report.get("reportPictures").toString());
        // ShadowLog keeps the statistic line under the HiidoStatis tag; the first such line must
        // carry these three values.
        String event = ShadowLog.getLogsForTag("HiidoStatis").get(0).msg;
        assertTrue(event, event.contains("20028009") && event.contains("act_uid=42") && event.contains("report=chatting"));
    }

    @Test
    public void theTypeDialogMapsRowsToTypesAndCloseSendsNothing() throws Exception {
        host.open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null);
        // gotoreport closes the type dialog without posting anything.
        host.click(R.id.gotoreport);
        assertEquals("none", ReportHost.showingDialog());

        // Rows two to four map in order to types 60001, 60002 and 3. Unlike the first row, these
        // reports carry no reportTexts key.
        int[] rows = {R.id.doreport, R.id.thisreport, R.id.bytereport};
        int[] types = {60001, 60002, 3};
        for (int i = 0; i < rows.length; i++) {
            host.open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null);
            host.click(rows[i]);
            host.click(R.id.longreport);
            // Every report adds one to the server's list, so the i-th round waits for i + 1.
            awaitReport(i + 1);
            assertEquals(types[i], host.received(i).get("type").getAsInt());
            assertEquals(42, host.received(i).get("reportedUid").getAsLong());
            assertFalse(host.received(i).has("reportTexts"));
        }
    }
}
