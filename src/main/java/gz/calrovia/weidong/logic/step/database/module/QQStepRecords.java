/*
 * Holds one step record as five primitive ints, time, steps, distance, calories and duration, in
 * the units the class comment gives. Fields never set read 0.
 */
package gz.calrovia.weidong.logic.step.database.module;

/**
 * Steps of one record as QQ Health takes them: time in seconds, distance in metres.
 */
public class QQStepRecords {

    /**
     * Seconds, by the class comment. As an int it cannot exceed 2147483647, so a millisecond time
     * would overflow it.
     */
    private int time;
    private int steps;
    /**
     * Whole metres in an int, so any fraction must be dropped or rounded before it is set.
     */
    private int distance;
    private int calories;
    /**
     * The unit of duration is not stated here.
     */
    private int duration;

    public QQStepRecords() {
    }

    public QQStepRecords(int time, int steps, int distance, int calories, int duration) {
        this.time = time;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.duration = duration;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
