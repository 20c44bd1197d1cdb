/*
 * Shows one swim session received under the "SportItem" extra: lap count, distance, duration,
 * calories, start date and a calorie chart, with sharing from the header. The per-lap distance can
 * be set from a wheel dialog offering 20 to 100 meters in steps of 5. Saving sends lap length
 * times lap count to the server. On success, the new distance is written to the item, to the local
 * database and to the stored default lap length. Leaving through the back button or the back key
 * returns the new distance as RESULT_OK only if it changed.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.ChangeRunRecordDistanceCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportCalorieLayout;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;
import gz.calrovia.weidong.utils.DateDisplayUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 游泳运动 - Swim
 */

public class SwimDetailActivity extends BaseActivity implements View.OnClickListener, RunCaloriesListener, ChangeRunRecordDistanceCallback {
    private TextView stepText;
    private TextView dateText;
    private TextView distanceText;
    private TextView calorieText;
    private TextView timeText;
    private TextView singleDistanceButton;

    private TextView calorieLayoutText;
    private SportCalorieLayout calorieLayout;

    private SportItem sportItem;
    private View contentView;
    private Dialog distanceDialog;

    private RecycleWheelView distanceWheel;
    private int selectedDistance;//用户选中的距离

    /**
     * Set only after a successful distance change; it decides whether leaving returns a result.
     */
    private boolean distanceChanged;

