/*
 * Holds one growth record as boxed fields with getters and setters, and checkDataValidity is its
 * only logic. That check accepts the record only when id, userId and created are all present and
 * positive. When the caller asks for it, the check also repairs a missing timestamp before the
 * record is used.
 */
package gz.calrovia.weidong.logic.user.database.module;

/**
 * One record of a user's growth plan (level up, achievement), as the server lists it.
 */
public class UserGrowthRecord {

    private Long id;
    private Long userId;
    private Integer type;
    private String content;
    private String url;
    private Long created;
    private Long updated;

    public UserGrowthRecord() {
    }

    public UserGrowthRecord(Long id, Long userId, Integer type, String content, String url, Long created, Long updated) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.url = url;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Needs id, userId and created above 0.
     *
     * @param set a negative updated becomes created
     */
    public boolean checkDataValidity(boolean set) {
        boolean result = false;
        // Each null test comes before its comparison, so no boxed field is unboxed while null. For
        // example, id 5, userId 0 and created 1000 fail here on userId.
        if (!(id == null || id <= 0 || userId == null || userId <= 0 || created == null || created <= 0)) {
            result = true;
            // Only a valid record is repaired, and a null updated is filled as well as a negative
            // one. For example, created 1000 with updated null becomes updated 1000, while updated
            // 0 stays 0 because only values below zero count.
            if (set && (updated == null || updated < 0)) {
                setUpdated(created);
            }
        }
        // With set false the record is never changed, and an invalid record keeps its updated
        // value whatever set is.
        return result;
    }
}
