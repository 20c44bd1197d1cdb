/*
 * Plain holder for sleepMinute plus the sleepTime and upTime strings.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class SleepRecord {
    public int sleepMinute;
    public String sleepTime;
    public String upTime;
}