    /**
     * 时间解析
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * 每趟距离
     */
    private List<String> distanceOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_swim_detail);
        initHeader();
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.sport_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.mipmap.img_share);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
        setHeader_Title(R.string.sporttype_swim);
    }

    private void initData() {
        mContext = this;
        // Fills the wheel with "20", "25" up to "100", which is 17 entries; position p stands for
        // 20 + 5p meters.
        for (int i = 20; i <= 100; i += 5) {
            distanceOptions.add(i + "");
        }
        // UTC keeps any zone offset out, so a duration in milliseconds formats as a clock: 3725 s
        // shows 01:02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Bundle bundle = getIntent().getExtras();
        sportItem = (SportItem) bundle.getSerializable("SportItem");

    }

    private void initViews() {
        //卡路里
        calorieLayoutText = (TextView) findViewById(R.id.textivew_calorie);
        //卡路里图表
        calorieLayout = (SportCalorieLayout) findViewById(R.id.ly_calorie);

        stepText = (TextView) findViewById(R.id.tvStep);
        dateText = (TextView) findViewById(R.id.tvDetailDate);
        distanceText = (TextView) findViewById(R.id.tvDistance);
        timeText = (TextView) findViewById(R.id.tvTime);
        calorieText = (TextView) findViewById(R.id.tvCalorie);
        singleDistanceButton = (TextView) findViewById(R.id.tvSetSingleDistance);
        singleDistanceButton.setOnClickListener(this);
        contentView = findViewById(R.id.llContent);

    }

    private void loadData() {
        // The step count serves as the lap count: distance divided by it gives the lap length.
        stepText.setText(StringUtils.formatTwoDecimals(sportItem.getStep()));
        distanceText.setText(sportItem.getDistance().intValue() + "");
        // The guard skips the division for a session with 0 laps, leaving selectedDistance at 0.
        // For example, 500 m over 20 laps gives 25.
        if (sportItem.getStep() != 0) {
            selectedDistance = (int) (sportItem.getDistance() / sportItem.getStep());
        }
        // The exercise time is turned into milliseconds for timeFormat.
        long spendTimeMillion = sportItem.getExerciseTime() * 1000;
        timeText.setText(timeFormat.format(spendTimeMillion));
        calorieText.setText(StringUtils.formatOneDecimal(sportItem.getCalories()));

        Date date = DateUtils2.parseDate(sportItem.getStartTime());
        String dateStr = DateDisplayUtils.formatDateOrToday(date, this);
        dateStr += " " + DateDisplayUtils.formatHourMin(date, this);
        dateText.setText(dateStr);

        // Missing or zero calories show "--" in both places, replacing the value set just above.
        if (hasCalories()) {
            calorieText.setText(StringUtils.formatOneDecimal(sportItem.getCalories()));
            calorieLayoutText.setText(StringUtils.formatOneDecimal(sportItem.getCalories()));
        } else {
            calorieText.setText("--");
            calorieLayoutText.setText("--");
        }
        // The calorie chart is filled when the record arrives in onRunCaloriesLoaded.
        LogicServices.getInstance().getRunCaloriesManager()
                .getRunCaloriesBySportItem(sportItem, this);
    }

    private void shareCard() {
        if (mContext != null && layout_header != null && contentView != null) {
            // A share event is reported before the share view is built.
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true,
                    true, "run_share_click", null,
                    null, null, null);
            ShareManager.resolveINationalShareView(SwimDetailActivity.this, 0, contentView, DateUtils2.parseDate(sportItem.getMeasurementTime()).getTime(), 0, 0, (BaseActivity) mContext);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // The result carries the new distance in meters, as an int under "distance", only
                // after a successful change; otherwise the activity just closes.
                if (distanceChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("distance", sportItem.getDistance().intValue());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.tvSetSingleDistance:
                showDistanceDialog();
                LogicServices.getInstance().getEventReportManager()
                        .addCommonEventReport(mContext,true,true,
                                "exercise_eachpass_entrance_click",null,
                                null,null,null);
                break;

            case R.id.layout_right:
                shareCard();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRunCaloriesLoaded(@Nullable RunCalories mRunCalories) {
        calorieLayout.updateCalories(mRunCalories, sportItem);

        // The chart always receives the record. The total under the chart turns to "--" when there
        // is no record or the item has no calories; otherwise it keeps the value from loadData.
        if (mRunCalories == null || !hasCalories()) {
            calorieLayoutText.setText("--");
        }
    }

    private boolean hasCalories() {
        return sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0;
    }

    /**
     * 设置每趟距离
     */
    private void showDistanceDialog() {
        // No dialog is shown once the activity is closing.
        if (isFinishing()) {
            return;
        }

        // Starts from the saved lap length, replaced by this session's distance per lap when it
        // has laps.
        int defaultDistance = PreferenceUtils.getSwimLapDistance();
        if (sportItem.getStep() != 0) {
            int singleStep = (int) (sportItem.getDistance() / sportItem.getStep());
            defaultDistance = singleStep;
        }

        distanceDialog = LoadingManager.getInstance().createDialog(R.layout.layout_sport_swim_setting_singledistance, this);
        distanceDialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                distanceDialog.dismiss();
            }
        });
        distanceWheel = (RecycleWheelView) distanceDialog.findViewById(R.id.recycleWheelView1);
        WheelAdapter sleepAdapter = new WheelAdapter<>(this);
        sleepAdapter.setData(distanceOptions);
        distanceWheel.setAdapter(sleepAdapter);
        distanceWheel.setLabel(getString(R.string.common_meters));
        distanceWheel.setLabelTextSize(13);
        // The wheel index is (distance - 20) / 5 in integer math: 50 m selects 6, and 33 m selects
        // 2, the 30 m entry.
        distanceWheel.setSelectedItem((defaultDistance - 20) / 5);

        TextView tvSave = (TextView) distanceDialog.findViewById(R.id.tvSave);
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().showLoading(mContext);
                // Reverses the index: position 6 gives 50 m. The new total sent is lap length
                // times lap count, so 50 times 20 laps gives 1000.
                selectedDistance = 20 + distanceWheel.getSelectPosition() * 5;
                LogicServices.getInstance().getSportItemManager()
                        .changeRunRecordDistance(sportItem.getId(),
                                selectedDistance * sportItem.getStep(), SwimDetailActivity.this);
                // The dialog closes at once, while the loading indicator stays until a change
                // callback dismisses it.
                distanceDialog.dismiss();
                LogicServices.getInstance().getEventReportManager().
                        addCommonEventReport(mContext, true, true,
                                "exercise_eachpass_save_click",
                                null, null, null, null);
            }
        });
        distanceDialog.show();
    }

    @Override
    public void onChangeDistanceSuccess() {
        LoadingManager.getInstance().dismissLoading();
        // The chosen lap length becomes the starting value for sessions without laps.
        PreferenceUtils.setSwimLapDistance(selectedDistance);
        // Recomputes the distance from the saved lap length and the lap count, then stores and
        // shows it.
        sportItem.setDistance((float) (selectedDistance * sportItem.getStep()));
        DataService.getInstance().getSportItemDBManager().updateSportItem(sportItem);
        distanceText.setText("" + (sportItem.getDistance()).intValue());
        distanceChanged = true;
    }

    @Override
    public void onChangeDistanceFailed(int errorCode, String errorReason) {
        LoadingManager.getInstance().dismissLoading();
        // On failure the item, the database and the stored lap length are left unchanged.
        ToastUtils.showMessage(errorReason);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the header's left button, so the distance result is set the
        // same way.
        if (event.KEYCODE_BACK == keyCode) {
            layout_left.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
