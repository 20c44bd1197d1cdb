/*
 * Holds one activity notice as twelve nullable fields with plain getters and setters and no other
 * behaviour. An instance is filled either by the no-argument constructor followed by setters, or
 * all at once by the full constructor.
 */
package gz.calrovia.weidong.logic.activitys.database.module;

/**
 * An activity notice pushed to the user (message type "activityMessage").
 */
public class ActivityInfo {

    private String msgId;
    private Long userId;
    private String title;
    private String content;
    private String appPicUrl;
    private String url;
    /**
     * closetime is a Long and isclosed a String, and nothing in this class checks or converts
     * their contents.
     */
    private Long closetime;
    private String isclosed;
    private String topPost;
    /**
     * This is Boolean rather than boolean, so it can be null. Unboxing an unset getIsRead() into a
     * boolean throws NullPointerException.
     */
    private Boolean isRead;
    private Integer deleted;
    private Long createTime;

    public ActivityInfo() {
    }

    /**
     * Arguments are assigned by position to the fields in declaration order. Several neighbouring
     * parameters share a type (title, content, appPicUrl, url, and isclosed, topPost), so a
     * swapped pair compiles and stores values in the wrong fields.
     */
    public ActivityInfo(String msgId, Long userId, String title, String content, String appPicUrl, String url, Long closetime, String isclosed, String topPost, Boolean isRead, Integer deleted, Long createTime) {
        this.msgId = msgId;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.appPicUrl = appPicUrl;
        this.url = url;
        this.closetime = closetime;
        this.isclosed = isclosed;
        this.topPost = topPost;
        this.isRead = isRead;
        this.deleted = deleted;
        this.createTime = createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppPicUrl() {
        return appPicUrl;
    }

    public void setAppPicUrl(String appPicUrl) {
        this.appPicUrl = appPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getClosetime() {
        return closetime;
    }

    public void setClosetime(Long closetime) {
        this.closetime = closetime;
    }

    public String getIsclosed() {
        return isclosed;
    }

    public void setIsclosed(String isclosed) {
        this.isclosed = isclosed;
    }

    public String getTopPost() {
        return topPost;
    }

    public void setTopPost(String topPost) {
        this.topPost = topPost;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
