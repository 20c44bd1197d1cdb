/*
 * Holds one sleep record as a plain bean of int times and durations plus a per-sleep detail
 * string. Every field except the data type has both a getter and a setter. The type has only a
 * getter and stays 11. Callers fill the record field by field, and nothing in the class checks
 * ranges or relates the total to its parts.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * 记录 QQ睡眠数据
 */
public class QQSleepRecords {


    /**
     * 结束时间
     */
    private int end_time;
    /**
     * 起始时间
     */
    private int start_time;
    /**
     * 总时间
     */
    private int total_time;
    /**
     * 浅睡时长
     */
    private int light_sleep;
    /**
     * 深睡时长
     */
    private int deep_sleep;
    /**
     * 清醒时长
     */
    private int awake_time;
    /**
     * 睡眠目标
     */
    private int goal;
    /**
     * 每次睡眠详细数据
     */
    private String detail;
    /**
     * 睡眠质量
     */
    private int sleep_quality;
    /**
     * 心率
     */
    private int heart_rate;
    /**
     * 打鼾
     */
    private int snore;
    /**
     * 数据类型，固定为 11
     */
    private int type = 11;

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        // Stored exactly as given, never summed from the light, deep and awake durations, so
        // keeping it consistent with them is up to the caller.
        this.total_time = total_time;
    }

    public int getLight_sleep() {
        return light_sleep;
    }

    public void setLight_sleep(int light_sleep) {
        this.light_sleep = light_sleep;
    }

    public int getDeep_sleep() {
        return deep_sleep;
    }

    public void setDeep_sleep(int deep_sleep) {
        this.deep_sleep = deep_sleep;
    }

    public int getAwake_time() {
        return awake_time;
    }

    public void setAwake_time(int awake_time) {
        this.awake_time = awake_time;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getSleep_quality() {
        return sleep_quality;
    }

    public void setSleep_quality(int sleep_quality) {
        this.sleep_quality = sleep_quality;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getSnore() {
        return snore;
    }

    public void setSnore(int snore) {
        this.snore = snore;
    }

    /**
     * There is no setter, so every instance reports 11 from construction on.
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Gives Object's default text, the class name and identity hash, so a logged record shows
        // none of its field values.
        return super.toString();
    }
}
