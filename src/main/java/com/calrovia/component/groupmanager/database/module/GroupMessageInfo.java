/*
 * Holds one group message, both as parsed from the server and as a row for GroupMessageInfoDao,
 * which stores every field except the properties list. changeProperty turns that list into the
 * stored JSON text. checkDataValidity runs changeProperty only when asked and only for a valid
 * message. So a caller that fills properties must validate with true, or call changeProperty,
 * before saving; otherwise property keeps whatever text it had.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.component.groupmanager.manager.MessagePropertyJson;
import java.util.List;

/**
 * A message of a group as the server sends it; its properties are kept as JSON text (property).
 */
public class GroupMessageInfo {

    private Long id;
    private Long msgId;
    private Long groupId;
    private Integer groupType;
    private Long userId;
    private String content;
    private String property;
    private Long created;
    /**
     * Not a column: nothing in the DAO reads or writes it, so it is null on entities read back
     * from the database, and only property survives a save.
     */
    private List<MessageProperty> properties;

    public GroupMessageInfo() {
    }

    public GroupMessageInfo(Long id, Long msgId, Long groupId, Integer groupType, Long userId, String content, String property, Long created) {
        this.id = id;
        this.msgId = msgId;
        this.groupId = groupId;
        this.groupType = groupType;
        this.userId = userId;
        this.content = content;
        this.property = property;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public List<MessageProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<MessageProperty> properties) {
        this.properties = properties;
    }

    /** Puts the received property list into the stored JSON text. */
    public void changeProperty() {
        // A null list leaves property unchanged rather than clearing it.
        if (properties != null) {
            property = MessagePropertyJson.serializeProperties(properties);
        }
    }

    /** Needs msgId, groupId and created above 0. */
    public boolean checkDataValidity(boolean set) {
        boolean result = msgId != null && msgId > 0 && groupId != null && groupId > 0 && created != null && created > 0;
        // Example: msgId 7, groupId 3 and created 0 give false, and properties are not serialized
        // even when set is true.
        if (result && set) {
            changeProperty();
        }
        return result;
    }
}
