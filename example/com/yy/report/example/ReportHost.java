/*
 * Sets up a Robolectric host for the report module and drives it from tests. setUp starts a
 * HostActivity and fills the global context, environment, dispatcher, services, logged-in account,
 * user module and media store provider. It then starts a ReportServer, publishes its address in
 * the "report.server" property and only after that runs the module loader step. Once setUp has
 * returned, send and open dispatch messages, click presses views on the latest dialog, and await
 * and showingDialog observe the outcome. close stops the server.
 */
package com.yy.report.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IControllerRegistryService;
import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.ServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.oos.LocalOOSService;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.hiyo.report.base.ReportOpenEvent;
import com.yy.report.R;
import com.yy.report.ReportModuleLoader;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import reportserver.ReportServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, as far as the report module needs it: an Activity, the environment, the
 * stand-in services and users, the report server on this machine, then the module's start.
 */
public class ReportHost {
    /**
     * The logged-in reporter's uid; the tests expect its user name "reporter" as reportUserName.
     */
    public static final long MY_UID = 1000;
    /**
     * The reported user's uid, matching the 42 that the tests send and read back as reportedUid.
     */
    public static final long TARGET_UID = 42;

    public final HostActivity activity;
    public final ReportServer server;
    public final File folder;

    private ReportHost(HostActivity activity, ReportServer server, File folder) {
        this.activity = activity;
        this.server = server;
        this.folder = folder;
    }

    public static ReportHost setUp() throws IOException {
        // setupActivity takes the activity through create, start and resume, so its application
        // context and content resolver are usable below.
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        RuntimeContext.sApplicationContext = activity.getApplicationContext();
        RuntimeContext.sIsDebuggable = true;
        Environment env = new Environment(activity);
        MsgDispatcher dispatcher = MsgDispatcher.setup(env);
        // Holds the written images and the "oos" upload folder; close does not delete it.
        File folder = Files.createTempDirectory("report-host").toFile();

        ImService imService = new ImService();
        imService.addMessage(TARGET_UID, new ImMessageDBBean(TARGET_UID, 1, "you will regret this"));
        imService.addMessage(TARGET_UID, new ImMessageDBBean(MY_UID, 1, "please stop"));
        imService.addMessage(TARGET_UID, new ImMessageDBBean(TARGET_UID, 2, "im://image/7"));
        ServiceManager serviceManager = new ServiceManager(env);
        // Each factory ignores its arguments and returns the object built here; uploads land under
        // folder/oos.
        serviceManager.setService(IControllerRegistryService.class, (e, s) -> dispatcher);
        serviceManager.setService(ImService.class, (e, s) -> imService);
        serviceManager.setService(IOOSService.class, (e, s) -> new LocalOOSService(new File(folder, "oos")));
        ServiceManagerProxy.setup(serviceManager);

        // The names put here are what the tests read back as reportUserName "reporter" and
        // reportedUserName "target".
        AccountUtil.setUid(MY_UID);
        UserInfoModule users = new UserInfoModule();
        users.putUserInfo(new UserInfoKS(MY_UID, "reporter", "avatar://1000"));
        users.putUserInfo(new UserInfoKS(TARGET_UID, "target", "avatar://42"));
        KvoModuleManager.addModule(users);
        // Registers the provider under the MediaStore authority, so addToMediaStore inserts and
        // the module's lookups of picked URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        ReportServer server = new ReportServer();
        // Set before the loader step below, so the address is in place when the module starts.
        System.setProperty("report.server", server.getAddress());
        new ReportModuleLoader().afterStartupFiveSecond();
        return new ReportHost(activity, server, folder);
    }

    /**
     * arg1 and obj carry the message's own values; for PROFILE_REPORT the tests pass the type and
     * the uid as a Long.
     */
    public void send(int what, int arg1, Object obj, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.setData(data);
        MsgDispatcher.getInstance().sendMessage(msg);
        // Draining the main looper runs the handlers and dialog changes that the message posted
        // before send returns. Results that arrive later, such as the server's answer, still need
        // await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends OPEN_WINDOW_REPORT or OPEN_NEW_WINDOW_REPORT for TARGET_UID, with a capture image that
     * is to be deleted after the report; null gives none.
     */
    public void open(int what, File capture) {
        ReportOpenEvent event = new ReportOpenEvent();
        event.targetUserInfo = new UserInfoKS(TARGET_UID, "target", "avatar://42");
        event.myName = "reporter";
        // A null capture sends a null path, so the report dialog opens without a capture image.
        event.captureImgPath = capture == null ? null : capture.getPath();
        event.deleteCaptureImgAfterReport = true;
        Bundle data = new Bundle();
        data.putSerializable("data", event);
        send(what, 0, null, data);
    }

    /** Writes a small image file, as a screen capture or a photo in the media store would be. */
    public File image(String name) throws IOException {
        File file = new File(folder, name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed as PNG gives a small, valid image file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    /** Adds the image to the device's media store, as the gallery would, and gives its URI. */
    public Uri addToMediaStore(File image) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, image.getPath());
        // The returned content URI names the new row; a pick result carrying it resolves to this
        // file path, so its upload ends in "/photo.png".
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void click(int viewId) {
        // Acts only on the most recently created dialog, and throws if there is none or it lacks
        // the view. The looper is idled afterwards, as in send.
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or five seconds have passed. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with 20 ms sleeps give at least 5 s. The condition is checked only after an
        // idle, so posted work runs before even the first check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The dialog that shows now, by the views it holds. */
    public static String showingDialog() {
        // A dialog that was created but has since been dismissed counts as "none".
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "none";
        } else if (dialog.findViewById(R.id.whilereport) != null) {
            return "ReportDialog";
        } else if (dialog.findViewById(R.id.longreport) != null) {
            return "ReportTypeDialog";
        } else if (dialog.findViewById(R.id.doublereport) != null) {
            return "ReportThanksDialog";
        }
        // Any other dialog that is showing is read as the punish toast dialog: its content's first
        // child must be an ImageView. A drawable created from R.drawable.doreport marks the
        // submitted state.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ImageView image = (ImageView) content.getChildAt(0);
        boolean submitted = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.doreport;
        return submitted ? "PunishToastDialog(doreport)" : "PunishToastDialog";
    }

    /** The report that the server received at this index, parsed. */
    public JsonObject received(int index) {
        // The index follows the server's receive order and must be below the received count.
        return JsonParser.parseString(server.getReceived().get(index)).getAsJsonObject();
    }

    public void close() {
        server.stop();
    }

    /** Hands a picked photo back to the report module, as the host's Activity does. */
    public static class HostActivity extends Activity {
        /**
         * The request code is not forwarded; only the result code and the data intent go with
         * REQ_IMG_PATH_RESULT. The sync dispatch means the module has handled the pick before
         * receiveResult returns.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Message msg = Message.obtain();
            msg.what = ReportModuleMsgDef.REQ_IMG_PATH_RESULT;
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultCode);
            bundle.putParcelable("data", data);
            msg.setData(bundle);
            MsgDispatcher.getInstance().sendMessageSync(msg);
        }
    }
}
