/*
 * Holds one snapshot of a user's growth: level, growth value, points, cumulative and best
 * single-day steps, calories and distance, plus creation and update times. The fields use wrapper
 * types, so each value can be null until it is set. checkDataValidity acts as the gate: it
 * requires a positive key, user, level and both timestamps, and it can clamp the other negative
 * figures to zero in place. UserGrowthManager2 stores these objects by id and fetches a user's
 * newest one by created.
 */
package gz.calrovia.weidong.logic.user.database.module;

public class UserGrowthDetail  {

    /**
     * 详情ID
     */
    private Long id;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 等级
     */
    private Integer level;
    /**
     * 成长值
     */
    private Integer grow;
    /**
     * 累积步数
     */
    private Integer cumulativeStep;
    /**
     * 累积卡路里
     */
    private Double cumulativeCalories;
    /**
     * 累积距离
     */
    private Double cumulativeDistance;
    /**
     * 最大一天步数
     */
    private Integer maxStepDay;
    /**
     * 最大一天卡路里
     */
    private Double maxCaloriesDay;
    /**
     * 最大一天距离
     */
    private Double maxDistanceDay;
    /**
     * 记录创建时间
     */
    private Long created;
    /**
     * 记录更新时间
     */
    private Long updated;
    /**
     * 积分
     */
    private Long points;

    public UserGrowthDetail() {
    }

    /**
     * Sets only the primary key; every other field stays null.
     */
    public UserGrowthDetail(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order and are stored without checks.
     */
    public UserGrowthDetail(Long id, Long userId, Integer level, Integer grow, Integer cumulativeStep, Double cumulativeCalories, Double cumulativeDistance, Integer maxStepDay, Double maxCaloriesDay, Double maxDistanceDay, Long created, Long updated, Long points) {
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

    /**
     * 检查数据的完整性；主键、用户ID、等级、创建时间、更新时间须大于 0，否则返回 false
     *
     * @param set 其余数据中的负值置为 0
     * @return
     */
    public boolean checkDataValidity(boolean set) {
        boolean result = false;
        // Each getter is unboxed for its <= 0 test, so the five identifying values must all be
        // above zero. Example: id 5, userId 9 and level 0 fails on level and returns false without
        // changing any field.
        if (!(getId()<=0 || getUserId()<=0 ||getLevel() <=0 ||  getCreated() <=0 ||  getUpdated() <=0)) {
            result = true;
            if (set) {
                // level has already passed the > 0 test, so this line leaves it unchanged.
                setLevel(getLevel()>=0?getLevel():0);
                // A negative value is replaced by 0 and any other value is kept. Example: grow -3
                // becomes 0, while maxStepDay 12000 stays 12000.
                setGrow(getGrow()>=0?getGrow():0);
                setCumulativeStep(getCumulativeStep()>=0?getCumulativeStep():0);
                // For the Double fields the literal 0 is widened and stored as 0.0.
                setCumulativeDistance(getCumulativeDistance()>=0?getCumulativeDistance():0);
                setCumulativeCalories(getCumulativeCalories()>=0?getCumulativeCalories():0);
                setMaxStepDay(getMaxStepDay()>=0?getMaxStepDay():0);
                setMaxDistanceDay(getMaxDistanceDay()>=0?getMaxDistanceDay():0);
                setMaxCaloriesDay(getMaxCaloriesDay()>=0?getMaxCaloriesDay():0);
                // points is a Long, so the 0 is widened and stored as 0L.
                setPoints(getPoints()>=0?getPoints():0);
            }
        }
        return result;
    }
}
