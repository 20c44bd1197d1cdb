/*
 * Pairs a key string and a value string with the Long id of the user they belong to, as three
 * plain fields with getters and setters.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * A day ("yyyy-MM-dd") of a user's sleep data and its analysis status (for example "notAnalysis").
 */
public class SleepKeyValue {

    /**
     * By the class comment the key is a day in "yyyy-MM-dd" form and the value its analysis
     * status. Nothing here checks either format.
     */
    private String key;
    private String value;
    private Long userId;

    public SleepKeyValue() {
    }

    public SleepKeyValue(String key, String value, Long userId) {
        this.key = key;
        this.value = value;
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
