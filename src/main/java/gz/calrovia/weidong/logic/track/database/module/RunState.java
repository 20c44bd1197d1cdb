/*
 * Stores one run's saved record: its ids, an upload flag, and the start and end times, each kept
 * as one comma-joined string. getStartTimeLong and getStopTimeLong turn those strings back into
 * lists of long time values and accept either plain numbers or date text for each entry.
 */
package gz.calrovia.weidong.logic.track.database.module;

import com.calrovia.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class RunState {

    private Long id;
    private String sportId; // 运动编号

    private Long userId; // 用户编号

    private String startTime; // 开始时间, ","号隔开的时间
    private String endTime;   // 结束时间, ","号隔开的时间

    private Boolean isUpload; // 是否已上传

    public RunState() {
    }

    public RunState(Long id) {
        this.id = id;
    }

    public RunState(Long id, String sportId, Long userId, String startTime, String endTime, Boolean isUpload) {
        this.id = id;
        this.sportId = sportId;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Splits startTime on commas and parses each piece as a long; a piece that is not a number
     * goes to DateUtils2.parseDate, and its getTime() value is used instead. For example
     * "1000,2000," gives [1000, 2000], because String.split drops the trailing empty piece.
     * startTime must be non-null, or split throws.
     */
    public List<Long> getStartTimeLong() {
        List<Long> startData = new ArrayList<>();
        String[] startArray;
        startArray = startTime.split(",");
        for (int i = 0; i < startArray.length; i++) {
            try {
                startData.add(Long.parseLong(startArray[i]));
            } catch (NumberFormatException e) {
                startData.add(DateUtils2.parseDate(startArray[i]).getTime());
            }

        }
        return startData;
    }

    /**
     * Same parsing as getStartTimeLong, applied to endTime. The two lists are built separately, so
     * their lengths match only when both stored strings hold the same number of entries.
     */
    public List<Long> getStopTimeLong() {
        List<Long> stopData = new ArrayList<>();
        String[] stopArray;
        stopArray = endTime.split(",");
        for (int i = 0; i < stopArray.length; i++) {
            try {
                stopData.add(Long.parseLong(stopArray[i]));
            } catch (NumberFormatException e) {
                stopData.add(DateUtils2.parseDate(stopArray[i]).getTime());
            }
        }
        return stopData;
    }

}
