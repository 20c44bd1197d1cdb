/*
 * Feeds the home screen list: each HomeItem's type picks a row, and getView fills that row with
 * the latest heart rate, weight, sleep, exercise, blood glucose or blood pressure reading, or with
 * a message or an unbound placeholder. getView fetches its data on every call from LogicServices,
 * DataService and the patientInfo set by the caller. It then formats the reading with
 * setValueWithUnit or the regex-based highlight helpers. Most readings whose day difference to now
 * is below 1 are drawn in colorNormal; older or missing ones are drawn in colorNoValue. editMode,
 * heartRateMode and sleepShown live on the adapter and shape every later row, so callers set them
 * before the list redraws.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.usermanager.database.entity.User;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.logic.patient.module.BloodpressureDto;
import gz.calrovia.weidong.logic.patient.module.BloodsugarDto;
import gz.calrovia.weidong.logic.patient.module.PatientInfo;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.SportTimeUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row types double as view types: getItemViewType returns HomeItem.type and getViewTypeCount
 * returns 8, covering the constants 0 to 7, so ListView only hands a recycled row to a row of the
 * same type.
 */
public class HomeListAdapter extends ListDataAdapter<HomeListAdapter.HomeItem> {

    public static final int VIEW_TYPE_MESSAGE = 0;  //消息
    public static final int VIEW_TYPE_HEART = 1;
    public static final int VIEW_TYPE_WEIGHT = 2;
    public static final int VIEW_TYPE_SLEEP = 3;
    public static final int VIEW_TYPE_SPORT = 4;
    public static final int VIEW_TYPE_BLOOD_GLUCOSE = 5; //血糖
    public static final int VIEW_TYPE_BLOOD_PRESSURE = 6; //血压
    /**
     * Uses main_disconnect_item, which has none of the holder views, so every ViewHolder field
     * stays null for this type.
     */
    public static final int VIEW_TYPE_UNBOUND = 7;  //血压 血糖 体重 运动 心率 睡眠都没有绑定

    /**
     * Only when true can the heart and sleep rows take the active style; toggled through
     * setEditMode.
     */
    private boolean editMode = false;
    /**
     * Read by the heart row and by setNoDataText: 0 swaps the reading for the not-enabled text,
     * while any other value, including the default 2, shows the bpm reading.
     */
    private int heartRateMode = 2  ;
    /**
     * Shared across rows and calls, not kept per row. While false, the next sleep row is centred
     * before its data is read; it becomes true once a sleep reading with a wake time is shown.
     */
    private boolean sleepShown = false;
    /**
     * Source of the candidate glucose and pressure records; while null, the managers are passed
     * null instead.
     */
    private PatientInfo patientInfo;
    /**
     * Resolved once in the constructor: colorNormal marks fresh or active values, colorNoValue
     * marks stale, missing or unlinked ones.
     */
    private int colorNormal;
    private int colorNoValue;

    public HomeListAdapter(Context context) {
        super(context);
        colorNormal = this.context.getResources().getColor(R.color.main_adapter_item_title_normal_color);
        colorNoValue = this.context.getResources().getColor(R.color.main_adapter_item_title_no_value_color);
    }

    /**
     * Redraws at once so the heart and sleep rows switch between the active and unlinked styles.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        notifyDataSetChanged();
    }


    /**
     * Does not call notifyDataSetChanged, so the new mode shows only on the next redraw.
     */
    public void setHeartRateMode(int mode){
        this.heartRateMode = mode;
    }

    /**
     * Like setHeartRateMode, this takes effect on the next getView of the glucose and pressure
     * rows.
     */
    public void setPatientInfo(PatientInfo patientInfo) {
        this.patientInfo = patientInfo;
    }

