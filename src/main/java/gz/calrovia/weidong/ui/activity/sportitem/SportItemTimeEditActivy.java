/*
 * Lets the user change the start and end time of one sport item received under sportItemKey.
 * onCreate hands the item to a SportEditView. It then asks for the calorie list unless the item
 * started on the phone, and for heart-rate chart data when the data type is -1, 0, 1 or 3. Chart
 * data reaching onGetSportChartData is drawn on the view with a chosen maximum heart rate. Saving
 * sends the view's times to the server; onRefresh then stores them on the item and in the
 * database, returns the item as RESULT_OK and starts a heart-rate sync, while onError only shows
 * the reason.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateDataCallback;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.listener.SportItemEventListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.sport.SportEditView;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

public class SportItemTimeEditActivy extends BaseActivity implements View.OnClickListener, SportHeartRateDataCallback, SyncAnalysisCallback, RunCaloriesListener, SportItemEventListener {
    /**
     * Extra key used both for the incoming item and for the edited item returned in the result.
     */
    public static String sportItemKey = "sport_item";
    private SportItem sportItem;
    private SportEditView editView;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.execise_title_update));
        setHeaderBackground(R.color.target_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightText(getStringById(R.string.execise_update_save));
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sportitem_time_edit);
        // editView must be found before initData, which gives it the item.
        editView = (SportEditView) findViewById(R.id.sportEditView);
        initData();
        //卡路里获取
        if (!SportItemManager.isStartFromPhone(sportItem.getDataType())) {
            // Items not started on the phone fetch their calorie list, which arrives in
            // onRunCaloriesLoaded.
            LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesBySportItemForEditTime(sportItem, this);
        } else {
            // Passing null makes onRunCaloriesLoaded do nothing, so phone-started items get no
            // calorie chart.
            this.onRunCaloriesLoaded(null);
        }


        // Heart-rate data is requested only for data types -1, 0, 1 and 3; other types get no
        // heart chart.
        if (sportItem.getDataType() == -1 || sportItem.getDataType() == 0 || sportItem.getDataType() == 1 || sportItem.getDataType() == 3) {
            LogicServices.getInstance().getHeartRateManager().
                    getSportHeartRateAnalysisDataForEditTime(CalroviaApplication.getLoginUserId(), sportItem, this);
        }

    }

    private void initData() {
        sportItem = (SportItem) getIntent().getExtras().getSerializable(sportItemKey);
        editView.setSportItem(sportItem);
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int heartRate, int respostatus) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int code, String msg) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int heartRate, int respostatus) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int code, String msg) {

    }

    @Override
    public void onRunCaloriesLoaded(@Nullable RunCalories mRunCalories) {
        // Calories are drawn only when the record exists and the item's own total is set and
        // nonzero. The first two values from getMaxCalories go to the view together with the list.
        if (mRunCalories != null && hasCalories()) {
            float[] maxCalories = LogicServices.getInstance().getRunCaloriesManager().getMaxCalories(mRunCalories);
            editView.setCalorieData(mRunCalories.getCaloriesList(), maxCalories[0], maxCalories[1]);
            Log.i(TAG, "onGetRunCaloriesByStartTime: " + mRunCalories.getCaloriesList().length);
        }
    }

    private boolean hasCalories() {
        // Null and 0 both count as no calories.
        return sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0;
    }

    @Override
    public void onGetSportChartData(int state, int[] heartRateList, int sleepstart, int sleend, String emptymsg, String exceptionmsg, int maxHr, int minHr) {
        // Looks up the stored analysis by user and the item's start time, to choose the heart-rate
        // ceiling passed to the chart.
        SportHeartRateAnalysis mSportHeartRateAnalysis = DataService.getInstance().
                getSportHeartRateAnalysisDBManager().
                getSportHeartRateAnalysis(CalroviaApplication.getLoginUserId(), sportItem.getStartTime());
        // The default is the age-based maximum. A stored custom value of at least 40 replaces it:
        // 175 is used, 35 is ignored. If the analysis ended today, HeartRateUtil.getMaxHeartRate()
        // overrides both.
        int customHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
        if (null != mSportHeartRateAnalysis) {
            if (mSportHeartRateAnalysis.getCustomHeartrate() != null && mSportHeartRateAnalysis.getCustomHeartrate() >= 40) {
                customHeartRate = mSportHeartRateAnalysis.getCustomHeartrate();
            }
            long endMeasurementTime = DateUtils2.parseTimeMillis(mSportHeartRateAnalysis.getEndMeasurementDate());
            if (DateUtils2.isToday(endMeasurementTime)) {
                customHeartRate = HeartRateUtil.getMaxHeartRate();
            }
        }
        // Start and end are parsed to milliseconds for the view.
        long starTime = DateUtils2.parseTimeMillis(sportItem.getStartTime());
        long endTime = DateUtils2.parseTimeMillis(sportItem.getEndTime());
        editView.setHeartData(starTime, endTime, customHeartRate, heartRateList, sleend, sleepstart);
        Log.i(TAG, "onGetSportChartData: " + heartRateList.length);
    }

    @Override
    public void onGetSportChartDataForEditTime(int state, String emptymsg, String exceptionmsg, int[] heartRateList, int emptymsgresoureId, int exceptionmsgresourceId, int maxHr, int minHr) {

    }

    @Override
    public void onGetSportAnalysisData(int aerobics_point, int fat_burning_duration, int anaerobic_point, int calories, int max_hr, int min_hr, int avg_hr, int status, int last_stage_exercise_time, int sports_time, int sports_calory) {

    }


    @Override
    public void onGetSportAnalysisDataNotFound() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right:
                // The loading indicator stays up until onRefresh or onError dismisses it.
                LoadingManager.getInstance().showLoading(this);
                long startTime = editView.getStartTime();
                long endTime = editView.getEndTime();
                // This activity is the listener, so the outcome arrives in onRefresh or onError.
                LogicServices.getInstance().getSportItemManager().updateRunRecordTime(sportItem.getId(), startTime, endTime, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        long startTime = editView.getStartTime();
        long endTime = editView.getEndTime();
        // Reads the times from the view again and stores them as the item's changed times before
        // the database update.
        sportItem.setChangeStartTime(startTime);
        sportItem.setChangeEndTime(endTime);
        // old refers to the same object as sportItem, so the result carries the item with its new
        // times.
        SportItem old = sportItem;
        DataService.getInstance().getSportItemDBManager().updateSportItem(sportItem);
        LoadingManager.getInstance().dismissLoading();

        Bundle bundle = new Bundle();
        //传入要修改的对象名和修改后的对象
        bundle.putSerializable(SportItemTimeEditActivy.sportItemKey, old);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();

        // finish() does not stop this method, so the heart-rate sync and the step-record observer
        // notification still run afterwards.
        LogicServices.getInstance().getHeartRateManager().syncHeartRateAnalysis(true, this);
        LogicServices.getInstance().getSportItemManager().notifyStepRecordObserver();
    }

    @Override
    public void onError(int errorCode, String errorReason) {
        // On failure the screen stays open and the item keeps its earlier times.
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.showToast(this, errorReason);
        Log.e(TAG, "RunRecordTime  fail");
    }
}
