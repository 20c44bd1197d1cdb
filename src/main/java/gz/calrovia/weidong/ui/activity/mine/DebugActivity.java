/*
 * Debug screen in which each public method that takes a View handles one button. Three check boxes
 * write straight into static flags of other classes, so a change affects the whole running process
 * and is not saved anywhere by this screen. Other handlers open test screens, seed local sleep
 * data or group messages, copy the access token, or export app files. The database and
 * Bluetooth-log exports zip their files on a worker thread, then post back to the UI thread, where
 * shareFile dismisses the loading dialog and opens a send chooser.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;
import com.calrovia.businesslogic.base.model.CommonMessageInfo;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigProvider;
import com.calrovia.component.devicemanager.zip.ZipUtils;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyze;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeVersion;

import gz.calrovia.test.ui.activity.TestHeartSleepActivity;
import gz.calrovia.test.ui.activity.TestLogActivity;
import gz.calrovia.test.ui.activity.TestSleepResultActivity;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeNewRuleMarker;
import gz.calrovia.weidong.logic.message.manager.MessageManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.track.manager.VoicePlayer;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepDataAnalyzer;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.utils.ColorGradient;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调试模式页面
 */
public class DebugActivity extends BaseActivity {
    private CheckBox driveEnableBox;
    private EditText trackEdit;
    private Button devButton;
    private Button sendDbButton;
    private Button sendCrashButton;
    private Button sendBlelogButton;
    private EditText websiteEdit;
    private CheckBox challengeBox;
    private CheckBox trackSoundBox;