    /**
     * 界面item加载方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call; for a recycled view it is replaced by the one
        // stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView== null)
        {

            // No views are looked up for the unbound layout, so its holder keeps only nulls; the
            // null checks in clearValues, centerContent and on redDot rely on that.
            if(this.getItemViewType(position)==VIEW_TYPE_UNBOUND ){
                convertView = View.inflate(context, R.layout.main_disconnect_item, null);
            }
            else {
                // Every other type, message rows included, starts from the shared reading layout.
                convertView = View.inflate(context, R.layout.main_weight_item, null);
                viewHolder.redDot = (ImageView)convertView.findViewById(R.id.tv_reddot);  //设置运动item红点
                viewHolder.icon = ((ImageView)convertView.findViewById(R.id.main_common_icon));
                viewHolder.tipIcon = ((ImageView)convertView.findViewById(R.id.ivTip));
                //隐藏箭头
                viewHolder.tipIcon.setVisibility(View.GONE);
                viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.llValueText);
                viewHolder.typeText = ((TextView)convertView.findViewById(R.id.main_common_type));
                viewHolder.valueText = ((TextView)convertView.findViewById(R.id.main_big_data));
                viewHolder.updateText = ((TextView)convertView.findViewById(R.id.update_time));
            }

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows still carry the previous row's value and update texts, so both are blanked
        // before the type-specific code writes new ones.
        clearValues(viewHolder);

        // May be null; only the weight row reads it, and only as a fallback weight.
        User user = LogicServices.getInstance().getUserManager().getLoginUser();


        int viewType = getItemViewType(position);
        // Hidden here for every row that has a red dot, before the type-specific branch runs.
        if(viewHolder!=null && viewHolder.redDot !=null)  { viewHolder.redDot.setVisibility(View.GONE);}
        switch (viewType)
        {
        // Replaces convertView with a newly inflated message layout, so the reading layout and
        // holder prepared above are not used for this row. The bell animation is started each time
        // the row is built.
        case VIEW_TYPE_MESSAGE:
                //设置未读消息动画
                convertView = View.inflate(context, R.layout.main_msg_item, null);
                AnimationDrawable anim = (AnimationDrawable)context.getResources().getDrawable(R.drawable.main_message_bell);
                if(anim != null){
                    ((ImageView)convertView.findViewById(R.id.ivMainMsgIcon)).setImageDrawable(anim);
                    anim.start();

                }
                ((TextView)convertView.findViewById(R.id.tvMainMsgContent)).setText(items.get(position).text);
                break;
            case VIEW_TYPE_HEART:  //首页心率  根据心率是否存在,设置相应的状态界面
                viewHolder.typeText.setText(R.string.home_heart_rate);
                viewHolder.updateText.setVisibility(View.GONE);
                viewHolder.valueText.setTextColor(colorNoValue);
                //心率检测
                boolean enable = false;
                // The heart reading counts as active only in edit mode and when its HomeItem is
                // enabled; otherwise the unlinked style greys it.
                if(editMode && this.getItemData(position).enabled)
                {
                    enable = true;
                }
                if (enable) {
                    setActiveStyle(viewHolder, viewType);
                }
                else {
                    setUnlinkedStyle(viewHolder, viewType);
                }

                HeartRateAnalysis heartRateAnalysis = LogicServices.getInstance().getHeartRateManager().getLastHeartRateAnalysis();
                if(heartRateAnalysis!=null)
                {
                    HeartRateAnalyser heartRateAnalyser = new HeartRateAnalyser();
                    // The stored heart rates are parsed from hex into an array, and index is the
                    // position of its last non-zero entry as found by the analyser.
                    int[] heartRates = heartRateAnalyser.parseHeartRateHex(heartRateAnalysis.getHeartRates());
                    int index = heartRateAnalyser.findLastNonZeroIndex( heartRates );

                    // An empty parse is swapped for a one-element array holding 0 before it is
                    // indexed.
                    if(heartRates.length == 0 )
                    {
                        heartRates =  new int[1];
                    }
                    String data = heartRates[index] +"";

                    // A zero reading counts as no data: the row is greyed, given the no-data text,
                    // and the measurement time is skipped by breaking out of the switch.
                    if(TextUtils.isEmpty(data)  || "0".equals(data))
                    {
                        setNoValueColor(viewHolder);
                        setNoDataText(viewHolder);
                        break;
                    }
                    else
                    {
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                        // With heartRateMode 0 the not-enabled text replaces the reading even
                        // though a value exists.
                        if(heartRateMode == 0){
                            viewHolder.valueText.setText(context.getString(R.string.home_heart_not_enable));
                        }else {
                            setValueWithUnit(viewHolder.valueText, String.format("%s",data),
                                    context.getString(R.string.common_bpm));
                        }

                    }
                    //更新心率测量值的同时讲心率测量时间也同步下
                    if(heartRateAnalysis.getMeasurementDate()!=null){
                        // The shown time is rebuilt from the slot index: the measurement date with
                        // hour and minute set to 0, plus (index + 1) × 5 minutes. For example,
                        // index 95 gives 96 × 5 = 480 minutes, which is 08:00.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(DateUtils2.parseToMillis(heartRateAnalysis.getMeasurementDate())));
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        index++;
                        cal.add(Calendar.MINUTE,index*5);
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(cal.getTimeInMillis()));
                        viewHolder.tipIcon.setVisibility(View.GONE);

                        // Colour rule: normal only when the measurement is less than a day old and
                        // the row is active; heartRateMode 0 forces normal regardless.
                        int day = DateUtils.daysBetween(DateUtils2.parseToDate(heartRateAnalysis.getMeasurementDate()), new Date());
                        viewHolder.valueText.setTextColor(day<1 && enable?colorNormal:colorNoValue);
                        if(heartRateMode ==0){
                            viewHolder.valueText.setTextColor(colorNormal);
                        }
                    }

                }
                else
                {
                    // With no analysis at all, the no-data text is shown. The manager's last
                    // measurement time is added when one exists; otherwise the value is centred on
                    // its own.
                    setNoDataText(viewHolder);
                    Date date = LogicServices.getInstance().getHeartRateManager().getLastMeasurementTime();
                    if(date!=null)
                    {
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(date.getTime() ));
                        viewHolder.tipIcon.setVisibility(View.GONE);
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        centerContent(viewHolder);
                    }
                }
                break;
            case VIEW_TYPE_WEIGHT:  //体重
                viewHolder.typeText.setText(R.string.home_weight);
                WeightRecord weightRecord  = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());


                // Weight comes from the latest device record, else from the user's profile, and
                // stays 0 when neither is present.
                double weight = 0;

                if(weightRecord!=null && weightRecord.getWeight()!=null ) {  //设备测量体重可真实显示
                    weight = weightRecord.getWeight().doubleValue();
                }
                else if (user != null)
                {
                    weight = user.getWeight();
                }

                setActiveStyle(viewHolder, viewType);

                // A value is shown only with a dated record. A profile-only weight, a zero or
                // negative weight, or an undated record all fall back to "-" in the no-value
                // colour.
                if (weight <= 0 || weightRecord == null || StringUtils.isEmptyOrNullString(weightRecord.getMeasurementDate()))
                {
                    setNoValueColor(viewHolder);
                    viewHolder.valueText.setText("-");
                    viewHolder.updateText.setVisibility(View.GONE);
                }
                else
                {
                    long time = DateUtils2.parseToMillis(weightRecord.getMeasurementDate());
                    int day = getDayDiff(time);

                    // In pounds the record's device id is passed to UnitUtil for the conversion;
                    // kilograms are shown as stored. Both are rounded to one decimal by
                    // formatOneDecimal.
                    if(UnitUtil.WeightUnit.LB==UnitUtil.getWeightUnit()){
                        setValueWithUnit(viewHolder.valueText,
                            StringUtils.formatOneDecimal(UnitUtil.toWeightInUnit(weight,weightRecord.getDeviceId())),
                            UnitUtil.WeightUnit.LB.getUnit());
                    }else {
                        setValueWithUnit(viewHolder.valueText,
                            StringUtils.formatOneDecimal(weight),
                            UnitUtil.WeightUnit.KG.getUnit());
                    }

                    viewHolder.updateText.setText(DateUtils.formatUpdateTime(time));
                    viewHolder.tipIcon.setVisibility(View.GONE);

                    // The value turns grey once getDayDiff reaches 1.
                    viewHolder.valueText.setTextColor(day<1?colorNormal:colorNoValue);

                    viewHolder.updateText.setVisibility(View.VISIBLE);
                }
                break;
            case VIEW_TYPE_SLEEP: //睡眠
                viewHolder.typeText.setText(R.string.home_sleep);
                // Like the heart row, sleep takes the active style only in edit mode.
                if(editMode) {
                    setActiveStyle(viewHolder, viewType);
                }
                else
                {
                    setUnlinkedStyle(viewHolder, viewType);
                }
                // Centring here depends on the previous sleep row's outcome, held in sleepShown,
                // not on this row's data.
                if(!sleepShown){
                    centerContent(viewHolder);
                }
                SleepAnalysisResult sleepAnalysisResult = LogicServices.getInstance().getSleepManager().findNewsSleepAnalysis(CalroviaApplication.getLoginUserId());
                boolean isToday = isAnalysisToday(sleepAnalysisResult);
                long awakeTime = getAwakeTimeMillis(sleepAnalysisResult);

                // The today branch needs a result analysed today with shallow sleep set. Anything
                // else falls back to showing an older result, provided it has a wake time.
                if(!isToday || sleepAnalysisResult==null ||sleepAnalysisResult.getShallowSleep()==null){

                    // An older result is shown only with a non-zero wake time, and always in
                    // colorNoValue.
                    if(sleepAnalysisResult!=null && awakeTime !=0){
                        int deepSleep = sleepAnalysisResult.getDeepSleep();
                        // getShallowSleep may be null here, since the outer test lets such
                        // results through; a missing value counts as 0.
                        int shallowSleep = sleepAnalysisResult.getShallowSleep() == null ? 0 : sleepAnalysisResult.getShallowSleep();
                        // Deep plus shallow sleep is multiplied by 60 before formatting, e.g. 120
                        // + 300 gives 420 × 60 = 25200. highlightNumbers then restyles the
                        // formatted text.
                        viewHolder.valueText.setText(DateUtils.formatDuration((deepSleep + shallowSleep) * 60, true));
                        highlightNumbers(viewHolder.valueText, viewHolder.valueText.getText().toString());
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(awakeTime));
                        viewHolder.tipIcon.setVisibility(View.GONE);
                        sleepShown = true;
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                        //非当天的睡眠数据使用无值颜色
                        viewHolder.valueText.setTextColor(colorNoValue);
                    }
                    else{
                        // With no usable result, the no-sleep text is centred, sleepShown is
                        // cleared and no update time is shown.
                        viewHolder.valueText.setText(context.getString(R.string.home_no_sleep));
                        centerContent(viewHolder);
                        sleepShown = false;
                        viewHolder.updateText.setVisibility(View.GONE);
                    }
                }
                else{
                    // Today's result keeps the colour set by the edit-mode style, and the update
                    // time appears only when a wake time is known.
                    viewHolder.valueText.setText(DateUtils.formatDuration((sleepAnalysisResult.getDeepSleep()+sleepAnalysisResult.getShallowSleep())*60,true));
                    highlightNumbers(viewHolder.valueText, viewHolder.valueText.getText().toString());
                    if(awakeTime!=0){
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(awakeTime));
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                        viewHolder.tipIcon.setVisibility(View.GONE);
                        sleepShown = true;
                    }
                    else{
                        viewHolder.updateText.setVisibility(View.GONE);
                    }
                }

                break;
            case VIEW_TYPE_SPORT:  //运动
                if(PreferenceUtils.isSportRedDotHidden()){ viewHolder.redDot.setVisibility(View.GONE);}

                viewHolder.updateText.setVisibility(View.GONE);
                viewHolder.typeText.setText(R.string.home_exercise);
                setActiveStyle(viewHolder, viewType);
                // Today's latest record for the logged-in user is tried first; the user id is
                // turned into a string for the lookup.
                SportItem todayLastSportItem = LogicServices.getInstance().getSportItemManager().getCurrentDayLatestSportRecord(LogicServices.getInstance().getUserManager().getLoginUserId() + "", DateUtils2.getTodayDateString());

                if(todayLastSportItem==null)
                {
                    // With nothing today, the latest record by end time is used instead, but only
                    // when it has a start time and an exercise time. It is always drawn in
                    // colorNoValue.
                    SportItem sportItem = LogicServices.getInstance().getSportItemManager().getLatestSportItemByEndTime(LogicServices.getInstance().getUserManager().getLoginUserId() + "");
                    if(sportItem==null || StringUtils.isEmptyOrNullString(sportItem.getStartTime()) || sportItem.getExerciseTime() ==null ){
                        viewHolder.valueText.setText(context.getString(R.string.home_no_sport));
                        viewHolder.tipIcon.setVisibility(View.GONE);
                        centerContent(viewHolder);
                    }
                    else {

                        long mills = DateUtils2.parseToMillis(sportItem.getStartTime());
                        // Minutes come from SportTimeUtils using the exercise time and the changed
                        // start and end times. A negative result leaves the value blank, but the
                        // update time is still shown.
                        long minutes = SportTimeUtils.getExerciseMinutes(sportItem.getExerciseTime(), sportItem.getChangeStartTime(), sportItem.getChangeEndTime());
                        if(minutes>=0){
                            String minuteStr = StringFormatter.formatNumber(minutes);
                            String unit = context.getString(R.string.common_minute);
                            if (minutes == 0 || minutes == 1)
                            {
                                setValueWithUnit(viewHolder.valueText, minuteStr, unit);
                            }
                            else
                            {
                                setValueWithUnit(viewHolder.valueText, minuteStr, unit);
                            }
                        }
                        // The update time is the record's start time, not its end time.
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(mills));
                        viewHolder.tipIcon.setVisibility(View.GONE);
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                        viewHolder.valueText.setTextColor(colorNoValue);
                    }
                }
                else
                {
                    // A today record without an exercise time leaves the row with only its title,
                    // its icon and the blank value left by clearValues.
                    if(todayLastSportItem.getExerciseTime()!=null) {
                        long minutes = SportTimeUtils.getExerciseMinutes(todayLastSportItem.getExerciseTime(), todayLastSportItem.getChangeStartTime(), todayLastSportItem.getChangeEndTime());
                        String unit = context.getString(R.string.common_minute);
                        if(minutes>=0){
                            if (minutes == 0 || minutes == 1)
                            {
                                setValueWithUnit(viewHolder.valueText, minutes+"", unit);
                            }
                            else
                            {
                                setValueWithUnit(viewHolder.valueText, minutes+"", unit);
                            }
                        }

                        viewHolder.valueText.setTextColor(colorNormal);
                        viewHolder.updateText.setText(DateUtils.formatUpdateTime(DateUtils2.parseToMillis(todayLastSportItem.getStartTime())));
                        viewHolder.updateText.setVisibility(View.VISIBLE);
                        viewHolder.tipIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_UNBOUND:
                break;
            case VIEW_TYPE_BLOOD_GLUCOSE:  //血糖

                viewHolder.typeText.setText(R.string.blood_glucose);
                setActiveStyle(viewHolder, viewType);

                BloodSugarRecord bloodSugarRecord = null;

                // A candidate record is built from patientInfo's glucose data when present. The
                // manager receives it, or null, and returns the record to display.
                if(patientInfo!=null && patientInfo.getBloodsugarDto()!=null){
                    BloodsugarDto bloodpressureDto = patientInfo.getBloodsugarDto();
                    bloodSugarRecord = new BloodSugarRecord();
                    bloodSugarRecord.setGlucoseConcentration(bloodpressureDto.getBloodsugar());
                    bloodSugarRecord.setMeasurementDate(bloodpressureDto.getMeasurementDate());
                }

                BloodSugarRecord bloodSugarRecordNew = LogicServices.getInstance().getBloodSugarManager().getLatestBpRecord(bloodSugarRecord);

                // With no record, the no-glucose text is shown in colorNoValue and passed through
                // highlightNumbers, so any digits or Latin letters in it get the value and unit
                // styles.
                if (bloodSugarRecordNew == null) {
                    viewHolder.valueText.setTextColor(colorNoValue);
                    viewHolder.valueText.setText(context.getString(R.string.home_no_blood_sugar));
                    highlightNumbers(viewHolder.valueText, viewHolder.valueText.getText().toString());
                }else {

                    // The concentration is inserted into the glucose format string and
                    // highlighted; the colour then depends on the measurement being less than a
                    // day old.
                    String gp = StringFormatter.format(
                        context.getString(R.string.blood_glucose_data_format),
                        bloodSugarRecordNew.getGlucoseConcentration());

                    viewHolder.valueText.setText(gp);
                    highlightNumbers(viewHolder.valueText, viewHolder.valueText.getText().toString());

                    int day = getDayDiff(bloodSugarRecordNew.getMeasurementDate().getTime());
                    viewHolder.valueText.setTextColor(day<1?colorNormal:colorNoValue);

                }

                break;
            case VIEW_TYPE_BLOOD_PRESSURE: //血压

                viewHolder.typeText.setText(R.string.blood_pressure);
                setActiveStyle(viewHolder, viewType);

                BpRecord bpRecord = null;

                // Systolic, diastolic and the date from patientInfo form the candidate record
                // handed to the manager.
                if(patientInfo!=null && patientInfo.getBloodpressureDto()!=null){
                    BloodpressureDto bloodpressureDto = patientInfo.getBloodpressureDto();
                    bpRecord = new BpRecord();
                    bpRecord.setSystolicPressure(bloodpressureDto.getSp());
                    bpRecord.setDiastolicPressure(bloodpressureDto.getDp());
                    bpRecord.setMeasurementDate(bloodpressureDto.getMeasurementDate());
                }

                BpRecord bpRecord_new = LogicServices.getInstance().getBloodPressureManager().getLatestBpRecord(bpRecord);


                if (bpRecord_new == null) {
                    viewHolder.valueText.setTextColor(colorNoValue);
                    viewHolder.valueText.setText(context.getString(R.string.home_no_blood_pressure));
                    highlightNumbers(viewHolder.valueText, viewHolder.valueText.getText().toString());
                }else {

                    // Systolic and diastolic fill the pressure format. highlightNumbersWithUnit
                    // also enlarges the first "/", so the separator matches the numbers.
                    String bp = StringFormatter.format(
                        context.getString(R.string.blood_pressure_data_format),
                        bpRecord_new.getSystolicPressure(),
                        bpRecord_new.getDiastolicPressure());

                    viewHolder.valueText.setText(bp);
                    highlightNumbersWithUnit(viewHolder.valueText,
                        viewHolder.valueText.getText().toString(),"/");

                    int day = getDayDiff(bpRecord_new.getMeasurementDate().getTime());
                    viewHolder.valueText.setTextColor(day<1?colorNormal:colorNoValue);
                }

                break;
                default:
                   break;
        }

        // For message rows this is the freshly inflated layout, not the recycled view.
        return convertView;
    }

    /**
     * Moves the value block from the top to the vertical centre by editing its RelativeLayout
     * rules. Nothing in this class adds ALIGN_PARENT_TOP back, so a recycled row stays centred.
     */
    private void centerContent(ViewHolder viewHolder)
    {
        if(viewHolder!=null && viewHolder.valueLayout!=null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.valueLayout.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.valueLayout.setLayoutParams(params);
        }
    }

