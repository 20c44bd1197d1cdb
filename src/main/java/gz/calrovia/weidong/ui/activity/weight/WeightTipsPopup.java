/*
 * Shows body-measurement help in a blurred dialog. It is either a single-page conflict notice or a
 * ViewPager of gauge pages: BMI always, plus body fat, water, bone and muscle when the latest
 * record has a positive 50k resistance reading. showTips loads the login user and the latest
 * weight record, then overwrites the range fields from sex, height, weight and age. The page
 * builders use those fields for their labels, and the position methods use them to place each
 * value marker along its color bar. The Drawn, Moved and margin fields are state shared by the
 * page builders, the position methods and the page-change listener, which snaps markers to their
 * stored margins on a swipe.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightTipsPagerAdapter;
import gz.calrovia.weidong.ui.view.WeightColorView;
import gz.calrovia.weidong.ui.view.WeightColorViewMus;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.dialog.BlurDialog;

import java.util.ArrayList;
import java.util.List;

public class WeightTipsPopup implements View.OnClickListener {
    /**
     * bmi体重区间定义（范围左闭右开）
     **/
    final float bmiLow = 18.5f, bmiNormal = 25.0f, bmiOverweight = 30.0f, bmiObese = 60.0f;

    /**
     * 体成分相关参数（以下按性别、身高、年龄有所区别）
     **/
    // 肌肉量体重区间
    float muscleLow = 28.0f, muscleMid = 38.0f, muscleHigh = 44.0f, muscleTop = 49.0f;
    // 骨量体重区间
    float boneLow = 2.4f, boneHigh = 5f;
    // 体水分体重区间
    float waterLow = 55.0f, waterHigh = 65.0f, waterTop = 100.0f;
    // 体脂体重区间
    float fatLow = 21.0f, fatMid = 35.0f, fatHigh = 40.0f, fatTop = 100.0f;


    /**
     * Set by showTips and read by every page builder. positionFatMarker reads the body-fat
     * percentage from it again when the marker is placed.
     */
    private WeightRecord weightRecord;
    /**
     * Login user whose sex, height and birthday select the range bands in showTips.
     */
    private User user;

    /**
     * Pages handed to the pager adapter in order. Its size decides whether dots and the
     * page-change listener are set up.
     */
    private List<View> tipViews;
    /**
     * Created only when there is more than one page. Index i holds the dot for page i.
     */
    private List<ImageView> pageDots;// 引导圆点
    /**
     * *Moved：是否已执行过位移动画；*Drawn：是否已经过首次预绘制
     **/
    private boolean boneDrawn = false;
    /**
     * Each page builder resets its Drawn/Moved pair. The first pre-draw callback of that page sets
     * Drawn, the first positioning sets Moved, and onPageSelected clears every Moved flag.
     */
    private boolean boneMoved = false;
    boolean muscleMoved = false;
    boolean muscleDrawn = false;
    boolean waterMoved = false;
    boolean waterDrawn = false;
    boolean fatMoved = false;
    private boolean fatDrawn = false;
    boolean bmiMoved = false;
    private boolean bmiDrawn = false;
    /**
     * Duration in milliseconds shared by the slide, the fade-in and the total length of each
     * bubble frame sequence.
     */
    int animDuration = 800;

    /**
     * Holds whichever dialog was created last by showConflictTips or showTips. onClick dismisses
     * that one.
     */
    BlurDialog dialog;

    // 肌肉量marginLeft值
    private float muscleMargin;
    // 骨量marginLeft值
    float boneMargin;
    // 体水分marginLeft值
    private float waterMargin;
    // 体脂率marginLeft值
    private int fatMargin;
    // bmi marginLeft值
    private int bmiMargin;

    /**
     * Value views are kept in fields so the page-change listener can reset their left margins.
     * Each is assigned when its page is built.
     */
    private TextView boneValueView;
    private TextView muscleValueView;
    private TextView waterValueView;
    private TextView fatValueView;
    private TextView bmiValueView;
    /**
     * Rebuilt on every showBubble call. Only the matching field is replaced; the others keep their
     * last drawables.
     */
    private AnimationDrawable bubbleFrames1;
    private AnimationDrawable bubbleFrames2;
    private AnimationDrawable bubbleFrames3;
    private AnimationDrawable bubbleFrames4;
    private AnimationDrawable sideBubbleFrames1;
    private AnimationDrawable sideBubbleFrames2;
    private AnimationDrawable sideBubbleFrames3;

    /**
     * 显示体重冲突提示
     *
     * @param activity
     */
    public void showConflictTips(Activity activity) {
        // The conflict layout's close button is wired to this object, so onClick dismisses this
        // dialog.
        dialog = AppDialog.createBlurDialog(activity, R.layout.popup_weight_conflic_tips);
        View container = dialog.getContainer();
        View vClose = container.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Builds and shows the multi-page tips dialog. The context must be an Activity because it is
     * cast to one when the dialog is created.
     */
    public void showTips(final Context context) {
        // The record is dereferenced later without a null check, so the login user must have at
        // least one stored weight record.
        weightRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());

        user = LogicServices.getInstance().getUserManager().getLoginUser();

        // Sex value 1 takes the first water range; any other value takes the second. For example,
        // sex 2 gives 45 to 60 percent.
        if (user.getSex() == 1) {
            waterLow = 55.0f;
            waterHigh = 65.0f;
        } else {
            waterLow = 45.0f;
            waterHigh = 60.0f;
        }

        // Muscle bands depend on height. For sex 1 they are under 160, 160 to 170 inclusive, and
        // above 170; otherwise they are under 150, 150 to 160 inclusive, and above 160. For
        // example, sex 1 at height 165 gives 23.9 / 44.0 / 52.5 / 72.5.
        if (user.getSex() == 1) {
            // 身高
            if(user.getHeight()<160){
                muscleLow = 18.5f;
                muscleMid = 38.5f;
                muscleHigh = 46.6f;
                muscleTop = 66.6f;
            }else if(user.getHeight()>=160&&user.getHeight()<=170){
                muscleLow = 23.9f;
                muscleMid = 44.0f;
                muscleHigh = 52.5f;
                muscleTop = 72.5f;
            }else{
                muscleLow = 29.3f;
                muscleMid = 49.4f;
                muscleHigh = 59.5f;
                muscleTop = 79.5f;
            }
        } else {
            if(user.getHeight()<150){
                muscleLow = 14.0f;
                muscleMid = 29.1f;
                muscleHigh = 34.8f;
                muscleTop = 49.8f;
            }else if(user.getHeight()>=150&&user.getHeight()<=160){
                muscleLow = 17.8f;
                muscleMid = 32.9f;
                muscleHigh = 37.6f;
                muscleTop = 52.6f;
            }else{
                muscleLow = 21.4f;
                muscleMid = 36.5f;
                muscleHigh = 42.6f;
                muscleTop = 57.5f;
            }
        }

        // 骨量
        if (user.getSex() == 1) {
            // 体重
            if(weightRecord.getWeight()<60){
                // Bone bands depend on the record's weight. For sex 1 they are under 60, 60 to 75
                // inclusive, and above 75; otherwise they are under 45, 45 to 60 inclusive, and
                // above 60. For example, sex 1 at 70 gives 2.9 and 5.4.
                boneLow = 2.5f;
                boneHigh = 5.0f;
            }else if(weightRecord.getWeight()>=60&&weightRecord.getWeight()<=75){
                boneLow = 2.9f;
                boneHigh = 5.4f;
            }else{
                boneLow = 3.2f;
                boneHigh = 5.7f;
            }
        } else {
            if(weightRecord.getWeight()<45){
                boneLow = 1.8f;
                boneHigh = 4.3f;
            }else if(weightRecord.getWeight()>=45&&weightRecord.getWeight()<=60){
                boneLow = 2.2f;
                boneHigh = 4.7f;
            }else{
                boneLow = 2.5f;
                boneHigh = 5.0f;
            }
        }

        // 体脂
        if (user.getSex() == 1) {
            // 年龄
            if(DateUtils2.getAge(user.getBirthday())>39){
                // Age is derived from the birthday by DateUtils2.getAge. Ages above 39 take the
                // higher band; an age of exactly 39 takes the lower one.
                fatLow = 13.0f;
                fatMid = 24.0f;
                fatHigh = 29.0f;
                fatTop = 49.0f;
            }else{
                fatLow = 13.0f;
                fatMid = 23.0f;
                fatHigh = 28.0f;
                fatTop = 48.0f;
            }

        } else {
            if(DateUtils2.getAge(user.getBirthday())>39){
                fatLow = 23.0f;
                fatMid = 35.0f;
                fatHigh = 40.0f;
                fatTop = 60.0f;
            }else{
                fatLow = 22.0f;
                fatMid = 34.0f;
                fatHigh = 39.0f;
                fatTop = 59.0f;
            }
        }

        // The range fields must be set before this point, because the page builders below read
        // them for their labels.
        dialog = AppDialog.createBlurDialog((Activity) context, R.layout.popup_weight_tips_layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        View container = dialog.getContainer();

        ViewPager pager = (ViewPager) container.findViewById(R.id.weight_tips_viewpager);
        LinearLayout ll_point = (LinearLayout) container.findViewById(R.id.weight_tips_viewpager_point);
        tipViews = new ArrayList<View>();
        // The BMI page is always first. Body-composition pages are added only when the 50k
        // resistance value is present and positive, in the order fat, water, bone, muscle.
        tipViews.add(createBmiPage(context));
        if (weightRecord.getResistance50k() != null && weightRecord.getResistance50k() > 0) {
            tipViews.add(createFatPage(context));
            tipViews.add(createWaterPage(context));
            tipViews.add(createBonePage(context));
            tipViews.add(createMusclePage(context));
        }
        // Pages are built before the pager is shown, so each page's pre-draw listeners are already
        // registered when it is first laid out.
        pager.setAdapter(new WeightTipsPagerAdapter(context, tipViews));
        // The list holds either one page or five. Dots and the page-change listener therefore
        // exist only when all five value views have been assigned.
        if (tipViews.size() > 1) {
            pageDots = new ArrayList<ImageView>();
            for (int i = 0; i < tipViews.size(); i++) {
                ImageView point = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, not density-scaled.
                params.setMargins(5, 0, 5, 0);
                point.setLayoutParams(params);
                pageDots.add(point);
                // The first dot starts highlighted because the pager opens on page 0.
                // onPageSelected updates the dots afterwards.
                if (i == 0) {
                    point.setBackgroundResource(R.mipmap.dot_deep);
                } else {
                    point.setBackgroundResource(R.mipmap.dot_tint);
                }
                ll_point.addView(point);
            }
            pager.setOnPageChangeListener(pageChangeListener);
        }
        dialog.show();
    }

    /**
     * 创建身体质量指数页
     *
     */
    private View createBmiPage(Context context) {
        // Resetting the flags makes a fresh page animate its marker on first layout, even if an
        // earlier dialog left them set.
        bmiDrawn = false;
        bmiMoved = false;
        final View page = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final float bmiValue = weightRecord.getBmi().floatValue();
        final WeightColorView colorView = (WeightColorView) page.findViewById(R.id.weight_color_view_bmi);
        // Four labels, one for each quarter of the color bar used by positionBmiMarker.
        final ArrayList<String> texts = new ArrayList<String>();
        texts.add(context.getString(R.string.weight_wikiView_bmi_level1));
        texts.add(context.getString(R.string.weight_wikiView_bmi_level2));
        texts.add(context.getString(R.string.weight_wikiView_bmi_level3));
        texts.add(context.getString(R.string.weight_wikiView_bmi_level4));
        colorView.setTexts(texts);
        View vClose = page.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        final TextView valueView = (TextView) page.findViewById(R.id.weight_curent);
        // Kept so the page-change listener can reset this marker's margin later.
        bmiValueView = valueView;
        valueView.setText(StringUtils.formatOneDecimal(bmiValue));
        // Two one-shot pre-draw listeners drive placement. The first to run only sets bmiDrawn;
        // the second finds it set and positions the marker. By then layout has given the bar and
        // value view their widths.
        colorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (bmiDrawn) {
                    positionBmiMarker(colorView, bmiValue, valueView);
                }
                // Each listener asks the value view's observer to remove it, so it runs at most
                // once.
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                bmiDrawn = true;
                return true;
            }
        });
        valueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (bmiDrawn) {
                    positionBmiMarker(colorView, bmiValue, valueView);
                }
                bmiDrawn = true;
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        return page;
    }

    /**
     * 创建骨量页
     *
     */
    private View createBonePage(Context context) {
        // Bone reuses the BMI layout with a two-color image, so the bar splits into halves.
        boneDrawn = false;
        boneMoved = false;
        final float boneValue = weightRecord.getBone().floatValue();
        View page = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final WeightColorView colorView = (WeightColorView) page.findViewById(R.id.weight_color_view_bmi);
        final ArrayList<String> texts = new ArrayList<String>();
        texts.add(context.getString(R.string.weight_wikiView_bone_level1));
        texts.add(context.getString(R.string.weight_wikiView_bone_level2));
        colorView.setImageResource(R.mipmap.color_c);
        colorView.setTexts(texts);
        View vClose = page.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        TextView tvTitle = (TextView) page.findViewById(R.id.weight_tips_title);
        TextView tvContent = (TextView) page.findViewById(R.id.weight_tips_text);
        TextView tvValue1 = (TextView) page.findViewById(R.id.weight_rank1);
        TextView tvValue2 = (TextView) page.findViewById(R.id.weight_rank2);
        TextView tvValue3 = (TextView) page.findViewById(R.id.weight_rank3);
        TextView tvContent2 = (TextView) page.findViewById(R.id.weight_title2_text);
        tvContent2.setText(context.getString(R.string.weight_wikiView_bone_content_title));
        tvTitle.setText(context.getString(R.string.weight_bone));
        tvContent.setText(context.getString(R.string.weight_wikiView_bone_content));
        // Only the middle label shows a value, the lower bone limit, which sits at the halfway
        // split. The outer labels are blanked.
        tvValue1.setText("");
        tvValue2.setText(StringUtils.formatOneDecimal(boneLow) + context.getString(R.string.common_kg));
        tvValue3.setText("");
        final TextView valueView = (TextView) page.findViewById(R.id.weight_curent);
        boneValueView = valueView;
        // The unit here is a literal "kg" rather than the common_kg string used on the label
        // above.
        valueView.setText(StringUtils.formatOneDecimal(boneValue) + "kg");
        colorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Same two-listener handshake as the BMI page: positioning happens on the second
                // callback.
                if (boneDrawn) {
                    positionBoneMarker(colorView, valueView, boneValue);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                boneDrawn = true;
                return true;
            }
        });
        valueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (boneDrawn) {
                    positionBoneMarker(colorView, valueView, boneValue);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                boneDrawn = true;
                return true;
            }
        });
        return page;
    }

    /**
     * Places the bone marker. If it has already been moved, the marker jumps to boneMargin.
     * Otherwise it computes the offset along the bar, plays the bubble and fade, and slides to the
     * new margin.
     */
    private void positionBoneMarker(WeightColorView colorView, final TextView valueView, float boneValue) {
        // Jump path: uses the margin stored by the earlier animated placement, with no animation.
        if (boneMoved) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            params.leftMargin = (int) boneMargin;
            valueView.setLayoutParams(params);
        } else {
            // 执行位移动画效果
            boneMoved = true;
            float marginOffset = 0;
            float drawWidth = colorView.getWidth();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            final float marginLeft = params.leftMargin;
            // Below boneLow the value scales linearly into the left half; at or above it, into the
            // right half. Values of boneHigh or more are pinned to the right end.
            if (boneValue < boneLow) {
                marginOffset = drawWidth / 2 * (boneValue / boneLow);
                showBubble(valueView, 1);
            } else if (boneValue >= boneLow && boneValue < boneHigh) {
                // Example: boneLow 2.9, boneHigh 5.4, value 4.15, width 600. The offset is 300 +
                // (1.25 / 2.5) × 300 = 450.
                marginOffset = drawWidth / 2 + (boneValue - boneLow) / (boneHigh - boneLow) * (drawWidth / 2);
                showBubble(valueView, 2);
            } else {
                marginOffset = drawWidth;
                showBubble(valueView, 2);
            }
            fadeIn(valueView);
            // Centres the marker on the computed point: bar left margin minus 1, plus offset,
            // minus half the marker width (integer division). For example, 20 − 1 + 450 − 40 = 429
            // for an 80 px marker.
            final float marginResult = ((RelativeLayout.LayoutParams) colorView.getLayoutParams()).leftMargin-1 + marginOffset - valueView.getWidth() / 2;
            // Stored as the target margin so a later jump or page change can restore it without
            // recomputing.
            boneMargin = (int) (marginLeft + marginResult);
            valueView.setAnimation(createSlideAnimation(marginLeft, marginLeft + marginResult, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The slide is only a visual transform, so on end the real layout margin is
                    // shifted by the same amount. It is clamped at 0 so a value near the left end
                    // cannot push the marker off-screen.
                    params.leftMargin = (int) (params.leftMargin + marginResult);
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    valueView.setLayoutParams(params);
                    // Clearing the finished animation stops the transform from applying on top of
                    // the new margin.
                    valueView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
        }
    }

    /**
     * 创建肌肉量页
     *
     */
    private View createMusclePage(Context context) {
        // Muscle uses its own layout and view type, WeightColorViewMus, with three labels over a
        // three-color image.
        muscleMoved = false;
        muscleDrawn = false;

        final float muscleValue = weightRecord.getMuscle().floatValue();
        View page = LayoutInflater.from(context).inflate(R.layout.weight_tips_muscle, null);
        final WeightColorViewMus colorView = (WeightColorViewMus) page.findViewById(R.id.weight_color_view_mus);
        final ArrayList<String> texts = new ArrayList<String>();
        texts.add(context.getString(R.string.weight_wikiView_muscle_level1));
        texts.add(context.getString(R.string.weight_wikiView_muscle_level2));
        texts.add(context.getString(R.string.weight_wikiView_muscle_level3));
        colorView.setImageResource(R.mipmap.color_d);
        colorView.setTexts(texts);
        View vClose = page.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        TextView tvTitle = (TextView) page.findViewById(R.id.weight_tips_title);
        TextView tvContent = (TextView) page.findViewById(R.id.weight_tips_text);
        TextView tvValue1 = (TextView) page.findViewById(R.id.weight_rank1);
        TextView tvValue2 = (TextView) page.findViewById(R.id.weight_rank2);
        TextView tvValue3 = (TextView) page.findViewById(R.id.weight_rank3);
        TextView tvContent2 = (TextView) page.findViewById(R.id.weight_title2_text);
        tvContent2.setText(context.getString(R.string.weight_wikiView_muscle_content_title));
        tvTitle.setText(context.getString(R.string.weight_muscle));
        tvContent.setText(context.getString(R.string.weight_wikiView_muscle_content));
        // The 150 px left and 100 px right paddings shift the mid and high limit labels toward the
        // inner split points. The middle label stays empty.
        tvValue1.setPadding(150, 0, 0, 0);
        tvValue1.setText(StringUtils.formatOneDecimal(muscleMid) + context.getString(R.string.common_kg));
        tvValue2.setText("");
        tvValue3.setPadding(0, 0, 100, 0);
        tvValue3.setText(StringUtils.formatOneDecimal(muscleHigh) + context.getString(R.string.common_kg));
        final TextView valueView = (TextView) page.findViewById(R.id.weight_curent);
        muscleValueView = valueView;
        valueView.setText(StringUtils.formatOneDecimal(muscleValue) + context.getString(R.string.common_kg));
        colorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Same two-listener handshake: the second pre-draw callback positions the marker.
                if (muscleDrawn) {
                    positionMuscleMarker(colorView, valueView, muscleValue);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                muscleDrawn = true;
                return true;
            }
        });
        valueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (muscleDrawn) {
                    positionMuscleMarker(colorView, valueView, muscleValue);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                muscleDrawn = true;
                return true;
            }
        });
        return page;
    }

    /**
     * Places the muscle marker in thirds of the bar. It uses showSideBubble, whose single-frame
     * drawables replace the stepping sequence the other gauges use.
     */
    private void positionMuscleMarker(WeightColorViewMus colorView, final TextView valueView, float muscleValue) {
        if (muscleMoved) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            params.leftMargin = (int) muscleMargin;
            valueView.setLayoutParams(params);
        } else {
            // 执行位移动画效果
            muscleMoved = true;
            float marginOffset = 0;
            float drawWidth = colorView.getWidth();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            final float marginLeft = params.leftMargin;
            // At or below muscleLow the marker sits at offset 0. Between low and mid it scales
            // value / muscleMid across the first third, so a value just above muscleLow does not
            // start at 0.
            if (muscleValue <= muscleLow) {
                marginOffset = 0;
                showSideBubble(valueView, 1);
            } else if (muscleValue < muscleMid && muscleValue > muscleLow) {
                marginOffset = drawWidth / 3 * (muscleValue / muscleMid);
                showSideBubble(valueView, 1);
            } else if (muscleValue >= muscleMid && muscleValue < muscleHigh) {
                // Example: mid 32.9, high 37.6, value 35.25, width 600. The offset is 200 + (2.35
                // / 4.7) × 200 = 300.
                marginOffset = drawWidth / 3 + ((muscleValue - muscleMid) / (muscleHigh - muscleMid)) * (drawWidth / 3);
                showSideBubble(valueView, 2);
            } else if (muscleValue >= muscleHigh && muscleValue < muscleTop) {
                // The high-to-top range fills the last third. At muscleTop or above the marker is
                // pinned to the full width.
                marginOffset = drawWidth / 3 + ((muscleValue - muscleHigh) / (muscleTop - muscleHigh)) * (drawWidth / 3) + drawWidth / 3;
                showSideBubble(valueView, 3);
            } else {
                marginOffset = drawWidth;
                showSideBubble(valueView, 3);
            }
            fadeIn(valueView);
            // Same centring formula as the other gauges, relative to the bar's left margin.
            final float marginResult = ((RelativeLayout.LayoutParams) colorView.getLayoutParams()).leftMargin-1 + marginOffset - valueView.getWidth() / 2;
            muscleMargin = (int) (marginLeft + marginResult);
            valueView.setAnimation(createSlideAnimation(marginLeft, marginLeft + marginResult, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real margin is applied after the slide and clamped at 0, as on the bone
                    // page.
                    params.leftMargin = (int) (params.leftMargin + marginResult);
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    valueView.setLayoutParams(params);
                    valueView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
        }
    }

    /**
     * 创建体水分页
     *
     */
    private View createWaterPage(Context context) {
        waterMoved = false;
        waterDrawn = false;

        // Water is a percentage, split into thirds by waterLow and waterHigh.
        final float waterValue = weightRecord.getWater().floatValue();
        View page = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        final WeightColorView colorView = (WeightColorView) page.findViewById(R.id.weight_color_view_bmi);
        final ArrayList<String> texts = new ArrayList<String>();
        texts.add(context.getString(R.string.weight_wikiView_water_level1));
        texts.add(context.getString(R.string.weight_wikiView_water_level2));
        texts.add(context.getString(R.string.weight_wikiView_water_level3));
        colorView.setImageResource(R.mipmap.color_b);
        colorView.setTexts(texts);
        View vClose = page.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        TextView tvTitle = (TextView) page.findViewById(R.id.weight_tips_title);
        TextView tvContent = (TextView) page.findViewById(R.id.weight_tips_text);
        TextView tvValue1 = (TextView) page.findViewById(R.id.weight_rank1);
        TextView tvValue2 = (TextView) page.findViewById(R.id.weight_rank2);
        TextView tvValue3 = (TextView) page.findViewById(R.id.weight_rank3);
        TextView tvContent2 = (TextView) page.findViewById(R.id.weight_title2_text);
        tvContent2.setText(context.getString(R.string.weight_wikiView_water_content_title));
        tvTitle.setText(context.getString(R.string.weight_water));
        tvContent.setText(context.getString(R.string.weight_wikiView_water_content));
        tvValue1.setPadding(150, 0, 0, 0);
        // Labels truncate the limits to whole percents; 55.0 shows as 55%.
        tvValue1.setText((int) waterLow + "%");
        tvValue2.setText("");
        // The middle label is removed from layout rather than only blanked, so the two remaining
        // labels rely on their paddings for position.
        tvValue2.setVisibility(View.GONE);
        tvValue3.setPadding(0, 0, 100, 0);
        tvValue3.setText((int) waterHigh + "%");
        // Stored straight into the field. The listeners below read the field, so they see
        // whichever view is current when they run.
        waterValueView = (TextView) page.findViewById(R.id.weight_curent);
        waterValueView.setText(StringUtils.formatOneDecimal(waterValue) + "%");
        colorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Same two-listener handshake as the other pages.
                if (waterDrawn) {
                    positionWaterMarker(colorView, waterValueView, waterValue);
                }
                waterValueView.getViewTreeObserver().removeOnPreDrawListener(this);
                waterDrawn = true;
                return true;
            }
        });
        waterValueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (waterDrawn) {
                    positionWaterMarker(colorView, waterValueView, waterValue);
                }
                waterValueView.getViewTreeObserver().removeOnPreDrawListener(this);
                waterDrawn = true;
                return true;
            }
        });
        return page;
    }

    private void positionWaterMarker(WeightColorView colorView, final TextView waterValueView, float waterValue) {
        // 初始动画后，切换页面返回时无需初始动画，直接跳到对应位置即可
        if (waterMoved) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waterValueView.getLayoutParams();
            params.leftMargin = (int) waterMargin;
            waterValueView.setLayoutParams(params);
        } else {
            // 执行位移动画效果
            waterMoved = true;
            float marginOffset = 0;
            float drawWidth = colorView.getWidth();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waterValueView.getLayoutParams();
            final float marginLeft = params.leftMargin;
            // Example: waterLow 55, waterHigh 65, value 60, width 600. The value falls in the
            // middle band, giving 200 + 200 × (5 / 10) = 300.
            if (waterValue < waterLow) {
                marginOffset = drawWidth / 3 * (waterValue / waterLow);
                showBubble(waterValueView, 1);
            } else if (waterValue >= waterLow && waterValue < waterHigh) {
                marginOffset = (float) (drawWidth / 3 + drawWidth / 3 * (1.0 * (waterValue - waterLow) / (waterHigh - waterLow)));
                showBubble(waterValueView, 2);
            } else if (waterValue >= waterHigh && waterValue < waterTop) {
                // Above waterHigh the offset also adds a quarter of the marker width, pushing it
                // further right than the plain thirds formula would.
                marginOffset = drawWidth/3+ drawWidth/3+ drawWidth/3 *((waterValue - waterHigh) / (waterTop - waterHigh))+ waterValueView.getWidth()/4;
                showBubble(waterValueView, 3);
            } else {
                marginOffset = drawWidth;
                showBubble(waterValueView, 3);
            }
            fadeIn(waterValueView);
            final float marginResult = ((RelativeLayout.LayoutParams) colorView.getLayoutParams()).leftMargin-1 + marginOffset - waterValueView.getWidth() / 2;
            // Kept as a float, unlike the other stored margins. setMarginLeft and the jump path
            // truncate it when applied.
            waterMargin = marginLeft + marginResult;
            // Uses createSlideAnimationAlt, which is configured identically to
            // createSlideAnimation.
            waterValueView.setAnimation(createSlideAnimationAlt(marginLeft, marginLeft + marginResult, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    params.leftMargin = (int) (params.leftMargin + marginResult);
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    waterValueView.setLayoutParams(params);
                    waterValueView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
        }
    }

    /**
     * Fades a view from transparent to opaque over animDuration by setting its alpha on each
     * animator frame.
     */
    private void fadeIn(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates floats, so the animated value can be cast to float directly.
                target.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 创建脂肪率页
     *
     */
    private View createFatPage(Context context) {
        // Body fat reuses the BMI layout and its default image, so the bar splits into four
        // quarters like BMI.
        View page = LayoutInflater.from(context).inflate(R.layout.weight_tips_bmi, null);
        fatMoved = false;
        fatDrawn = false;
        final WeightColorView colorView = (WeightColorView) page.findViewById(R.id.weight_color_view_bmi);
        final ArrayList<String> texts = new ArrayList<String>();
        texts.add(context.getString(R.string.weight_wikiView_pbf_level1));
        texts.add(context.getString(R.string.weight_wikiView_pbf_level2));
        texts.add(context.getString(R.string.weight_wikiView_pbf_level3));
        texts.add(context.getString(R.string.weight_wikiView_pbf_level4));
        colorView.setTexts(texts);
        View vClose = page.findViewById(R.id.weight_cancel);
        vClose.setOnClickListener(this);
        TextView tvTitle = (TextView) page.findViewById(R.id.weight_tips_title);
        TextView tvContent = (TextView) page.findViewById(R.id.weight_tips_text);
        TextView tvValue1 = (TextView) page.findViewById(R.id.weight_rank1);
        TextView tvValue2 = (TextView) page.findViewById(R.id.weight_rank2);
        TextView tvValue3 = (TextView) page.findViewById(R.id.weight_rank3);
        TextView tvContent2 = (TextView) page.findViewById(R.id.weight_title2_text);
        tvContent2.setText(context.getString(R.string.weight_wikiView_pbf_content_title));
        tvTitle.setText(context.getString(R.string.weight_fat));
        tvContent.setText(context.getString(R.string.weight_wikiView_pbf_content));
        // Labels show the three inner limits as truncated whole percents at the quarter split
        // points.
        tvValue1.setText((int) fatLow + "%");
        tvValue2.setText((int) fatMid + "%");
        tvValue3.setText((int) fatHigh + "%");
        final TextView valueView = (TextView) page.findViewById(R.id.weight_curent);
        fatValueView = valueView;
        // The displayed percentage comes from the record here, while positionFatMarker reads it
        // again when placing the marker.
        valueView.setText(StringUtils.formatOneDecimal(weightRecord.getPbf().doubleValue()) + "%");
        colorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Same two-listener handshake: the second pre-draw callback positions the marker.
                if (fatDrawn) {
                    positionFatMarker(colorView, valueView);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                fatDrawn = true;
                return true;
            }
        });
        valueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (fatDrawn) {
                    positionFatMarker(colorView, valueView);
                }
                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                fatDrawn = true;
                return true;
            }
        });
        return page;
    }

    /**
     * Places the body-fat marker in quarters of the bar. It takes no value parameter and reads the
     * percentage from the stored record.
     */
    private void positionFatMarker(WeightColorView colorView, final TextView valueView) {
        if (fatMoved) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            params.leftMargin = fatMargin;
            valueView.setLayoutParams(params);
        } else {
            // 执行位移动画效果
            fatMoved = true;
            float marginOffset = 0;
            float drawWidth = colorView.getWidth();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            final float fatValue = weightRecord.getPbf().floatValue();
            final float marginLeft = params.leftMargin;
            // Below fatLow the value scales over the first quarter; each later range fills one
            // more quarter. At fatTop or above the marker is pinned to the right end.
            if (fatValue < fatLow) {
                marginOffset = drawWidth / 4 * (fatValue / fatLow);
                showBubble(valueView, 1);
            } else if (fatValue >= fatLow && fatValue < fatMid) {
                marginOffset = drawWidth / 4 + ((fatValue - fatLow) / (fatMid - fatLow)) * (drawWidth / 4);
                showBubble(valueView, 2);
            } else if (fatValue >= fatMid && fatValue < fatHigh) {
                // Example: fatMid 23, fatHigh 28, value 25.5, width 600. The offset is 150 + (2.5
                // / 5) × 150 + 150 = 375.
                marginOffset = drawWidth / 4 + ((fatValue - fatMid) / (fatHigh - fatMid)) * (drawWidth / 4) + drawWidth / 4;
                showBubble(valueView, 3);
            } else if (fatValue >= fatHigh && fatValue < fatTop) {
                marginOffset = drawWidth / 4 + ((fatValue - fatHigh) / (fatTop - fatHigh)) * (drawWidth / 4)
                        + drawWidth / 4+ drawWidth / 4;
                showBubble(valueView, 4);
            } else {
                marginOffset = drawWidth;
                showBubble(valueView, 4);
            }
            fadeIn(valueView);
            final float marginResult = ((RelativeLayout.LayoutParams) colorView.getLayoutParams()).leftMargin-1 + marginOffset - valueView.getWidth() / 2;
            fatMargin = (int) (marginLeft + marginResult);
            valueView.setAnimation(createSlideAnimation(marginLeft, marginLeft + marginResult, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real margin is applied after the slide and clamped at 0.
                    params.leftMargin = (int) (params.leftMargin + marginResult);
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    valueView.setLayoutParams(params);
                    valueView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
        }
    }

    /**
     * Places the BMI marker in quarters of the bar using the fixed BMI thresholds.
     */
    private void positionBmiMarker(WeightColorView colorView,
                                   float bmiValue, final View valueView) {
        // 初始动画后，切换页面返回时无需初始动画，直接跳到对应位置即可
        if (bmiMoved) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            params.leftMargin = bmiMargin;
            valueView.setLayoutParams(params);
        } else {
            // 执行位移动画效果
            String bmi = StringUtils.formatOneDecimal(bmiValue);
            float f = Float.parseFloat(bmi);
            bmiMoved = true;
            float marginOffset = 0;
            float drawWidth = colorView.getWidth();
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            final float marginLeft = params.leftMargin;
            if (f < bmiLow) {
                showBubble(valueView, 1);
                marginOffset = drawWidth / 4 * (f / bmiLow);
            } else if (f >= bmiLow && f < bmiNormal) {
                showBubble(valueView, 2);
                marginOffset = drawWidth / 4 + (f - bmiLow)
                        / (bmiNormal - bmiLow) * (drawWidth / 4);
            } else if (f >= bmiNormal && f < bmiOverweight) {
                showBubble(valueView, 3);
                // Example: BMI 27.5, width 600. (27.5 − 25) / 5 = 0.5, so the offset is 150 + 75 +
                // 150 = 375, and the bubble steps through three colors.
                marginOffset = drawWidth / 4 + (f - bmiNormal)
                        / (bmiOverweight - bmiNormal) * (drawWidth / 4)+ drawWidth / 4;
            } else if (f >= bmiOverweight && f < bmiObese) {
                showBubble(valueView, 4);
                marginOffset = drawWidth / 4 + (f - bmiOverweight)
                        / (bmiObese - bmiOverweight) * (drawWidth / 4)+drawWidth/4+drawWidth/4;
            } else {
                showBubble(valueView, 4);
                marginOffset = drawWidth;
            }
            fadeIn(valueView);
            final float marginResult = ((RelativeLayout.LayoutParams) colorView.getLayoutParams()).leftMargin-1 + marginOffset - valueView.getWidth() / 2;
            // Stored as an int; the animation end and later jumps use this exact value.
            bmiMargin = (int) (marginLeft + marginResult);
            valueView.setAnimation(createSlideAnimation(marginLeft,
                    marginLeft + marginResult, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Sets the stored margin directly, without the zero clamp the other
                            // markers apply after their slide.
                            params.leftMargin = bmiMargin;
                            valueView.setLayoutParams(params);
                            valueView.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }));
        }
    }

    /**
     * 创建水平平移动画
     *
     * @param iniX
     *            起始位置X
     * @param endX
     *            结束位置X
     * @param listener
     *            动画监听
     */
    public TranslateAnimation createSlideAnimation(float iniX, float endX,
                                                   Animation.AnimationListener listener) {
        // Deltas are horizontal pixel offsets from the view's laid-out position; the vertical
        // deltas are 0.
        TranslateAnimation anim = new TranslateAnimation(iniX, endX, 0f, 0f);
        anim.setDuration(animDuration);
        // Fill-before applies the start offset before the first frame, so the marker does not
        // flash at its unshifted position.
        anim.setFillBefore(true);// 动画将在应用到该视图前initialize方法被调用期间应用变换
        anim.setAnimationListener(listener);
        return anim;
    }
    /**
     * Same configuration as createSlideAnimation; only the water marker uses this one.
     */
    public TranslateAnimation createSlideAnimationAlt(float iniX, float endX,
                                                      Animation.AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(iniX, endX, 0f, 0f);
        anim.setDuration(animDuration);
        anim.setFillBefore(true);// 动画将在应用到该视图前initialize方法被调用期间应用变换
        anim.setAnimationListener(listener);
        return anim;
    }

    /**
     * Registered only when there are several pages. It keeps markers at their stored margins and
     * keeps the dots in step with the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 未执行过位移动画的数值直接设置到记录的位置
            if (!waterMoved) {
                // A view not moved since the last selection gets its stored margin. Views animated
                // since then are left where their animation end placed them.
                setMarginLeft(waterValueView, waterMargin);
            }
            if (!boneMoved) {
                setMarginLeft(boneValueView, boneMargin);
            }
            if (!muscleMoved) {
                setMarginLeft(muscleValueView, muscleMargin);
            }
            if (!fatMoved) {
                setMarginLeft(fatValueView, fatMargin);
            }
            if (!bmiMoved) {
                setMarginLeft(bmiValueView, bmiMargin);
            }
            // Clearing every Moved flag means that on the next selection all five markers are
            // snapped to their stored margins.
            boneMoved = false;
            waterMoved = false;
            muscleMoved = false;
            fatMoved = false;
            bmiMoved = false;
            // 设置底部导航点
            for (int i = 0; i < pageDots.size(); i++) {
                // Exactly one dot, the selected page's, gets the deep image; all others get the
                // tint image.
                if (position == i) {
                    pageDots.get(i).setBackgroundResource(R.mipmap.dot_deep);
                } else {
                    pageDots.get(i).setBackgroundResource(R.mipmap.dot_tint);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Writes a left margin into the view's RelativeLayout params, truncating the float toward
     * zero; 429.7 becomes 429.
     */
    private void setMarginLeft(TextView v, float left) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin = (int) left;
        v.setLayoutParams(params);
    }

    /**
     * Sets an AnimationDrawable background that steps through as many colors as the color
     * argument, 1 to 4: blue, green, yellow, orange. Each frame lasts animDuration / color ms, so
     * color 3 gives three frames of 266 ms each.
     */
    public void showBubble(View bubble, int color) {
        AnimationDrawable anim = null;
        if (color == 1) {
            bubbleFrames1 = new AnimationDrawable();
            bubbleFrames1.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_blue),
                    animDuration);
            anim = bubbleFrames1;
        } else if (color == 2) {
            bubbleFrames2 = new AnimationDrawable();
            bubbleFrames2.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_blue),
                    animDuration / 2);
            bubbleFrames2.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_green),
                    animDuration / 2);
            anim = bubbleFrames2;
        } else if (color == 3) {
            bubbleFrames3 = new AnimationDrawable();
            bubbleFrames3.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_blue),
                    animDuration / 3);
            bubbleFrames3.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_green),
                    animDuration / 3);
            bubbleFrames3.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_yellow),
                    animDuration / 3);
            anim = bubbleFrames3;
        } else if (color == 4) {
            bubbleFrames4 = new AnimationDrawable();
            bubbleFrames4.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_blue),
                    animDuration / 4);
            bubbleFrames4.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_green),
                    animDuration / 4);
            bubbleFrames4.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_yellow),
                    animDuration / 4);
            bubbleFrames4.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_orange),
                    animDuration / 4);
            anim = bubbleFrames4;
        }
        // The drawable is set as the view's background before it starts, so the sequence plays on
        // that view.
        bubble.setBackground(anim);
        // One-shot means the sequence stops on its last frame, leaving the marker in the color of
        // its range.
        anim.setOneShot(true);
        anim.start();
    }

    /**
     * Variant used only by the muscle marker. Each case adds a single frame: 1 gives blue for 800
     * ms, 2 gives fluorescent green for 400 ms, and any other value gives green for 266 ms.
     */
    public void showSideBubble(View bubble, int color) {
        AnimationDrawable anim = null;
        if (color == 1) {
            sideBubbleFrames1 = new AnimationDrawable();
            sideBubbleFrames1.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_blue),
                    animDuration);
            anim = sideBubbleFrames1;
        } else if (color == 2) {
            sideBubbleFrames2 = new AnimationDrawable();
            sideBubbleFrames2.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_fluorescentgreen),
                    animDuration / 2);
            anim = sideBubbleFrames2;
        } else {
            sideBubbleFrames3 = new AnimationDrawable();
            sideBubbleFrames3.addFrame(
                    ApplicationHolder
                            .getApplication()
                            .getResources()
                            .getDrawable(R.mipmap.bubble_green),
                    animDuration / 3);
            anim = sideBubbleFrames3;
        }
        bubble.setBackground(anim);
        // One-shot, so the single frame stays as the marker's background.
        anim.setOneShot(true);
        anim.start();
    }

    /**
     * Shared by every close button on every page and by the conflict dialog. It dismisses the
     * dialog currently held in the field.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
