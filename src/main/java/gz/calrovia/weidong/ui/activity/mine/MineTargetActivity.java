/*
 * Lets the logged-in user pick a daily step target and a weight target on two ruler wheels, and
 * previews the distance, calories and minutes that the step target implies. On start, the latest
 * recorded weight (or the user's default weight) feeds the previews. Targets cached in
 * PreferenceUtils fill the wheels, and both targets are fetched from the step and weight managers
 * only when either cached value is missing. GetTargetManager counts the two fetch callbacks to
 * hide the loading view or offer the reload button. SetTargetManager counts the two upload
 * callbacks started by the finish view, then closes the screen or shows the last error. After a
 * partial failure, a new tap re-sends only the target that failed.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.view.RulerWheel;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MineTargetActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView distanceText, calorieText, minuteText, stepText, recommendStepText, weightText, suggestWeightText, finishText;
    private RulerWheel stepWheel, weightWheel;
    /**
     * Body weight passed to every preview; set once in initContentViews and not changed by the
     * weight wheel.
     */
    private double weight;
    private String recommendWeight;
    /**
     * Step count the previews use. It starts at 7000 and then follows the step wheel, the cached
     * target and the fetched target, whichever wrote last.
     */
    private int targetStep = 7000;
    private User loginUser;

    private Button reloadButton;
    private ProgressBar loadingProgress;

    private View loadingView;
    private View contentView;
    /**
     * Message from the most recent failed upload, shown in a toast once an upload round has
     * finished without both targets succeeding.
     */
    private String errorMessage;

    //载入dialog set和get的管理对象
    private AppDialog loadingDialog;
    /**
     * Lives as long as the activity, so an upload that succeeded stays marked and onClick skips it
     * on later taps.
     */
    private SetTargetManager setTargetManager = new SetTargetManager();
    /**
     * Counts outcomes of the two target fetches. isAllSucceeded hides the loading view, and
     * isAllFinished, checked only on failures, swaps the spinner for the reload button.
     */
    private GetTargetManager getTargetManager = new GetTargetManager();
    private String weightKey = "key_weight";
    private String stepKey = "key_step";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_target);
    }

    @Override
    public void initViews() {
        setHeaderTitle(R.string.me_target_title);
    }

    /**
     * Binds the views, picks the weight used for previews and builds both wheels. It shows the
     * 7000-step defaults, then applies cached or fetched targets and sets the recommended-weight
     * text.
     */
    @Override
    public void initContentViews() {

        reloadButton = (Button) findViewById(R.id.il_reload_btn);
        reloadButton.setOnClickListener(this);

        loadingView = findViewById(R.id.amt_loading);
        contentView = findViewById(R.id.amt_content);


        loadingProgress = (ProgressBar) findViewById(R.id.il_loading_progressBar);
        finishText = (TextView) findViewById(R.id.it_finish_tv);
        finishText.setOnClickListener(this);
        distanceText = (TextView) findViewById(R.id.art_target_distance_tv);
        calorieText = (TextView) findViewById(R.id.art_target_cal_tv);
        minuteText = (TextView) findViewById(R.id.art_target_mim_tv);
        stepText = (TextView) findViewById(R.id.art_target_step_tv);
        stepWheel = (RulerWheel) findViewById(R.id.art_step_rw);
        recommendStepText = (TextView) findViewById(R.id.art_recommend_step_tv);
        weightText = (TextView) findViewById(R.id.art_target_weight_tv);
        suggestWeightText = (TextView) findViewById(R.id.art_suggestWeight_Tv);
        weightWheel = (RulerWheel) findViewById(R.id.art_weight_rw);

        loginUser = LogicServices.getInstance().getUserManager().getLoginUser();

        WeightRecord record = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(loginUser.getId().longValue());
        // A zero weight in the latest record counts as no record, so the user's default weight is
        // used instead.
        if (record != null && record.getWeight().doubleValue() != 0.0) {
            weight = record.getWeight();
        } else {
            weight = loginUser.getDefaultWeight();
        }
        // Both wheels are filled before setupToolbarNavigation, which selects values on them from
        // the cache.
        initWeightWheel();
        initToolbar();

        // The 7000-step default is shown first; setupToolbarNavigation may overwrite the previews
        // with a cached target right after.
        recommendStepText.setText(StringFormatter.format(this, R.string.sign_recommend_step_format, Integer.valueOf(7000)));
        updateTargetViews(weight, 7000);

        Log.e(className, " user=" + loginUser);
        setupToolbarNavigation();
        recommendWeight = FormatUtil.getRecommendWeight(loginUser.getHeight());

        Log.e(className, " mWeight target=" + recommendWeight);

        String kgText = String.format(getString(R.string.me_target_recommend_weight_format_string), new Object[]{recommendWeight});
        // The recommended weight string is parsed back to a number here, so FormatUtil must return
        // plain numeric text.
        double kg = Double.valueOf(recommendWeight).doubleValue();
        // The parsed value is treated as kilograms: when the display unit is pounds, kgToLbs
        // converts it and the pound format string is used, otherwise the kg text is shown.
        String suggestText = UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit() ? String.format(getString(R.string.me_target_recommend_weight_format_string_lb), new Object[]{String.valueOf(UnitUtil.kgToLbs(kg))}) : kgText;
        suggestWeightText.setText(suggestText);


    }

    /**
     * Uses the cache only when both cached targets exceed 1. For example, a cached step target of
     * 8000 with a weight target of 0 falls through to fetching both from the server. With usable
     * cache, the labels, wheels and previews are set and the loading view is hidden at once.
     */
    private void setupToolbarNavigation() {
        double targetWeight = PreferenceUtils.getWeightTarget(CalroviaApplication.getLoginUserId());
        double targetStep = PreferenceUtils.getStepTarget(CalroviaApplication.getLoginUserId());
        if (targetWeight > 1 && targetStep > 1) {
            // The local double shadows the field, so the qualified name is needed to update the
            // value that later scrolls and previews read.
            MineTargetActivity.this.targetStep = (int) targetStep;
            updateTargetViews(weight, (int) targetStep);
            stepText.setText(String.valueOf((int) targetStep));
            stepWheel.setSelectedValue(String.valueOf((int) targetStep));
            weightText.setText(FormatUtil.formatWeight(targetWeight));
            weightWheel.setSelectedValue(FormatUtil.formatWeight(targetWeight));
            loadingView.setVisibility(View.GONE);
        } else {
            //没有缓存数据 才去发起网络请求
            LogicServices.getInstance().getStepManager().getTargetStep(loginUser.getId(), stepCallback);
            LogicServices.getInstance().getWeightManager().getTargetWeight(loginUser.getId(), weightCallback);
        }

    }


    /**
     * Builds weight labels in tenths from 30 to 150. Each whole number from 30 to 149 is followed
     * by its .1 to .9 values, and 150 closes the list alone, giving 120*10+1 = 1201 entries. Whole
     * numbers appear without ".0".
     */
    private void initWeightWheel() {
        List<String> data = new ArrayList<String>();
        for (int i = 30; i < 150; i++) {
            data.add(String.valueOf(i));
            for (int j = 1; j < 10; j++) {
                data.add(i + "." + j);
            }
        }
        data.add(String.valueOf(150));
        weightWheel.setData(data);
        weightWheel.setScrollingListener(new RulerWheel.ScrollListener<String>() {
            @Override
            public void onScrollStart(RulerWheel wheel) {
            }

            @Override
            public void onValueChanged(RulerWheel wheel, String oldValue, String newValue) {
                // Only the weight label follows the wheel; the previews are recomputed from the
                // stored body weight and the current targetStep.
                weightText.setText(newValue);
                updateTargetViews(weight, targetStep);
            }

            @Override
            public void onScrollEnd(RulerWheel wheel) {
            }
        });
    }

    /**
     * Fills the step wheel with 50 values, 1000 to 50000 in steps of 1000. Scrolling updates the
     * label, the targetStep field and the previews.
     */
    public void initToolbar() {
        List<String> data = new ArrayList<String>();
        for (int i = 1000; i <= 50000; i += 1000) {
            data.add("" + i);
        }

        stepWheel.setData(data);
        stepWheel.setScrollingListener(new RulerWheel.ScrollListener<String>() {
            @Override
            public void onScrollStart(RulerWheel wheel) {
            }

            @Override
            public void onValueChanged(RulerWheel wheel, String oldValue, String newValue) {
                stepText.setText(newValue);
                // Every label is built from an int, so this parse cannot fail on wheel values.
                targetStep = Integer.valueOf(newValue);
                updateTargetViews(weight, targetStep);
            }

            @Override
            public void onScrollEnd(RulerWheel wheel) {
            }
        });
    }

    /**
     * Refreshes the three preview labels from one step count. The weight argument feeds only the
     * calorie value, and distance also uses the logged-in user's height.
     */
    public void updateTargetViews(double weight, int step) {
        distanceText.setText(formatDistance(step, weight, loginUser.getHeight()));
        calorieText.setText(calculateCalories(step, weight));
        minuteText.setText(formatMinutes(step));
    }

    /**
     * Takes the stride as 0.4 of the height in cm, converted to metres, and truncates the metre
     * total to an int before converting it to km. For 7000 steps at height 170: 7000*0.4*1.7 =
     * 4760 m, so 4.76 km, printed as "4.76".
     */
    private String formatDistance(int step, double weight, double height) {
        //步长=身高*系数
        int distance = (int) (step * 0.4 * (height / 100.0));
        double resultKm = (double) distance / 1000.0;
        String result = new DecimalFormat("#####0.00").format(resultKm);
        // Whole values lose their decimals: 5.00 becomes "5", and the next check then skips it
        // because no dot remains.
        if (result.endsWith(".00")) {
            result = result.substring(0, result.length() - 3);
        }
        // A single trailing zero is dropped: 4.80 becomes "4.8", while 4.76 is left as is.
        if (result.contains(".") && result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Calories are 0.0004 * weight * steps, truncated to an int. For example, weight 63 and 7000
     * steps gives 176.4, shown as "176".
     */
    private String calculateCalories(int step, double weight) {
        return (int) (0.0004 * weight * step) + "";
    }

    /**
     * Integer division gives one minute per 100 steps and drops the remainder, so 7050 steps shows
     * "70".
     */
    private String formatMinutes(int step) {
        return step / 100 + "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.it_finish_tv) {
            Log.e(className, "selValue=" + weightWheel.getSelectedValue());

            // The dialog cannot be cancelled, so it stays up until the set callbacks dismiss it
            // when the round ends.
            loadingDialog = AppDialog.createLargeDialog(context, R.layout.dialog_hint_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            //局部重试机制
            if (!setTargetManager.isWeightUploaded()) {
                // Only targets not yet uploaded are sent. After a round where one succeeded, a
                // second tap sends just the other, and SetTargetManager's counts are built to
                // close that one-task round.
                double targetWeight = Double.valueOf(weightWheel.getSelectedValue());
                LogicServices.getInstance().getWeightManager().setTargetWeight(loginUser.getId(), targetWeight, setWeightCallback);
            }
            if (!setTargetManager.isStepUploaded()) {
                int targetStep = Integer.valueOf(stepWheel.getSelectedValue());
                LogicServices.getInstance().getStepManager().setTargetStep(loginUser.getId(), 1, targetStep, 250, 6, setStepCallback);
            }

        } else if (v.getId() == R.id.il_reload_btn) {
            // A fresh manager resets both fetch counts, so the reloaded requests are tallied from
            // zero rather than on top of the failed round.
            getTargetManager = new GetTargetManager();
            setupToolbarNavigation();
            reloadButton.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the fetched weight target. Only onTargetSet and onTargetError change the screen;
     * the other two methods just log.
     */
    WeightTargetCallback weightCallback = new WeightTargetCallback() {
        @Override
        public void onWeightLoaded(double mWeight) {
            Log.e(className, "onSetWeightTargetSucceed() called with: mWeight = [" + mWeight + "]");
        }

        @Override
        public void onTargetFail(int code, String msg) {
            Log.d(className, "onSetWeightTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");

        }

        @Override
        public void onTargetSet(double targetWeight, double targetOri, int targetGoal, long targetUpdated) {
            // The cached target is what setupToolbarNavigation reads on the next visit to skip the
            // network request.
            PreferenceUtils.setWeightTarget(CalroviaApplication.getLoginUserId(), targetWeight);
            Log.e(className, "onGetWeightTargetSucceed() called with: mWeight = [" + targetWeight + "]");

            //record suc
            getTargetManager.recordWeightSuccess();
            weightText.setText(FormatUtil.formatWeight(targetWeight));
            weightWheel.setSelectedValue(FormatUtil.formatWeight(targetWeight));
            PreferenceUtils.setWeightTarget(CalroviaApplication.getLoginUserId(), targetWeight);
            //保存其他信息
            PrefsUtils.putString(context, LSConstant.getWeightOriginKey(), targetOri + "");
            PrefsUtils.putInt(context, LSConstant.getWeightGoalKey(), targetGoal);
            PrefsUtils.putLong(context, LSConstant.getWeightUpdatedKey(), targetUpdated);

            // The loading view hides only after both fetches have succeeded.
            if (getTargetManager.isAllSucceeded()) {
                Log.e(className, "on get Weight TargetSucceed:  disappear all");
                loadingView.setVisibility(View.GONE);
            }
            Log.e(className, getTargetManager.toString());


        }

        @Override
        public void onTargetError(int code, String msg) {
            Log.e(className, " get Weight fail ,reason=" + code + " msg=" + msg);
            // A failure counts as finished but not succeeded. Once this makes two finishes, the
            // spinner is hidden and the reload button shown.
            getTargetManager.recordFinish();
            if (getTargetManager.isAllFinished()) {
                loadingProgress.setVisibility(View.INVISIBLE);
                reloadButton.setVisibility(View.VISIBLE);

            }
            Log.e(className, getTargetManager.toString());


        }
    };

    /**
     * Receives the fetched step target. onDataReceived and onRequestFailed handle it; the other
     * two methods only log.
     */
    PedometerSyncCallback stepCallback = new PedometerSyncCallback() {
        @Override
        public void onStatusChanged(int mStep) {
            Log.d(className, "onSetStepTargetSucceed() called with: step = [" + mStep + "]");
        }

        @Override
        public void onErrorOccurred(int code, String msg) {
            Log.d(className, "onSetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
        }

        @Override
        public void onDataReceived(int mType, int mStep, double mCalories, double mDistance) {
            LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId(), mStep);
            Log.e(className, "onGetStepTargetSucceed() called with: step = [2131297307]");
            getTargetManager.recordStepSuccess();

            if (getTargetManager.isAllSucceeded()) {
                Log.e(className, "total success finish , cancel dialog--setWeight");
                loadingView.setVisibility(View.GONE);
            }
            // The field is updated before the previews so that later weight-wheel scrolls keep
            // this step value.
            targetStep = mStep;
            updateTargetViews(weight, targetStep);
            stepText.setText(String.valueOf(mStep));
            stepWheel.setSelectedValue(String.valueOf(mStep));
            Log.e(className, getTargetManager.toString());


        }

        @Override
        public void onRequestFailed(int errorCode, String msg) {
            Log.e(className, "onGetStepTargetFail() called with: code = [" + errorCode + "], msg = [" + msg + "]");
            getTargetManager.recordFinish();
            if (getTargetManager.isAllFinished()) {
                Log.e(className, "total fail finish , cancel dialog--setWeight");
                loadingProgress.setVisibility(View.INVISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
            }
            Log.e(className, getTargetManager.toString());


        }
    };


    /**
     * 设置体重目标的回调
     */
    WeightTargetCallback setWeightCallback = new WeightTargetCallback() {
        // Upload success for the weight target stores it in preferences. If the step upload has
        // also succeeded, the dialog and the screen close; if the step upload finished but failed,
        // its message is shown instead.
        @Override
        public void onWeightLoaded(double mWeight) {
            PreferenceUtils.setWeightTarget(CalroviaApplication.getLoginUserId(), mWeight);
            Log.e(className, "onSetWeightTargetSucceed() called with: mWeight = [" + mWeight + "]");
            setTargetManager.recordWeightSuccess();
            if (setTargetManager.isAllSucceeded()) {
                Log.e(className, "total success finish , cancel dialog--setWeight");
                loadingDialog.dismissSafely();
                finish();
            } else if (setTargetManager.isAllFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showToast(context, errorMessage);
            }
            Log.e(className, " setWeight success+ " + setTargetManager.toString());

        }

        @Override
        public void onTargetFail(int code, String msg) {
            Log.e(className, "onSetWeightTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
            // Failure leaves the weight upload state unset, so the next tap on finish sends the
            // weight target again.
            setTargetManager.recordFailure();
            errorMessage = msg;
            if (setTargetManager.isAllFinished()) {
                Log.e(className, "total fail finish , cancel dialog--setWeight");
                loadingDialog.dismissSafely();
                ToastUtils.showToast(context, errorMessage);

            }


        }

        @Override
        public void onTargetSet(double targetWeight, double targetOri, int targetGoal, long targetUpdated) {

        }

        @Override
        public void onTargetError(int code, String msg) {


        }
    };

    /**
     * Upload results for the step target: onStatusChanged reports success and onErrorOccurred
     * reports failure, with the same closing rules as the weight upload; the other two methods
     * only log.
     */
    PedometerSyncCallback setStepCallback = new PedometerSyncCallback() {
        @Override
        public void onStatusChanged(int mStep) {
            //更新缓存的目标步数
            LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId(), mStep);
            Log.e(className, "onSetStepTargetSucceed() called with: step = [" + mStep + "]");
            setTargetManager.recordStepSuccess();
            if (setTargetManager.isAllSucceeded()) {
                Log.e(className, "total success finish , cancel dialog--setStep");

                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                finish();
            } else if (setTargetManager.isAllFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showToast(context, errorMessage);
            }
            Log.e(className, " setStepSuc+ " + setTargetManager.toString());

        }

        @Override
        public void onErrorOccurred(int code, String msg) {
            Log.e(className, "onSetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
            // errorMessage is set before recordFailure, so if this failure ends the round the
            // toast shows this message.
            errorMessage = msg;
            setTargetManager.recordFailure();
            if (setTargetManager.isAllFinished()) {
                Log.e(className, "total fail finish , cancel dialog--setStep");
                loadingDialog.dismissSafely();
                ToastUtils.showToast(context, errorMessage);
            }
            Log.e(className, " setSetpFail+ " + setTargetManager.toString());

        }

        @Override
        public void onDataReceived(int step, int calories, double distance, double duration) {
            Log.d(className, "onGetStepTargetSucceed() called with: step = [2131297307]");
        }

        @Override
        public void onRequestFailed(int code, String msg) {
            Log.d(className, "onGetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");

        }
    };

    /**
     * Upload bookkeeping shared by both set callbacks. The per-task states decide which targets
     * onClick still sends and whether all have succeeded. totalFinishCount, never left above 2,
     * decides when a round has ended.
     */
    private class SetTargetManager {
        private final int uploadedState = 0;
        private final int unstartedState = 1;

        /**
         * A task leaves unstartedState only on success; failures never change it, which is what
         * marks it for resending.
         */
        private int weightUploadState = unstartedState;
        private int stepUploadState = unstartedState;

        //setWeight和setStep是两个任务
        private int totalSuccessCount;
        private int totalFinishCount;

        private int TOTAL_TASK_COUNT = 2;

        private SetTargetManager() {
        }

        /**
         * This is judged from the two states, not from the counts, so it becomes true in a retry
         * round where only the remaining task was sent.
         */
        private boolean isAllSucceeded() {
            synchronized (this) {
                return (weightUploadState == uploadedState && stepUploadState == uploadedState);
            }
        }

        private synchronized boolean isAllFinished() {
            return totalFinishCount == TOTAL_TASK_COUNT;
        }

        /**
         * In a retry round the finish count is still 2 from the previous round, so it wraps to 1.
         * isAllSucceeded, which reads the states, then decides whether the screen closes.
         */
        private void recordWeightSuccess() {
            weightUploadState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {
                    totalFinishCount = 1;
                }
            }

        }

        private void recordStepSuccess() {
            stepUploadState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {
                    totalFinishCount = 1;
                }
            }
        }

        /**
         * If both tasks are pending, or fewer than two finishes are recorded, a failure advances
         * the count, wrapping past 2 to 1 so a new round starts over. Otherwise this is a retry
         * round after an earlier success, and the lone task's failure sets the count straight to 2
         * so the dialog closes at once. Example: weight succeeds and step fails (count 2); a
         * retried step failure keeps it at 2.
         */
        private synchronized void recordFailure() {
            if ((weightUploadState != uploadedState && stepUploadState != uploadedState) ||
                    totalFinishCount != TOTAL_TASK_COUNT) {
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {//超过总数时重新计数
                    totalFinishCount = 1;
                }
            } else {
                totalFinishCount = TOTAL_TASK_COUNT;
            }
        }

        public boolean isStepUploaded() {
            return stepUploadState == uploadedState;
        }

        public boolean isWeightUploaded() {
            return weightUploadState == uploadedState;
        }

        @Override
        public String toString() {
            return "SetManger{" +
                    "STATE_UPLOADED=" + uploadedState +
                    ", STATE_UNSTART=" + unstartedState +
                    ", WeightTargetUploadState=" + weightUploadState +
                    ", StepTargetUploadState=" + stepUploadState +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", totalFinishCount=" + totalFinishCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT +
                    '}';
        }
    }

    /**
     * Fetch bookkeeping. Unlike SetTargetManager, successes increment the finish count without
     * wrapping, and only recordFinish wraps it past 2 back to 1.
     */
    private class GetTargetManager {
        int totalFinishCount = 0;
        int totalSuccessCount = 0;
        int TOTAL_TASK_COUNT = 2;

        private final int uploadedState = 0;
        private final int unstartedState = 1;

        private int weightGetState = unstartedState;
        private int stepGetState = unstartedState;

        private GetTargetManager() {
        }

        private void recordWeightSuccess() {
            weightGetState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void recordStepSuccess() {
            stepGetState = uploadedState;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private synchronized void recordFinish() {
            totalFinishCount++;
            if (totalFinishCount > TOTAL_TASK_COUNT) {//超过总数时重新计数
                totalFinishCount = 1;
            }
        }

        private boolean isAllFinished() {
            synchronized (this) {
                return totalFinishCount == TOTAL_TASK_COUNT;
            }
        }

        /**
         * True only after both fetch callbacks reported success, since only the two success paths
         * raise totalSuccessCount.
         */
        private boolean isAllSucceeded() {
            synchronized (this) {
                return totalSuccessCount == TOTAL_TASK_COUNT;
            }
        }

        @Override
        public String toString() {
            return "GetManager{" +
                    "totalFinishCount=" + totalFinishCount +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT +
                    ", STATE_UPLOADED=" + uploadedState +
                    ", STATE_UNSTART=" + unstartedState +
                    ", WeightTargetGetState=" + weightGetState +
                    ", StepTargetGetState=" + stepGetState +
                    '}';
        }
    }


}
