/*
 * Lets the user set a daily activity goal as a step count, a distance or a calorie value, with one
 * seek bar for each kind, and saves it through the step manager. onCreate first decides whether
 * this is a mid-use edit (the is_mid intent flag, or a goal already stored) or a first-time setup,
 * which hides the distance and calorie sections. It then binds the views, loads cached goals from
 * preferences and, when no user was passed in the intent, asks the server for the current goal.
 * The target fields are shared state: the refresh methods push them into the bars and labels,
 * onProgressChanged writes bar moves back into them, and the save click sends them with the
 * selected type. Suggested values come from the bmi, sex and minute fields and are drawn as a
 * marker above each bar.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.PedometerSyncCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.dialog.BlurDialog;
import gz.calrovia.weidong.utils.NumberFormatUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * One instance handles clicks, touches and progress changes for every view it registers, so each
 * callback tells its sources apart by view id.
 */
public class MineActTargetActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,SeekBar.OnSeekBarChangeListener
{
    //步数
    private SeekBar stepSeekBar;
    private TextView stepValueText;
    private TextView suggestText;
    private TextView stepDescText;

    //距离
    private SeekBar distanceSeekBar;//距离
    private TextView distanceValueText;
    private TextView distanceDescText;
    private TextView distanceSuggestText;

    //卡路里
    private SeekBar calorieSeekBar;//卡路里
    private TextView calorieValueText;
    private TextView calorieDescText;
    private TextView calorieSuggestText;


    private TextView startText;
    private TextView endText;
    private RelativeLayout suggestLayout;
    private Typeface typeface;

    //三个tab
    private RelativeLayout stepTitleLayout;
    private RelativeLayout distanceTitleLayout;
    private RelativeLayout calorieTitleLayout;
    private LinearLayout stepContentLayout;
    private LinearLayout distanceContentLayout;
    private LinearLayout calorieContentLayout;
    private TextView stepActTargetText;
    private TextView distanceActTargetText;
    private TextView calorieActTargetText;
    private ImageView stepArrow;
    private ImageView distanceArrow;
    private ImageView calorieArrow;

    /**
     * False means first-time setup: bindViews then hides the tab headers and the distance and
     * calorie sections, and forces target type 1.
     */
    private boolean isMidEntry = false;

    /**
     * Usable bar width in pixels, taken as screen width minus 30dp, used to place the suggestion
     * markers proportionally.
     */
    private int trackWidth;//进度条长度
    /**
     * 用户
     */
    private User user;

    /**
     * 计算建议步数时使用的BMI指数
     */
    private float bmi;

    /**
     * 进入途径
     */
    private String entry;

    /**
     * Shared by the initial server load and the save request, and reassigned each time one of them
     * starts; the matching callback dismisses it.
     */
    private AppDialog loadingDialog;

    /**
     * 目标类型（1步数、2卡路里、3距离）
     */
    private int targetType = 1;
    /**
     * Feeds both the calorie suggestion and calcCalorieBasedSteps; it starts at 0.
     */
    private double exerciseMinutes= 0.0d;
    private double restingMinutes= 0.0d;
    /**
     * 目标步数
     */
    private int targetStep = 8000;
    /**
     * 目标距离
     */
    private double targetDistance = 8;
    /**
     * 目标卡路里
     */
    private double targetCalorie =400;

    /**
     * 建议步数
     */
    private int suggestedStep = 0;
    /**
     * 建议距离
     */
    private double suggestedDistance= 0d;
    /**
     * 建议卡路里
     */
    private double suggestedCalorie= 0d;


