/*
 * Holds one weight goal row as boxed fields with getters and setters and no checks, so any field
 * may be null. The two constructors build either an empty record to fill through setters or a full
 * one in field order.
 */
package gz.calrovia.weidong.logic.weight.database.module;

/**
 * A weight goal of a user: the target change from begin to end.
 */
public class WeightTargetRecord {

    /**
     * Unlike userId, this key is a String, so the two ids can't be compared or swapped as one
     * type.
     */
    private String weightId;
    private Long userId;
    private Integer goal;
    /**
     * A Double, so a fractional change can be kept as it is given.
     */
    private Double changed;
    private Long begin;
    private Long end;
    private Long created;
    private Long updated;
    /**
     * An Integer flag that is stored only; nothing in this class reads it.
     */
    private Integer deleted;

    public WeightTargetRecord() {
    }

    /**
     * Arguments follow the field order, and begin, end, created and updated are all Long, so a
     * swap among them compiles without error.
     */
    public WeightTargetRecord(String weightId, Long userId, Integer goal, Double changed, Long begin, Long end, Long created, Long updated, Integer deleted) {
        this.weightId = weightId;
        this.userId = userId;
        this.goal = goal;
        this.changed = changed;
        this.begin = begin;
        this.end = end;
        this.created = created;
        this.updated = updated;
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

    public Integer getGoal() {
        return goal;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public Double getChanged() {
        return changed;
    }

    public void setChanged(Double changed) {
        this.changed = changed;
    }

    public Long getBegin() {
        return begin;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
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

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
