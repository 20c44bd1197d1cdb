/*
 * Second registration screen, where the user picks a daily step goal and a target weight on two
 * ruler wheels, with distance, calorie and minute estimates refreshed from the chosen step value.
 * The finish button saves the weight target and the step target through the LogicServices
 * managers. An UploadState instance counts their successes and finishes, so whichever callback
 * arrives last decides the outcome. When both targets are saved, uploadHeadThenSave uploads the
 * head image if needed, and saveUserInfo updates the user, records the current weight and opens
 * MainActivity after finishAllActivities. Targets saved on an earlier tap are skipped on a retry,
 * and a debug toggle skips the server update.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.RulerWheel;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RegisterTargetActivity extends BaseCompatActivity implements View.OnClickListener {

    // data
    private User user;
    // control
    private TextView distanceText, calorieText, minuteText;//目标：消耗
    private TextView stepText;//当前步数
    private RulerWheel stepWheel;
    private TextView recommendStepText;//默认步数目标
    private TextView weightText;//目标体重
    private TextView suggestWeightText;
    private TextView weightUnitText;
    private RulerWheel weightWheel;
    /**
     * Recommended weight in kg as a string from FormatUtil, used for display and as the weight
     * wheel's initial selection.
     */
    private String recommendWeight;
    private TextView finishText;
    /**
     * Kept in step with the weight wheel, but onClick reads the wheel's selected value directly
     * when saving.
     */
    private double targetWeight;
    private AppDialog loadingDialog;
    /**
     * Mirrors the step wheel so that weight-wheel changes can recompute the summary with the
     * current step goal.
     */
    private int stepTarget = 7000;

    private int defaultHeight = 170;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regeister_target);
    }

    // -------------------------------------------------------------------------------------------
    // 控件初始化
    // -------------------------------------------------------------------------------------------

    @Override
    public void initViews() {
        setHeaderTitle(R.string.me_target_title);

    }

    @Override
    public void initContentViews() {
        // The user comes in under "extra_key"; its height and weight are read below without a null
        // check.
        user = getIntent().getParcelableExtra("extra_key");
        // 距离、消耗目标
        distanceText = (TextView) findViewById(R.id.art_target_distance_tv);
        calorieText = (TextView) findViewById(R.id.art_target_cal_tv);
        minuteText = (TextView) findViewById(R.id.art_target_mim_tv);

        // 当前（默认）步数
        stepText = (TextView) findViewById(R.id.art_target_step_tv);
        stepWheel = (RulerWheel) findViewById(R.id.art_step_rw);
        recommendStepText = (TextView) findViewById(R.id.art_recommend_step_tv);

        // 体重
        weightText = (TextView) findViewById(R.id.art_target_weight_tv);
        suggestWeightText = (TextView) findViewById(R.id.art_suggestWeight_Tv);
        weightUnitText = (TextView) findViewById(R.id.tv_include_target_weight_unit);
        weightWheel = (RulerWheel) findViewById(R.id.art_weight_rw);
        // The wheel, weightText and the saved target are in kg whatever the app's unit.
        weightUnitText.setText(UnitUtil.WeightUnit.KG.getUnit());


        // 完成按钮
        finishText = (TextView) findViewById(R.id.it_finish_tv);
        finishText.setOnClickListener(this);
        // Both wheels get their value lists here, before their selected values are set at the end
        // of this method.
        setupToolbarNavigation();
        initToolbar();
        recommendStepText.setText(StringFormatter.format(this, R.string.sign_recommend_step_format, 7000));
        Log.e(className, " user=" + user);
        // The recommendation depends only on the user's height.
        recommendWeight = FormatUtil.getRecommendWeight(user.getHeight());
        Log.e(className, " weight target=" + recommendWeight);
        String format = String.format(getString(R.string.me_target_recommend_weight_format_string), recommendWeight);
        targetWeight = Double.valueOf(recommendWeight);
        // In pound mode only the suggestion text is converted; the wheel, weightText and
        // targetWeight stay in kg.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            format = String.format(getString(R.string.me_target_recommend_weight_format_string_lb), String.valueOf(UnitUtil.kgToLbs(targetWeight)));
        }

        suggestWeightText.setText(format);
        // 7000 is the default step goal, applied to the summary, the wheel, the label and
        // stepTarget together, so all four must change as one.
        updateSummary(user.getWeight(), 7000);
        weightWheel.setSelectedValue(recommendWeight);
        stepWheel.setSelectedValue("7000");
        stepText.setText("7000");
        weightText.setText(recommendWeight);
        stepTarget = 7000;
    }

    /**
     * Fills the weight wheel with values from 30 to 150 kg in steps of 0.1: each whole number i is
     * followed by "i.1" to "i.9", giving 1201 entries that end with "150", and each text parses
     * with Double.valueOf.
     */
    private void setupToolbarNavigation() {

        List<String> showList = new ArrayList<String>();

        for (int i = 30; i < 150; i++) {
            showList.add(String.valueOf(i));
            for (int j = 1; j < 10; j++) {
                showList.add(i + "." + j);
            }

        }

        showList.add(String.valueOf(150));

        weightWheel.setData(showList);
        weightWheel.setScrollingListener(new RulerWheel.ScrollListener<String>() {
            @Override
            public void onValueChanged(RulerWheel wheel, String oldValue, String newValue) {
                weightText.setText(newValue);
                targetWeight = Double.valueOf(newValue);
                // The summary uses the user's stored weight rather than the new target, so here
                // only the weight label and targetWeight change.
                updateSummary(user.getWeight(), stepTarget);
            }

            @Override
            public void onScrollStart(RulerWheel wheel) {

            }

            @Override
            public void onScrollEnd(RulerWheel wheel) {
            }
        });

    }

    /**
     * The step wheel holds 1000 to 49000 in steps of 1000, 49 entries in all; the loop bound
     * excludes 50000.
     */
    public void initToolbar() {
        List<String> showList = new ArrayList<String>();
        for (int i = 1000; i < 50000; i = i + 1000) {
            showList.add("" + i);
        }
        stepWheel.setData(showList);

        stepWheel.setScrollingListener(new RulerWheel.ScrollListener<String>() {
            @Override
            public void onValueChanged(RulerWheel wheel, String oldValue, String newValue) {

                stepText.setText(newValue);


                // Stored so that later weight-wheel changes reuse this step goal.
                stepTarget = Integer.valueOf(newValue);
                updateSummary(user.getWeight(), stepTarget);
            }

            @Override
            public void onScrollStart(RulerWheel wheel) {

            }

            @Override
            public void onScrollEnd(RulerWheel wheel) {
            }
        });
    }


    // -------------------------------------------------------------------------------------------
    // 计算消耗目标
    // -------------------------------------------------------------------------------------------

    public void updateSummary(double weight, int step) {
        // Distance uses the user's height, calories use the given weight, and minutes depend on
        // steps only.
        String distance = calcDistance(step, weight, user.getHeight());
        String calorie = calcCalories(step, weight);
        String minute = calcMinutes(step);
        distanceText.setText(distance);
        calorieText.setText(calorie);
        minuteText.setText(minute);
    }

    /**
     * Stride is taken as 0.4 times height, so metres = steps × 0.4 × height/100, truncated to
     * whole metres and shown in km with at most two decimals. 7000 steps at 170 cm give 4760 m and
     * "4.76"; at 175 cm, 4900 m gives "4.90", trimmed to "4.9"; 2500 steps at 100 cm give "1.00",
     * trimmed to "1".
     */
    private String calcDistance(int step, double weight, double height) {
        final double strideRate = 0.4;
        int distance = (int) (step * strideRate * (height / 100));
        DecimalFormat df = new DecimalFormat("#####0.00");
        String f = df.format(distance / 1000.0);

        // Whole kilometres lose ".00" first, so the single-zero trim below only sees values that
        // still have a decimal point.
        if (f.endsWith(".00")) {
            f = f.substring(0, f.length() - 3);
        }

        if (f.contains(".")) {
            if (f.endsWith("0"))
                f = f.substring(0, f.length() - 1);
        }

        return f;

    }

    /**
     * Calories = 0.0004 × weight × steps, truncated: 60 kg and 7000 steps give 168.
     */
    private String calcCalories(int step, double weight) {


        return "" + (int) (0.0004 * weight * step);
    }

    /**
     * One minute per 100 steps by integer division: 7000 steps give 70.
     */
    private String calcMinutes(int step) {
        return step / 100 + "";
    }


    /**
     * Lives across taps on the finish button, so targets already saved are not sent again.
     */
    private UploadState uploadState = new UploadState();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.it_finish_tv) {
            // The dialog cannot be cancelled while requests run; the failure and save paths below
            // make it cancelable again before dismissing it.
            loadingDialog = AppDialog.createLargeDialog(context, R.layout.dialog_hint_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            synchronized (uploadState) {
                // Targets saved on an earlier tap count as finished for this tap. If weight
                // succeeded before and step failed, finishCount starts at 1, only step is sent,
                // and its failure brings finishCount to 2, so the dialog closes.
                uploadState.finishCount = uploadState.successCount;
            }


            if (!uploadState.isWeightSaved()) {
                // The value is read from the wheel in kg. Only onWeightLoaded counts as success
                // and only onTargetFail as failure; onTargetSet and onTargetError leave the
                // counters alone.
                LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), Double.valueOf(weightWheel.getSelectedValue()), new WeightTargetCallback() {
                    @Override
                    public void onTargetSet(double currentWeightTarget, double weightControlDiff, int keepingWeightState, long timeWeightTarget) {

                    }

                    @Override
                    public void onWeightLoaded(double currentWeightTarget) {
                        uploadState.onWeightSaved();
                        // Success with the other task already saved goes on to the head upload;
                        // success after the other task failed ends with a generic failure toast;
                        // otherwise the callback waits for the other task.
                        if (uploadState.isAllSucceeded()) {
                            uploadHeadThenSave();
                        } else if (uploadState.isAllFinished()) {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showToast(context, R.string.common_save_fail);
                        }
                    }

                    @Override
                    public void onTargetError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onTargetFail(int errorCode, String errorMsg) {
                        uploadState.onTaskFinished();
                        // A failure closes the dialog only once the other task has also finished,
                        // and it shows this task's error message.
                        if (uploadState.isAllFinished()) {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showMessage(context, errorMsg);
                        }
                    }
                });
            }

            if (!uploadState.isStepSaved()) {
                // Only onStatusChanged counts as success and only onErrorOccurred as failure,
                // handled the same way as the weight callbacks above.
                int targetStep = Integer.valueOf(stepWheel.getSelectedValue());
                LogicServices.getInstance().getStepManager().setTargetStep(user.getId(), 1, targetStep, 0.25 * 1000, 6, new PedometerSyncCallback() {
                    @Override
                    public void onDataReceived(int type, int value, double secondValue, double thirdValue) {

                    }

                    @Override
                    public void onStatusChanged(int status) {
                        uploadState.onStepSaved();
                        if (uploadState.isAllSucceeded()) {
                            uploadHeadThenSave();
                        } else if (uploadState.isAllFinished()) {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showToast(context, R.string.common_save_fail);
                        }
                    }

                    @Override
                    public void onErrorOccurred(int errorCode, String errorMsg) {
                        uploadState.onTaskFinished();
                        if (uploadState.isAllFinished()) {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showMessage(context, errorMsg);
                        }
                    }

                    @Override
                    public void onRequestFailed(int status, String errorMessage) {

                    }
                });
            }

            // When both targets were saved on an earlier tap, neither request is sent and no
            // callback will fire, so the head upload and user save start from here.
            if (uploadState.isAllSucceeded() && !uploadState.isThirdSaved()) {
                uploadHeadThenSave();
            }
        }
    }

    /**
     * The upload runs only when the user has a head image that FileUtil.isLocalFile does not
     * report as local and no earlier upload has succeeded; otherwise the user is saved at once.
     */
    private void uploadHeadThenSave() {
        if (!TextUtils.isEmpty(user.getHeadImg()) && !FileUtil.isLocalFile(user.getHeadImg())
                && !uploadState.isHeadUploaded()) {
            Log.e(className, "onClick:  upload with photo" + user.getHeadImg());
            LogicServices.getInstance().getFileManager().upload(user.getHeadImg(), new FileUploadListener() {
                        @Override
                        public void onUploadSuccess(String fileName, String url) {
                            Log.e(className, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                            // The URL replaces the head image, and the flag keeps a retry from
                            // uploading again.
                            user.setHeadImg(url);
                            uploadState.setHeadUploaded(true);
                            saveUserInfo();
                        }

                        @Override
                        public void onUploadFailed(String errMsg, int errCode) {
                            Log.e(className, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                            // On failure nothing is saved; both targets stay saved, so the next
                            // tap comes straight back here.
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showToast(context, R.string.common_save_fail);
                        }
                    }
            );
        } else {
            saveUserInfo();
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        Log.e(className, "updateUserInfo: " + uploadState);


        // With debugMode on, the user is not sent to the server and the screen stays open.
        if (debugMode) {
            loadingDialog.setCancelable(true);
            loadingDialog.dismiss();
            Log.e(className, " is Debug");
        } else {

            LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener() {

                @Override
                public void onSuccess() {
                    Log.d(className, "onSuccess() called with: ");
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();


                    // After the server accepts the user, a weight record built from the user's
                    // current weight and keyed by the user's id is added, with no callback.
                    WeightRecord weightRecord = WeightUtil.createRecord(user, user.getWeight());
                    weightRecord.setId(String.valueOf(user.getId()));
                    LogicServices.getInstance().getWeightManager().addWeight(weightRecord, null);


                    // finishAllActivities runs before MainActivity starts, and this screen then
                    // finishes itself.
                    CalroviaApplication.getInstance().finishAllActivities();
                    startActivity(MainActivity.newIntent(context, true));
                    finish();

                    Log.e(className, " modify success");
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    Log.d(className, "onFailed: ");
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();

                    ToastUtils.showToast(context, R.string.common_save_fail);
                    Log.e(className, "uploadUserInfo: " + errCode + errMsg);
                }
            });

        }

    }


    private boolean debugMode = false;

    /**
     * Each call flips the flag, so a second tap restores normal saving.
     */
    public void onDebugclick(View view) {
        debugMode = !debugMode;
    }

    /**
     * Tracks the two target saves across callbacks and taps. successCount counts saved targets and
     * persists between taps, while finishCount counts finished attempts in the current tap and is
     * reset from successCount by onClick. Counter changes and checks lock on this object.
     */
    private class UploadState {
        private final int STATE_UPLOADED = 0X00, STATE_UNSTART = 0x01;
        private int weightState = STATE_UNSTART;
        private int stepState = STATE_UNSTART;
        private int thirdState = STATE_UNSTART;
        private boolean headUploaded = false;
        private int successCount = 0;
        private int finishCount = 0;
        /**
         * Two tasks: the weight target and the step target.
         */
        private int totalTaskCount = 2;

        public boolean isHeadUploaded() {
            return headUploaded;
        }

        public void setHeadUploaded(boolean headUploaded) {
            this.headUploaded = headUploaded;
        }

        public synchronized void onTaskFinished() {
            finishCount++;
            // A count past the total restarts at 1: a finish after finishCount 2 leaves it at 1,
            // not 3.
            if (finishCount > totalTaskCount) finishCount = 1; // 错误数据
        }

        public boolean isAllSucceeded() {
            synchronized (this) {
                return successCount == totalTaskCount;
            }
        }

        public synchronized boolean isAllFinished() {
            return finishCount == totalTaskCount;
        }

        /**
         * The nested onTaskFinished call takes the same monitor again, which Java's reentrant
         * locks allow, so a success also counts as a finish.
         */
        public void onWeightSaved() {
            weightState = STATE_UPLOADED;
            synchronized (this) {
                successCount++;
                onTaskFinished();
            }
        }

        public void onStepSaved() {
            stepState = STATE_UPLOADED;
            synchronized (this) {
                successCount++;
                onTaskFinished();
            }
        }

        public boolean isStepSaved() {
            return stepState == STATE_UPLOADED;
        }

        public boolean isWeightSaved() {
            return weightState == STATE_UPLOADED;
        }

        public boolean isThirdSaved() {
            return thirdState == STATE_UPLOADED;
        }

        @Override
        public String toString() {
            return "SetManger{" +
                    "STATE_UPLOADED=" + STATE_UPLOADED +
                    ", STATE_UNSTART=" + STATE_UNSTART +
                    ", WeightTargetUploadState=" + weightState +
                    ", StepTargetUploadState=" + stepState +
                    ", totalSuccessCount=" + successCount +
                    ", totalFinishCount=" + finishCount +
                    ", TOTAL_TASK_COUNT=" + totalTaskCount +
                    '}';
        }
    }

}