    /**
     * Keeps the last error text passed to the save callback's onErrorOccurred, which is also the
     * text shown in the toast.
     */
    private String errorMessage;
    /**
     * Set to true on the first ACTION_UP over the step bar.
     */
    private boolean seekTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_mine_act_target);

        // Compared with "ResgisterNameActivity" in onTouch to choose which analytics event is
        // reported.
        entry = getIntent().getStringExtra("ENTRY");
        isMidEntry = getIntent().getBooleanExtra("is_mid", false);

        //已结设置过目标
        if(PreferenceUtils.isTargetSet()){
            isMidEntry = true;
        }

        // Views must be bound before loadData fills them, and bindViews may write target type 1 to
        // preferences before loadData reads it back. Seek bar listeners are attached last, so the
        // distance and calorie setProgress calls made while loading do not reach
        // onProgressChanged.
        bindViews();
        loadData();
        bindSeekBarListeners();
    }

    @Override protected void initHeader()
    {
        setHeader_Title(getString(R.string.me_target_title));
        setHeader_LeftClickListener(this);
        setHeader_RightText(R.string.save);
        setHeader_RightClickListener(this);
    }

    /**
     * 绑定views
     */
    private void bindViews(){
        suggestText = (TextView) findViewById(R.id.tv_target_suggest);
        stepValueText = (TextView) findViewById(R.id.tv_step);
        distanceValueText = (TextView)findViewById(R.id.tvDistance);
        calorieValueText = (TextView)findViewById(R.id.tvCalorie);
        stepDescText = (TextView) findViewById(R.id.tv_step_desc);
        distanceDescText= (TextView)findViewById(R.id.tvDistanceDesc);
        calorieDescText = (TextView)findViewById(R.id.tvCalorieDesc);


        stepSeekBar = (SeekBar) findViewById(R.id.seek_step);
        distanceSeekBar = (SeekBar)findViewById(R.id.sbDiatance);
        calorieSeekBar = (SeekBar)findViewById(R.id.sbCalorie);
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);

        suggestLayout = (RelativeLayout)findViewById(R.id.layout_suggest);
        suggestLayout.setOnClickListener(this);


        stepTitleLayout = (RelativeLayout)findViewById(R.id.rlTitleStep);
        distanceTitleLayout = (RelativeLayout)findViewById(R.id.rlTitleDistance);
        calorieTitleLayout = (RelativeLayout)findViewById(R.id.rlTitleCalorie);
        stepTitleLayout.setOnClickListener(this);
        distanceTitleLayout.setOnClickListener(this);
        calorieTitleLayout.setOnClickListener(this);

        stepContentLayout = (LinearLayout)findViewById(R.id.llStepContent);
        distanceContentLayout = (LinearLayout)findViewById(R.id.llDistanceContent);
        calorieContentLayout = (LinearLayout)findViewById(R.id.llCalorieContent);
        stepContentLayout.setOnClickListener(this);
        distanceContentLayout.setOnClickListener(this);
        calorieContentLayout.setOnClickListener(this);

        distanceSuggestText = (TextView)findViewById(R.id.tvDistanceTargetSuggest);
        calorieSuggestText = (TextView)findViewById(R.id.tvCalorieTargetSuggest);

        stepActTargetText =  (TextView)findViewById(R.id.tvStepActTargetText);
        distanceActTargetText = (TextView)findViewById(R.id.tvDistanceActTargetText);
        calorieActTargetText = (TextView)findViewById(R.id.tvCalorieActTargetText);
        stepArrow = (ImageView)findViewById(R.id.ivArrow1);
        distanceArrow = (ImageView)findViewById(R.id.ivArrow2);
        calorieArrow = (ImageView)findViewById(R.id.ivArrow3);

        applyTypeface();


        // In first-time setup only the step goal is editable, so type 1 is stored for the login
        // user before loadData reads the type.
        if (!isMidEntry){
            PreferenceUtils.setTargetType(CalroviaApplication.getLoginUserId(),1);
            //不是中途修改目标时，隐藏掉一些列表项
            findViewById(R.id.tvTitleDesc).setVisibility(View.GONE);
            findViewById(R.id.rlTitleStep).setVisibility(View.GONE);
            findViewById(R.id.tvStepLine).setVisibility(View.GONE);
            findViewById(R.id.llRootViewDistance).setVisibility(View.GONE);
            findViewById(R.id.llRootViewCalorie).setVisibility(View.GONE);
            findViewById(R.id.llRoootView).setBackgroundColor(getResources().getColor(R.color.white));

        }
    }


    public void applyTypeface(){
        typeface = CalroviaApplication.getCircleTypeface();
        stepValueText.setTypeface(typeface);
        startText.setTypeface(typeface);
        endText.setTypeface(typeface);
        distanceValueText.setTypeface(typeface);
        calorieValueText.setTypeface(typeface);
    }


    public void loadData(){
        // A User passed under "extra_key" takes priority; otherwise the logged-in user is used.
        user = (User) getIntent().getParcelableExtra("extra_key");
        if (user == null) {
            user = CalroviaApplication.getLoginUser();
        }
        // Type codes are 1 step, 2 calorie, 3 distance; a stored value of 0 or less falls back to
        // steps.
        targetType = PreferenceUtils.getTargetType(CalroviaApplication.getLoginUserId());
        if (targetType <= 0){
            targetType = 1;
        }
        updateTabVisibility();
        loadStepTarget();
        refreshStepUi();
        refreshDistanceUi();
        refreshCalorieUi();
        // The server is queried only when the caller did not supply a user; the cached values
        // shown above stay on screen until the reply arrives.
        if (!hasUserExtra()) {
            requestTargetFromServer();
        }
        //计算建议步数
        updateSuggestViews();

    }

    private void bindSeekBarListeners()
    {
        stepSeekBar.setOnSeekBarChangeListener(this);
        // The touch listener is only acted on for the step bar; the other two bars pass through
        // onTouch without effect.
        stepSeekBar.setOnTouchListener(this);
        distanceSeekBar.setOnSeekBarChangeListener(this);
        distanceSeekBar.setOnTouchListener(this);
        calorieSeekBar.setOnSeekBarChangeListener(this);
        calorieSeekBar.setOnTouchListener(this);

    }

    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            //返回
            case R.id.layout_left:
                finish();
                break;
            //步数
            case R.id.rlTitleStep:
                // Tab ids map to type codes as step 1, distance 3, calorie 2; this code is what
                // save sends and what updateTabVisibility switches on.
                targetType = 1;
                updateTabVisibility();

                break;
            //距离
            case R.id.rlTitleDistance:
                targetType = 3;
                updateTabVisibility();
                break;
            //卡路里
            case R.id.rlTitleCalorie:
                targetType = 2;
                updateTabVisibility();
                break;


            //保存
            case R.id.layout_right:
            {
                showLoadingDialog();
                // All three goals are sent whatever the selected type, with the distance converted
                // from kilometres to metres (8 km becomes 8000).
                LogicServices.getInstance().getStepManager().setTargetStep(this.user.getId(),targetType,targetStep,targetCalorie,targetDistance * 1000, targetSaveCallback);
            }
                break;
            case R.id.img_close:
            case R.id.layout_view:
                // Clicks on the close icon or the dialog body close the hint dialog.
                hintDialog.dismiss();
                break;
        }
    }

    /**
     * 更新步数建议展示值
     */
    public void updateSuggestViews(){
        // Distance and calorie suggestions are derived from the raw step suggestion, before its
        // 3000 floor is applied.
        suggestedStep = getSuggestedSteps();
        // 1步 = 0.75米 1千米 = 1000米， 单位转化成千米
        suggestedDistance = suggestedStep * 0.75d / 1000d;
        suggestedCalorie = suggestedStep * exerciseMinutes / 2000d;
        // Each value is then rounded and floored to match its bar: steps at least 3000, distance
        // to the nearest 0.5 km and at least 2, calories to the nearest 10 and at least 50. For
        // example 8000 steps give 6.0 km, which stays 6.0.
        suggestedStep = Math.max(suggestedStep,3000);
        // Dividing by 0.5, rounding and multiplying back gives half-kilometre steps: 6.3 becomes
        // round(12.6) = 13, times 0.5 = 6.5.
        suggestedDistance = Math.round(suggestedDistance / 0.5) * 0.5;
        suggestedDistance = Math.max(suggestedDistance,2d);
        suggestedCalorie = Math.round(suggestedCalorie / 10) * 10;
        suggestedCalorie = Math.max(suggestedCalorie,50);

        //7岁以下不显示建议值
        if(user.getAge() < 7){
            suggestText.setVisibility(View.GONE);
            distanceSuggestText.setVisibility(View.GONE);
            calorieSuggestText.setVisibility(View.GONE);
        }else {

            // Integer division shows thousands, so 8000 becomes 8 and 8500 also becomes 8.
            suggestText.setText(String.format(getString(R.string.target_suggest),suggestedStep / 1000));
            distanceSuggestText.setText(String.format(getString(R.string.target_suggest_distance),NumberFormatUtils.formatNumber(suggestedDistance)));
            calorieSuggestText.setText(String.format(getString(R.string.target_suggest_calorie),NumberFormatUtils.formatNumber(suggestedCalorie)));
            trackWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(30.0F);//屏幕宽度,减去左右边距
            // An UNSPECIFIED spec lets each text report its natural width; this runs from
            // onCreate, before any layout pass, so the real width would still be 0.
            int measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //距离
            distanceSuggestText.measure(measure, measure);
            int distance = distanceSuggestText.getMeasuredWidth();//文字宽度
            //步数
            suggestText.measure(measure,measure);
            //卡路里
            calorieSuggestText.measure(measure,measure);

            //步数
            int offsetSteps = suggestText.getMeasuredWidth() / 2;
            // The step bar spans 3000 to 30000 steps. With a suggestion of 8000, a 1000px track
            // and 100px text: 5000/27000*1000 = 185, minus 50 gives a left margin of 135, centring
            // the text over that point.
            int marginLeftSteps  = (int)((suggestedStep - 3000) * 1.0d/27000 * trackWidth) - offsetSteps;//margin_left = (实测建议-起始值)/(最大值-起始值)*进度条宽度-字体宽度的1/2
            // A margin of zero or less is not applied, so a text that would start left of the
            // track keeps its layout margin.
            if(marginLeftSteps > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)suggestText.getLayoutParams();
                params.leftMargin = marginLeftSteps;
                suggestText.setLayoutParams(params);
            }
            //图片对齐
            ImageView imgSteps = (ImageView)findViewById(R.id.tv_target_suggestArrow);
            imgSteps.measure(measure,measure);
            LinearLayout.LayoutParams paramsSteps = (LinearLayout.LayoutParams)imgSteps.getLayoutParams();

            // The arrow gets the margin in every case; when the suggestion sits exactly at 3000
            // the margin equals minus half the text width, and the arrow is moved right by half
            // its own width.
            paramsSteps.leftMargin = marginLeftSteps == -offsetSteps ? marginLeftSteps + imgSteps.getMeasuredWidth() / 2 : marginLeftSteps;//建议值位于起点时，图片偏移自身宽度的一半
            imgSteps.setLayoutParams(paramsSteps);

            //distance
            int marginLeftDistance = (int)((suggestedDistance - 2) * 1.0d/18 * trackWidth) - distance/2;
            if (marginLeftDistance > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)distanceSuggestText.getLayoutParams();
                params.leftMargin = marginLeftDistance;
                distanceSuggestText.setLayoutParams(params);
            }

            //图片对齐
            ImageView imgDistance = (ImageView)findViewById(R.id.tvDistanceTargetSuggestArrow);
            imgDistance.measure(measure,measure);
            LinearLayout.LayoutParams paramsDistance = (LinearLayout.LayoutParams)imgDistance.getLayoutParams();

            paramsDistance.leftMargin = marginLeftDistance == -offsetSteps ? marginLeftDistance + imgDistance.getMeasuredWidth() / 2 : marginLeftDistance;
            imgDistance.setLayoutParams(paramsDistance);

            //calorie
            int offsetCalories = calorieSuggestText.getMeasuredWidth() / 2;
            // The calorie bar spans 50 to 1500, a range of 1450; a 400 kcal suggestion sits at
            // 350/1450 of the track, about 24%.
            int marginLeftCalories = (int)((float)(suggestedCalorie - 50)/(1450) * trackWidth) -offsetCalories;
            if (marginLeftCalories > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)calorieSuggestText.getLayoutParams();
                params.leftMargin = marginLeftCalories;
                calorieSuggestText.setLayoutParams(params);

            }

            //图片对齐
            ImageView tvCalorieTargetSuggestArrow = (ImageView)findViewById(R.id.tvCalorieTargetSuggestArrow);
            tvCalorieTargetSuggestArrow.measure(measure,measure);
            LinearLayout.LayoutParams paramsCalorie = (LinearLayout.LayoutParams)tvCalorieTargetSuggestArrow.getLayoutParams();

            paramsCalorie.leftMargin = marginLeftCalories == -offsetCalories ? marginLeftCalories + tvCalorieTargetSuggestArrow.getMeasuredWidth() / 2 : marginLeftCalories;//建议值位于起点时，图片偏移自身宽度的一半
            tvCalorieTargetSuggestArrow.setLayoutParams(paramsCalorie);
        }
    }

    /**
     * 获取建议步数
     */
    public int getSuggestedSteps() {
        int targetSteps = 0;
        // Below 24 the fixed 8000 is returned, 24 up to 28 uses 90 in calcCalorieBasedSteps and 28
        // or more uses 180. A NaN bmi fails every test and returns 0, which updateSuggestViews
        // then raises to 3000.
        if (bmi < 24) {
            targetSteps = 8000;
        } else if (bmi >= 24 && bmi <28) {
            targetSteps = calcCalorieBasedSteps(90);
        } else if (bmi >= 28) {
            targetSteps = calcCalorieBasedSteps(180);
        }
        return targetSteps;
    }

    /**
     * 根据运动卡路里情况计算建议步数，结果限制在8000到15000之间
     */
    public int calcCalorieBasedSteps(int days) {
        int sugStep = 8000;
        int step = 0;
        // Sex 1 adds 2400 and sex 2 adds 1900; any other value leaves step at 0, so the method
        // returns 8000. With both minute fields at 0, sex 1 gives 2400, which is raised to 8000.
        if (user.getSex() == 1) { // 男
            step = (int) ((exerciseMinutes - restingMinutes ) * 7700d * 0.3 + 2400  + exerciseMinutes *  24  / days / 21d);
        } else if (user.getSex() == 2) {
            step = (int) ((exerciseMinutes - restingMinutes ) * 7700d * 0.3 + 1900 + exerciseMinutes *  24  / days / 21d);
        }
        // The result is clamped to the 8000 to 15000 range.
        if (step < 8000) return sugStep;
        else if (step > 15000) return 15000;
        else
            sugStep = step;
        return sugStep;
    }

    /**
     * Handles the reply to requestTargetFromServer; the server sends the distance in metres, and a
     * network failure closes the dialog and shows a toast.
     */
    PedometerSyncCallback targetQueryCallback = new PedometerSyncCallback()
    {
        @Override public void onDataReceived(int stepTargetType, int step, double calorie, double distance)
        {
            loadingDialog.dismissSafely();
            targetStep = step;
            // Metres become kilometres to match the distance bar, so 8000 becomes 8.0.
            targetDistance =  distance/1000;
            targetCalorie = calorie;
            // refreshDistanceUi and refreshCalorieUi replace the server values with any non-zero
            // cached preference value. Because the listeners are attached by now, setProgress on
            // those bars can call onProgressChanged, which recomputes the target from the bar
            // position.
            refreshStepUi();
            refreshDistanceUi();
            refreshCalorieUi();
        }

        @Override public void onErrorOccurred(int code, String msg) {}

        @Override public void onStatusChanged(int status) {}

        @Override public void onRequestFailed(int requestAction, String errorMsg)
        {
            loadingDialog.dismissSafely();
            ToastUtils.showToast(mContext, getStringById(R.string.common_network_error));
        }
    };

    private void loadStepTarget(){
        // The stored step goal replaces the 8000 default.
        targetStep = (int) PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUserId());
    }

    /**
     * 步数目标
     */
    private void refreshStepUi(){
        stepValueText.setText(String.valueOf(targetStep));

        //避免重复调用onProgressChanged,先设置为null，之后再监听
        stepSeekBar.setOnSeekBarChangeListener(null);
        // Each progress unit is 1000 steps above 3000: 8000 gives 5, and 2000 gives a negative
        // value that is clamped to 0.
        stepSeekBar.setProgress(Math.max((targetStep - 3000)/1000,0));
        stepSeekBar.setOnSeekBarChangeListener(this);
        updateStepTips();
    }

    /**
     * 距离目标
     */
    private void refreshDistanceUi(){

        //如果用户有缓存距离，进行读取
        double distanceTarget = PreferenceUtils.getTargetDistance(CalroviaApplication.getLoginUserId());
        // Zero means nothing is cached for the login user, so the current targetDistance is kept.
        if (distanceTarget != 0){
            targetDistance = distanceTarget;
        }

        distanceValueText.setText(NumberFormatUtils.formatNumber(targetDistance));
        // Distance maps to about 2.22 progress units per km above 2: 8 km gives (6*10/18*40) =
        // 133.3, rounded to 133, divided by 10 and truncated to 13.
        int offset = (int)(Math.round((targetDistance - 2d) * 10 / 18 * 20 * 2) * 1/10d);//距离值转化
        distanceSeekBar.setProgress(offset);//进度条offset值

        //描述
        String temp = getString(R.string.target_distance_tips);
        // The distance in metres is divided by 400 and kept to one decimal: 8 km gives 8000*10/400
        // = 200, shown as 20.0.
        double distance = Math.round(targetDistance *1000 * 10 / 400) * 1 / 10d;
        distanceDescText.setText(String.format(temp,NumberFormatUtils.formatNumber(distance)));//保留一位小数

    }

    /**
     * 卡路里目标
     */
    private void refreshCalorieUi(){
        //如果用户有缓存的卡路里目标，进行读取
        double calorieTarget = PreferenceUtils.getTargetCalorie(CalroviaApplication.getLoginUserId());
        // As with distance, a zero cached value keeps the current targetCalorie.
        if (calorieTarget != 0){
            targetCalorie = calorieTarget;
        }

        calorieValueText.setText(String.valueOf((int)targetCalorie));
        // One progress unit is 10 kcal, so 400 kcal gives 40.
        calorieSeekBar.setProgress((int) (targetCalorie * 150/1500));//卡路里值转化

        //描述
        double daySteps = Math.round(targetCalorie * 10 / 116d) * 1/10d;
        String temp = getString(R.string.target_calorie_tips);
        calorieDescText.setText(String.format(temp,NumberFormatUtils.formatNumber(daySteps)));//保留一位小数

    }

    private void requestTargetFromServer()
    {
        // The query is sent first and the loading dialog is created after it; it cannot be
        // cancelled, so only targetQueryCallback closes it.
        LogicServices.getInstance().getStepManager().getTargetStep(user.getId(), this.targetQueryCallback);

        loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void updateStepTips()
    {
        String temp = getString(R.string.target_step_tips);
        // The step goal is shown in hundreds, so 8000 appears as 80.
        stepDescText.setText(String.format(temp,formatStepHundreds(targetStep)));
    }


    /**
     * 更新tab
     */
    private void updateTabVisibility(){
        // Exactly one content block, one header text and one arrow are shown for codes 1, 2 and 3;
        // any other code leaves visibility as it was.
        switch (targetType) {
            case 1://步数
                stepContentLayout.setVisibility(View.VISIBLE);
                distanceContentLayout.setVisibility(View.GONE);
                calorieContentLayout.setVisibility(View.GONE);
                stepActTargetText.setVisibility(View.VISIBLE);
                distanceActTargetText.setVisibility(View.GONE);
                calorieActTargetText.setVisibility(View.GONE);
                stepArrow.setVisibility(View.VISIBLE);
                distanceArrow.setVisibility(View.GONE);
                calorieArrow.setVisibility(View.GONE);
                break;
            case 2://卡路里
                stepContentLayout.setVisibility(View.GONE);
                distanceContentLayout.setVisibility(View.GONE);
                calorieContentLayout.setVisibility(View.VISIBLE);
                stepActTargetText.setVisibility(View.GONE);
                distanceActTargetText.setVisibility(View.GONE);
                calorieActTargetText.setVisibility(View.VISIBLE);
                stepArrow.setVisibility(View.GONE);
                distanceArrow.setVisibility(View.GONE);
                calorieArrow.setVisibility(View.VISIBLE);
                break;
            case 3://距离
                stepContentLayout.setVisibility(View.GONE);
                distanceContentLayout.setVisibility(View.VISIBLE);
                calorieContentLayout.setVisibility(View.GONE);
                stepActTargetText.setVisibility(View.GONE);
                distanceActTargetText.setVisibility(View.VISIBLE);
                calorieActTargetText.setVisibility(View.GONE);
                stepArrow.setVisibility(View.GONE);
                distanceArrow.setVisibility(View.VISIBLE);
                calorieArrow.setVisibility(View.GONE);
                break;
        }
    }

    private String formatStepHundreds(int steps)
    {
        // Integer division drops the remainder, so 8050 and 8099 both give "80".
        return "" + steps / 100;
    }



    /**
     * Handles the save reply: a status change is treated as success, and errors show the server
     * message.
     */
    PedometerSyncCallback targetSaveCallback = new PedometerSyncCallback()
    {
        @Override public void onStatusChanged(int status)
        {
            loadingDialog.dismiss();
            // After a save succeeds, the device manager is flagged so the new goal is sent to the
            // device; then the screen closes.
            LogicServices.getInstance().getSportDeviceManager().setDeviceTarget(true);
            ToastUtils.showToast(mContext, getStringById(R.string.me_setting_device_success));
            finish();
        }

        @Override public void onErrorOccurred(int requestAction, String errorMsg)
        {
            loadingDialog.dismiss();
            errorMessage = errorMsg;//服务器返回的错误提示
            ToastUtils.showToast(mContext, errorMessage);
        }

        @Override public void onDataReceived(int stepTargetType, int stepTarget, double dayCalorie, double dayDistance)
        {
        }

        @Override public void onRequestFailed(int requestAction, String errorMsg)
        {

        }
    };



    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // The value is read back from the bar, so it equals progress.
        int p = seekbar.getProgress();
        if (seekbar.getId() == R.id.seek_step) {
            //步数
            targetStep = (p + 3) * 1000;
            stepValueText.setText(String.valueOf(targetStep));
            updateStepTips();

        } else if (seekbar.getId() == R.id.sbDiatance)
        {
            //距离
            targetDistance =Math.round(p * 10d * 18/40) * 1/10d + 2;
            targetDistance = Math.round(targetDistance / 0.5) * 0.5;//步进值0.5公里
            distanceValueText.setText(NumberFormatUtils.formatNumber(targetDistance));

            //描述
           String temp = getString(R.string.target_distance_tips);
            double distance = Math.round(targetDistance *1000 * 10 / 400) * 1 / 10d;
            distanceDescText.setText(String.format(temp,NumberFormatUtils.formatNumber(distance)));
        }else if (seekbar.getId() == R.id.sbCalorie)
        {
            //卡路里
            targetCalorie = Math.max(p,5) * 10;//下限50kcal
            calorieValueText.setText(NumberFormatUtils.formatNumber(targetCalorie));

            //描述
            double daySteps = Math.round(targetCalorie * 10 / 116d) * 1/10d;
            String temp = getString(R.string.target_calorie_tips);
            calorieDescText.setText(String.format(temp,NumberFormatUtils.formatNumber(daySteps)));//保留一位小数

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    BlurDialog hintDialog;

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Only the step bar is handled, and only on finger release, so one analytics event is
        // reported per drag or tap.
        switch (v.getId()) {
            case R.id.seek_step: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!seekTouched) {
                        seekTouched = true;
                    }

                    // The "ResgisterNameActivity" entry reports the post-registration event; every
                    // other entry, including null or empty, reports the personal-centre event.
                    if(!StringUtils.isEmptyOrNullString(entry) && entry.equals("ResgisterNameActivity")) {
                        //设置目标（步数）新用户注册之后，配对页面（sign_step_click）
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "sign_step_click", null, null, null, null);
                    }  else {
                        //设置目标（步数）app内，个人中心（myview_goaldetail_recordslide）
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "myview_goaldetail_recordslide", null, null, null, null);
                    }
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the SeekBar still handles the drag and
        // updates its progress.
        return false;
    }

    private void showLoadingDialog()
    {
        loadingDialog = AppDialog.createLargeDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private boolean hasUserExtra()
    {
        getIntent().getStringExtra("extra_key");
        // Only the Parcelable lookup decides the result: true when a User-style extra was
        // supplied, which loadData uses to skip the server query.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("extra_key");
        return parcelableExtra != null ? true : false;
    }
}
