package gz.calrovia.weidong.logic.challenge.manager;

/**
 * One day of steps as sent with a finished challenge; Gson writes the fields as they are named.
 */
public class PedometerRecordDayDto {
    private String userId;
    private Integer step;
    private Float calories;
    private Float distance;
    /**
     * Unlike the boxed fields, this is a primitive: Gson writes 0 when it was never set, while the
     * unset boxed fields are left out.
     */
    private long measurementTimeLong;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setMeasurementTimeLong(long measurementTimeLong) {
        this.measurementTimeLong = measurementTimeLong;
    }
}