    /**
     * Prefers the reset wake time over the original one. It returns 0 when the result is null or
     * neither string is set, and callers read 0 as no wake time.
     */
    private long  getAwakeTimeMillis(SleepAnalysisResult sleepAnalysisResult)
    {
        long awakeTime = 0;
        if (sleepAnalysisResult != null) {
            if (!StringUtils.isEmptyOrNullString(sleepAnalysisResult.getResetAwakeningTime())) {
                awakeTime = DateUtils2.parseToMillis(sleepAnalysisResult.getResetAwakeningTime());
            }
            else if (!StringUtils.isEmptyOrNullString(sleepAnalysisResult.getAwakeningTime())) {
                awakeTime = DateUtils2.parseToMillis(sleepAnalysisResult.getAwakeningTime());
            }
        }

        return awakeTime;
    }

    /**
     * Only the heart row uses this: mode 0 picks the not-enabled text, and any other mode picks
     * the no-heart-rate text.
     */
    private void setNoDataText(ViewHolder viewHolder)
    {
        if(heartRateMode == 0){
            viewHolder.valueText.setText(context.getString(R.string.home_heart_not_enable));
        }else {
            viewHolder.valueText.setText(context.getString(R.string.home_no_heart));
        }
    }


    /**
     * False for a null result or a missing analysis time; otherwise DateUtils.isToday decides from
     * the parsed time.
     */
    private boolean isAnalysisToday(SleepAnalysisResult sleepAnalysisResult)
    {
        boolean isToday = false;
        if  (sleepAnalysisResult != null && sleepAnalysisResult.getAnalysisTime() != null){
            isToday = DateUtils.isToday( DateUtils2.parseToMillis(sleepAnalysisResult.getAnalysisTime()));
        }

        return isToday;
    }

