/*
 * Holds one follow link between two user ids, plus bookkeeping fields, as a plain bean.
 * SubscribedUserDao maps each field to one column of the SUBSCRIBED_USER table and builds
 * instances through the full constructor or the setters.
 */
package com.calrovia.component.usermanager.database.entity;

/**
 * A user whose data the account holder follows.
 */
public class SubscribedUser {

    /**
     * Boxed so it can be null before the row is stored; SubscribedUserDao leaves the key column
     * unbound then and copies the row id back afterwards.
     */
    private Long id;
    private long userId;
    private long subscribedUserId;
    private long created;
    private long updated;
    /**
     * Kept as an int, not a boolean, and written to its column unchanged.
     */
    private int deleted;
    /**
     * Persisted as 1 or 0; any nonzero stored value reads back as true.
     */
    private boolean uploadFlag;

    public SubscribedUser() {
    }

    public SubscribedUser(Long id, long userId, long subscribedUserId, long created, long updated, int deleted, boolean uploadFlag) {
        this.id = id;
        this.userId = userId;
        this.subscribedUserId = subscribedUserId;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.uploadFlag = uploadFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSubscribedUserId() {
        return subscribedUserId;
    }

    public void setSubscribedUserId(long subscribedUserId) {
        this.subscribedUserId = subscribedUserId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }
}
