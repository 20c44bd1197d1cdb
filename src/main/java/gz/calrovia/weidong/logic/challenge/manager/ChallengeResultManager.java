/*
 * Decides which joined cumulative challenges the local step data has already met, and reports
 * those to the server. checkChallenges allows one run per three seconds and runs
 * reportChallengeResults under a lock. That method reads the joined records and rules from the
 * local database and pairs each unfinished, recently ended record with its cumulative rule. It
 * then sums the rule's indicator over the record's date range and uploads the day records once the
 * target is reached. A successful upload triggers a reload of the user's challenges through a
 * second callback; failures are only logged.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import com.google.gson.Gson;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeResultCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.MyChallengeCallback;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传挑战结果管理类
 *
 */
public class ChallengeResultManager {
    private static final String TAG = ChallengeResultManager.class.getSimpleName();
    // 单例模式
    private static ChallengeResultManager instance;
    /**
     * Time in milliseconds of the last accepted checkChallenges call; it is read and written
     * outside the lock, and volatile makes each write visible to other threads.
     */
    private volatile long lastRunTime;

    /**
     * Keeps two accepted calls from running reportChallengeResults at the same time.
     */
    private Object lock = new Object();

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two racing threads from each constructing one.
     */
    public static ChallengeResultManager getInstance() {
        if (instance == null) {
            synchronized (ChallengeResultManager.class) {
                if (instance == null) {
                    instance = new ChallengeResultManager();
                }
            }
        }
        return instance;
    }

    private ChallengeResultManager() {
    }

    public void checkChallenges() {
        // 设置一个最小执行间隔,3秒
        if (System.currentTimeMillis() - lastRunTime < 3 * 1000) {
            Logger.info(TAG, "回调太频繁,暂不处理");
            return;
        }
        // lastRunTime is set before the lock is taken, so a call 2000 ms after an accepted one is
        // dropped even while the first run is still waiting or working; a call 3000 ms or later
        // passes.
        lastRunTime = System.currentTimeMillis();
        synchronized (lock) {
            reportChallengeResults();
        }
    }


    /**
     * 上报挑战结果
     */
    private void reportChallengeResults() {
        // 步骤, 有没有加入过挑战, 有没有 挑战未完成的 信息,
        // 检测每条挑战的 属性信息, 判断 挑战是不是已经完成。
        // 如果不是已经完成的, 就不用做任何操作,进行下一条挑战的检测,
        // 如果挑战已经完成,  调用接口, 记录挑战是不是已完成 标志 位。
        // 1, 有没有加入过挑战, 读取所有的ChallengeRecord
        List<ChallengeRecord> records = DataService.getInstance().getChallengeDAOManager().getJoinedChallengeRecords();
        if (records == null || records.isEmpty()) {
            Logger.info(TAG, "没有加入任何挑战");
            return;
        }

        // 如果加入过挑战, 还要 知道 挑战的类型,等信息,用于计算出是不是已经完成
        // 读取所有ChallengeRule
        List<ChallengeRule> rules = DataService.getInstance().getChallengeDAOManager().getJoinedChallengeRules();
        if (rules == null || rules.isEmpty()) {
            Logger.info(TAG, "没有找到任何挑战");
            return;
        }

        // 有没有挑战未完成的 信息
        List<ChallengeRecord> recordList = new ArrayList<ChallengeRecord>();
        List<ChallengeRule> ruleList = new ArrayList<ChallengeRule>();
        // Fills the parallel lists recordList and ruleList, where index i of one belongs to index
        // i of the other; records already marked success 1, or lacking a record id or end date,
        // are skipped.
        for(int i = 0; i < records.size(); i++) {
            if(records.get(i).getSuccess().intValue() == 1) {
                continue;
            }
            if(records.get(i).getChallengeRecordId() == null) {
                continue;
            }
            if(records.get(i).getActualEndDate() == null) {
                continue;
            }

            // 结束超过5天的挑战，不需要进行处理
            long timeDel = System.currentTimeMillis() - records.get(i).getActualEndDate();
            // The window is 432,000,000 ms; a record whose end lies in the future gives a negative
            // difference and is kept.
            if(timeDel > 5 * 24 * 60 * 60 * 1000) {
                continue;
            }

            // 找到挑战记录对应的挑战规则
            for(int j = 0; j < rules.size(); j++) {
                if(records.get(i).getChallengeRuleId() != null && rules.get(j).getChallengeRuleId() != null && rules.get(j).getTargetNumber() != null &&
                        records.get(i).getChallengeRuleId().longValue() == rules.get(j).getChallengeRuleId().longValue()) {
                    // 累计型挑战
                    if(rules.get(j).getTargetType() != null && rules.get(j).getTargetType().longValue() == 1L) {
                        recordList.add(records.get(i));
                        ruleList.add(rules.get(j));
                        break;
                    }
                }
            }
        }
        if(recordList.isEmpty()) {
            Logger.info(TAG, "没有任何累计型挑战");
            return;
        }

        // 拿到步数， 热量 或者 里程
        for(int i = 0; i < recordList.size(); i++) {
            // Example: days with 3000 and 4500 steps under indicator 1 sum to 7500, which meets
            // any target of 7500 or less; a lower sum is only written to the log file.
            List<StepRecord> stepRecords = loadStepRecords(recordList.get(i).getActualStartDate(), recordList.get(i).getActualEndDate());
            float value = sumIndicatorValue(ruleList.get(i).getIndicator(), stepRecords);
            // 挑战完成
            if (value >= ruleList.get(i).getTargetNumber()) {
                List<PedometerRecordDayDto> recordDayDtoList = new ArrayList<PedometerRecordDayDto>();
                for (int k = 0; k < stepRecords.size(); k++) {
                    PedometerRecordDayDto dto = new PedometerRecordDayDto();
                    dto.setCalories(stepRecords.get(k).getCalories());
                    // Distance is scaled by 1000 for the upload, so 2.5 becomes 2500, while the
                    // completion sum above used the unscaled value.
                    dto.setDistance(stepRecords.get(k).getDistance() * 1000F);
                    dto.setUserId(stepRecords.get(k).getUserId());
                    dto.setStep(stepRecords.get(k).getStep());
                    dto.setMeasurementTimeLong(DateUtils2.toMillis(stepRecords.get(k).getMeasurementTime()));
                    recordDayDtoList.add(dto);
                }
                try {
                    // 解析成json字符串
                    String jsonStr = gson.toJson(recordDayDtoList);
                    JSONArray data = new JSONArray(jsonStr);
                    LogicServices.getInstance().getChallengeManager().setChallengeResult(recordList.get(i).getChallengeRecordId(), data, resultCallback);
                } catch (Exception e) {//ignore
                }
            }else{
                FileUtil.writeLogAsync("挑战未完成"+" 名称 = "+ruleList.get(i).getName()+" 类型 = "+ruleList.get(i).getIndicator() +" 目标值 = "+ ruleList.get(i).getTargetNumber() + " ，实际值 = " +value);
            }
        }
    }

