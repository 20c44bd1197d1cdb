/*
 * Holds a mood tag and an images string for the weight entry whose id is weightId, together with
 * the owning user, the creation and update times, and the isUpdated, handed and deleted flags. It
 * is a plain bean: getters return stored values and setters store arguments unchanged. Every field
 * starts null, including the Boolean flags.
 */
package gz.calrovia.weidong.logic.weight.database.module;

public class WeightMoodRecord {
    private String weightId;
    private Long userId;
    // 体重标签
    private String mood;
    // 图片
    private String images;
    // 创建时间
    private Long created;
    /**
     * Both timestamps are Long here, while ConflictWeightRecord keeps created as a String.
     */
    private Long updated;
    private Boolean isUpdated;
    private Boolean handed;
    private Integer deleted;

    public WeightMoodRecord() {
    }

    /**
     * Sets only weightId; all other fields stay null, so a caller reading getIsUpdated or
     * getHanded must handle null before unboxing.
     */
    public WeightMoodRecord(String weightId) {
        this.weightId = weightId;
    }

    public WeightMoodRecord(String weightId, Long userId, String mood, String images, Long created, Long updated, Boolean isUpdated, Boolean handed, Integer deleted) {
        this.weightId = weightId;
        this.userId = userId;
        this.mood = mood;
        this.images = images;
        this.created = created;
        this.updated = updated;
        this.isUpdated = isUpdated;
        this.handed = handed;
        this.deleted = deleted;
    }

    public String getWeightId() {
        return weightId;
    }

    public void setWeightId(String weightId) {
        this.weightId = weightId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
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

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public Boolean getHanded() {
        return handed;
    }

    public void setHanded(Boolean handed) {
        this.handed = handed;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
