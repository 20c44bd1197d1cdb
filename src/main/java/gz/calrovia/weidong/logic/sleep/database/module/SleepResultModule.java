/*
 * Pairs a list of analysis results with a list of detailed sleep states and takes its measurement
 * time from the first state.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.List;

/**
 * 睡眠结果模型
 */

public class SleepResultModule extends BaseRecord {

    /**
     * 睡眠状态分析结果
     */
    private List<SleepAnalysisResult> mSleepAnalysisList;
    /**
     * 详细睡眠状态列表
     */
    private List<SleepStateModule> mSleepStateModuleList;

    public SleepResultModule() {
    }

    /**
     * Both lists are kept by reference, so later changes to them by the caller show through the
     * getters.
     */
    public SleepResultModule(List<SleepAnalysisResult> mSleepAnalysisList, List<SleepStateModule> mSleepStateModuleList) {
        this.mSleepAnalysisList = mSleepAnalysisList;
        this.mSleepStateModuleList = mSleepStateModuleList;
    }

    public List<SleepAnalysisResult> getSleepAnalysisList() {
        return mSleepAnalysisList;
    }

    public void setSleepAnalysisList(List<SleepAnalysisResult> mSleepAnalysisList) {
        this.mSleepAnalysisList = mSleepAnalysisList;
    }

    public List<SleepStateModule> getSleepStateModuleList() {
        return mSleepStateModuleList;
    }

    public void setSleepStateModuleList(List<SleepStateModule> mSleepStateModuleList) {
        this.mSleepStateModuleList = mSleepStateModuleList;
    }

    @Override
    public String getMeasurementTime() {
        // The state list must be set and non-empty: a null list throws NullPointerException and an
        // empty standard list throws IndexOutOfBoundsException. The analysis list plays no part
        // here.
        return mSleepStateModuleList.get(0).getMeasurementTime();
    }
}
