/*
 * Holds a user's growth level, growth value, running totals, best single-day figures, timestamps,
 * points and a list of UserGrowthRecord entries. The zero starting values apply only to the
 * no-argument constructor. The full constructor assigns whatever it is given, null included, and
 * every setter accepts null too.
 */
package gz.calrovia.weidong.logic.user.database.module;

import java.util.List;

/**
 * A user's growth plan: level, totals, best days and the achievement records. The level and
 * figures start at 0, so an empty plan (nothing stored yet, before the first sync) shows zeros.
 */
public class UserGrowth {

    private Long id;
    private Long userId;
    /**
     * Field initializers run before a constructor body, so the full constructor overwrites these
     * zeros. Passing null there leaves null, and unboxing getLevel() then throws
     * NullPointerException.
     */
    private Integer level = 0;
    private Integer grow = 0;
    /**
     * Steps use Integer while calories and distance use Double, so a step total cannot exceed
     * 2147483647.
     */
    private Integer cumulativeStep = 0;
    private Double cumulativeCalories = 0d;
    private Double cumulativeDistance = 0d;
    private Integer maxStepDay = 0;
    private Double maxCaloriesDay = 0d;
    private Double maxDistanceDay = 0d;
    /**
     * created, updated and points have no initializer, so they start null even on an object built
     * with the no-argument constructor.
     */
    private Long created;
    private Long updated;
    private Long points;
    /**
     * Stored and returned as the same reference with no copy, so a caller changing the list from
     * getAchievementRecordList changes this object. It is null until set.
     */
    private List<UserGrowthRecord> achievementRecordList;

    public UserGrowth() {
    }

    /**
     * Takes all 14 fields in declaration order. Several neighbours share a type (two pairs of
     * Doubles, three Longs at the end), so swapped arguments compile without warning.
     */
    public UserGrowth(Long id, Long userId, Integer level, Integer grow, Integer cumulativeStep, Double cumulativeCalories, Double cumulativeDistance, Integer maxStepDay, Double maxCaloriesDay, Double maxDistanceDay, Long created, Long updated, Long points, List<UserGrowthRecord> achievementRecordList) {
        this.id = id;
        this.userId = userId;
        this.level = level;
        this.grow = grow;
        this.cumulativeStep = cumulativeStep;
        this.cumulativeCalories = cumulativeCalories;
        this.cumulativeDistance = cumulativeDistance;
        this.maxStepDay = maxStepDay;
        this.maxCaloriesDay = maxCaloriesDay;
        this.maxDistanceDay = maxDistanceDay;
        this.created = created;
        this.updated = updated;
        this.points = points;
        this.achievementRecordList = achievementRecordList;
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

    public Integer getLevel() {
        return level;
    }

    /**
     * Accepts null, which replaces the 0 default and makes later unboxing of getLevel() throw.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getGrow() {
        return grow;
    }

    public void setGrow(Integer grow) {
        this.grow = grow;
    }

    public Integer getCumulativeStep() {
        return cumulativeStep;
    }

    public void setCumulativeStep(Integer cumulativeStep) {
        this.cumulativeStep = cumulativeStep;
    }

    public Double getCumulativeCalories() {
        return cumulativeCalories;
    }

    public void setCumulativeCalories(Double cumulativeCalories) {
        this.cumulativeCalories = cumulativeCalories;
    }

    public Double getCumulativeDistance() {
        return cumulativeDistance;
    }

    public void setCumulativeDistance(Double cumulativeDistance) {
        this.cumulativeDistance = cumulativeDistance;
    }

    public Integer getMaxStepDay() {
        return maxStepDay;
    }

    public void setMaxStepDay(Integer maxStepDay) {
        this.maxStepDay = maxStepDay;
    }

    public Double getMaxCaloriesDay() {
        return maxCaloriesDay;
    }

    public void setMaxCaloriesDay(Double maxCaloriesDay) {
        this.maxCaloriesDay = maxCaloriesDay;
    }

    public Double getMaxDistanceDay() {
        return maxDistanceDay;
    }

    public void setMaxDistanceDay(Double maxDistanceDay) {
        this.maxDistanceDay = maxDistanceDay;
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

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public List<UserGrowthRecord> getAchievementRecordList() {
        return achievementRecordList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show here.
     */
    public void setAchievementRecordList(List<UserGrowthRecord> achievementRecordList) {
        this.achievementRecordList = achievementRecordList;
    }
}
