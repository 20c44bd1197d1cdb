/*
 * Lets the user log one weight measurement with a date, an hour and minute, a value and an
 * optional mood made of images and text. onCreate formats today into dateString, binds views, then
 * loadWeightData sets the date format, stored unit, current hour and minute and the latest saved
 * weight. The date, time and weight pickers write dateString, hour, minute and weight, and weight
 * is kept in kilograms; the mood editor returns its data through onActivityResult. Saving joins
 * these into a WeightRecord, plus a WeightMoodRecord tied to its id when any mood exists, and then
 * closes the screen.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.banner.manager.BannerCallback;
import gz.calrovia.weidong.logic.banner.module.BannerInfo;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.HourMinuteDialog;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeightAddActivity extends BaseActivity implements View.OnClickListener, BannerCallback {
    //心情编辑页的请求码
    public static int REQUEST_CODE_MOOD = 112;
    /***
     * 广宣位显示
     */
    private ImageView storeImage;
    private BannerInfo bannerInfo;
    private TextView dateText;
    private LinearLayout dateLayout;
    private TextView weightText;
    private LinearLayout weightLayout;
    private Calendar calendar = Calendar.getInstance();
    private int currentYear = calendar.get(Calendar.YEAR);
    private String dateString;
    private HourMinuteDialog timePicker;
    /***
     * 当前时间
     */
    private String nowTime = DateUtils2.getTimeFormat().format(new Date());
    private TextView timeText;
    private LinearLayout timeLayout;
    /**
     * Kilograms; stays 0.0 until a saved record or the picker sets it.
     */
    private double weight;
    /**
     * Set in loadWeightData and used by parseDate; it must match the format that produced
     * dateString, or parsing falls back to today.
     */
    private SimpleDateFormat dateFormat;
    private String weightUnit;
    private LinearLayout emoLayout;
    private LinearLayout addLayout;
    private TextView editEmoText;
    private LinearLayout editEmoLayout;
    private String moodImages;
    private String moodText;
    private ImageView moodCover;
    private TextView moodDescText;
    /**
     * Hour and minute of the measurement, seeded with the current time in loadWeightData and
     * replaced by the time picker.
     */
    private int hour;
    private int minute;
    private TextView moodDescRealText;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.white);
        setHeader_LeftImage(R.mipmap.btn_add_weight_close);
        setHeader_RightImage(R.mipmap.btn_right);
        setHeader_Title(R.string.log_weight_title);
        setHeader_Title_Color(Color.BLACK);
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_add);
        // dateString must exist before initViews, which shows it; dateFormat is set only later, so
        // parseDate must not run during onCreate.
        dateString = DateFormatUtils.formatYearMonthDay(new Date(), this);
        initViews();
        loadWeightData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left://点击关闭按钮,返回之前的界面
                finish();
                // Writes back the unit read in loadWeightData under a key suffixed with the login
                // user id, so each user keeps a separate value.
                SharedPreferencesHelper.getInstance().putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), weightUnit);//保存选择的单位
                break;
            case R.id.layout_right://点击保存体重数据
                // A null or empty image string is saved as an empty string.
                if (StringUtils.isEmpty(moodImages)) {
                    saveRecord("");
                } else {
                    saveRecord(moodImages);
                }
                break;
            case R.id.lv_add_weight_date:
                showDatePicker();
                break;
            case R.id.layout_weight_time:
                showTimePicker();
                break;
            case R.id.lv_add_weight_value:
                onWeightClick();
                break;
            case R.id.lv_add_emo:
                Intent editIntent = new Intent(this, WeightEditMoodActivity.class);
                startActivityForResult(editIntent, REQUEST_CODE_MOOD);
                break;
            case R.id.tv_edit_emo:
                Intent editIntent1 = new Intent(this, WeightEditMoodActivity.class);
                // Editing reopens the editor with the current images and text, so they can be
                // changed rather than entered again.
                editIntent1.putExtra(WeightEditMoodActivity.imgUrlExtra, moodImages);
                editIntent1.putExtra(WeightEditMoodActivity.contentExtra, moodText);
                startActivityForResult(editIntent1, REQUEST_CODE_MOOD);
                break;
            case R.id.weight_store_image:
                String targetUrl = bannerInfo != null ? bannerInfo.getTargetUrl() : null;
                if (bannerInfo == null) {
                }
                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        Date currentDate = parseDate();
        // Compares the chosen date to today; a difference of 0 days selects the dialog variant
        // flagged true.
        int day = DateUtils2.daysBetween(new Date(), currentDate);
        if (day == 0) {
            timePicker = new HourMinuteDialog(this, true);//当前日期，需要进行限制time
        } else {
            timePicker = new HourMinuteDialog(this, false);
        }
        timePicker.build().setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(getStringById(R.string.log_weight_time))
                .setOnTimeSelectListener(new HourMinuteDialog.TimeSelectListener() {
                    @Override
                    public void onClick(String value) {
                        // The label gets the dialog's text, while onSelect stores the numbers that
                        // saveRecord uses.
                        timeText.setText(value);
                    }

                    @Override
                    public void onSelect(int hour, int minute) {
                        WeightAddActivity.this.hour = hour;
                        WeightAddActivity.this.minute = minute;
                    }
                });
        // Preselects the stored hour and minute, so reopening the dialog shows the last choice.
        timePicker.selectHour(hour);
        timePicker.selectMinute(minute);
        if (timePicker != null) {
            timePicker.show();
        }
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 and the dialog from 1: in March MONTH is 2 and the dialog
        // gets 3; the listener subtracts 1 again.
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        ShowPickViewDialog pickView = ShowPickViewDialog.newDateInstance(mYear, mMonth, mDay);
        pickView.setIntDateListener(new ShowPickViewDialog.IntDateSelectListener() {
            @Override
            public void onDateSelected(int selectedYear, int selectedMonth, int selectedDay) {
                Calendar c = Calendar.getInstance();
                c.set(selectedYear, selectedMonth - 1, selectedDay);
                // Only the formatted date is kept; parseDate turns it back into a Date when the
                // time dialog or save needs it.
                dateString = DateFormatUtils.formatYearMonthDay(c.getTime(), WeightAddActivity.this);
                dateText.setText(dateString);
            }
        });
        pickView.show(getSupportFragmentManager(), null);
    }


    public void onWeightClick() {
        ShowPickViewDialog pickView = ShowPickViewDialog.newInstance(2);
        pickView.setScrollEnabled(false);
        Log.e(TAG, "onWeightClick() called with: " + FormatUtil.formatDouble(weight));
        // The default is the kilogram weight as text, for example 0.0 before any value exists,
        // converted to pounds when that unit is active so the dialog opens on the shown value.
        String default_value = "" + weight;
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            default_value = "" + UnitUtil.kgToLbs(Double.valueOf(default_value).doubleValue());

        }

        pickView.setInitialValue(default_value);
        pickView.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String value) {
                // The picked value is stored in weight in kilograms, and the label shows
                // the picked unit.
                double picked = Double.valueOf(value);
                weight = picked;
                String result_weight = String.format(Locale.ENGLISH, "%.1f", picked) + " kg";

                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    // For pounds the label keeps the picked number while weight gets its kilogram
                    // equivalent: picking 150.0 shows 150.0 lbs and stores lbsToKg(150.0).
                    weight = UnitUtil.lbsToKg(picked);
                    result_weight = String.format(Locale.ENGLISH, "%.1f", picked) + " lbs";

                }
                weightText.setText(result_weight);

            }
        });
        pickView.show(getSupportFragmentManager(), null);
    }

    private void initViews() {
        storeImage = (ImageView) findViewById(R.id.weight_store_image);
        storeImage.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tv_add_weight_date);
        dateLayout = (LinearLayout) findViewById(R.id.lv_add_weight_date);
        dateText.setText(dateString);
        dateLayout.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_add_weight_time);
        timeLayout = (LinearLayout) findViewById(R.id.layout_weight_time);
        timeText.setText(nowTime);
        timeLayout.setOnClickListener(this);
        weightText = (TextView) findViewById(R.id.tv_add_weight_value);
        weightLayout = (LinearLayout) findViewById(R.id.lv_add_weight_value);
        weightLayout.setOnClickListener(this);
        emoLayout = (LinearLayout) findViewById(R.id.lv_add_emo);
        emoLayout.setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ly_add);
        moodCover = (ImageView) findViewById(R.id.iv_mood_cover);
        moodDescText = (TextView) findViewById(R.id.tv_mood_desc);
        moodDescRealText = (TextView) findViewById(R.id.tv_mood_desc_real);
        editEmoText = (TextView) findViewById(R.id.tv_edit_emo);
        editEmoText.setOnClickListener(this);
        editEmoLayout = (LinearLayout) findViewById(R.id.lv_edit_emo);
        RelativeLayout parentlayout = (RelativeLayout) findViewById(R.id.layout_add_weight);
        // From KitKat on, the top padding is 50 dp minus the status bar height; the unchanged
        // layout params are then set back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && parentlayout != null) {
            ViewGroup.MarginLayoutParams params;
            params = (ViewGroup.MarginLayoutParams) parentlayout.getLayoutParams();
            parentlayout.setPadding(0, DisplayUtils.dp2px(this, 50.0F) - ScreenUtils.getStatusBarHeight(mContext), 0, 0);
            parentlayout.setLayoutParams(params);
        }
    }

    private void saveRecord(String images) {
        Date chooseDate = parseDate();
        // Starts from the chosen day and sets hour and minute from the picker, with seconds from
        // the current clock: a parsed date of today, hour 7 and minute 30 give 07:30 plus the
        // current second.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(chooseDate);
        Date now = new Date();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, now.getSeconds());
        Date record = calendar.getTime();
        // If no record is created, nothing is saved and the screen stays open. weight is in
        // kilograms, while createRecordWithUnit takes the value in the unit shown.
        double shownWeight = UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit() ? UnitUtil.kgToLbs(weight) : weight;
        WeightRecord weightRecord = WeightUtil.createRecordWithUnit(LogicServices.getInstance()
                                                                            .getUserManager()
                                                                            .getLoginUser(), shownWeight);
        if (null != weightRecord) {
            // Updated takes the measurement time, and created copies the measurement date just
            // set.
            weightRecord.setIsUpdated(true);
            weightRecord.setUpdated(record.getTime());
            weightRecord.setMeasurementDate_Date(record);
            weightRecord.setCreated(weightRecord.getMeasurementDate());
            DataService.getInstance().getWeightdbManage().saveWeightRecord(weightRecord);
            //存储记录
            if (!TextUtils.isEmpty(images) || !TextUtils.isEmpty(moodText)) {
                //关联体重
                WeightMoodRecord weightMoodRecord = new WeightMoodRecord();
                weightMoodRecord.setWeightId(weightRecord.getId());
                weightMoodRecord.setUserId(CalroviaApplication.getLoginUserId());
                weightMoodRecord.setImages(images);
                weightMoodRecord.setCreated(record.getTime());
                weightMoodRecord.setMood(moodText);
                weightMoodRecord.setUpdated(record.getTime());
                weightMoodRecord.setIsUpdated(true);
                DataService.getInstance().getWeightdbManage().saveWeightMoodRecord(weightMoodRecord);
            }
            finish();
        }
    }

    @NonNull
    private Date parseDate() {
        // A parse failure or a null result falls back to the current moment, so callers get a
        // non-null Date.
        Date currentDate = null;
        try {
            currentDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == currentDate) {
            currentDate = new Date();
        }
        return currentDate;
    }

    private void loadWeightData() {
        dateFormat = DateFormatUtils.getDateFormat(this);
        // The unit defaults to the kilogram unit string when nothing is stored for this user.
        weightUnit = SharedPreferencesHelper.getInstance().getString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.KG.getUnit());
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        // The current hour and minute become the initial measurement time, matching the nowTime
        // label set by initViews.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        WeightRecord weightRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());
        // Only a record with a nonzero weight seeds the value: 70.0 shows as 70.0 plus the
        // kilogram unit, or in pounds through kgToLbs when that unit is active. Otherwise weight
        // stays 0.0 and the label keeps its layout text.
        if (weightRecord != null && weightRecord.getWeight() != 0) {
            weight = weightRecord.getWeight();
            String result_weight = String.format(Locale.ENGLISH, "%.1f", weight) + UnitUtil.WeightUnit.KG.getUnit();
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                result_weight = String.format(Locale.ENGLISH, "%.1f", UnitUtil.kgToLbs(weight)) + UnitUtil.WeightUnit.LB.getUnit();

            }
            weightText.setText(result_weight);
        }
        //加载广宣位图
        loadBannerImage();

    }

    private void loadBannerImage() {
        // Without banner info only the scale type is set; with it the image is loaded, and a
        // failed load falls back to the bundled store image.
        if (bannerInfo != null) {
            String url = bannerInfo.getImageUrl();

            ImageLoader.getInstance().displayImage(url, storeImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    storeImage.setImageResource(R.mipmap.weight_store_image);
                }
            });
        }
        storeImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible and chooses between the add and edit mood
        // entries.
        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText)) {
            // 没有心情记录时显示添加入口
            editEmoLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            // 已有心情记录时显示编辑入口
            editEmoLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerLoaded(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        loadBannerImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_MOOD && resultCode == Activity.RESULT_OK) {
            //判断结果是否有图片，或者内容
            moodImages = data.getStringExtra(WeightEditMoodActivity.imgUrlExtra);
            moodText = data.getStringExtra(WeightEditMoodActivity.contentExtra);
            boolean noMood = StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText);
            editEmoLayout.setVisibility(noMood ? View.GONE : View.VISIBLE);
            addLayout.setVisibility(noMood ? View.VISIBLE : View.GONE);
            if (!StringUtils.isEmpty(moodImages)) {
                moodCover.setVisibility(View.VISIBLE);
                ImageLoadUtils.displayImageWithPlaceholder(moodImages, moodCover, R.drawable.shape_weight_mood);
            } else {
                moodCover.setVisibility(View.GONE);
            }
            // Four cases: nothing shows the grey hint, text only goes to moodDescRealText, images
            // and text show the text in black in moodDescText, and images alone hide both text
            // views.
            if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(moodText)) {
                // 没有图片和内容，显示灰色提示文字
                moodDescText.setTextColor(getResources().getColor(R.color.weight_text_gray));
                moodDescText.setVisibility(View.VISIBLE);
                moodDescRealText.setVisibility(View.GONE);
            } else if (StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(moodText)) {
                //只有内容
                moodDescRealText.setText(moodText);
                moodDescText.setVisibility(View.GONE);
                moodDescRealText.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(moodText)) {
                //有图片和内容，内容黑色
                moodDescText.setTextColor(getResources().getColor(R.color.weight_text_black));
                moodDescText.setText(moodText);
                moodDescText.setVisibility(View.VISIBLE);
                moodDescRealText.setVisibility(View.GONE);
            } else {
                //不展示下面文字描述
                moodDescText.setVisibility(View.GONE);
                moodDescRealText.setVisibility(View.GONE);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
