/*
 * Test screen that asks the sleep manager for raw sleep records as soon as it is created, using a
 * fixed timestamp and a fixed user id. The results come back through the activity's own listener
 * callbacks. Only the raw-records success callback does anything, and it writes a log line; the
 * analysis-result callbacks and both failure callbacks are empty.
 */
package gz.calrovia.test.ui.db;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.store.SleepAnalysisResultRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepManager;
import gz.calrovia.weidong.logic.sleep.manager.SleepOriginListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepResultListener;

import java.util.List;

public class TestSleepHttpActivity extends AppCompatActivity implements SleepOriginListener,SleepResultListener {
    /**
     * These managers are fetched from their singletons while the activity instance is constructed,
     * so this happens before onCreate runs.
     */
    SleepManager sleepManager = LogicServices.getInstance().getSleepManager();
    SleepOriginRepository sleepDbManager = DataService.getInstance().getSleepManager();
    SleepAnalysisResultRepository sleepAnalysisManager = DataService.getInstance().getsleepAnalysisManager();
    long updateInterval = 10l;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestSleepOrigin();
    }

    public void requestSleepOrigin() {
        CalroviaApplication.getInstance().getApplicationContext();
        // Overwrites the static LSConstant.heartFileNamePrefix with the sleep-origin timestamp
        // key, which changes it for any other code that reads it.
        LSConstant.heartFileNamePrefix = LSConstant.getSleepOriginTsUpdateKey();
        Log.i("tag","原始数据请求新数据tskey:"+ LSConstant.getSleepOriginTsUpdateKey()+",updatets:"+1461384000+",userId"+170);
        // Passing this as the listener routes the outcome to onGetSleepOriginSuccess or
        // onGetSleepOriginFailed. The timestamp and user id are the same values written to the log
        // line above.
        LogicServices.getInstance().getSleepManager().getOriginRecords(1461384000l,170l,1,this);
    }

    @Override
    public void OnGetSleepResultSucceed(SleepResultModule sleepResult) {

    }

    @Override
    public void OnGetSleepResultFail(int errorCode, String error) {

    }

    @Override
    public void onGetSleepOriginSuccess(List<SleepOrigin> sleepOrigins) {
        Log.i("tag","tag: 成功回调");

    }

    @Override
    public void onGetSleepOriginFailed(int errorCode, String error) {

    }
}
