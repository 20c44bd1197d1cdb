package gz.calrovia.weidong.logic.track.manager;

/**
 * 记录跑步的时间
 *
 */
@Deprecated
public class TraceTimeManager {

    /**
     * The constant named TimeStatus marks the end of timing, as its comment says, and shares the
     * enum's own name.
     */
    public enum TimeStatus {
        RUNNING,//计时中
        PAUSE,//计时中止
        TimeStatus,//计时结束
        CANCEL//取消计时
    }
}