    /**
     * Formats both timestamps as date strings and queries the step records between them for the
     * logged-in user's id.
     */
    private List<StepRecord> loadStepRecords(long actualStartDate, long actualEndDate) {
        String start = DateUtils2.formatDate(actualStartDate);
        String end = DateUtils2.formatDate(actualEndDate);
        List<StepRecord> stepRecords = DataService.getInstance().getStepRecordDBManager().getStepRecordsBetween(String.valueOf(CalroviaApplication.getLoginUserId()), start, end);

        return stepRecords;
    }
    /**
     * 计算累加的指标的值
     */
    private float sumIndicatorValue(int indicator, List<StepRecord> stepRecords) {
        float result = 0F;
        for (StepRecord record: stepRecords) {
            switch (indicator) {
                case 1:
                    result += record.getStep();
                    break;
                case 2:
                    result += record.getDistance();
                    break;
                case 3:
                    result += record.getCalories();
                    break;
            }
        }

        return result;
    }

    private Gson gson = new Gson();//传递挑战进度集合用

    /**
     * On success, asks the challenge manager to reload the user's challenges with
     * myChallengeCallback; on failure it only logs.
     */
    private ChallengeResultCallback resultCallback = new ChallengeResultCallback() {
        @Override
        public void onRequestFailed(String errorMessage, int errorCode) {
            Logger.error(TAG, "onSetChallengeResultFailed errcode = " + errorCode + " , errmsg = " + errorMessage);
        }

        @Override
        public void onResultSet(int code, boolean visible) {
            Logger.info(TAG, "onSetChallengeResultSuccess code = " + code + " , result = " + visible);

            // 刷新一遍MyChallenge 信息
            LogicServices.getInstance().getChallengeManager().requestMyChallenge(myChallengeCallback);

        }
    };

    /**
     * Receives that reload; both outcomes are only logged.
     */
    private MyChallengeCallback myChallengeCallback = new MyChallengeCallback() {
        @Override
        public void onRequestFailed(String errorMessage, int errorCode) {
            Logger.info(TAG, "getMyChallengeDelegate onLoadMyChallengeFailed errcode=" + errorCode + ",errmsg=" + errorMessage);
        }

        @Override
        public void onMyChallengesLoaded(List<ChallengeRecord> joinedRecords, List<ChallengeRule> activityRules, List<ChallengeRule> joinedRules) {
            Logger.info(TAG, "getMyChallengeDelegate onLoadMyChallenges");
        }
    };

}