    int clickCount = 0;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.blue_title);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title("调试模式");
        setHeader_Title_Color(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_debug);
        clickCount = 0;
        initViews();
    }

    private void initViews() {
        devButton = (Button) findViewById(R.id.btn_dev);
        sendDbButton = (Button) findViewById(R.id.send_db);
        sendCrashButton = (Button) findViewById(R.id.send_crash);
        sendBlelogButton = (Button) findViewById(R.id.send_blelog);
        TextView usrIdLabel = (TextView) findViewById(R.id.userId_text);
        // append keeps the label's layout text and adds the user id after a colon.
        usrIdLabel.append(":" + CalroviaApplication.getUserIdText());
        trackEdit = (EditText) findViewById(R.id.edit_track);
        driveEnableBox = (CheckBox) findViewById(R.id.driveEnable);
        // Each box is checked from the flag's current value before its listener is attached, so
        // this initial setChecked does not fire a write back.
        driveEnableBox.setChecked(AppConfig.loaded);
        driveEnableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag lives in a static field, so the new value holds until it is changed
                // again or the process restarts.
                AppConfig.loaded = isChecked;
            }
        });

        challengeBox = (CheckBox) findViewById(R.id.cbChallenge);
        challengeBox.setChecked(ChallengeNewRuleMarker.hasNewRules);
        challengeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ChallengeNewRuleMarker.hasNewRules = isChecked;
            }
        });

        trackSoundBox = (CheckBox) findViewById(R.id.cbTrackPlaySound);
        trackSoundBox.setChecked(VoicePlayer.voiceEnabled);
        trackSoundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VoicePlayer.voiceEnabled = isChecked;
            }
        });

        websiteEdit = (EditText) findViewById(R.id.edit_website);
    }

    public void onNetworkLog(View view) {
        Intent intent = new Intent(this, TestLogActivity.class);
        startActivity(intent);
    }

    public void onSendSleeplog(View v) {
        // The sleep log path is built from a file name kept in preferences, and the file is shared
        // only if it exists on disk; otherwise a toast says there is no sleep log.
        String currentDate = PrefsUtils.getString(mContext, LSConstant.getSleepFileName(), "");
        String name = FileUtil.getSleepLogPath(currentDate);
        File shareFile = new File(name);
        if (shareFile.exists()) {
            shareFile(shareFile);
        } else {
            ToastUtils.showToast("没有睡眠日志文件");
        }
    }

    public void onBtnHeartChanged(View v) {
        Intent intent = new Intent(mContext, TestHeartSleepActivity.class);
        startActivity(intent);
    }

    public void onGetCurrentVersionInfo(View v) {
        // Shows the version code stored in preferences as a toast.
        int value = PreferenceUtils.getVersionCode(this);
        ToastUtils.showText("" + value);
    }

    public void onEnterSleepUI(View v) {
        Intent intent = new Intent(mContext, TestSleepResultActivity.class);
        startActivity(intent);
    }

    public void onBtnTrack(View v) {
        // Empty input puts 500 back into the field as a suggestion and returns without saving
        // anything.
        if (TextUtils.isEmpty(trackEdit.getText().toString())) {
            ToastUtils.showText("输入一个数字啊亲");
            trackEdit.setText("500");
            return;
        } else {
            // Surrounding spaces are trimmed before parsing, but text that is not an integer makes
            // parseInt throw.
            int distance = Integer.parseInt(trackEdit.getText().toString().trim());
            // The bounds are inclusive, so 50 and 3000 are accepted and 49 is rejected. On success
            // the value is stored as a string under "track_distance". startActivity only queues
            // the sport screen, so the put below runs before that screen is created.
            if (distance >= 50 && distance <= 3000) {
                ToastUtils.showText("保存成功，去运动详情看效果吧-.-");
                startActivity(new Intent(DebugActivity.this, SportItemActivity.class));
                ConfigProvider.getInstance().putString("track_distance", String.valueOf(distance));
            } else {
                ToastUtils.showText("最好大于50米 小于3000米范围内");
                return;
            }
        }
    }

    public void onAddCrash(View v) {
        TextView usrIdLabel = (TextView) findViewById(R.id.edt_usrId);
        usrIdLabel.setText("hahahaha");
    }

    public void onCreateSleepData(View v) {
        // Reads the asset temp.txt, which must be a JSON object with an "analysisResultRecords"
        // array. Each element is turned into a SleepAnalysisResult with Gson and tagged with the
        // logged-in user id, and then all of them are saved in one call. Because saveAll comes
        // after the loop, a parse error on any element saves nothing; the error is only printed.
        String content = FileUtil.readAssetText(this, "temp.txt");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.optJSONArray("analysisResultRecords");
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    List<SleepAnalysisResult> ss = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject sleepResult = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        SleepAnalysisResult sleepAnalysisResult = gson.fromJson(sleepResult.toString(), SleepAnalysisResult.class);
                        sleepAnalysisResult.setUserId(CalroviaApplication.getLoginUserId());
                        ss.add(sleepAnalysisResult);
                    }
                    DataService.getInstance().getsleepAnalysisManager().saveAll(ss);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onChangedDev(View v) {
        Intent intent = new Intent(this, DevChangedActivity.class);
        startActivity(intent);
    }

    public void onSendDb(View v) {
        // Both folders sit beside the files directory in the app's data directory, and they are
        // zipped together as one archive.
        String dbPath = getFilesDir().getParent() + "/databases";
        String shardPath = getFilesDir().getParent() + "/shared_prefs";

        final String[] bpaths = new String[]{dbPath, shardPath};
        final File dbFiles = new File(dbPath);
        // If there is no databases folder, nothing happens and no message is shown.
        if (dbFiles.exists()) {
            LoadingManager.getInstance().showLoadingDialog(mContext, null, true);
            ApplicationHolder.postToWorker(new Runnable() {
                @Override
                public void run() {
                    Date current = new Date();
                    // Spaces are removed and colons become dashes, so the formatted time can be
                    // used in the zip file name.
                    String timeString = DateUtils2.formatDateTime(current).replace(" ", "").replace(":", "-");
                    final String zipPath = FileUtil.getCachePath(ApplicationHolder.getAppVersionName() + "Db" + timeString + ".zip");
                    try {
                        // A zip failure is only logged; the exists check below then falls back to
                        // sharing the raw databases folder.
                        ZipUtils.zipFiles(bpaths, zipPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        // shareFile starts an activity and dismisses the dialog, so it is posted
                        // back to the UI thread from the worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareFile(zipFile);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareFile(dbFiles);
                            }
                        });
                    }
                }
            });
        }
    }

    public void onSendCrash(View v) {

        // The crash file is expected in the cache path as crash.txt; if it is missing, a toast
        // says no crash was found.
        String shareFile = FileUtil.getCachePath("crash.txt");
        File file = new File(shareFile);
        if (file.exists()) {
            shareFile(file);
        } else {
            ToastUtils.showToast("未检测到crash");
        }
    }

    public void onOpenDebug(View v) {
        // Fills a local WeightRecord with body-composition values computed by WeightUtil from a
        // fixed weight, resistance and a sample user's waist, height and sex.
        WeightRecord weightRecord = new WeightRecord();
        weightRecord.setWeight(62.);
        weightRecord.setResistance50k(522.6);

        User user = new User();
        user.setWaist(80.);
        user.setHeight(161.);
        user.setSex(0);
        WeightUtil.fillBodyComposition(weightRecord, user);
    }

    public void onCopyToken(View v) {
        // Copies the user manager's version-two access token to the clipboard as plain text under
        // the label "text".
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String token = LogicServices.getInstance().getUserManager().getAccessTokenV2();
        ClipData clip = ClipData.newPlainText("text", token);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast("已经复制到粘贴板！");
    }

    /**
     * 轨迹颜色算法切换
     */
    public void onBtnTrackColor(View v) {
        // Flips the static colour-algorithm flag, reports in a toast which algorithm is now
        // active, and opens the sport item screen to show its effect.
        ColorGradient.useInterpolation = !ColorGradient.useInterpolation;
        ToastUtils.showToast("已经切换至" + (ColorGradient.useInterpolation ? "11月30号新颜色算法" : "之前咕咚颜色算法"));
        startActivity(new Intent(this, SportItemActivity.class));
    }

    public void onclearData(View v) {
        ToastUtils.showToast("请点击清除数据。");
        // Opens the system app-details screen for this package so the user can clear its data
        // there; the explicit component selects the settings app's installed-app details page.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void onSendGroupMessage(View v) {
        // Injects three sample group messages through MessageManager.receiveMessage. Each
        // CommonMessageInfo is serialised with Gson and parsed back into a JSONObject, the form
        // receiveMessage takes. The first two go to the logged-in user and the third to a fixed
        // user id; an exception at any step stops the remaining messages and is only printed.
        try {
            MessageManager messageManager = LogicServices.getInstance().getMessageManager();

            CommonMessageInfo messageInfo = new CommonMessageInfo();
            messageInfo.setMsgId("43");
            messageInfo.setTitle("战绩查看");
            messageInfo.setContent("你在海贼王群参加的赏金比赛已经结束,赶紧去查看战绩吧!");
            messageInfo.setViewType("sports_persongroup_msg");
            messageInfo.setRecordId("43");
            messageInfo.setIsRead(0);
            messageInfo.setUserId(CalroviaApplication.getLoginUserId());
            String jsonString = new Gson().toJson(messageInfo);
            JSONObject jsonObject = new JSONObject(jsonString);
            messageManager.receiveMessage(jsonObject, false);

            CommonMessageInfo messageInfo1 = new CommonMessageInfo();
            messageInfo1.setMsgId("50");
            messageInfo1.setTitle("战绩查看");
            messageInfo1.setContent("你在海贼王群参加的赏金比赛已经结束,赶紧去领取奖励吧!");
            messageInfo1.setViewType("sports_persongroup_msg");
            messageInfo1.setRecordId("50");
            messageInfo1.setIsRead(0);
            messageInfo1.setUserId(CalroviaApplication.getLoginUserId());
            String jsonString2 = new Gson().toJson(messageInfo1);
            JSONObject jsonObject2 = new JSONObject(jsonString2);
            messageManager.receiveMessage(jsonObject2, false);

            CommonMessageInfo messageInfo2 = new CommonMessageInfo();
            messageInfo2.setMsgId("52");
            messageInfo2.setTitle("同意加群");
            messageInfo2.setContent("群组路飞已经统一你加入草帽海贼团,赶紧去看看群活动和排行榜吧!");
            messageInfo2.setViewType("sports_persongroup_msg");
            messageInfo2.setRecordId("52");
            messageInfo2.setIsRead(0);
            messageInfo2.setUserId(1128L);
            String jsonString3 = new Gson().toJson(messageInfo2);
            JSONObject jsonObject3 = new JSONObject(jsonString3);
            messageManager.receiveMessage(jsonObject3, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送蓝牙日志
     */
    public void onSendBlelog(View v) {
        // The log directory must exist before anything is zipped; otherwise a toast says no
        // Bluetooth log was found.
        final String logDir = FileUtil.getBleLogDir();
        final File logFile = new File(logDir);
        if (logFile.exists()) {
            LoadingManager.getInstance().showLoadingDialog(mContext, null, true);
            ApplicationHolder.postToWorker(new Runnable() {
                @Override
                public void run() {
                    Date current = new Date();
                    // Only spaces are removed here, so colons from the formatted time stay in the
                    // zip name.
                    String timeString = DateUtils2.formatDateTime(current).replace(" ", "");
                    // The zip path is built by appending the time and ".zip" directly to the
                    // directory string.
                    final String zipPath = logDir + timeString + ".zip";
                    try {
                        ZipUtils.zipFile(logDir, zipPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final File zipFile = new File(zipPath);
                    // If the zip was not created, the raw log directory is shared instead.
                    if (zipFile.exists()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareFile(zipFile);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareFile(logFile);
                            }
                        });
                    }
                }
            });

        } else {
            ToastUtils.showToast("未检测到蓝牙日志");
        }
    }

    public void btnWeightParam(View v) {
        startActivity(new Intent(DebugActivity.this, DebugWeightParamActivity.class));
    }

    public void btnWeightParamSelf(View v) {
        startActivity(new Intent(DebugActivity.this, DebugWeightParamSelfActivity.class));
    }

    public void onSleepAnalysis(View v) {
        // getRawOffset gives the zone's standard offset in milliseconds without daylight saving;
        // it is divided by 1000 below to pass seconds to the analyzer.
        final int timezone = TimeZone.getDefault().getRawOffset();

        SleepDataAnalyzer analyzer = new SleepDataAnalyzer();
        String heartRateData = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff173b0c20064c0e1e0e19022e1f13071e0a04190a02172415143b4e4d101b021b0227070202231f0b000000000000000000020000000200070200000000000200000200000200000002000f00000002000000020003000002000200020000070005000202034f0c0a000000000000000000000000000000000000000000000b0703000000000000000000000000000000000000000000240d0d11100e1f";
        // The start time is converted from milliseconds to seconds before the fixed sample data is
        // passed to both analyzer entry points.
        long time = DateUtils2.parseDateTime("2016-11-06 18:04:59").getTime() / 1000;
        LSSleepAnalyze.dataAnalysis(heartRateData, time, 300, timezone / 1000, LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V2);
        LSSleepAnalyze.sleepAnalyze(heartRateData, time, 300, 8);
        System.out.print("");


    }

    private void shareFile(File tarFile) {
        LoadingManager.getInstance().dismissLoading();
        if (tarFile.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tarFile));
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "示例应用调试文件"));
        } else {
            ToastUtils.showToast("未检测到要分享的文件");
        }
    }
}