    /**
     * Null-tolerant because unbound rows have a holder with no text views.
     */
    private void clearValues(ViewHolder viewHolder)
    {
        if(viewHolder!=null){
            if(viewHolder.valueText!=null){
                viewHolder.valueText.setText("");
            }
            if(viewHolder.updateText!=null){
                viewHolder.updateText.setText("");
            }
        }
    }

    /**
     * Greys the title and value and swaps the icon for the given type; types without a case keep
     * the current icon. Needs a holder from the reading layout, since the views are used without
     * null checks.
     */
    private void setUnlinkedStyle(ViewHolder viewHolder, int itemViewType)
    {
        viewHolder.typeText.setTextColor(colorNoValue);
        viewHolder.valueText.setTextColor(colorNoValue);

        switch (itemViewType)
        {
        case VIEW_TYPE_HEART:
            viewHolder.icon.setImageResource(R.mipmap.img_heart_unlink);
            break;
        case VIEW_TYPE_WEIGHT:
            viewHolder.icon.setImageResource(R.mipmap.img_weight_unlink);
            break;
        case VIEW_TYPE_SPORT:
            viewHolder.icon.setImageResource(R.mipmap.icon_bloodglucose);
            break;
        case VIEW_TYPE_SLEEP:
            viewHolder.icon.setImageResource(R.mipmap.img_sleep_unlink);
            break;
        case VIEW_TYPE_BLOOD_PRESSURE:
            viewHolder.icon.setImageResource(R.mipmap.img_sport_unlink);
            break;
        case VIEW_TYPE_BLOOD_GLUCOSE:
            viewHolder.icon.setImageResource(R.mipmap.icon_bloodpressure);
            break;
        default:
            break;
        }
    }

