/*
 * Plain record for one stretch of calorie readings tied to a user and a device, whose calories
 * text holds comma-separated numbers. That text is parsed on first use into a float array, which
 * is then cached. setCalories clears the cache, while setFloats replaces it directly.
 */
package gz.calrovia.weidong.logic.sportitem.database.module;

public class RunCalories {
    private String id;
    private String  userId;
    private String deviceId;
    private Integer quantity;
    private String startTime;
    private String endTime;
    private String calories; //使用英文逗号分隔的热量列表
    /**
     * Cache used by getCaloriesList; null means the calories text has not been parsed yet.
     */
    private float[] floats; //热量列表，优化代码效率。
    private Integer timeUnit;
    private String created;
    private Integer isUpload;
    public RunCalories(){

    }
    public RunCalories(String string){
        this.id = string;
    }
    /**
     * The end time and the float cache are left unset by this constructor.
     */
    public RunCalories(String id, String userId, String deviceId, Integer quantity, String calories, String startTime, Integer timeUnit, String created, Integer isUpload) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantity = quantity;
        this.calories = calories;
        this.startTime = startTime;
        this.timeUnit = timeUnit;
        this.created = created;
        this.isUpload = isUpload;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getCalories() {
        return calories;
    }

    public float[] getCaloriesList(){
        // Once cached, this array is returned as it is, even if it came from setFloats and no
        // longer matches the calories text.
        if (this.floats != null) return this.floats;
        // Null or empty text gives a new empty array on every call, and nothing is cached.
        if (this.getCalories() == null || this.getCalories().equals("")) return new float[0];
        // For example "1.5,2,0.3" yields {1.5f, 2f, 0.3f}. Trailing empty pieces are dropped by
        // split, but an empty piece in the middle, as in "1,,2", makes parseFloat throw
        // NumberFormatException.
        String[] ss = this.getCalories().split(",");
        float[] floats = new float[ss.length];
        for (int i = 0; i < ss.length; ++i) {
            floats[i] = Float.parseFloat(ss[i]);
        }
        this.floats = floats;
        return floats;
    }

    public void setCalories(String calories) {
        this.calories = calories;
        this.floats = null;
    }
    public void setFloats(float[] floats){
        this.floats = floats;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
