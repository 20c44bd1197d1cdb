/*
 * Holds the state chosen for one sleep together with an upload flag. getMeasurementTime formats
 * the analysis time through DateUtils2 so the state can be dated as text.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import com.calrovia.util.DateUtils2;

/**
 * The state (mood) a user chose for one analysed sleep; uploaded 0 until the server has it.
 */
public class SleepStateModule {

    private String sleepId;
    private String userId;
    private Integer state;
    private Long analysisTime;
    /**
     * By the class comment this is 0 until the server has the state. As an Integer it is null on
     * an object built with the no-argument constructor.
     */
    private Integer uploaded;

    public SleepStateModule() {
    }

    public SleepStateModule(String sleepId, String userId, Integer state, Long analysisTime, Integer uploaded) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.state = state;
        this.analysisTime = analysisTime;
        this.uploaded = uploaded;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(Long analysisTime) {
        this.analysisTime = analysisTime;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    /** The analysis time ("yyyy-MM-dd HH:mm:ss") dates the state. */
    public String getMeasurementTime() {
        // A null analysisTime yields a null measurement time instead of being handed to
        // DateUtils2.formatMillis. For example, 0L gives the formatted start of the epoch, not
        // null.
        return analysisTime == null ? null : DateUtils2.formatMillis(analysisTime);
    }
}
