package com.yy.report.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.report.base.IReportReqCallback;
import com.yy.hiyo.report.base.IReportService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.report.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the report module in its host and runs one report, as the command line says:
 * <pre>
 *   PROFILE_REPORT uid type | reportUserInfo uid type | sendReport uid type
 *   IMG_TEXT|VOICE_REPORT|IM_AUDIO uid type [text ...]
 *   OPEN_WINDOW_REPORT uid reason(0-3) [pick] | OPEN_NEW_WINDOW_REPORT uid row(0-3) [close]
 * </pre>
 * The dialogs are driven by clicks on their views; the picked photo comes from the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {
    private static final String ARGS = "report.example.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\u0001", args));
        Result result = new JUnitCore().run(ReportExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(ARGS, "PROFILE_REPORT\u000142\u00016").split("\u0001");
        String command = args[0];
        long uid = Long.parseLong(args[1]);
        int type = Integer.parseInt(args[2]);
        ShadowLog.stream = System.out;
        ReportHost host = ReportHost.setUp();
        ArrayList<Object> replies = new ArrayList<>();
        switch (command) {
            case "PROFILE_REPORT":
                host.send(ReportMsgDef.PROFILE_REPORT, type, uid, null);
                break;
            case "reportUserInfo":
                ServiceManagerProxy.getService(IReportService.class).reportUserInfo(uid, type);
                break;
            case "sendReport":
                String json = "{\"reportedUid\":" + uid + ",\"type\":" + type + "}";
                ServiceManagerProxy.getService(IReportService.class).sendReport(json, new IReportReqCallback() {
                    @Override
                    public void onSuccess(String response) {
                        replies.add("onSuccess " + response);
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        replies.add("onError " + code + " " + e);
                    }
                });
                break;
            case "IMG_TEXT":
            case "VOICE_REPORT":
            case "IM_AUDIO":
                Bundle data = new Bundle();
                data.putLong("targetUid", uid);
                data.putStringArrayList("textList", new ArrayList<>(Arrays.asList(args).subList(3, args.length)));
                data.putStringArrayList("imgList", new ArrayList<>());
                data.putStringArrayList("audioList", new ArrayList<>());
                Message msg = Message.obtain();
                msg.what = (int) ReportMsgDef.class.getField(command).get(null);
                msg.arg1 = type;
                msg.setData(data);
                msg.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> replies.add(reply.arg1 == 1)));
                MsgDispatcher.getInstance().sendMessage(msg);
                break;
            case "OPEN_WINDOW_REPORT":
                File capture = host.image("capture.png");
                host.open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, capture);
                System.out.println("showing: " + ReportHost.showingDialog());
                if (args.length > 3 && args[3].equals("pick")) {
                    host.click(R.id.charreport);
                    Intent pick = shadowOf(host.activity).getNextStartedActivityForResult().intent;
                    System.out.println("started: " + pick.getAction() + " " + pick.getData());
                    Intent result = new Intent().setData(host.addToMediaStore(host.image("photo.png")));
                    shadowOf(host.activity).receiveResult(pick, Activity.RESULT_OK, result);
                }
                host.click(new int[] {R.id.floatreport, R.id.shortreport, R.id.superreport, R.id.throwreport}[type]);
                host.click(R.id.whilereport);
                System.out.println("showing: " + ReportHost.showingDialog());
                break;
            case "OPEN_NEW_WINDOW_REPORT":
                host.open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null);
                System.out.println("showing: " + ReportHost.showingDialog());
                host.click(new int[] {R.id.forreport, R.id.doreport, R.id.thisreport, R.id.bytereport}[type]);
                host.click(args.length > 3 && args[3].equals("close") ? R.id.gotoreport : R.id.longreport);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + command);
        }
        boolean answered = ReportHost.await(() -> !replies.isEmpty()
                || ReportHost.showingDialog().startsWith("PunishToastDialog") || ShadowToast.getLatestToast() != null);
        ShadowLog.stream = null;
        System.out.println("report server received: " + host.server.getReceived());
        System.out.println(answered ? "answered" : "no answer in 5 s");
        System.out.println("showing: " + ReportHost.showingDialog());
        System.out.println("replies: " + replies);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.close();
    }
}