    /**
     * Counterpart of setUnlinkedStyle: sets title and value to colorNormal and shows the type's
     * regular icon. Later colour settings in getView may still grey the value.
     */
    private void setActiveStyle(ViewHolder viewHolder, int itemViewType)
    {
        viewHolder.typeText.setTextColor(colorNormal);
        viewHolder.valueText.setTextColor(colorNormal);

        switch (itemViewType)
        {
        case VIEW_TYPE_HEART:
            viewHolder.icon.setImageResource(R.mipmap.img_heart);
            break;
        case VIEW_TYPE_WEIGHT:
            viewHolder.icon.setImageResource(R.mipmap.img_weight);
            break;
        case VIEW_TYPE_SPORT:
            viewHolder.icon.setImageResource(R.mipmap.img_sport);
            break;
        case VIEW_TYPE_SLEEP:
            viewHolder.icon.setImageResource(R.mipmap.img_sleep);
            break;
        case VIEW_TYPE_BLOOD_PRESSURE:
            viewHolder.icon.setImageResource(R.mipmap.icon_bloodpressure);
            break;
        case VIEW_TYPE_BLOOD_GLUCOSE:
            viewHolder.icon.setImageResource(R.mipmap.icon_bloodglucose);
            break;
        default:
            break;
        }
    }

