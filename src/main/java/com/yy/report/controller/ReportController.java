/*
 * Drives user reporting from several entry points. Open messages show either a report dialog,
 * where the user picks up to four pictures and submits, or a type dialog, where a chosen type
 * sends a report at once. Other messages send a report built from bundle data or from a profile
 * uid. Submitting with pictures uploads each one to object storage and counts the callbacks under
 * the controller's lock. When every callback has arrived, it reads IM history and sends the report
 * with the uploaded URLs. Shared fields carry state between the dialog callbacks, so openEvent
 * must be set by an open message before onSubmit or onNext can send anything.
 */
package com.yy.report.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.oos.IUploadObjectCallBack;
import com.yy.appbase.service.oos.UploadObjectRequest;
import com.yy.appbase.ui.dialog.PunishToastDialog;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.FileUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.hiyo.report.base.ReportOpenEvent;
import com.yy.report.R;
import com.yy.report.doreport.ReportSender;
import com.yy.report.forreport.ReportListener;
import com.yy.report.ifreport.doreport.ReportDialog;
import com.yy.report.ifreport.doreport.ReportThanksDialog;
import com.yy.report.ifreport.doreport.ReportTypeDialog;
import com.yy.report.msg.ReportTextImageParam;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ReportListener for the dialogs it shows, receiving their submit, picture-click,
 * cancel and next callbacks.
 */
public class ReportController extends DefaultWindowController implements ReportListener {

    /**
     * A source-only marker with no members; it tags the onSubmit parameter but places no limit on
     * its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ReportType {
    }

    /**
     * imageCount is how many pictures the current submit holds, and uploadedCount counts finished
     * upload callbacks, failures included. The report goes out when the two become equal.
     */
    private int imageCount = 0;
    private int uploadedCount = 0;
    private ReportDialog reportDialog;
    /**
     * Shared between the submit flow, where upload callbacks fill it under the lock, and
     * reportChatHistory, which fills it from image messages. It is cleared in onSubmit and onNext.
     */
    List<String> uploadedImgUrls = new ArrayList<>();
    /**
     * The picture slot (0–3) picked in onPictureClick. It stays -1 until a slot is picked and is
     * reused when the gallery path comes back.
     */
    private int selectedSource = -1;
    private ReportTypeDialog newWindowReport;
    /**
     * Set by onSubmit and onNext. The submit flow sends it as reportType + 1.
     */
    int reportType = -1;
    /**
     * Holds the event from the latest open message. While it is null, or lacks targetUserInfo,
     * onNext and onAllImagesUploaded send nothing.
     */
    ReportOpenEvent openEvent;

