/*
 * Holds one row of the MANAGED_USER table, linking an account (userId) to a user it manages
 * (managedUserId), with created and updated values, a deleted marker and an upload flag.
 * ManagedUserDao reads and writes every field.
 */
package com.calrovia.component.usermanager.database.entity;

/**
 * A user whose data the account holder manages (for example a family member).
 */
public class ManagedUser {

    /**
     * Boxed so that a new entity can have no id; ManagedUserDao then leaves _id unbound and sets
     * it from the row id after insert.
     */
    private Long id;
    private long userId;
    private long managedUserId;
    private long created;
    private long updated;
    /**
     * Kept as an int and stored unchanged in DELETED.
     */
    private int deleted;
    /**
     * Stored as 1 or 0 in UPLOAD_FLAG and read back as true for any non-zero value.
     */
    private boolean uploadFlag;

    public ManagedUser() {
    }

    public ManagedUser(Long id, long userId, long managedUserId, long created, long updated, int deleted, boolean uploadFlag) {
        this.id = id;
        this.userId = userId;
        this.managedUserId = managedUserId;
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

    public long getManagedUserId() {
        return managedUserId;
    }

    public void setManagedUserId(long managedUserId) {
        this.managedUserId = managedUserId;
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
