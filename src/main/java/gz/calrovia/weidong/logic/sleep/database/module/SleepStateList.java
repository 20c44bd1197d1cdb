/*
 * Holds one sleep state as the same four fields SleepStateModule has, without its uploaded flag:
 * sleep id, user id, Integer state and Long analysis time.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * One sleep state as the feedback request sends it.
 */
public class SleepStateList {

    private String sleepId;
    /**
     * userId is a String here, while SleepKeyValue and UserGrowth keep user ids as Long. A Long id
     * must therefore be turned into text before it is set.
     */
    private String userId;
    private Integer state;
    private Long analysisTime;

    public SleepStateList() {
    }

    public SleepStateList(String sleepId, String userId, Integer state, Long analysisTime) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.state = state;
        this.analysisTime = analysisTime;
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
}
