/*
 * Holds one analytics event as plain fields: an event id, its parameters as JSON text, the
 * component that raised it, an upload flag and a timestamp. It has a no-argument constructor, a
 * full constructor in declaration order, and a getter and setter for each field.
 */
package gz.calrovia.weidong.logic.report.database.module;

/**
 * A stored analytics report: the event id, its params as JSON text and whether it was uploaded.
 */
public class Report {

    /**
     * A boxed Long, so it is null on a Report built with the no-argument constructor.
     */
    private Long id;
    private String eventid;
    private String params;
    private String componentName;
    /**
     * An Integer rather than a Boolean, so it is null until set. The code here gives no meaning to
     * its values.
     */
    private Integer isUpload;
    /**
     * The unit of the timestamp is not set by anything here.
     */
    private Long timestamp;

    public Report() {
    }

    public Report(Long id, String eventid, String params, String componentName, Integer isUpload, Long timestamp) {
        this.id = id;
        this.eventid = eventid;
        this.params = params;
        this.componentName = componentName;
        this.isUpload = isUpload;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
