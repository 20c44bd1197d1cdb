/*
 * Checks for a newer app version, prompts the user, then downloads and installs the package.
 * checkAppUpdate sends GetAppLatestInfoRequest through the base manager, and the reply arrives in
 * processSuccessResponse or processFailResponse. These pass it to the AppUpdateListener given as
 * the delegate, and a success is also cached for getLastUpdateInfo. processAppUpdateInfo decides
 * whether to prompt, and the prompt's update button calls downloadApp, which saves the APK in a
 * cache folder, compares its MD5 with the expected value and opens the system installer. The
 * deprecated checkUpdate path uses the Umeng update agent instead.
 */
package gz.calrovia.weidong.logic.updateapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calrovia.commonlogic.file.CachePaths;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.PasswordEncryptor;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.CommonHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileDownloadListener;
import gz.calrovia.weidong.logic.updateapp.callback.AppUpdateListener;
import gz.calrovia.weidong.logic.updateapp.callback.UmengUpdateListener2;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.logic.updateapp.protocol.GetAppLatestInfoRequest;
import gz.calrovia.weidong.logic.updateapp.protocol.GetAppLatestInfoResponse;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.FileHashUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;

/**
 * Holds the last update info fetched from the server.
 */
public class AppUpdateManager extends BaseAppLogicManager {

