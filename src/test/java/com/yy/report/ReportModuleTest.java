/*
 * Tests the module's entry points that post without a report dialog. They cover dispatcher
 * messages answered through a Messenger, the IReportService calls, and failure once the server has
 * stopped. The replies list is shared by the Messenger handler and the callback. Since JUnit
 * builds a new instance for each test, the list starts empty every time.
 */
package com.yy.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.report.base.IReportReqCallback;
import com.yy.hiyo.report.base.IReportService;
import com.yy.report.example.ReportHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The module's start and the reports that need no dialog (J1, J5, J6, J7). */
@RunWith(RobolectricTestRunner.class)
public class ReportModuleTest {
    private ReportHost host;
    /**
     * Holds Booleans from Messenger replies, response strings from onSuccess, and a code plus an
     * exception from onError.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = ReportHost.setUp();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * A targetUid of 0 leaves the key out of the bundle, to exercise the missing-uid case. The
     * reply handler runs on the main looper, so await's idling delivers the reply.
     */
    private void sendFromOtherProcess(int what, int arg1, long targetUid) {
        Bundle data = new Bundle();
        if (targetUid != 0) {
            data.putLong("targetUid", targetUid);
        }
        data.putStringArrayList("textList", new ArrayList<>(Arrays.asList("go away")));
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(data);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::receiveInOtherProcess));
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    /** Marshals the reply as a binder does between processes, then reads its outcome. */
    private boolean receiveInOtherProcess(Message reply) {
        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return replies.add(Message.CREATOR.createFromParcel(parcel).arg1 == 1);
    }

    /**
     * onError adds two entries, so one failure grows replies by 2.
     */
    private final IReportReqCallback recordingCallback = new IReportReqCallback() {
        @Override
        public void onSuccess(String response) {
            replies.add(response);
        }

        @Override
        public void onError(int code, Exception e) {
            replies.add(code);
            replies.add(e);
        }
    };

    @Test
    public void startServesTheServiceAndRoutesReportMessagesToTheController() throws Exception {
        assertTrue(ServiceManagerProxy.getService(IReportService.class) instanceof ReportServiceImpl);

        // PROFILE_REPORT carries the type in arg1 and the uid as a Long in obj.
        host.send(ReportMsgDef.PROFILE_REPORT, 6, 42L, null);

        assertTrue(ReportHost.await(() -> host.server.getReceived().size() == 1));
        assertEquals(42, host.received(0).get("reportedUid").getAsLong());
        assertEquals(6, host.received(0).get("type").getAsInt());
    }

    @Test
    public void otherProcessReportsArePostedAndAnsweredThroughTheMessenger() throws Exception {
        // The three ids, sent with arg1 values 9, 7 and 9, are expected to post the types {5, 7,
        // 25}. They are compared as a set, so the order of the posts does not matter.
        sendFromOtherProcess(ReportMsgDef.IMG_TEXT, 9, 42);
        sendFromOtherProcess(ReportMsgDef.VOICE_REPORT, 7, 42);
        sendFromOtherProcess(ReportMsgDef.IM_AUDIO, 9, 42);

        assertTrue(ReportHost.await(() -> replies.size() == 3));
        assertEquals(Arrays.asList(true, true, true), replies);
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            types.add(host.received(i).get("type").getAsInt());
            assertEquals("[\"go away\"]", host.received(i).get("reportTexts").toString());
            assertEquals("target", host.received(i).get("reportedUserName").getAsString());
            assertEquals("reporter", host.received(i).get("reportUserName").getAsString());
        }
        assertEquals(new HashSet<>(Arrays.asList(5, 7, 25)), types);
    }

    @Test
    public void aBundleWithoutTargetUidSendsAndRepliesNothing() throws Exception {
        // The bundle without targetUid gives neither a post nor a reply, so only the second
        // message produces the single reply and report.
        sendFromOtherProcess(ReportMsgDef.IMG_TEXT, 0, 0);
        sendFromOtherProcess(ReportMsgDef.IMG_TEXT, 0, 42);

        assertTrue(ReportHost.await(() -> replies.size() == 1));
        assertEquals(1, host.server.getReceived().size());
        assertEquals(42, host.received(0).get("reportedUid").getAsLong());
    }

    @Test
    public void profileReportThroughTheServiceShowsTheSubmittedDialog() throws Exception {
        // reportUserInfo with reportType 0 posts type 6 and ends with the submitted punish dialog.
        ServiceManagerProxy.getService(IReportService.class).reportUserInfo(42, 0);

        assertTrue(ReportHost.await(() -> ReportHost.showingDialog().equals("PunishToastDialog(doreport)")));
        assertEquals(6, host.received(0).get("type").getAsInt());
        assertEquals("target", host.received(0).get("reportedUserName").getAsString());
        assertEquals("reporter", host.received(0).get("reportUserName").getAsString());
    }

    @Test
    public void sendReportPostsTheJsonAsItIsAndPassesTheAnswerOn() throws Exception {
        // The JSON string is posted unchanged, and the server's response body is passed to
        // onSuccess as it is.
        String json = "{\"reportedUid\":42,\"type\":11}";
        ServiceManagerProxy.getService(IReportService.class).sendReport(json, recordingCallback);

        assertTrue(ReportHost.await(() -> replies.size() == 1));
        assertEquals(Arrays.asList(json), host.server.getReceived());
        assertEquals("{\"code\":0,\"received\":1}", replies.get(0));
    }

    @Test
    public void aFailedPostRepliesFalseShowsTheToastAndCallsOnError() throws Exception {
        // With the server stopped before any call, every post below fails.
        host.server.stop();
        String toast = host.activity.getString(R.string.doreport);

        sendFromOtherProcess(ReportMsgDef.IMG_TEXT, 0, 42);
        assertTrue(ReportHost.await(() -> replies.size() == 1));
        assertEquals(Boolean.FALSE, replies.get(0));
        // A failed Messenger report also shows the R.string.doreport toast.
        assertTrue(ReportHost.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));

        ShadowToast.reset();
        // A failed profile report shows the same toast and leaves no dialog showing.
        host.send(ReportMsgDef.PROFILE_REPORT, 6, 42L, null);
        assertTrue(ReportHost.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("none", ReportHost.showingDialog());

        replies.clear();
        ServiceManagerProxy.getService(IReportService.class).sendReport("{}", recordingCallback);
        assertTrue(ReportHost.await(() -> replies.size() == 2));
        // onError receives code 1 with a non-null exception.
        assertEquals(1, replies.get(0));
        assertNotNull(replies.get(1));
    }
}
