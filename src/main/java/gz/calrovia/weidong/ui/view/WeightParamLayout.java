/*
 * Shows the body-composition readings of one weight record as two headline fields plus a grid of
 * rows, each with a title, value, unit and coloured status badge. The constructor loads the badge
 * colours and drawables. onFinishInflate finds the child views and gives them titles and units.
 * Every later setWeightRecord call re-runs refreshParams. That method either fills all eleven
 * fields through the update methods or, for records that fail both resistance checks, hides the
 * grid and reuses the two headline fields for BMI. Most update methods read the logged-in user for
 * sex, age or height, then ask BodyComposition for a numeric level, which picks the badge colour,
 * and for the badge label.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.NumberUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.BodyComposition;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

public class WeightParamLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Set only in setWeightRecord for a non-null record. Together with hasResResistance50K it
     * decides whether refreshParams shows the full grid. A null record leaves it unchanged, but
     * refreshParams then does nothing anyway.
     */
    private boolean isResistanceRecord;
    /**
     * The record being shown. While it is null, refreshParams touches no view, so whatever was
     * last painted stays on screen.
     */
    private WeightRecord weightRecord;

    /**
     * Stored from the constructor. initResources and bindViews both skip all their work when it is
     * null, which would leave every view field below unbound.
     */
    private Context context = null;
    /**
     * The five colours pair with the five drawables of the same name and are always applied
     * together to a status badge. They are loaded once so refreshes do not go back to resources.
     */
    private int colorLow;
    private int colorNormal;
    private int colorIdeal;
    private int colorHigh;
    private int colorVeryHigh;

    private Drawable drawableLow;
    private Drawable drawableNormal;
    private Drawable drawableIdeal;
    private Drawable drawableHigh;
    private Drawable drawableVeryHigh;

    /**
     * Only the attribute-set constructor is declared. Child lookup cannot happen here and waits
     * for onFinishInflate.
     */
    public WeightParamLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /**
     * Fetches each colour and its matching badge background once. Each update method picks one
     * pair from these cached values through its level switch.
     */
    private void initResources(Context context) {
        this.context = context;
        if (this.context != null) {
            colorLow = this.context.getResources().getColor(R.color.weight_param_low_color);
            drawableLow = this.context.getResources().getDrawable(R.drawable.weight_params_low_bg);

            colorNormal = this.context.getResources().getColor(R.color.weight_param_normal_color);
            drawableNormal = this.context.getResources().getDrawable(R.drawable.weight_params_normal_bg);

            colorIdeal = this.context.getResources().getColor(R.color.weight_param_ideal_color);
            drawableIdeal = this.context.getResources().getDrawable(R.drawable.weight_params_ideal_bg);

            colorHigh = this.context.getResources().getColor(R.color.weight_param_high_color);
            drawableHigh = this.context.getResources().getDrawable(R.drawable.weight_params_high_bg);

            colorVeryHigh = this.context.getResources().getColor(R.color.weight_param_very_high_color);
            drawableVeryHigh = this.context.getResources().getDrawable(R.drawable.weight_params_very_high_bg);
        }
    }

    @Override
    protected void onFinishInflate() {
        // bindViews has to run here and not in the constructor, because findViewById can only
        // reach children after inflation has added them.
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        if (context != null) {
            // The unit strings are read once, at bind time. A later change of weight unit does not
            // relabel the rows until the view is inflated again, although updateMuscle and
            // updateBone recheck the unit for their values on every refresh.
            String percentUnit = context.getResources().getString(R.string.weight_param_unit_percent);
            String weightUnit = context.getResources().getString(R.string.weight_param_unit_kg);
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                weightUnit = context.getResources().getString(R.string.weight_param_unit_lbs);
            }
            contentLayout = (LinearLayout) findViewById(R.id.llParamContent);
            bodyTypeValue = (TextView) findViewById(R.id.tvBodyType);
            bodyTypeTitle = (TextView) findViewById(R.id.tvBodyTypeTitle);
            bodyScoreValue = (TextView) findViewById(R.id.tvBodyScore);
            bodyScoreTitle = (TextView) findViewById(R.id.tvBodyScoreTitle);
            // bmi
            bmiLayout = (LinearLayout) findViewById(R.id.llBmi);
            // Every row layout reuses the same child ids (tvParamTitle, tvParam, tvParamUnit,
            // tvParamStatus). Each lookup must therefore be scoped to its row's layout; calling
            // findViewById on this view would return the same child for every row.
            bmiTitle = (TextView) bmiLayout.findViewById(R.id.tvParamTitle);
            bmiValue = (TextView) bmiLayout.findViewById(R.id.tvParam);
            bmiUnit = (TextView) bmiLayout.findViewById(R.id.tvParamUnit);
            bmiStatus = (TextView) bmiLayout.findViewById(R.id.tvParamStatus);
            // BMI is shown without a unit, so its unit view is removed from layout instead of left
            // blank.
            bmiUnit.setVisibility(View.GONE);
            bmiTitle.setText(R.string.weight_param_bmi_en);

            // pbf 脂肪率
            pbfLayout = (LinearLayout) findViewById(R.id.llPbf);
            pbfTitle = (TextView) pbfLayout.findViewById(R.id.tvParamTitle);
            pbfValue = (TextView) pbfLayout.findViewById(R.id.tvParam);
            pbfUnit = (TextView) pbfLayout.findViewById(R.id.tvParamUnit);
            pbfStatus = (TextView) pbfLayout.findViewById(R.id.tvParamStatus);
            pbfUnit.setText(percentUnit);
            pbfTitle.setText(R.string.weight_fat);

            // muscle 肌肉
            muscleLayout = (LinearLayout) findViewById(R.id.llMuscle);
            muscleTitle = (TextView) muscleLayout.findViewById(R.id.tvParamTitle);
            muscleValue = (TextView) muscleLayout.findViewById(R.id.tvParam);
            muscleUnit = (TextView) muscleLayout.findViewById(R.id.tvParamUnit);
            muscleStatus = (TextView) muscleLayout.findViewById(R.id.tvParamStatus);
            muscleUnit.setText(weightUnit);
            muscleTitle.setText(R.string.weight_muscle);

            // basalMetabolism 基础代谢
            basalMetabolismLayout = (LinearLayout) findViewById(R.id.llBasalMetabolism);
            basalMetabolismTitle = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamTitle);
            basalMetabolismValue = (TextView) basalMetabolismLayout.findViewById(R.id.tvParam);
            basalMetabolismUnit = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamUnit);
            basalMetabolismStatus = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamStatus);
            basalMetabolismUnit.setText(context.getResources().getString(R.string.weight_param_unit_thousand_calories));
            basalMetabolismTitle.setText(R.string.weight_param_basal_metabolism);

            // bodyAge 身体年龄
            bodyAgeLayout = (LinearLayout) findViewById(R.id.llBodyAge);
            bodyAgeTitle = (TextView) bodyAgeLayout.findViewById(R.id.tvParamTitle);
            bodyAgeValue = (TextView) bodyAgeLayout.findViewById(R.id.tvParam);
            bodyAgeUnit = (TextView) bodyAgeLayout.findViewById(R.id.tvParamUnit);
            bodyAgeStatus = (TextView) bodyAgeLayout.findViewById(R.id.tvParamStatus);
            bodyAgeUnit.setText(context.getResources().getString(R.string.weight_param_unit_age));
            bodyAgeTitle.setText(R.string.weight_param_body_age);

            // visceralFat 内脏脂肪
            visceralFatLayout = (LinearLayout) findViewById(R.id.llVisceralFat);
            visceralFatTitle = (TextView) visceralFatLayout.findViewById(R.id.tvParamTitle);
            visceralFatValue = (TextView) visceralFatLayout.findViewById(R.id.tvParam);
            visceralFatUnit = (TextView) visceralFatLayout.findViewById(R.id.tvParamUnit);
            visceralFatStatus = (TextView) visceralFatLayout.findViewById(R.id.tvParamStatus);
            // Visceral fat, like BMI, is shown unitless, so its unit view is taken out of layout.
            visceralFatUnit.setVisibility(View.GONE);
            visceralFatTitle.setText(R.string.weight_param_visceral_fat);

            // water 水分
            waterLayout = (LinearLayout) findViewById(R.id.llWater);
            waterTitle = (TextView) waterLayout.findViewById(R.id.tvParamTitle);
            waterValue = (TextView) waterLayout.findViewById(R.id.tvParam);
            waterUnit = (TextView) waterLayout.findViewById(R.id.tvParamUnit);
            waterStatus = (TextView) waterLayout.findViewById(R.id.tvParamStatus);
            waterUnit.setText(percentUnit);
            waterTitle.setText(R.string.weight_param_weight_moisture);

            // bone 骨量
            boneLayout = (LinearLayout) findViewById(R.id.llBone);
            boneTitle = (TextView) boneLayout.findViewById(R.id.tvParamTitle);
            boneValue = (TextView) boneLayout.findViewById(R.id.tvParam);
            boneUnit = (TextView) boneLayout.findViewById(R.id.tvParamUnit);
            boneStatus = (TextView) boneLayout.findViewById(R.id.tvParamStatus);
            boneUnit.setText(weightUnit);
            boneTitle.setText(R.string.weight_bone);

            // protein 蛋白质
            proteinLayout = (LinearLayout) findViewById(R.id.llProtein);
            proteinTitle = (TextView) proteinLayout.findViewById(R.id.tvParamTitle);
            proteinValue = (TextView) proteinLayout.findViewById(R.id.tvParam);
            proteinUnit = (TextView) proteinLayout.findViewById(R.id.tvParamUnit);
            proteinStatus = (TextView) proteinLayout.findViewById(R.id.tvParamStatus);
            proteinUnit.setText(percentUnit);
            proteinTitle.setText(R.string.weight_param_protein);
            // The whole layout listens to its own clicks. contentLayout can get a separate
            // listener through setOnContentClickListener.
            this.setOnClickListener(this);
            // Runs once the views exist. If a record was already stored it is painted now; with no
            // record nothing changes.
            refreshParams();
        }
    }

    /**
     * 设置 content 点击事件
     *
     * @param listener
     */
    public void setOnContentClickListener(OnClickListener listener) {
        // A null listener is ignored, so this cannot clear a listener already set. contentLayout
        // is only assigned in bindViews, so this must be called after inflation.
        if (listener != null) contentLayout.setOnClickListener(listener);
    }

    /**
     * 设置称重记录
     *
     * @param record
     */
    public void setWeightRecord(WeightRecord record) {
        // Stores the record and, for a non-null one, recomputes isResistanceRecord before
        // repainting. refreshParams uses the bound views, so bindViews must already have run.
        this.weightRecord = record;
        if (weightRecord != null) isResistanceRecord = WeightUtil.isFatScaleDevice(record);
        refreshParams();
    }

    /**
     * 刷新界面
     */
    private void refreshParams() {
        // A null record returns at once without clearing anything. The grid is shown when either
        // flag holds. For example, if isResistanceRecord is true but hasResistance50K is false,
        // the grid is visible, yet every update method except updateBmi fails its hasResistance50K
        // check and shows "--". BMI is then the only reading with a value.
        if (weightRecord != null) {
            if (isResistanceRecord || weightRecord.hasResistance50K()) {
                contentLayout.setVisibility(View.VISIBLE);
                updateBodyType();
                updateBodyScore();
                updateBmi();
                updatePbf();
                updateMuscle();
                updateBasalMetabolism();
                updateBodyAge();
                updateVisceralFat();
                updateWater();
                updateBone();
                updateProtein();
            } else {
                contentLayout.setVisibility(View.GONE);
                // The two headline titles are rewritten here because updateBodyType and
                // updateBodyScore overwrite them. Without this, a record taking this branch after
                // one that filled the grid would show BMI values under the body-type and score
                // titles.
                bodyTypeTitle.setText(R.string.weight_param_bmi_en);
                // 非脂肪称记录，仅显示BMI
                bodyScoreTitle.setText(R.string.weight_param_weight_stature);
                // If the BMI fails NumberUtils.isPositive, both headline values fall back to "--"
                // rather than showing a zero reading.
                if (NumberUtils.isPositive(weightRecord.getBmi())) {
                    bodyTypeValue.setText(StringUtils.formatOneDecimal(weightRecord.getBmi()));
                    bodyScoreValue.setText(BodyComposition.bmiLabel(context, weightRecord.getBmi()));  // bmi 栏位放入 bodyScoreValue
                } else {
                    bodyTypeValue.setText("--");
                    bodyScoreValue.setText("--");
                }
            }
        }
    }

    /**
     * 体型
     */
    private void updateBodyType() {
        // The title is reset on every call because the else branch of refreshParams puts the BMI
        // title here. The value needs both a positive PBF and a positive muscle reading; otherwise
        // it shows "--".
        bodyTypeTitle.setText(R.string.weight_param_body_type);
        if (weightRecord == null || !weightRecord.hasResistance50K()
                || !NumberUtils.isPositive(weightRecord.getPbf())
                || !NumberUtils.isPositive(weightRecord.getMuscle())) {
            bodyTypeValue.setText("--");
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        // With no logged-in user, the method returns after setting the title, and the value keeps
        // whatever text it held before.
        if (user == null) return;
        boolean isMale = !user.isFemale();
        // The body-type label is built from two separate levels: PBF ranked by sex and age, and
        // muscle ranked by sex and height in metres.
        int pbfLevel = BodyComposition.pbfLevel(isMale, user.getAge(), weightRecord.getPbf());
        // 身高由厘米换算为米
        int muscleLevel = BodyComposition.muscleLevel(isMale, weightRecord.getMuscle(), user.getHeight() *
                0.01);
        bodyTypeValue.setText(BodyComposition.bodyTypeLabel(context, pbfLevel, muscleLevel));
    }

    /**
     * 身型分数
     */
    private void updateBodyScore() {
        // Requires hasResistance50K plus a positive BMI and PBF. The score itself comes from sex,
        // PBF and BMI only and is shown as a plain integer.
        bodyScoreTitle.setText(R.string.weight_param_body_score);
        if (weightRecord == null || !weightRecord.hasResistance50K()
                || !NumberUtils.isPositive(weightRecord.getBmi()) || !NumberUtils.isPositive(weightRecord.getPbf())) {
            bodyScoreValue.setText("--");
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        int score = BodyComposition.bodyScore(isMale, weightRecord.getPbf(), weightRecord.getBmi());
        bodyScoreValue.setText(String.valueOf(score));
    }

    /**
     * 身体质量指数
     */
    private void updateBmi() {
        // The only update method that does not check hasResistance50K, so BMI can show even when
        // the other rows show "--". A missing BMI hides the badge with GONE, so the row gives up
        // its space.
        if (weightRecord == null || !NumberUtils.isPositive(weightRecord.getBmi())) {
            bmiValue.setText("--");
            bmiStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        bmiValue.setText(StringUtils.formatOneDecimal(weightRecord.getBmi()));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Level 1 maps to the low pair, 2 to ideal, 3 to high and 4 to very high. Any other level
        // keeps the badge's previous colour and background, though the badge is still shown with
        // its label.
        int level = BodyComposition.bmiLevel(weightRecord.getBmi());
        switch (level) {
            case 1:
                bmiStatus.setTextColor(colorLow);
                bmiStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                bmiStatus.setTextColor(colorIdeal);
                bmiStatus.setBackgroundDrawable(drawableIdeal);
                break;
            case 3:
                bmiStatus.setTextColor(colorHigh);
                bmiStatus.setBackgroundDrawable(drawableHigh);
                break;
            case 4:
                bmiStatus.setTextColor(colorVeryHigh);
                bmiStatus.setBackgroundDrawable(drawableVeryHigh);
                break;
            default:
                break;
        }
        bmiStatus.setVisibility(View.VISIBLE);
        bmiStatus.setText(BodyComposition.bmiLabel(context, weightRecord.getBmi()));
    }

    /**
     * 脂肪率
     */
    private void updatePbf() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getPbf())) {
            pbfValue.setText("--");
            pbfStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        pbfValue.setText(StringUtils.formatOneDecimal(weightRecord.getPbf()));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Unlike BMI, the PBF level depends on the user's sex and age, so the same reading can get
        // different badges for different users.
        int level = BodyComposition.pbfLevel(isMale, age, weightRecord.getPbf());
        switch (level) {
            case 1:
                pbfStatus.setTextColor(colorLow);
                pbfStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                pbfStatus.setTextColor(colorIdeal);
                pbfStatus.setBackgroundDrawable(drawableIdeal);
                break;
            case 3:
                pbfStatus.setTextColor(colorHigh);
                pbfStatus.setBackgroundDrawable(drawableHigh);
                break;
            case 4:
                pbfStatus.setTextColor(colorVeryHigh);
                pbfStatus.setBackgroundDrawable(drawableVeryHigh);
                break;
            default:
                break;
        }
        // A level of 0 hides the badge with INVISIBLE instead of GONE. The badge keeps its space,
        // so the row's layout does not shift between records.
        if(level !=0){
            pbfStatus.setVisibility(View.VISIBLE);
            pbfStatus.setText(BodyComposition.pbfLabel(context, isMale, age, weightRecord.getPbf()));
        }else {
            pbfStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 肌肉
     */
    private void updateMuscle() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getMuscle())) {
            muscleValue.setText("--");
            muscleStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        muscleValue.setText(StringUtils.formatOneDecimal(weightRecord.getMuscle()));
        // In pound mode the kilogram text just set is replaced. The level and label below still
        // use the raw record value, so the unit changes only the displayed number.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            muscleValue.setText(StringUtils.formatOneDecimal(UnitUtil.kgToLbs(weightRecord.getMuscle())));
        }
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Height is passed in metres, so a stored height of 170 becomes 1.7. Muscle levels map 1
        // to low, 2 to normal and 3 to ideal; there is no high colour for this row.
        int level = BodyComposition.muscleLevel(isMale, weightRecord.getMuscle(), user.getHeight() *
                0.01);
        switch (level) {
            case 1:
                muscleStatus.setTextColor(colorLow);
                muscleStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                muscleStatus.setTextColor(colorNormal);
                muscleStatus.setBackgroundDrawable(drawableNormal);
                break;
            case 3:
                muscleStatus.setTextColor(colorIdeal);
                muscleStatus.setBackgroundDrawable(drawableIdeal);
                break;
            default:
                break;
        }
        muscleStatus.setVisibility(View.VISIBLE);
        muscleStatus.setText(BodyComposition.muscleLabel(context, isMale, weightRecord.getMuscle(), user.getHeight() *
                0.01));
    }

    /**
     * 基础代谢
     */
    private void updateBasalMetabolism() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getBasalMetabolism())) {
            basalMetabolismValue.setText("--");
            basalMetabolismStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        // Shown as a whole number: 1456.5 becomes 1457 and 1456.4 becomes 1456. The level and
        // label below use the unrounded value.
        long basalMetabolismValues = Math.round(weightRecord.getBasalMetabolism());   // 基础代谢 四舍五入
        basalMetabolismValue.setText(String.valueOf(basalMetabolismValues));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Only levels 1 (low) and 2 (ideal) recolour the badge. Any other level keeps the previous
        // colours while the label still updates.
        int level = BodyComposition.basalMetabolismLevel(isMale, age, weightRecord.getBasalMetabolism());
        switch (level) {
            case 1:
                this.basalMetabolismStatus.setTextColor(colorLow);
                this.basalMetabolismStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                this.basalMetabolismStatus.setTextColor(colorIdeal);
                this.basalMetabolismStatus.setBackgroundDrawable(drawableIdeal);
                break;
            default:
                break;
        }
        basalMetabolismStatus.setVisibility(View.VISIBLE);
        basalMetabolismStatus.setText(BodyComposition.basalMetabolismLabel(context, isMale, age, weightRecord
                .getBasalMetabolism()));
    }

    /**
     * 身体年龄
     */
    private void updateBodyAge() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getPbf())) {
            bodyAgeValue.setText("--");
            bodyAgeStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Body age is derived from sex, PBF and real age. A body age strictly below the real age
        // gets the ideal pair; an equal or higher one gets the high pair. For a 30-year-old, a
        // body age of 28 is ideal, while 30 or 31 is high.
        int bodyAge = BodyComposition.bodyAge(isMale, weightRecord.getPbf(), age);
        bodyAgeValue.setText(String.valueOf(bodyAge));
        if (bodyAge < age) {
            bodyAgeStatus.setTextColor(colorIdeal);
            bodyAgeStatus.setBackgroundDrawable(drawableIdeal);
        } else {
            bodyAgeStatus.setTextColor(colorHigh);
            bodyAgeStatus.setBackgroundDrawable(drawableHigh);
        }
        bodyAgeStatus.setVisibility(View.VISIBLE);
        bodyAgeStatus.setText(BodyComposition.bodyAgeLabel(context, isMale, weightRecord.getPbf(), age));
    }

    /**
     * 内脏脂肪
     */
    private void updateVisceralFat() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getVisceralFat())) {
            visceralFatValue.setText("--");
            visceralFatStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        // Rounded for display only: 9.5 shows as 10. The level and label are computed from the
        // unrounded 9.5.
        long visceralFatValues = Math.round(weightRecord.getVisceralFat());   // 内脏脂肪四舍五入
        visceralFatValue.setText(String.valueOf(visceralFatValues));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        int level = BodyComposition.visceralFatLevel(weightRecord.getVisceralFat());
        // This scale starts at ideal, not low: 1 is ideal, 2 is high and 3 is very high. Other
        // levels keep the badge's previous colours.
        switch (level) {
            case 1:
                visceralFatStatus.setTextColor(colorIdeal);
                visceralFatStatus.setBackgroundDrawable(drawableIdeal);
                break;
            case 2:
                visceralFatStatus.setTextColor(colorHigh);
                visceralFatStatus.setBackgroundDrawable(drawableHigh);
                break;
            case 3:
                visceralFatStatus.setTextColor(colorVeryHigh);
                visceralFatStatus.setBackgroundDrawable(drawableVeryHigh);
                break;
            default:
                break;
        }
        visceralFatStatus.setVisibility(View.VISIBLE);
        visceralFatStatus.setText(BodyComposition.visceralFatLabel(context, weightRecord.getVisceralFat()));
    }

    /**
     * 水分
     */
    private void updateWater() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getWater())) {
            waterValue.setText("--");
            waterStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        waterValue.setText(StringUtils.formatOneDecimal(weightRecord.getWater()));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Level 1 maps to low, 2 to normal and 3 to ideal, ranked by sex only. With no default
        // branch, any other level keeps the previous colours, just as in the other rows.
        int level = BodyComposition.waterLevel(isMale, weightRecord.getWater());
        switch (level) {
            case 1:
                waterStatus.setTextColor(colorLow);
                waterStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                waterStatus.setTextColor(colorNormal);
                waterStatus.setBackgroundDrawable(drawableNormal);
                break;
            case 3:
                waterStatus.setTextColor(colorIdeal);
                waterStatus.setBackgroundDrawable(drawableIdeal);
                break;
        }
        waterStatus.setVisibility(View.VISIBLE);
        waterStatus.setText(BodyComposition.waterLabel(context, isMale, weightRecord.getWater()));
    }

    /**
     * 骨量
     */
    private void updateBone() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getBone())) {
            boneValue.setText("--");
            boneStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        boneValue.setText(StringUtils.formatOneDecimal(weightRecord.getBone()));
        // As with muscle, pound mode replaces only the shown number. The level and label below
        // take the raw record bone value.
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            boneValue.setText(StringUtils.formatOneDecimal(UnitUtil.kgToLbs(weightRecord.getBone())));
        }
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Bone is ranked against the record's total weight and the user's sex, so two equal bone
        // readings can get different levels at different body weights.
        int level = BodyComposition.boneLevel(isMale, weightRecord.getWeight(), weightRecord.getBone());
        switch (level) {
            case 1:
                boneStatus.setTextColor(colorLow);
                boneStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                boneStatus.setTextColor(colorIdeal);
                boneStatus.setBackgroundDrawable(drawableIdeal);
                break;
            default:
                break;
        }
        boneStatus.setVisibility(View.VISIBLE);
        boneStatus.setText(BodyComposition.boneLabel(context, isMale, weightRecord.getWeight(), weightRecord.getBone()));
    }

    /**
     * 蛋白质率
     */
    private void updateProtein() {
        if (weightRecord == null || !weightRecord.hasResistance50K() || !NumberUtils.isPositive(weightRecord.getProtein())) {
            proteinValue.setText("--");
            proteinStatus.setVisibility(View.GONE);
            return;
        }
        User user = CalroviaApplication.getLoginUser();
        if (user == null) return;
        proteinValue.setText(StringUtils.formatOneDecimal(weightRecord.getProtein()));
        boolean isMale = !user.isFemale();
        int age = user.getAge();
        // Protein is ranked from its own value alone; the sex and age read above do not enter the
        // level or the label.
        int level = BodyComposition.proteinLevel(weightRecord.getProtein());
        switch (level) {
            case 1:
                proteinStatus.setTextColor(colorLow);
                proteinStatus.setBackgroundDrawable(drawableLow);
                break;
            case 2:
                proteinStatus.setTextColor(colorNormal);
                proteinStatus.setBackgroundDrawable(drawableNormal);
                break;
            case 3:
                proteinStatus.setTextColor(colorIdeal);
                proteinStatus.setBackgroundDrawable(drawableIdeal);
                break;
            default:
                break;
        }
        proteinStatus.setVisibility(View.VISIBLE);
        proteinStatus.setText(BodyComposition.proteinLabel(context, weightRecord.getProtein()));
    }

    @Override
    public void onClick(View v) {
        if (weightRecord != null && context != null) {
            if (!weightRecord.hasResistance50K() && isResistanceRecord) {

            }
        }
    }

    /**
     * View references for the headline fields and the grid. All are assigned in bindViews and stay
     * null until onFinishInflate has run.
     */
    private LinearLayout contentLayout;

    private TextView bodyTypeValue;
    private TextView bodyTypeTitle;

    private TextView bodyScoreValue;
    private TextView bodyScoreTitle;

    private LinearLayout bmiLayout;
    private TextView bmiTitle;
    private TextView bmiValue;
    private TextView bmiUnit;
    private TextView bmiStatus;

    private LinearLayout pbfLayout;
    private TextView pbfTitle;
    private TextView pbfValue;
    private TextView pbfUnit;
    private TextView pbfStatus;

    private LinearLayout muscleLayout;
    private TextView muscleTitle;
    private TextView muscleValue;
    private TextView muscleUnit;
    private TextView muscleStatus;

    private LinearLayout basalMetabolismLayout;
    private TextView basalMetabolismTitle;
    private TextView basalMetabolismValue;
    private TextView basalMetabolismUnit;
    private TextView basalMetabolismStatus;

    private LinearLayout bodyAgeLayout;
    private TextView bodyAgeTitle;
    private TextView bodyAgeValue;
    private TextView bodyAgeUnit;
    private TextView bodyAgeStatus;

    private LinearLayout visceralFatLayout;
    private TextView visceralFatTitle;
    private TextView visceralFatValue;
    private TextView visceralFatUnit;
    private TextView visceralFatStatus;

    private LinearLayout waterLayout;
    private TextView waterTitle;
    private TextView waterValue;
    private TextView waterUnit;
    private TextView waterStatus;

    private LinearLayout boneLayout;
    private TextView boneTitle;
    private TextView boneValue;
    private TextView boneUnit;
    private TextView boneStatus;

    private LinearLayout proteinLayout;
    private TextView proteinTitle;
    private TextView proteinValue;
    private TextView proteinUnit;
    private TextView proteinStatus;
}