    /**
     * Written only by handlerCheckAppUpdateSuccess, so it stays null until a check succeeds.
     */
    private AppUpdateInfo appUpdateInfo;
    /**
     * 检查App更新
     *
     * @param listener 检查结果回调监听
     * @param force    是否强制检查更新
     */
    @Deprecated
    public void checkUpdate(final UmengUpdateListener2 listener, boolean force) {
        // These are static calls on the agent; with auto popup turned off, anything shown to the
        // user is up to the given listener, which receives each status and response.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                listener.onUpdateResponse(updateStatus, updateInfo);
            }
        });
        UmengUpdateAgent.setDeltaUpdate(true);
        if (force) {
            UmengUpdateAgent.forceUpdate(ApplicationHolder.getApplication());
        } else {
            UmengUpdateAgent.update(ApplicationHolder.getApplication());
        }
    }

    /**
     * 检查App更新，最新版本检查接口
     *
     * @param listener 检查更新回调
     */
    public void checkAppUpdate(AppUpdateListener listener) {
        sendRequest(new GetAppLatestInfoRequest(), listener);
    }

    public boolean isIgnore(String version) {
        // Compares, ignoring case, with the version stored when the user cancelled the update
        // dialog, so processAppUpdateInfo does not prompt again for a version that was cancelled.
        return PreferenceUtils.getIgnoreVersion().equalsIgnoreCase(version);
    }

    /**
     * 显示App版本更新提示对话框
     *
     * @param activity 显示对话框的页面
     */
    public AppDialog showUpdateDialog(Activity activity, final AppUpdateInfo info) {
        final AppDialog dialog;
        //activity正在结束或已经销毁时，改用应用当前的页面
        if (activity.isFinishing() || activity.isDestroyed()) {
            activity = CalroviaApplication.getInstance().getTopActivity();
        }
        // Checked again because the top activity can also be missing or closing; in that case null
        // is returned and no dialog is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            dialog = null;
        } else {
            dialog = AppDialog.createLargeDialog(activity, R.layout.update_dialog);
            TextView tvVersion = (TextView)dialog.findViewById(R.id.update_title);
            tvVersion.setText("新版本升级(" + info.getVersion() + ")");
            View cancel = dialog.findViewById(R.id.umeng_update_id_cancel);
            TextView update = (TextView)dialog.findViewById(R.id.umeng_update_id_ok);
            // Update type 1 is a forced update: the cancel button and its divider line are hidden,
            // and the dialog is made non-cancelable.
            if (info.getUpdatedType() == 1) {
                cancel.setVisibility(View.GONE);
                dialog.findViewById(R.id.update_btn_line).setVisibility(View.GONE);
                dialog.setCancelable(false);
            } else {
                dialog.setCancelable(true);
            }

            ((TextView)dialog.findViewById(R.id.umeng_update_content)).setText(info.getUpdatedContent());
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the version makes isIgnore return true for it, so later calls to
                    // processAppUpdateInfo skip this version.
                    PreferenceUtils.setIgnoreVersion(info.getVersion());
                    dialog.dismiss();
                }
            });
            // A final copy is needed because activity may be reassigned above, and the click
            // listener can capture only effectively final locals.
            final Activity dialogActivity = activity;
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported as an event before the dialog closes and the download
                    // starts.
                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(dialogActivity, true, true, "dialog_update_click", null, null, null, null);
                    dialog.dismiss();
                    downloadApp(info);
                    ToastUtils.show("正在下载更新");
                }
            });
            dialog.show();
        }
        return dialog;
    }

    public void downloadApp(final AppUpdateInfo info) {
        //MD5加密下载路径
        String encrypt = PasswordEncryptor.encrypt(info.getDownloadUrl());
        // The encrypted URL becomes part of the file name; a null result skips the download
        // without any message.
        if (encrypt != null) {
            //check 文件存储路径
            File file = new File(CachePaths.getCachePath("updateApkFile"));
            if (!file.exists()) {
                // If the folder cannot be created, the method returns with no toast or callback.
                if (!file.mkdirs()) {
                    return;
                }
            }
            // For example, an encrypted value of abc gives the file name LSSportabc.apk inside the
            // updateApkFile cache folder.
            final String localPath = CachePaths.getCachePath("updateApkFile") + "/"+"LSSport"+encrypt + ".apk";
            LogicServices.getInstance().getFileManager().downloadFile(info.getDownloadUrl(), localPath, new FileDownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long transmitted, long total) {

                }

                @Override
                public void onSuccess(String path) {
                    // The hash check and the install are posted to the CommonHandler handler
                    // instead of running directly in the download callback.
                    CommonHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String localMd5 = FileHashUtils.getMd5(new File(localPath));
                            // The expected MD5 comes from the info passed in for this download.
                            String remoteMd5 = info.getApkMd5();
                            // A missing or empty local hash, or a missing expected hash, ends
                            // silently with no toast and no install.
                            if (localMd5==null||localMd5.isEmpty()){
                                return;
                            }
                            if (remoteMd5 == null) {
                                return;
                            }
                            // String equality is case-sensitive, so both hashes must use the same
                            // hex letter case to count as a match.
                            if (localMd5.equals(remoteMd5)) {
                                ToastUtils.show("下载更新成功");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
                                // The installer is opened from the bottom activity; without one,
                                // the success toast still shows but nothing is launched.
                                if (CalroviaApplication.getInstance().getBottomActivity() != null) {
                                    CalroviaApplication.getInstance().getBottomActivity().startActivity(intent);
                                }
                            } else {
                                ToastUtils.show("安装包已损坏，请重新下载。");
                            }

                        }
                    });
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtils.show("下载更新失败");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String method, Intent intent) {
        // The base handling runs first; the cast below relies on checkAppUpdate sending this
        // request with an AppUpdateListener as its delegate.
        super.processSuccessResponse(response, delegate, method, intent);
        if (response.getmRequest() instanceof GetAppLatestInfoRequest) {
            handlerCheckAppUpdateSuccess((GetAppLatestInfoResponse) response, delegate == null ? null : (AppUpdateListener) delegate);
        }
    }

    private void handlerCheckAppUpdateSuccess(GetAppLatestInfoResponse response, AppUpdateListener listener) {
        // The result is cached even when no listener is given, so it can be read later through
        // getLastUpdateInfo.
        appUpdateInfo = response.appUpdateInfo;
        if (listener != null) {
            listener.onUpdateInfo(response.appUpdateInfo);
        }
    }

    public AppUpdateInfo getLastUpdateInfo(){
        return appUpdateInfo;
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String method, Intent intent) {
        super.processFailResponse(response, delegate, method, intent);
        if(response.getmRequest() instanceof GetAppLatestInfoRequest) {
            // A failed check with no listener is dropped, and the cached info keeps its earlier
            // value.
            if (delegate != null) {
                ((AppUpdateListener) delegate).onUpdateError(response.getErrorMsg(),response.getErrorCode());
            }
        }
    }

    public void processAppUpdateInfo(AppUpdateInfo info, Activity bottomActivity) {
        // A prompt appears only for non-null info with tip type 1 whose version was not cancelled
        // before; it is shown through the manager held by LogicServices.
        if(info != null && bottomActivity != null && !isIgnore(info.getVersion())
                && info.getTipType() == 1) {
            LogicServices.getInstance().getAppUpdateManager().showUpdateDialog(bottomActivity, info);
        }
    }
}
