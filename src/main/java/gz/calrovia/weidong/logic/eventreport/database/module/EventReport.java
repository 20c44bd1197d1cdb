/*
 * Plain record of one analytics event: an id, the event identifier, a data string, an upload flag
 * and a timestamp. Every field is boxed, so each one may be null.
 */
package gz.calrovia.weidong.logic.eventreport.database.module;

public class EventReport {
    private Long id;
    private String eventID;
    private String data;
    /**
     * An Integer flag rather than a boolean; this class never assigns it except through the
     * constructor and setter.
     */
    private Integer isUpload;
    private Long timestamp;

    public EventReport() {
    }

    /**
     * Sets only the id and leaves the other four fields null.
     */
    public EventReport(Long id) {
        this.id = id;
    }

    /**
     * Assigns all five fields in the order id, eventID, data, isUpload, timestamp.
     */
    public EventReport(Long id, String eventID, String data, Integer isUpload, Long timestamp) {
        this.id = id;
        this.eventID = eventID;
        this.data = data;
        this.isUpload = isUpload;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventID() {
        return this.eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
