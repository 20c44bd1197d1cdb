/*
 * Shows a user's target weight and daily step target on two sliders and saves the changes. On
 * creation the views and listeners are wired first. The user then comes from the intent or is the
 * logged-in user, and the targets cached on the device are shown; the weight slider's color
 * sections are chosen by age. For the logged-in user's own targets, both targets are also fetched
 * from the server, and GetManager counts the two replies so the loading dialog closes once both
 * have finished. Saving sends both targets through the weight and step managers, and SetManager
 * counts those uploads so the save callbacks can close the screen or show the last error.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.dialog.BlurDialog;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.Locale;

/**
 * Shows and allows the user to modify the weight target and step target.
 *
 * The local targets are shown first and replaced by the server's ones when they are loaded.
 */
public class MineTargetActivityNew extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Weight boundaries from WeightUtil.getWeightRanges, converted in place to whole pounds when
     * the display unit is LB. Entries 1 to 3 fill the threshold labels under the weight slider.
     */
    private int[] sectionData ;
    private Typeface typeface;


    /**
     * Reference weight for computeSuggestedStep. It is the passed user's own weight, or the latest
     * stored weight record for the logged-in user.
     */
    private double startWeight = 0;
    /**
     * Holds the kg value loaded from preferences or the server until the slider moves. After that
     * it holds the whole-number value in the display unit, which is why saveTargets converts
     * pounds back to kg.
     */
    private double targetWeight = 0;
    /**
     * Replaced in turn by computeDefaultStepTarget, the preference value, the server value, and
     * the step slider in steps of 1000.
     */
    private int targetStep = 8000;
    /**
     * The step target suggested from the BMI.
     */
    private int suggestedStep = 0;

    /**
     * the work manager of weight target and step target for save.
     */
    private SetManager weightTaskState = new SetManager();
    /**
     * the work manager of weight target and step target for get.
     */
    private GetManager stepTaskState = new GetManager();
    /**
     * The user whose targets are shown; the login user when none is passed in.
     */
    private User user;
    /**
     * the dialog for loading
     */
    private AppDialog loadingDialog;
    private TextView stepText;
    private TextView weightText;
    private TextView stepDescText;
    private TextView weightDescText;
    private WeightTagetView weightSeekView;
    TextView suggestText;


    private SeekBar stepSeekBar;
    private TextView finishButton;

    /**
     * Upper end of the scale used to place the suggestion label along the suggestion layout.
     */
    private int maxStep = 30000;
    /**
     * Last failure message from either save callback. It is shown in a toast once both uploads
     * have finished without both succeeding.
     */
    private String errorMessage;
    /**
     * Set on the first finger lift on the matching slider. When a user was passed in, saveTargets
     * uploads only the targets whose flag is set.
     */
    private boolean stepChanged = false;
    private boolean weightChanged = false;
    /**
     * Set in loadWeightTarget from the user's weight and height, with height in centimetres
     * divided by 100 before squaring. It stays 0 until then, so the first computeDefaultStepTarget
     * call in initViews yields 8000.
     */
    private float bmi;
    private RelativeLayout suggestLayout;
    private View thresholdLayout;
    private View thresholdLayout2;
    private View textLayout;
    private TextView thinText;
    private TextView normalText;
    private TextView fitText;
    private TextView startText;
    private TextView endText;
    private TextView threshold7Text1;
    private TextView threshold7Text2;
    private TextView weightUnitText;
    private TextView threshold17Text1;
    private TextView threshold17Text2;
    private TextView threshold17Text3;
    /**
     * The "ENTRY" intent extra. onTouch compares it with activity names to choose which analytics
     * event a slider release reports.
     */
    private String entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so its views can be found. initViews runs before
        // loadUserAndState because loading writes into those views.
        setCenterView(R.layout.activity_mine_target_new);
        entry = getIntent().getStringExtra("ENTRY");
        System.out.println("~~entry~~" + entry);
        initViews();
        loadUserAndState();
    }

    @Override
    protected void initHeader() {
        // Both header click listeners lead to onClick, where the left area closes the screen and
        // the right area saves.
        setHeader_Title(getString(R.string.me_target_taget_weight));
        setHeaderBackground(R.color.target_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(this);
        setHeader_RightText(R.string.save);
        setHeader_RightClickListener(this);
    }

    private void initViews() {
        weightText = (TextView) findViewById(R.id.tv_target_weight);
        weightDescText = (TextView) findViewById(R.id.tv_weight_desc);
        weightSeekView = (WeightTagetView) findViewById(R.id.seek_weight);
        suggestText = (TextView) findViewById(R.id.tv_target_suggest);

        stepText = (TextView) findViewById(R.id.tv_step);
        stepDescText = (TextView) findViewById(R.id.tv_step_desc);
        stepSeekBar = (SeekBar) findViewById(R.id.seek_step);


        finishButton = (TextView) findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);

        stepSeekBar.setOnSeekBarChangeListener(this);
        stepSeekBar.setOnTouchListener(this);
        weightSeekView.setOnTouchListener(this);
        textLayout = findViewById(R.id.target_text_layout);
        thinText = (TextView) findViewById(R.id.target_thin_text);
        normalText = (TextView) findViewById(R.id.target_normal_text);
        fitText = (TextView) findViewById(R.id.target_fit_text);
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);
        thresholdLayout = findViewById(R.id.weight_threshold_layout);
        thresholdLayout2 = findViewById(R.id.weight_threshold_layout2);

        suggestLayout = (RelativeLayout) findViewById(R.id.layout_suggest);
        suggestLayout.setOnClickListener(this);
        threshold17Text1 = (TextView) findViewById(R.id.weight_threshold1_text_17);
        threshold17Text2 = (TextView) findViewById(R.id.weight_threshold2_text_17);
        threshold17Text3 = (TextView) findViewById(R.id.weight_threshold3_text_17);
        threshold7Text1 = (TextView) findViewById(R.id.weight_threshold1_text_7);
        threshold7Text2 = (TextView) findViewById(R.id.weight_threshold2_text_7);
        weightUnitText = (TextView) findViewById(R.id.tv_target_weight_unit);
        weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
        // The fonts must be applied after every text view above has been found, since
        // applyTypeface writes to them directly.
        applyTypeface();

        // This first call runs before layout, so the measured widths are still 0. The global
        // layout listener below runs it again once sizes are known.
        refreshSuggestion();


        // bmi is still 0 at this point, so this gives 8000; loadStepTarget replaces it shortly
        // after.
        targetStep = computeDefaultStepTarget();
        weightSeekView.setOnRateChanageListener(new WeightTagetView.OnRateChangeListener() {
            @Override
            public void onRateChanged( float rate ) {
                // The rate is clamped to at least 3 and then truncated for both the target and the
                // label, so 62.7 becomes 62.
                if (rate < 3) {
                    rate = 3;
                }
                targetWeight = (int) rate;
                // The BMI hint works in kilograms, so a pound rate is converted first.
                updateBmiHint ( UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit() ? (float) UnitUtil.lbsToKg ( rate ) : rate );
                weightText.setText ( String.valueOf ( (int) rate ) );
            }
        } );


        // The firstLayout flag limits the second placement of the suggestion label to the first
        // layout pass. The listener stays registered, so later passes just return.
        suggestLayout.getViewTreeObserver ().addOnGlobalLayoutListener ( new ViewTreeObserver.OnGlobalLayoutListener () {

            boolean firstLayout = true;

            @Override
            public void onGlobalLayout () {
                if (firstLayout) {
                    firstLayout = false;
                    refreshSuggestion ();
                }
            }
        } );

    }

    public void applyTypeface() {
        // The font is read from the app assets every time this method runs.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/main_circle_font.otf");
        weightText.setTypeface ( typeface );
        stepText.setTypeface ( typeface );
        threshold7Text1.setTypeface ( typeface );
        threshold7Text2.setTypeface ( typeface );
        threshold17Text1.setTypeface ( typeface );
        threshold17Text2.setTypeface ( typeface );
        threshold17Text3.setTypeface ( typeface );
        startText.setTypeface ( typeface );
        endText.setTypeface ( typeface );
    }


    public void loadUserAndState() {
        // A user passed as a Parcelable under "extra_key" takes priority over the logged-in user.
        user = getIntent().getParcelableExtra("extra_key");
        if (user == null)
            user = LogicServices.getInstance().getUserManager().getLoginUser();

        //load targets
        loadWeightTarget();
        // loadWeightTarget must run first because it sets the weights and bmi that
        // showWeightTarget and the hint read. setupSectionBar then needs the user's age.
        showWeightTarget();
        loadStepTarget();
        showStepTarget();

        setupSectionBar();


        // Only the logged-in user's own targets are fetched from the server. A passed user keeps
        // the values derived from its own record.
        if (!hasExtraUser()) {
            // Request targets from the server.
            requestTargetsFromServer();
        }
    }


    @Override
    public void onClick(View v) {
        // The finish button and the header's right area save, and the header's left area closes
        // the screen. img_close and layout_view dismiss the blur dialog held in the dialog field.
        switch (v.getId()) {
            case R.id.tv_finish:
                saveTargets();
                break;

            case R.id.layout_left:
                finish ();
                break;

            case R.id.layout_right:
                saveTargets ();
                break;
            case R.id.img_close:
            case R.id.layout_view:
                dialog.dismiss();
                break;

        }
    }

    private void saveTargets() {
        // An analytics event is reported on every save, before any upload starts.
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_goaldetail_save", null, null, null, null);
        // The dialog cannot be cancelled by the user; the save callbacks close it.
        loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // When a user was passed in, only touched targets that are not yet uploaded are sent. The
        // user record is then updated and MainActivity is opened with a "target" extra, without
        // waiting for the upload callbacks.
        if (hasExtraUser()) {
            // 设置目标体重
            if (weightChanged && !weightTaskState.isWeightUploaded()) {
                // After a slider move, targetWeight is in pounds in LB mode, so it is converted to
                // kg for upload.
                if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()) {
                    LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), UnitUtil.lbsToKg(targetWeight), weightSaveCallback);
                }else{
                    LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), targetWeight, weightSaveCallback);
                }
            }
            //设置目标步数
            if (stepChanged && !weightTaskState.isStepUploaded()) {
                int step = targetStep;
                // The same fixed extra arguments are passed on both save paths; only the user id
                // and the step value vary.
                LogicServices.getInstance().getStepManager().setTargetStep(user.getId(), 1, step, 250.0, 6.0, stepSaveCallback);
            }

            updateUserInfo();
            Intent intent = new Intent(MineTargetActivityNew.this, MainActivity.class);
            intent.putExtra("target","target");
            startActivity(intent);

        } else {

            // For the logged-in user, both targets are sent unless SetManager already records them
            // as uploaded. A retry after a partial failure therefore resends only the one that
            // failed.
            if (!weightTaskState.isWeightUploaded()) {
                if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){
                    // In LB mode the value is converted only when the slider was moved, because an
                    // untouched value is still the kg value loaded earlier. For example, a loaded
                    // 70 is sent as 70, while a slider value of 154 lb is sent as about 69.9 kg.
                    if(weightChanged){
                        LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), UnitUtil.lbsToKg(targetWeight), weightSaveCallback);
                    }else{
                        LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), targetWeight, weightSaveCallback);
                    }
                }else{
                    LogicServices.getInstance().getWeightManager().setTargetWeight(user.getId(), targetWeight, weightSaveCallback);
                }
            }

            if (!weightTaskState.isStepUploaded()) {
                int step = targetStep;
                // The step count goes as held; slider moves keep it a multiple of 1000.
                LogicServices.getInstance().getStepManager().setTargetStep(user.getId(), 1, step, 250.0, 6.0, stepSaveCallback);
            }


        }


    }


    /**
     * Updates the user info on the server.
     */
    public void updateUserInfo() {
        // Both outcomes dismiss the loading shown by LoadingManager, not the loadingDialog field.
        // On failure the server message is also shown as a toast.
        LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener () {
            @Override
            public void onSuccess() {
                LoadingManager.getInstance ().dismissLoading ();

                Log.e(TAG, "onSuccess() called with: ");
            }

            @Override
            public void onFailure( int code, String msg ) {
                Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                LoadingManager.getInstance().dismissLoading();
                ToastUtils.showToast(mContext, msg);
            }
        });

    }


    BlurDialog dialog;

    public void updateBmiHint( float weight ) {
        // BMI is weight divided by the square of height in centimetres, times 10000. For example,
        // 70 and 175 give 70 / 30625 * 10000 ≈ 22.9, which lands in the normal band. This local
        // shadows the bmi field.
        float bmi = weight / (float) (user.getHeight() * user.getHeight()) * 10000;
        // Under age 7 no BMI band is shown: a fixed text replaces it and the suggestion label is
        // hidden.
        if (user.getAge() < 7) {
            weightDescText.setText(getString(R.string.me_target_smallage_txt));
            suggestText.setVisibility(View.GONE);
        } else {
            // The bands are below 18 underweight, 18 to under 24 normal, 24 to under 28
            // overweight, and 28 or more obese. Each is appended to the same target-weight prefix
            // text.
            if (bmi < 18) {
                weightDescText.setText(getString(R.string.me_target_taget_weight_txt) + getString(R.string.me_target_underweight));
            } else if (bmi >= 18 && bmi < 24) {
                weightDescText.setText(getString(R.string.me_target_taget_weight_txt) + getString(R.string.me_target_Normal));
            } else if (bmi >= 24 && bmi < 28) {
                weightDescText.setText(getString(R.string.me_target_taget_weight_txt) + getString(R.string.me_target_overweight));
            } else if (bmi >= 28) {
                weightDescText.setText(getString(R.string.me_target_taget_weight_txt) + getString(R.string.me_target_Obesity));
            }
        }
    }

    public void refreshSuggestion() {
        // The suggestion is recomputed from the bmi field on each call.
        suggestedStep = computeDefaultStepTarget();
        seekWidth = weightSeekView.getMeasuredWidth();
        seekWidth = suggestLayout.getMeasuredWidth();
        // The label's left margin is the suggestion's share of maxStep times the layout width. For
        // example, 8000 / 30000 * 900 px gives 240 px, which is then moved left by 53 dp.
        int marginLeft = (int) (((float) suggestedStep / maxStep) * seekWidth);

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        suggestText.getMeasuredWidth();
        startText.getMeasuredWidth();

        marginLeft -= DensityUtils.dp2px(this, 53.0f);
        llp.setMargins(marginLeft, 0, 0, 0);
        suggestText.setLayoutParams(llp);

        // The label text gets the suggested step count with number formatting applied.
        suggestText.setText(String.format(getString(R.string.me_target_suggested_goal), String.valueOf (StringFormatter.formatNumber ( suggestedStep ))));
    }

    private int seekWidth;

    public int computeDefaultStepTarget() {
        int step = 0;

        // A BMI under 24 keeps 8000. Overweight plans over 90 days, and obese over 180 days,
        // through computeSuggestedStep.
        if (bmi < 24)//正常
            step = 8000;
        else if ( bmi >= 24 && bmi < 28 ) {//超重 90天设置目标
            step = computeSuggestedStep(90);
        } else if ( bmi >= 28 ) {//肥胖 180天设置目标
            step = computeSuggestedStep(180);
        }

        return step;
    }

    public int computeSuggestedStep( int day ) {
        int step = 0;
        if (user.getSex() == 1) {
            // The formula is (start − target) * 7700 * 0.3 + base + start * 24 / day / 21, where
            // the base is 2400 for sex 1 and 1900 for sex 2. For example, start 80, target 75 and
            // 90 days for sex 1 give 11550 + 2400 + about 1 = 13951. Any other sex value leaves 0.
            step = (int) ((startWeight - targetWeight) * 7700 * 0.3 + 2400 + startWeight * 24 / day / 21);// 男
        } else if (user.getSex() == 2) {
            step = (int) ((startWeight - targetWeight) * 7700 * 0.3 + 1900 + startWeight * 24 / day / 21);// 女
        }

        // The result is clamped to the range 8000 to 15000. For example, 13951 stays, 20000
        // becomes 15000, and 0 becomes 8000.
        step = step >= 8000 ? ((step > 15000) ? 15000
                : step) : 8000;

        return step;
    }

    private void loadWeightTarget() {
        // For a passed user, the target and the start weight both come from the user's own weight
        // record.
        if (hasExtraUser()) {
            if (user == null)
                return;
            targetWeight = user.getWeight();
            startWeight = user.getWeight();
        } else {
            // For the logged-in user, the target comes from preferences and the start from the
            // latest stored weight record.
            targetWeight = PreferenceUtils.getTargetWeight(CalroviaApplication.getLoginUserId());
            if (user == null)
                return;
            startWeight = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(user.getId()).getWeight();
        }

        // bmi always uses the user's record weight, not the target, with height converted from
        // centimetres to metres.
        bmi = ((float) user.getWeight()) / ((float) ((user.getHeight() / 100.0) * (user.getHeight() / 100.0)));
    }

    private void showWeightTarget() {
        // The label first shows the rounded kg value and is overwritten in pounds in LB mode. The
        // slider is always positioned in the display unit.
        weightText.setText(String.format("%d", Math.round(targetWeight)));
        if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){
            weightText.setText(String.format("%d", Math.round(UnitUtil.kgToLbs(targetWeight))));
            updateBmiHint ( (float) targetWeight );
            weightSeekView.setXrate((float) UnitUtil.kgToLbs(targetWeight));
        }else{
            updateBmiHint ( (float) targetWeight );
            weightSeekView.setXrate((float) targetWeight);
        }
    }

    private void loadStepTarget() {
        long userId = user.getId();
        // The cached step target is read from preferences by user id.
        targetStep = (int) PreferenceUtils.getTargetStep(userId);

    }

    private void showStepTarget() {
        stepText.setText(String.valueOf (StringFormatter.formatNumber ( targetStep )));
        // The slider works in thousands, so 8500 sets progress 8. A change of progress fires
        // onProgressChanged, which rewrites targetStep and the label as 8000.
        stepSeekBar.setProgress(targetStep / 1000);
        updateStepDesc();
    }


    /**
     * Request step & weight target from server.
     */
    private void requestTargetsFromServer() {

        // Both requests go out before the dialog is shown. Each callback reports to GetManager,
        // and whichever reply completes the count closes the dialog.
        LogicServices.getInstance().getWeightManager().getTargetWeight(user.getId(), weightTargetCallback);

        LogicServices.getInstance().getStepManager().getTargetStep(user.getId(), stepTargetCallback);

        loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show ();

    }

    WeightTargetCallback weightTargetCallback = new WeightTargetCallback() {
        @Override
        public void onTargetSet(double value, double weightOrigin, int weightGoal, long weightUpdated) {
            // 更新到文件里
            PreferenceUtils.saveTargetWeight( CalroviaApplication.getLoginUserId(), value);
            stepTaskState.finishWeightGet();
            targetWeight = value;
            showWeightTarget();
            // When both fetches succeeded, the step description is also refreshed; when both
            // finished with a failure, the dialog is only closed.
            if (stepTaskState.isAllSuccess()){
                updateStepDesc();
                loadingDialog.dismissSafely();
            } else if (stepTaskState.isAllFinished()) {
                loadingDialog.dismissSafely();
            }
            PreferenceUtils.saveTargetWeight( CalroviaApplication.getLoginUserId(), value);
            // The server's origin, goal and update time are kept under LSConstant keys for later
            // reads.
            PrefsUtils.putString(mContext, LSConstant.getWeightOriginKey(), weightOrigin + "");
            PrefsUtils.putInt(mContext, LSConstant.getWeightGoalKey(), weightGoal);
            PrefsUtils.putLong(mContext, LSConstant.getWeightUpdatedKey(), weightUpdated);

            Log.e(TAG, stepTaskState.toString());
        }

        @Override
        public void onWeightLoaded(double value) {

        }

        @Override
        public void onTargetError( int code, String message ) {
            // A failed fetch counts as finished but not as a success. The dialog still closes when
            // the other reply arrives, but without the success path.
            stepTaskState.recordFinish();
            if (stepTaskState.isAllFinished())
                loadingDialog.dismissSafely();
            Log.e(TAG, stepTaskState.toString());
        }

        @Override
        public void onTargetFail( int state, String message ) {

        }
    };
    PedometerSyncCallback stepTargetCallback = new PedometerSyncCallback() {
        @Override
        public void onDataReceived( int type, int steps, double distance, double cal ) {
            // Caches the server step target and shows it. The dialog closes once the weight fetch
            // has also finished, whether it succeeded or failed.
            LogicServices.getInstance().getStepManager().cacheTargetStep(CalroviaApplication.getLoginUserId(), steps);
            stepTaskState.finishStepGet();
            targetStep = steps;
            if (stepTaskState.isAllSuccess()) {
                loadingDialog.dismissSafely();
                updateStepDesc ();
            } else if (stepTaskState.isAllFinished()) {
                loadingDialog.dismissSafely();
            }

            // The label and slider come straight from the server value. The slider then rounds
            // targetStep down to whole thousands through onProgressChanged, so 8500 becomes 8000.
            stepText.setText(String.valueOf(StringFormatter.formatNumber(steps)));
            stepSeekBar.setProgress(steps / 1000);

            Log.e(TAG, stepTaskState.toString());
        }

        @Override
        public void onStatusChanged( int steps ) {

        }

        @Override
        public void onErrorOccurred( int errorCode, String msg ) {

        }

        @Override
        public void onRequestFailed( int code, String msg ) {
            // This mirrors the weight fetch failure: it is counted as finished only, and the
            // dialog closes once both replies are in.
            stepTaskState.recordFinish();
            if (stepTaskState.isAllFinished())
                loadingDialog.dismissSafely();
            Log.e(TAG, stepTaskState.toString());
        }

    };


    /**
     * To show the latest step target description.
     */
    public void updateStepDesc() {
        // Uses an English locale so the numbers in the string are formatted the same way in every
        // locale.
        String descTmp = getString(R.string.me_target_step_goal_transfer);
        stepDescText.setText(String.format(Locale.ENGLISH, descTmp, formatDistance(targetStep), formatCalories(targetStep, user.getHeight())));
    }
    public void setupSectionBar(){
        // Age picks the slider layout. Under 7 gets one color and no labels; 7 to 17 gets three
        // colors and two threshold labels; older users get four colors and three labels.
        int age = user.getAge();
        if (age < 7) {
            int[] colorArray = {
                    getResources().getColor(R.color.target_normal)
            };
            sectionData = WeightUtil.getWeightRanges(user);
            if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()) {
                // The pound conversion truncates, so a 50 kg boundary becomes 110.
                for (int i = 0, n=sectionData.length; i < n; ++i) {
                    sectionData[i] = (int)UnitUtil.kgToLbs(sectionData[i]);
                }
            }

            weightSeekView.setSectionData(sectionData);
            weightSeekView.setData(colorArray);
            weightSeekView.setImageResource(R.mipmap.target_green_background);
            thresholdLayout.setVisibility ( View.INVISIBLE );
            thresholdLayout2.setVisibility ( View.GONE );
            textLayout.setVisibility ( View.INVISIBLE );
        } else if (age <= 17) {
            int[] colorArray = {getResources().getColor(R.color.target_thin), getResources().getColor(R.color.target_normal),
                    getResources().getColor(R.color.target_little_fit), };
            sectionData = WeightUtil.getWeightRanges(user);

            if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){
                for(int i =0,n=sectionData.length;i <n;i++){
                    sectionData[i] = (int)UnitUtil.kgToLbs(sectionData[i]);
                }
            }

            // The labels are built with the kg unit and then rebuilt with lb in LB mode, since
            // sectionData is already in pounds at that point.
            String threshold1 =  sectionData[1] + UnitUtil.WeightUnit.KG.getUnit() ;
            String threshold2 =  sectionData[2] + UnitUtil.WeightUnit.KG.getUnit() ;

            if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){
                threshold1 = sectionData[1] +  UnitUtil.WeightUnit.LB.getUnit() ;
                threshold2 = sectionData[2] +  UnitUtil.WeightUnit.LB.getUnit() ;
            }

            threshold7Text1.setText(threshold1);
            threshold7Text2.setText(threshold2);
            weightSeekView.setData(colorArray);
            weightSeekView.setSectionData(sectionData);
            weightSeekView.setImageResource(R.mipmap.img_color_c);
            thresholdLayout.setVisibility(View.GONE);
            thresholdLayout2.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            thinText.setVisibility(View.GONE);
        } else {
            int[] colorArray = {getResources().getColor(R.color.target_thin), getResources().getColor(R.color.target_normal),
                    getResources().getColor(R.color.target_little_fit), getResources().getColor(R.color.target_fit)};
            sectionData = WeightUtil.getWeightRanges(user);

            if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){
                for(int i =0,n=sectionData.length;i <n;i++){
                    sectionData[i] = (int)UnitUtil.kgToLbs(sectionData[i]);
                }
            }

            String threshold1 = sectionData[1] + UnitUtil.WeightUnit.KG.getUnit() ;
            String threshold2 =  sectionData[2] + UnitUtil.WeightUnit.KG.getUnit() ;
            String threshold3 =  sectionData[3] + UnitUtil.WeightUnit.KG.getUnit() ;


            if(UnitUtil.WeightUnit.LB ==  UnitUtil.getWeightUnit()){

                threshold1 = sectionData[1] +  UnitUtil.WeightUnit.LB.getUnit() ;
                threshold2 = sectionData[2] +  UnitUtil.WeightUnit.LB.getUnit() ;
                threshold3 =  sectionData[3] + UnitUtil.WeightUnit.LB.getUnit() ;

            }

            threshold17Text1.setText(threshold1);
            threshold17Text2.setText(threshold2);
            threshold17Text3.setText(threshold3);
            weightSeekView.setData(colorArray);
            weightSeekView.setSectionData(sectionData);
            weightSeekView.setImageResource(R.mipmap.target_weight_background_four);
            textLayout.setVisibility(View.VISIBLE);
            thinText.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.VISIBLE);
            thresholdLayout2.setVisibility(View.GONE);
        }

    }


    private String formatCalories( int step, double height ) {
         // Integer division runs first, so 8500 steps give 8 * 668 = 5344 and any partial thousand
         // adds nothing.
         return StringFormatter.formatNumber(step/1000*668)+"";
    }

    private String formatDistance( int step ) {

        // The step count divided by 100, so 8000 gives 80.
        return StringFormatter.formatNumber(step/100)+"";
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
        // Progress 0 is raised to 1, so the lowest step target is 1000; otherwise targetStep is
        // progress × 1000.
        int temp = seekBar.getProgress();
        if (temp == 0)
            temp += 1;
        targetStep = temp * 1000;
        stepText.setText(String.valueOf (  StringFormatter.formatNumber ( targetStep) ) );
        updateStepDesc();
        // Writing back the raised value moves the thumb off 0. For other values the progress is
        // unchanged, so the call does nothing.
        seekBar.setProgress ( temp );

    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar ) {
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar ) {
    }

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        // On finger lift the matching changed flag is set and an analytics event is chosen by
        // entry. Returning false lets the slider handle the touch as usual.
        int id = v.getId();
        switch (id) {
            case R.id.seek_step:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!stepChanged)
                        stepChanged = true;
                    if (!StringUtils.isEmptyOrNullString(entry) && entry.equals("ResgisterNameActivity")) {
                        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sign_step_click", null, null, null, null);

                    } else {
                        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_goaldetail_recordslide", null, null, null, null);
                    }
                }
                break;
            case R.id.seek_weight:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!weightChanged)
                        weightChanged = true;
                    if (!StringUtils.isEmptyOrNullString(entry) && entry.equals("RegisterNameActivity")) {
                        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "sign_weight_click", null, null, null, null);
                    } else {
                        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_goaldetail_weightslide", null, null, null, null);
                    }
                }


        }
        return false;
    }

    /**
     * Whether a user was passed in the intent.
     */

    private boolean hasExtraUser() {
        String extraKey = getIntent().getStringExtra("extra_key");
        // Only the Parcelable lookup decides the result.
        Parcelable extraUserId = getIntent().getParcelableExtra("extra_key") ;
        return extraUserId != null;
    }


    /**
     * the work manager of weight target and step target for save.
     */
    private class SetManager {
        private final int STATE_UPLOADED = 0;
        private final int STATE_UNSTART = 1;
        private int WeightTargetUploadState = STATE_UNSTART;
        private int StepTargetUploadState = STATE_UNSTART;
        private int totalSuccessCount = 0;
        private int totalFinishCount = 0;
        private int TOTAL_TASK_COUNT = 2;

        /**
         * Counts a failed upload as finished.
         */
        private synchronized void countFinish() {
            // The count rises unless a target is uploaded and the count is already 2, in which
            // case it stays 2. For example, a weight failure and a step success give 2, and a
            // toast is shown. A retry where weight fails again hits the else branch and stays at
            // 2, so the dialog closes at once.
            if ((WeightTargetUploadState != STATE_UPLOADED && StepTargetUploadState != STATE_UPLOADED)
                    || totalFinishCount != TOTAL_TASK_COUNT) {
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {
                    totalFinishCount = 1;
                }
            } else {
                totalFinishCount = TOTAL_TASK_COUNT;
            }
        }

        /**
         * This looks at the two states, not the counters, so it stays true once both targets have
         * been uploaded in any round.
         */
        private boolean isAllUploaded() {

            boolean isAll;
            synchronized (this) {
                isAll = (WeightTargetUploadState == STATE_UPLOADED)
                        && (StepTargetUploadState == STATE_UPLOADED);
            }
            return isAll;
        }

        private synchronized boolean isAllFinished() {
            return totalFinishCount == TOTAL_TASK_COUNT;
        }

        private void finishWeightUpload() {
            // For example, after a round ending at 2, a weight-only retry that succeeds brings the
            // count to 3, which goes back to 1. isAllFinished is then false, but isAllUploaded is
            // true, so the callback closes the screen.
            WeightTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {
                    totalFinishCount = 1;
                }
            }
        }

        private void finishStepUpload() {
            StepTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
                if (totalFinishCount > TOTAL_TASK_COUNT) {
                    totalFinishCount = 1;
                }
            }
        }

        /**
         * These read the state without taking the lock; saveTargets calls them from the UI thread
         * before sending.
         */
        public boolean isStepUploaded() {
            return StepTargetUploadState == STATE_UPLOADED;
        }

        public boolean isWeightUploaded() {
            return WeightTargetUploadState == STATE_UPLOADED;
        }

        @Override
        public String toString() {
            String filed = "STATE_UPLOADED=" + STATE_UPLOADED +
                    ", STATE_UNSTART=" + STATE_UNSTART +
                    ", WeightTargetUploadState=" + WeightTargetUploadState +
                    ", StepTargetUploadState=" + StepTargetUploadState +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", totalFinishCount=" + totalFinishCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT;
            return "SetManger{" + filed + "}";
        }

    }

    /**
     * the work manager of weight target and step target for get.
     */
    private class GetManager {
        // count of the finished task, includes success and failure.
        int totalFinishCount = 0;
        // count of the success task.
        int totalSuccessCount = 0;

        // count of the total task.
       int TOTAL_TASK_COUNT = 2;

        private final int STATE_UPLOADED = 0;
        private final int STATE_UNSTART = 1;
        private int WeightTargetGetState = STATE_UNSTART;
        private int StepTargetGetState = STATE_UNSTART;

        private synchronized void recordFinish() {
            totalFinishCount++;
            if (totalFinishCount > TOTAL_TASK_COUNT) {
                totalFinishCount = 1;
            }
        }

        /**
         * True once both fetches have replied, whether each succeeded or failed.
         */
        private boolean isAllFinished() {
            synchronized (this) {
                boolean isFinish = totalFinishCount == TOTAL_TASK_COUNT;
                return isFinish;
            }
        }

        /**
         * True only when both fetches succeeded.
         */
        private boolean isAllSuccess() {
            synchronized (this) {
                boolean isSuc = totalSuccessCount == TOTAL_TASK_COUNT;
                return isSuc;
            }
        }

        private void finishWeightGet() {
            WeightTargetGetState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void finishStepGet() {
            StepTargetGetState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        @Override
        public String toString() {
            String filed = "totalFinishCount=" + totalFinishCount +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT +
                    ", STATE_UPLOADED=" + STATE_UPLOADED +
                    ", STATE_UNSTART=" + STATE_UNSTART +
                    ", WeightTargetGetState=" + WeightTargetGetState +
                    ", StepTargetGetState=" + StepTargetGetState;

            return "GetManager{" + filed +
                    "}";
        }
    }


    /**
     * An upload success arrives through onWeightLoaded. The value is cached under the user's id,
     * and the screen closes once both targets are uploaded; otherwise, if both have finished, the
     * last error is shown.
     */
    WeightTargetCallback weightSaveCallback = new WeightTargetCallback() {

        @Override
        public void onWeightLoaded( double value ) {
            // 更新到文件里
            PreferenceUtils.saveTargetWeight( user.getId(), value);

            weightTaskState.finishWeightUpload();
            if (weightTaskState.isAllUploaded()) {
                loadingDialog.dismissSafely();
                MineTargetActivityNew.this.finish();
            } else if (weightTaskState.isAllFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showToast(mContext, errorMessage);
            }
        }

        @Override
        public void onTargetError( int code, String message ) {

        }

        @Override
        public void onTargetSet( double value, double weightOrigin, int weightGoal, long weightUpdated ) {

        }

        @Override
        public void onTargetFail( int code, String msg ) {
            // The failure is counted and its message kept. If the step upload has already
            // finished, the dialog closes and the message is shown.
            weightTaskState.countFinish();
            errorMessage = msg;
            if (weightTaskState.isAllFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showToast(mContext, errorMessage);
            }
        }

    };

    /**
     * A step upload success arrives through onStatusChanged and is cached under the user's id.
     * When both targets are uploaded, the dialog is made cancelable, dismissed, and the screen
     * closes.
     */
    PedometerSyncCallback stepSaveCallback = new PedometerSyncCallback() {
        @Override
        public void onStatusChanged( int step ) {
            LogicServices.getInstance().getStepManager().cacheTargetStep(user.getId(), step);

            Log.e(TAG, "onSetStepTargetSucceed() called with: step = [" + step + "]");

            weightTaskState.finishStepUpload();
            if (weightTaskState.isAllUploaded()) {
                Log.e(TAG, "total success finish , cancel dialog--setStep");
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                MineTargetActivityNew.this.finish();
            } else if (weightTaskState.isAllFinished()) {
                loadingDialog.dismissSafely();
                ToastUtils.showToast(mContext, errorMessage);
            }

            Log.e(TAG, " setStepSuc+ " + weightTaskState.toString());
        }

        @Override
        public void onErrorOccurred( int errorCode, String msg ) {
            Log.e(TAG, "onSetStepTargetFail() called with: code = [" + errorCode + "], msg = [" + msg + "]");

            // The message is stored before counting, so the toast shown when both have finished
            // carries this failure.
            errorMessage = msg;
            weightTaskState.countFinish();
            if (weightTaskState.isAllFinished()) {
                Log.e(TAG, "total fail finish , cancel dialog--setStep");
                loadingDialog.dismissSafely();
                ToastUtils.showToast(mContext, errorMessage);
            }

            Log.e(TAG, " setSetpFail+ " + weightTaskState.toString());
        }

        // Fetch results are not expected on this save callback, so both fetch methods only log.
        @Override
        public void onDataReceived( int type, int steps, double distance, double cal ) {
            Log.d(TAG, "onGetStepTargetSucceed() called with: step = [" + R.string.multiuser_step_title + "]");
        }

        @Override
        public void onRequestFailed( int code, String msg ) {
            Log.d(TAG, "onGetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
        }
    };




}
