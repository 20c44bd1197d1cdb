/*
 * Shows one saved weight measurement, found by a record id in the launching Intent, with its
 * weight, BMI, body-composition values, a mood note and a chart of nearby records. onCreate
 * inflates the layout, binds views in initViews, then loadRecord fills them and calls refreshMood
 * and refreshChart. The fields weightRecord, moodRecord, mood and moodImages hold the state that
 * the click handlers share. Sharing draws a layout into a bitmap, and deleting removes the record
 * with its target and mood after a confirm dialog. Mood editing runs through
 * startActivityForResult, and the returned strings are shown again by refreshMood.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.SectionSeekbarLayout;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.ui.view.chart.WeightViewToday;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class WeightDetailsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Extra key under which the record id is passed to WeightEditMoodActivity from both mood
     * buttons in onClick.
     */
    public static String extraWeightId = "WeightId";
    private WeightParamLayout paramLayout;
    private TextView mainWeightText;
    private TextView muscleText;
    private TextView moistureText;
    private TextView boneText;
    private View weightContentLayout;
    private TextView figureTips;
    private SectionSeekbarLayout seekbarLayout;
    private View chartLayout1;
    private View chartLayout2;
    private View chartLayout3;
    private NumberTextView fatText;
    private View deleteLayout;
    private ImageView nextImage;
    private View chartRelativeLayout;
    private LinearLayout weightSumLayout;
    // 体形
    private View physiqueBmiLayout;
    private TextView physiqueFigure;
    private TextView physiqueBmi;
    // 心情
    private ImageView moodCover;
    private TextView moodDesc;
    private TextView moodDescReal;
    private LinearLayout editEmoLayout;
    private LinearLayout addLayout;
    private LinearLayout addEmoLayout;
    private TextView editEmoText;
    /**
     * Trend chart that refreshChart fills with up to seven nearby records and the target-weight
     * goal line.
     */
    WeightViewToday weightChartToday;
    private WeightRecord weightRecord;
    private List<WeightRecord> weightRecords;
    private WeightMoodRecord moodRecord;
    /**
     * Cover image of the mood note, taken from moodRecord on load and replaced by the mood
     * editor's result; refreshMood and shareRecord both branch on it.
     */
    private String moodImages;
    /**
     * Text of the mood note, set the same way as moodImages; null or empty counts as no text.
     */
    private String mood;
    /**
     * Request code for the mood editor; onActivityResult acts on a result only when it matches
     * this value.
     */
    public static int editMoodRequestCode = 111;
    private TextView weightUnitText;

    /**
     * Header gets a back image and a share image; the share tap is handled in onClick under
     * R.id.layout_right.
     */
    @Override
    protected void initHeader()
    {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_RightImage(R.mipmap.btn_share);
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById lookup there reads
        // the inflated views.
        setCenterView(R.layout.activity_weight_details);
        initViews();
        loadRecord();
    }

    private void initViews()
    {
        chartRelativeLayout = findViewById(R.id.chart_relative_layout);
        chartLayout3 = findViewById(R.id.weight_main_chart_layout3);
        mainWeightText = (TextView) findViewById(R.id.tv_weight_main_weight);
        muscleText = (TextView) findViewById(R.id.tv_weight_muscle);
        fatText = (NumberTextView) findViewById(R.id.tv_weight_fat);
        moistureText = (TextView) findViewById(R.id.tv_weight_moisture);
        boneText = (TextView) findViewById(R.id.tv_weight_bone);
        weightSumLayout = (LinearLayout) findViewById(R.id.weight_sum_layout);
        chartLayout1 = findViewById(R.id.weight_main_chart_layout1);
        chartLayout1.setOnClickListener(this);
        weightContentLayout = findViewById(R.id.llWeightContent);
        figureTips = (TextView) findViewById(R.id.tv_weight_figure_tips);
        seekbarLayout = (SectionSeekbarLayout) findViewById(R.id.weight_section_seekbar_layout);
        weightChartToday = (WeightViewToday) findViewById(R.id.weightcharttoday);
        // Chart area height is 40% of the screen height less 50dp, e.g. a 2000 px screen gives 800
        // px minus the pixel size of 50dp.
        int h = DisplayUtils.getScreenHeight(this);
        ViewGroup.LayoutParams params = chartRelativeLayout.getLayoutParams();
        params.height = (int) (h * 0.4) - DisplayUtils.dip2px(this, 50.0F);
        chartRelativeLayout.setLayoutParams(params);
        chartLayout2 = findViewById(R.id.weight_main_chart_layout2);
        // 体形
        physiqueBmiLayout = findViewById(R.id.weight_physique_bmi_layout);
        physiqueFigure = (TextView) findViewById(R.id.tv_weight_physique_figure);
        physiqueBmi = (TextView) findViewById(R.id.tv_weight_physique_bmi);
        // 心情
        moodCover = (ImageView) findViewById(R.id.iv_mood_cover);
        moodDesc = (TextView) findViewById(R.id.tv_mood_desc);
        moodDescReal = (TextView) findViewById(R.id.tv_mood_desc_real);
        editEmoLayout = (LinearLayout) findViewById(R.id.lv_edit_emo);
        editEmoText = (TextView) findViewById(R.id.tv_edit_emo);
        editEmoText.setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ly_add);
        addEmoLayout = (LinearLayout) findViewById(R.id.lv_add_emo);
        addEmoLayout.setOnClickListener(this);
        paramLayout = (WeightParamLayout) findViewById(R.id.weightParamLayout);
        deleteLayout = findViewById(R.id.llDelete);
        findViewById(R.id.tvDelete).setOnClickListener(this);
        nextImage = (ImageView) findViewById(R.id.ivWeightNext);
        this.weightUnitText = (TextView)findViewById(R.id.tv_weight_main_weight_unit);
        // The unit label is set once from the current unit setting and is not updated while the
        // screen is open.
        this.weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
    }

    private void loadRecord()
    {
        // The record and its mood are looked up with the same intent extra; the mood lookup is
        // also limited to the logged-in user.
        weightRecord = DataService.getInstance().getWeightdbManage()
                .getWeightRecord(getIntent().getStringExtra("WEIGHT_RECORD_ID"));
        moodRecord = DataService.getInstance().getWeightdbManage()
                .getMoodRecord(getIntent().getStringExtra("WEIGHT_RECORD_ID"), CalroviaApplication.getLoginUserId());
        // finish() does not return from this method, so every use of weightRecord is kept inside
        // the else branch.
        if (weightRecord == null)
        {
            finish();
        }
        else
        {
            Date measureDate = weightRecord.getMeasurementDate_Date();
            setHeader_Title(
                    DateUtils.formatDateLabel(measureDate, this) + " " + DateUtils2.format(getString(R.string.str_timeformat_string_HHmm), measureDate));

            // In LB mode the stored weight is converted using the record's device id; otherwise
            // the stored value is shown, both to one decimal place.
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit())
            {//如果是LB 格式化
                mainWeightText.setText(StringUtils.formatDecimal(1, UnitUtil.toWeightInUnit(weightRecord.getWeight(), weightRecord.getDeviceId())));
            }
            else
            {
                mainWeightText.setText(StringUtils.formatDecimal(1, weightRecord.getWeight()));
            }


            // The stature tip is the label string followed by the level text that WeightUtil
            // derives from the record's BMI.
            figureTips.setText(getString(R.string.weight_param_weight_stature)
                    + WeightUtil.getInstance().getWeightLevelText(weightRecord.getBmi()));
            seekbarLayout.setSectionText(getResources().getText(R.string.weight_bmi) + StringUtils.formatDecimal(1, weightRecord.getBmi()));
            // The seekbar marker is positioned from the same BMI value that is shown in the
            // section text above it.
            WeightUtil.showWeightOnSeekbar(this, weightRecord.getBmi(), seekbarLayout.getSectionSeekbar());
            paramLayout.setWeightRecord(weightRecord);
            // A non-null, non-zero 50k resistance selects the body-composition branch: muscle and
            // bone get a "kg" suffix and water gets "%". A null or 0.0 value shows only the BMI
            // figure and physique level and hides chartLayout2. Both branches hide chartLayout3.
            if (weightRecord.getResistance50k() != null && weightRecord.getResistance50k().doubleValue() != 0.0)
            {
                chartLayout3.setVisibility(View.GONE);
                muscleText.setText(StringUtils.formatDecimal(1, weightRecord.getMuscle()) + "kg");
                boneText.setText(StringUtils.formatDecimal(1, weightRecord.getBone()) + "kg");
                fatText.setText(StringUtils.formatDecimal(1, weightRecord.getPbf()));
                moistureText.setText(StringUtils.formatDecimal(1, weightRecord.getWater()) + "%");
            }
            else
            {
                chartLayout3.setVisibility(View.GONE);
                chartLayout2.setVisibility(View.GONE);
                physiqueFigure.setText(WeightUtil.getInstance().getWeightLevelText((weightRecord.getBmi())));
                physiqueBmi.setText(StringUtils.formatDecimal(1, weightRecord.getBmi()));
                chartLayout2.setVisibility(View.GONE);
            }

            WeightUtil.processWeightRecord(weightRecord);

            // With no mood record, mood and moodImages stay null, so refreshMood shows the add
            // prompt.
            if (moodRecord != null)
            {
                moodImages = moodRecord.getImages();
                mood = moodRecord.getMood();
            }
            refreshMood();
            refreshChart();
        }
    }

    /**
     * Picks one of four layouts from which mood parts are present. The edit row shows when either
     * part is present, otherwise the add row. The cover shows only with an image. Neither part
     * shows the grey placeholder, text only shows moodDescReal, both parts show black moodDesc
     * text, and an image alone hides both text views.
     */
    private void refreshMood()
    {
        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(mood))
        {
            editEmoLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            editEmoLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }

        // 设置封面图
        if (!StringUtils.isEmpty(moodImages))
        {
            moodCover.setVisibility(View.VISIBLE);
            ImageLoadUtils.displayImageWithPlaceholder(moodImages, moodCover, R.drawable.shape_weight_mood);
        }
        else
        {
            moodCover.setVisibility(View.GONE);
        }
        // 设置内容
        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(mood))
        {
            moodDesc.setTextColor(getResources().getColor(R.color.weight_text_gray));
            ViewGroup.LayoutParams params1 = moodDesc.getLayoutParams();
            // A new LinearLayout.LayoutParams copies the current width and height so margins can
            // be set: 20/15/15/15 dp here and 20/15/15/20 dp in the text-only case.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(params1);
            params2.setMargins(DisplayUtils.dip2px(this, 20.0F), DisplayUtils.dip2px(this, 15.0F),
                    DisplayUtils.dip2px(this, 15.0F), DisplayUtils.dip2px(this, 15.0F));
            moodDesc.setLayoutParams(params2);
            moodDesc.setVisibility(View.VISIBLE);
            moodDescReal.setVisibility(View.GONE);
        }
        else if (StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(mood))
        {
            moodDescReal.setText(mood);
            ViewGroup.LayoutParams params1 = moodDescReal.getLayoutParams();
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(params1);
            params2.setMargins(DisplayUtils.dip2px(this, 20.0F), DisplayUtils.dip2px(this, 15.0F),
                    DisplayUtils.dip2px(this, 15.0F), DisplayUtils.dip2px(this, 20.0F));
            moodDescReal.setLayoutParams(params2);
            moodDesc.setVisibility(View.GONE);
            moodDescReal.setVisibility(View.VISIBLE);
        }
        else if (!StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(mood))
        {
            moodDesc.setTextColor(getResources().getColor(R.color.weight_text_black));
            moodDesc.setText(mood);
            moodDesc.setVisibility(View.VISIBLE);
            moodDescReal.setVisibility(View.GONE);
        }
        else
        {
            moodDesc.setVisibility(View.GONE);
            moodDescReal.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the records near this one for the logged-in user and plots at most the first seven
     * after reversal. Ten records give arrays of 7 filled from indices 0 to 6, and three records
     * give arrays of 3. The chart shows each record's stored weight and BMI with its date label.
     */
    private void refreshChart()
    {
        weightRecords = DataService.getInstance().getWeightdbManage().findNearbyRecords(weightRecord,
                CalroviaApplication.getLoginUserId());
        // The list is reversed in place, so the first seven taken are the ones the query returned
        // last.
        Collections.reverse(weightRecords);
        LinkedList<com.github.mikephil.charting_v1_0.data.XLabel> labelList = new LinkedList<com.github.mikephil.charting_v1_0.data.XLabel>();
        float[] weights;
        float[] bmis;
        if (weightRecords.size() <= 7)
        {
            weights = new float[weightRecords.size()];
            bmis = new float[weightRecords.size()];
        }
        else
        {
            weights = new float[7];
            bmis = new float[7];
        }

        for (int i = 0; i < weights.length; i++)
        {
            labelList.add(new com.github.mikephil.charting_v1_0.data.XLabel(
                    DateUtils2.getLabelValue(weightRecords.get(i).getMeasurementDate_Date()), true));
            weights[i] = weightRecords.get(i).getWeight().floatValue();
            bmis[i] = weightRecords.get(i).getBmi().floatValue();
        }
        weightChartToday.setData(labelList, weights, bmis);
        // The goal line comes from the target weight stored in preferences for the current user,
        // not from this record.
        double goal = PreferenceUtils.getTargetWeight(CalroviaApplication.getLoginUserId());
        weightChartToday.setGoalLine((float) goal);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_right:

                // Sharing needs a loaded record with a date, since the measurement time is passed
                // to the share call.
                if (weightRecord != null && weightRecord.getMeasurementDate_Date() != null)
                {
                    shareRecord();
                }
                break;
            case R.id.tvDelete:// 删除 体重记录
                confirmDelete();
                break;
            case R.id.weight_main_chart_layout1:
                checkResistance();
                break;
            // The edit and add buttons open the same editor with this record's id; its result
            // comes back in onActivityResult.
            case R.id.tv_edit_emo:
                Intent intent1 = new Intent(this, WeightEditMoodActivity.class);
                intent1.putExtra(extraWeightId, weightRecord.getId());
                startActivityForResult(intent1, editMoodRequestCode);
                break;
            case R.id.lv_add_emo:
                Intent intent2 = new Intent(this, WeightEditMoodActivity.class);
                intent2.putExtra(extraWeightId, weightRecord.getId());
                startActivityForResult(intent2, editMoodRequestCode);
                break;
        }
    }

    private void checkResistance()
    {
        if (weightRecord != null && mContext != null)
        {
            if (!weightRecord.hasResistance50K() && WeightUtil.isFatScaleDevice(weightRecord))
            {
            }
        }
    }

    /**
     * The confirm button's listener closes the dialog first and then runs deleteRecord; closing
     * the dialog by other means deletes nothing.
     */
    private void confirmDelete()
    {
        LoadingManager.getInstance().showConfirmDialog(this, getStringById(R.string.weight_param_weight_delete_confirm),
                null, getStringById(R.string.weight_param_sure),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        LoadingManager.getInstance().dismissDialog();
                        deleteRecord();
                    }
                }, true
        );
    }

    private void deleteRecord()
    {
        if (weightRecord != null)
        {
            // With one or no stored records for the user, a toast is shown and nothing is deleted,
            // so a user's last record cannot be removed here.
            if (DataService.getInstance().getWeightdbManage()
                .getWeightRecordCount(CalroviaApplication.getLoginUserId()) <= 1)
            {
                ToastUtils.showToast(getString(R.string.weight_param_weight_delete_tips));
                return;
            }
            // The record is deleted first, then the target linked to its id and the loaded mood
            // record. RESULT_OK is then returned to the launching activity before the screen
            // closes.
            DataService.getInstance().getWeightdbManage().deleteWeightRecord(weightRecord);
            // 删除对应的目标
            WeightTargetRecord targetRecord = DataService.getInstance().getWeightdbManage()
                    .findTargetRecord(CalroviaApplication.getLoginUserId(),weightRecord.getId());
            if (targetRecord != null)
            {
                DataService.getInstance().getWeightdbManage().deleteTargetRecord(targetRecord);
            }
            // 删除对应的心情
            if (moodRecord != null)
            {
                DataService.getInstance().getWeightdbManage().deleteWeightMoodRecord(moodRecord);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a share image from the screen. With no mood text and no image it captures
     * weightContentLayout, otherwise weightSumLayout. The bitmap takes the header's width and the
     * chosen view's height.
     */
    private void shareRecord()
    {
        View child = null;
        if (weightRecord != null && weightRecord.getMeasurementDate_Date() != null)
        {
            if (StringUtils.isEmpty(mood) && StringUtils.isEmpty(moodImages))
            {
                child = weightContentLayout;
            }
            else
            {
                child = weightSumLayout;
            }
        }

        // A view that has no width or height yet has not been laid out; in that case nothing is
        // shared and no toast is shown.
        if (child != null && child.getWidth() != 0 && child.getHeight() != 0)
        {
            Bitmap bitmap = null;
            // Visibilities are saved before the try so that the restore after the catch runs
            // whether drawing succeeded or threw.
            int deleteVisibility = deleteLayout.getVisibility();
            int nextVisibility = nextImage.getVisibility();
            try
            {
                bitmap = Bitmap.createBitmap(layout_header.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The delete row and the next arrow are hidden before drawing so they stay out of
                // the shared image. Their earlier visibility is restored afterwards.
                deleteLayout.setVisibility(View.GONE);
                nextImage.setVisibility(View.GONE);
                child.draw(canvas);
            }
            catch (Throwable e)
            {
            }
            deleteLayout.setVisibility(deleteVisibility);
            nextImage.setVisibility(nextVisibility);
            // If createBitmap throws, including an OutOfMemoryError caught as Throwable, bitmap
            // stays null and the failure toast is shown instead of sharing.
            if (bitmap == null)
            {
                ToastUtils.showToast(mContext, getString(R.string.weight_param_share_failed));
            }
            else
            {
                // The share call gets the bitmap and the measurement time in milliseconds;
                // mContext is cast to both Activity and BaseActivity.
                ShareManager.resolveINationalShareBitmap((Activity) mContext, 0, bitmap,
                        weightRecord.getMeasurementDate_Date().getTime(), 0,
                        0, (BaseActivity) mContext
                );
            }
        }
    }

    /**
     * Only an OK result from the mood editor changes state. Both strings are replaced by the
     * returned extras, even when those are null, and the mood section is rebuilt.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == editMoodRequestCode && resultCode == Activity.RESULT_OK)
        {
            moodImages = data.getStringExtra(WeightEditMoodActivity.imgUrlExtra);
            mood = data.getStringExtra(WeightEditMoodActivity.contentExtra);
            refreshMood();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