    /**
     * Greys the title as well as the value, unlike the per-branch setTextColor calls, which touch
     * only the value.
     */
    private void setNoValueColor(ViewHolder viewHolder)
    {
        viewHolder.typeText.setTextColor(colorNoValue);
        viewHolder.valueText.setTextColor(colorNoValue);
    }



    /**
     * Builds "value unit" with the value and its trailing space in the bold value style and the
     * unit in the unit style. For value "65.3" and a two-character unit, the value spans cover 0–5
     * and the unit span covers 5–7.
     */
    private void setValueWithUnit(TextView textView, String value, String unit)
    {
        value = value + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(value+unit);
        int length = value.length();
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, R.style.main_item_size_value);
        builder.setSpan(span1, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bsp = new StyleSpan(Typeface.BOLD);
        builder.setSpan(bsp,0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, R.style.main_item_size_unit);
        builder.setSpan(span2, length, unit.length() + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Restyles a formatted string in two passes: runs of ASCII letters get the unit style, then
     * runs of digits get the value style and bold. In "7h30min", "h" and "min" become unit-sized,
     * while "7" and "30" become value-sized and bold. Spaces and non-Latin text keep the
     * TextView's own style.
     */
    private void highlightNumbers(TextView textView, String value) {
        // Both digit groups are lazy and every part is optional, so at a digit the pattern matches
        // empty. The non-empty matches are therefore letter runs only.
        String VALUE = "([0-9]*?)([a-zA-Z]*)([0-9]*?)";
        Pattern p = Pattern.compile(VALUE);
        Matcher m = p.matcher(value);

        SpannableStringBuilder builder = new SpannableStringBuilder(value);

        while(m.find()) {
            if (!TextUtils.isEmpty(m.group())) {
                TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.main_item_size_unit);
                // Positions come from indexOf on the matched text, so a repeated letter run is
                // styled at its first occurrence each time rather than at the match position.
                builder.setSpan(span, value.indexOf(m.group()), value.indexOf(m.group()) + m.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        String NUMBER = "\\d+";
        Pattern p1 = Pattern.compile(NUMBER);
        Matcher m1 = p1.matcher(value);
        while(m1.find())
        {
            if (!TextUtils.isEmpty(m1.group())) {
                TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.main_item_size_value);
                // Each digit run is styled at both the first and the last occurrence of the same
                // text, located by indexOf and lastIndexOf rather than by the match position.
                builder.setSpan(span, value.indexOf(m1.group()), value.indexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                StyleSpan bsp = new StyleSpan(Typeface.BOLD);
                builder.setSpan(bsp, value.indexOf(m1.group()), value.indexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                TextAppearanceSpan span_l = new TextAppearanceSpan(context, R.style.main_item_size_value);
                builder.setSpan(span_l, value.lastIndexOf(m1.group()), value.lastIndexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                StyleSpan bsp_l = new StyleSpan(Typeface.BOLD);
                builder.setSpan(bsp_l, value.lastIndexOf(m1.group()), value.lastIndexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
        }

        textView.setText(builder);
    }

    /**
     * Runs the same two passes as highlightNumbers, then gives the first occurrence of unit the
     * value style and bold. For "120/80mmHg" with unit "/", the digits and "/" become large and
     * bold and "mmHg" becomes unit-sized.
     */
    private void highlightNumbersWithUnit(TextView textView, String value,String unit) {
        String VALUE = "([0-9]*?)([a-zA-Z]*)([0-9]*?)";
        Pattern p = Pattern.compile(VALUE);
        Matcher m = p.matcher(value);

        SpannableStringBuilder builder = new SpannableStringBuilder(value);

        while(m.find()) {
            if (!TextUtils.isEmpty(m.group())) {
                TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.main_item_size_unit);
                builder.setSpan(span, value.indexOf(m.group()), value.indexOf(m.group()) + m.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        String NUMBER = "\\d+";
        Pattern p1 = Pattern.compile(NUMBER);
        Matcher m1 = p1.matcher(value);
        while(m1.find())
        {
            if (!TextUtils.isEmpty(m1.group())) {
                TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.main_item_size_value);
                builder.setSpan(span, value.indexOf(m1.group()), value.indexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                StyleSpan bsp = new StyleSpan(Typeface.BOLD);
                builder.setSpan(bsp, value.indexOf(m1.group()), value.indexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                TextAppearanceSpan span_l = new TextAppearanceSpan(context, R.style.main_item_size_value);
                builder.setSpan(span_l, value.lastIndexOf(m1.group()), value.lastIndexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                StyleSpan bsp_l = new StyleSpan(Typeface.BOLD);
                builder.setSpan(bsp_l, value.lastIndexOf(m1.group()), value.lastIndexOf(m1.group()) + m1.group().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
        }

        // Skipped when the separator is absent, so indexOf is never -1 when the spans are set.
        if(value.contains(unit)){
            TextAppearanceSpan span_l = new TextAppearanceSpan(context, R.style.main_item_size_value);
            builder.setSpan(span_l, value.indexOf(unit), value.indexOf(unit) + unit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            StyleSpan bsp_l = new StyleSpan(Typeface.BOLD);
            builder.setSpan(bsp_l, value.indexOf(unit), value.indexOf(unit) + unit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Returns the HomeItem itself.
     */
    @Override
    public Object getItem(int position)
    {
        return getItemData(position);
    }
    /**
     * Drives both the layout choice in getView and ListView's recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public HomeItem getItemData(int position)
    {
        return items.get(position);
    }

    /**
     * ListView expects every item type to lie between 0 and this count minus one; here that is 0
     * to 7.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * One list entry: type picks the row, enabled gates the heart row's active style, and text is
     * the message row's content.
     */
    public static class HomeItem
    {
        public boolean enabled = true;
        public int type;
        private String label = "";
        private ActivityInfo activityInfo;
        public String title = "";
        public String subtitle = "";
        public String text = "";
        public HomeItem(int type)
        {
            this.type = type;
        }
        public HomeItem(int type, String label, String text)
        {
            this.type = type;
            this.label = label;
            this.text = text;
        }
        public String getLabel() {
            return label;
        }

        public void setActivityInfo(ActivityInfo activityInfo){
            this.activityInfo = activityInfo;
        }
        public ActivityInfo getActivityInfo(){
            return activityInfo;
        }
    }

    /**
     * Caches the reading layout's views in the convertView tag; every field stays null for unbound
     * rows.
     */
    public static class ViewHolder
    {
        public ImageView icon;
        public ImageView tipIcon;
        public TextView typeText;
        public TextView valueText;
        public TextView updateText;
        public LinearLayout valueLayout;
        public ImageView redDot;

    }

    /**
     * Day difference from millis to now, via DateUtils.daysBetween; callers treat a result below 1
     * as fresh.
     */
    private int getDayDiff(long millis)
    {
        return DateUtils.daysBetween(new Date(millis), new Date());
    }

}