    public ReportController(Environment env) {
        super(env);
        // This id carries the gallery pick result into handleMessageSync. The other ids reach this
        // controller through the module loader's registration.
        registerMessage(ReportModuleMsgDef.REQ_IMG_PATH_RESULT);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ReportModuleMsgDef.OPEN_WINDOW_REPORT) {
            // The bundle must hold a non-null ReportOpenEvent under "data", because captureImgPath
            // is read from it just below.
            openEvent = (ReportOpenEvent) msg.getData().getSerializable("data");
            reportDialog = new ReportDialog(this);
            mDialogLinkManager.showDialog(reportDialog);

            // A capture image, when present, fills picture slot 0.
            if (StringUtils.isNotEmpty(openEvent.captureImgPath)) {
                reportDialog.setPicture(0, openEvent.captureImgPath);
            }
        } else if (msg.what == ReportMsgDef.IMG_TEXT) {
            // Image and text reports always use type 5, whatever arg1 the sender set.
            msg.arg1 = 5;
            reportFromBundle(msg.arg1, msg.getData(), msg.replyTo);
        } else if (msg.what == ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT) {
            openEvent = (ReportOpenEvent) msg.getData().getSerializable("data");
            newWindowReport = new ReportTypeDialog(this);
            mDialogLinkManager.showDialog(newWindowReport);

        }else if (msg.what == ReportMsgDef.VOICE_REPORT){
            // Voice reports take their type from the sender's arg1.
            reportFromBundle(msg.arg1,msg.getData(), msg.replyTo);
        }else if (msg.what == ReportMsgDef.PROFILE_REPORT) {
            ReportTextImageParam param = new ReportTextImageParam();
            // msg.obj must be a Long uid. An arg1 of 0 falls back to type 6, so 0 becomes 6 while
            // 3 stays 3. With no messenger, success shows the local dialog.
            param.targetUid = (Long) msg.obj;
            sendReport(msg.arg1 == 0 ? 6 : msg.arg1, param, null);
        }else if (msg.what == ReportMsgDef.IM_AUDIO) {
            // IM audio reports always use type 25.
            reportFromBundle(25, msg.getData(), msg.replyTo);
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Only a RESULT_OK reply with a non-null intent and a non-empty resolved path reaches
        // onPhotoPathResult. The message is passed to super in every case.
        if (msg.what == ReportModuleMsgDef.REQ_IMG_PATH_RESULT) {
            Bundle data = msg.getData();
            int resultCode = data.getInt("resultCode");
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = data.getParcelable("data");
                if (intent != null) {
                    String path = getPathFromUri(intent.getData());
                    if (!FP.empty(path)) {
                        onPhotoPathResult(path);
                    }
                }
            }
        }
        return super.handleMessageSync(msg);
    }

    /**
     * Runs on a background task. Bundle keys that are missing leave the lists null and the uid 0,
     * and a null bundle or a uid of 0 or less sends nothing. replyTo is passed on so a remote
     * caller hears the result.
     */
    private void reportFromBundle(final int type, final Bundle data, final Messenger replyTo) {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    ReportTextImageParam param = new ReportTextImageParam();
                    param.targetUid = data.getLong("targetUid");
                    param.textList = data.getStringArrayList("textList");
                    param.imgList = data.getStringArrayList("imgList");
                    param.audioList = data.getStringArrayList("audioList");
                    if (param.targetUid > 0) {
                        sendReport(type, param, replyTo);
                    }
                }
            }
        });
    }

    /**
     * @param path 获取图库图片的路径
     */
    private void onPhotoPathResult(String path) {
        MLog.info("ReportController", "onGetPhotoPath %s", path);
        if (reportDialog != null) {
            // The path lands in the slot chosen by the latest picture click. If the dialog was
            // submitted or cancelled, reportDialog is null and the path is dropped.
            reportDialog.setPicture(selectedSource, path);
        }
    }

    @Override
    public void onSubmit(@ReportType final int type, List<String> list) {
        ReportThanksDialog resultDialog = new ReportThanksDialog();
        mDialogLinkManager.showDialog(resultDialog);
        reportDialog = null;
        uploadedCount = 0;
        uploadedImgUrls.clear();
        imageCount = FP.empty(list) ? 0 : list.size();
        reportType = type;
        if (imageCount == 0) {
            onAllImagesUploaded();
        } else {

            // Every upload starts before any callback can count it; callbacks on other threads
            // update the counter and the list under the controller's lock.
            for (int i = 0; i < imageCount; i++) {
                uploadImage(list.get(i));
            }
        }
    }

    @Override
    public void onPictureClick(final int source) {
        // Only picture slots 0 through 3 are accepted; any other value is ignored.
        if (source < 0 || source > 3) {
            return;
        }

        selectedSource = source;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The window context is cast to Activity and the gallery opens with request code 101. A
        // failing cast or launch is only logged, so no picture gets picked.
        try {
            ((Activity) getCurrentWindow().getContext()).startActivityForResult(intent, 101);
        } catch (Exception e) {
            MLog.error(this, "selectPhoto fail, %s", e);
        }
    }

    @Override
    public void onCancel() {
        // Dropping the dialog makes late gallery results be ignored. The capture image is deleted
        // only when the event asks for it.
        reportDialog = null;
        deleteCaptureImage();
    }


    @Override
    public void onNext(int type) {
        // Type 5 gathers chat history before sending. Types 6, 3, 60001 and 60002 send only the
        // target uid. Any other type sends nothing but is still logged, with an empty label.
        reportType = type;
        uploadedImgUrls.clear();
        String reportLabel = "";
        if (openEvent != null && openEvent.targetUserInfo != null) {
            if (type == 5) {
                reportChatHistory(type);
                reportLabel = "chatting";
            } else if (type == 6 || type == 3 || type == 60001 || type == 60002) {
                ReportTextImageParam param = new ReportTextImageParam();
                param.targetUid = openEvent.targetUserInfo.getUid();
                sendReport(type, param, null);
                reportLabel = type == 6 ? "profile" : "cheating";
            }
            // Logged for every type once openEvent has user info, after any send has been started.
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028009").put("function_id", "report")
                    .put("act_uid",String.valueOf(openEvent.targetUserInfo.uid)).put("report",reportLabel));
            newWindowReport = null;
        }
    }

    private void reportChatHistory(final int type) {
        if (openEvent != null && openEvent.targetUserInfo != null) {
            ImService service = getServiceManager().getService(ImService.class);
            // The callback builds the report from history messages not sent by the current user.
            service.getIMHistory(29, openEvent.targetUserInfo.getUid(), 1, dbBeans -> {
                MLog.info("ReportController", "sendReportReq");
                if (RuntimeContext.sIsDebuggable) {
                    MLog.info("ReportController", "sendReportReq:%s", dbBeans != null ? dbBeans.toString() : "");
                }
                List<String> textList = new ArrayList<>();

                if (dbBeans != null && dbBeans.size() > 0) {
                    // Walks from the last entry to the first, so both lists come out in reverse of
                    // the returned order.
                    for (int i = dbBeans.size() - 1; i >= 0; i--) {
                        ImMessageDBBean dbBean = dbBeans.get(i);
                        if (dbBean != null && dbBean.getUid() != AccountUtil.getUid()) {
                            // content type 2 is an image message
                            if (dbBean.getContentType() == 2) {
                                uploadedImgUrls.add(dbBean.getContent());
                            } else {
                                textList.add(dbBean.getContent());
                            }
                        }
                    }
                }
                ReportTextImageParam param = new ReportTextImageParam();
                param.targetUid = openEvent.targetUserInfo.getUid();
                // This assigns the shared field list itself, not a copy. A later clear in onNext
                // or onSubmit therefore empties it as well.
                param.imgList = uploadedImgUrls;
                param.textList = textList;
                sendReport(type, param, null);
            });
        }
    }

    private void uploadImage(final String path) {
        String name = FileUtils.getFileName(path);
        // Builds a key from uid, time and file name; uid 42, time 1000 and "a.jpg" give
        // "report_img/42/1000/a.jpg".
        String objectKey = StringUtils.formatWitUSLocal("report_img/%d/%d/%s", AccountUtil.getUid(), System.currentTimeMillis(), name);
        IOOSService service = getServiceManager().getService(IOOSService.class);
        service.uploadFile(objectKey, path, new IUploadObjectCallBack() {
            @Override
            public void onSuccess(UploadObjectRequest request) {
                synchronized (ReportController.this) {
                    // A success adds one URL and counts toward imageCount.
                    uploadedCount++;
                    String url = request.mUrl;
                    MLog.info("ReportController", "uploadReportImg onSuccess %s", url);
                    uploadedImgUrls.add(url);
                    if (uploadedCount == imageCount) {
                        onAllImagesUploaded();
                    }
                }
            }

            @Override
            public void onFailure(UploadObjectRequest request, int errorCode, Exception e) {
                // A failure still counts but adds no URL, so the report goes out without that
                // picture. With three pictures and one failure, two URLs are sent after the third
                // callback.
                MLog.error("ReportController", "uploadReportImg  onFailure %d %s", errorCode, e.getMessage());
                synchronized (ReportController.this) {
                    uploadedCount++;
                    if (uploadedCount == imageCount) {
                        onAllImagesUploaded();
                    }
                }
            }
        });
    }

    private void onAllImagesUploaded() {
        // Upload callbacks can arrive off the main thread, so the history read and send are posted
        // to it.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Without openEvent or its targetUserInfo, nothing is sent, even though the thanks
                // dialog is already showing.
                if (openEvent != null && openEvent.targetUserInfo != null) {
                    ImService service = getServiceManager().getService(ImService.class);
                    // Unlike reportChatHistory, this keeps every non-null message from both sides,
                    // reversed, as text.
                    service.getIMHistory(20, openEvent.targetUserInfo.getUid(), -1, dbBeans -> {
                        MLog.info("ReportController", "sendReportReq");
                        if (RuntimeContext.sIsDebuggable) {
                            MLog.info("ReportController", "sendReportReq:%s", dbBeans != null ? dbBeans.toString() : "");
                        }
                        List<String> textList = new ArrayList<>();

                        if (dbBeans != null && dbBeans.size() > 0) {
                            for (int i = dbBeans.size() - 1; i >= 0; i--) {
                                ImMessageDBBean dbBean = dbBeans.get(i);
                                if (dbBean != null) {
                                    textList.add(dbBean.getContent());
                                }
                            }
                        }
                        // Sends the dialog type plus one, so type 2 goes out as 3. The audio list
                        // is null, and the reporter's name comes from openEvent instead of a user
                        // lookup.
                        ReportSender.send(reportType + 1, openEvent.targetUserInfo.getUid(),
                                openEvent.targetUserInfo.getNick(), openEvent.targetUserInfo.getAvatar(), openEvent.myName,
                                uploadedImgUrls,
                                textList, null, NetworkUtils.getMac(RuntimeContext.sApplicationContext),
                                NetworkUtils.getLocalIpAddress(), new ReportSender.ReportCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The capture image is deleted whether the send succeeds
                                        // or fails. Only success shows the dialog, posted to the
                                        // main thread.
                                        deleteCaptureImage();
                                        YYTaskExecutor.postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showSubmittedDialog();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int error, Exception e) {
                                        deleteCaptureImage();
                                    }
                                });
                    });
                }
            }
        });

    }

    private void deleteCaptureImage() {
        // Deletes only when the event flags the capture for deletion and its path is not empty.
        if (openEvent != null && openEvent.deleteCaptureImgAfterReport && StringUtils.isNotEmpty(openEvent.captureImgPath)) {
            YYFileUtils.deleteFile(new File(openEvent.captureImgPath));
        }
    }

    /**
     * Resolves a gallery Uri to a file path through the MediaStore DATA column. A null Uri gives
     * an empty string, which handleMessageSync treats as no result.
     */
    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = getCurrentWindow().getContext().getContentResolver();
        // A null cursor, an empty result or a missing column gives an empty path.
        Cursor c = resolver.query(uri, columns, null, null, null);
        if (c == null) {
            return "";
        }
        int index = c.getColumnIndex(columns[0]);
        String imgPath = c.moveToFirst() && index >= 0 ? c.getString(index) : "";
        c.close();

        return imgPath;
    }

    private void sendReport(final int type, ReportTextImageParam param, final Messenger messenger) {
        MLog.info("ReportController", "reportTextImage type %s, param %s", type, param);
        // Looks up the nick and avatar of both the target and the current user from the user
        // module at the moment of sending. It runs on whichever thread called sendReport: a
        // background task for bundle reports, the message thread otherwise.
        UserInfoKS targetInfo = ((UserInfoModule) KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(param.targetUid, null);
        UserInfoKS myInfo = ((UserInfoModule) KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(AccountUtil.getUid(), null);
        ReportSender.send(type, param.targetUid, targetInfo.getNick(), targetInfo.getAvatar(), myInfo.nick,
                param.imgList, param.textList, param.audioList, NetworkUtils.getMac(RuntimeContext.sApplicationContext),
                NetworkUtils.getLocalIpAddress(), new ReportSender.ReportCallback() {
                    @Override
                    public void onSuccess() {
                        sendResult(true);
                    }

                    @Override
                    public void onFailure(int error, Exception e) {
                        // A failure sends a false result first, then posts a toast to the main
                        // thread.
                        MLog.error("ReportController", "reportTextImage onError", e);
                        sendResult(false);
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext, R.string.doreport, Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    // Posts the outcome to the main thread, where both the messenger send and the
                    // success dialog run.
                    private void sendResult(final boolean success) {
                        MLog.info("ReportController", "reportTextImage onResponse %b", success);
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Remote callers get the outcome in msg.arg1 (1 for success),
                                    // which crosses processes; the local success dialog appears
                                    // only when there is no messenger.
                                    if (messenger != null) {
                                        Message msg = Message.obtain();
                                        msg.arg1 = success ? 1 : 0;
                                        messenger.send(msg);
                                    } else if (success) {
                                        showSubmittedDialog();
                                    }
                                } catch (Exception e) {
                                    // This also catches an exception thrown by messenger.send. It
                                    // is only logged, so the caller gets no reply.
                                    MLog.error("ReportController", e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Every caller in this class posts to the main thread before calling this. It shows a
     * full-screen dialog with the report drawable.
     */
    @UiThread
    final void showSubmittedDialog() {
        MLog.info("ReportController", "showSubmittedDialog");
        mDialogLinkManager.showFullscreenDialog(new PunishToastDialog(R.drawable.doreport));
    }

}
